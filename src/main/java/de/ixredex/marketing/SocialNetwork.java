/*
 * Wraps each supported social network as an enum constant that can share a message, a link, a
 * description and a picture. Public share calls go through offerShare, which builds an editable
 * message dialog and hands it to offer. offer either runs that dialog at once or stores it in the
 * constant's queue field and starts login. FACEBOOK and TWITTER require login, keep their session
 * objects in per-constant fields and save tokens in the default shared preferences; after a
 * successful login, poll runs the queued dialog. The other constants need no login and open a
 * share URL in a browser intent.
 */
package de.ixredex.marketing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixredex.game.tictactoe.R;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.json.JSONTokener;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/** This enum provides a convenient way for authentication and message sharing to and from different social networks. */
public enum SocialNetwork {
    FACEBOOK {
        // Stays null until loggedIn first runs; login, user and requestShare all rely on loggedIn
        // having created it.
        Facebook facebook = null;

        @Override
        public boolean mustLogin() {
            return true;
        }

        @Override
        public boolean loggedIn(final Activity c) {
            // Built only once per process; with nothing saved, the token is null and the expiry 0,
            // so isSessionValid reports no session.
            if (facebook == null) {
                facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
                final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
                facebook.setAccessToken(p.getString("facebook_access_token", null));
                facebook.setAccessExpires(p.getLong("facebook_access_expires", 0));
            }
            return facebook.isSessionValid();
        }

        @Override
        public void logout(final Activity c) {
            // Errors from the remote logout are swallowed so that the saved token and expiry below
            // are always removed.
            if (facebook != null)
                try {
                    facebook.logout(c);
                } catch (final Exception e) {
                    // Ignore.
                }
            final SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(c).edit();
            p.remove("facebook_access_token");
            p.remove("facebook_access_expires");
            p.commit();
        }

        @Override
        public void login(final Activity c) {
            // Called only for its side effect of creating the facebook object, which authorize
            // needs.
            loggedIn(c); // Prepare facebook object.
            // The outcome arrives through the activity's onActivityResult, which must forward to
            // this constant's onActivityResult so that authorizeCallback can fire these listener
            // methods.
            facebook.authorize(c, Accounts.FACEBOOK_PERMISSIONS, new Facebook.DialogListener() {
                @Override
                public void onFacebookError(final FacebookError e) {
                    Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(final DialogError e) {
                    Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete(final Bundle values) {
                    // Saves the new session so the next process can restore it in loggedIn, then
                    // runs any share action queued by offer.
                    final SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(c).edit();
                    p.putString("facebook_access_token", facebook.getAccessToken());
                    p.putLong("facebook_access_expires", facebook.getAccessExpires());
                    p.commit();
                    poll(c);
                }

                @Override
                public void onCancel() {
                    // Cancel means do nothing.
                }
            });
        }

        @Override
        public String user(final Activity c) {
            if (loggedIn(c))
                try {
                    // Fetches the "me" object as JSON and reads its name; any request or parse
                    // failure yields null, as does being logged out.
                    return ((JSONObject) new JSONTokener(facebook.request("me")).nextValue()).getString("name");
                } catch (final Exception e) {
                    return null;
                }
            return null;
        }

        @Override
        protected void requestShare(final Activity c, final String message, final String link, final String description, final String picture) {
            // Only non-null fields are sent. When reached through offerShare, loggedIn has already
            // run, so facebook is set.
            Bundle b = new Bundle();
            if (message != null)
                b.putString("message", message);
            if (link != null)
                b.putString("link", link);
            if (description != null)
                b.putString("description", description);
            if (picture != null)
                b.putString("picture", picture);
            try {
                facebook.request("feed", b, "POST");
                Toast.makeText(c, R.string.socialnetwork_ok, Toast.LENGTH_LONG).show();
            } catch (final Exception e) {
                Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Does nothing if loggedIn has never run in this process.
            if (facebook != null)
                facebook.authorizeCallback(requestCode, resultCode, data);
        }
    },

    TWITTER {
        Twitter twitter = null;

        @Override
        public boolean mustLogin() {
            return true;
        }

        @Override
        public boolean loggedIn(final Activity c) {
            if (twitter == null) {
                twitter = new TwitterFactory().getInstance();
                // The consumer key and secret are passed as URL-safe Base64 strings of the byte
                // values held in Accounts.
                twitter.setOAuthConsumer(Base64.encodeBase64URLSafeString(Accounts.TWITTER_CONSUMER_KEY), Base64
                        .encodeBase64URLSafeString(Accounts.TWITTER_CONSUMER_SECRET));
                final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
                final String token = p.getString("twitter_token", null);
                final String tokenSecret = p.getString("twitter_token_secret", null);
                // A saved token is applied only when both parts are present; otherwise the client
                // has no access token and the check below fails.
                if (token != null && tokenSecret != null)
                    twitter.setOAuthAccessToken(new AccessToken(token, tokenSecret));
            }
            try {
                // Used as a live credential probe: any exception, such as missing or revoked
                // tokens or no network, counts as logged out.
                twitter.getId();
                return true;
            } catch (final Exception e) {
                return false;
            }
        }

        @Override
        public void logout(final Activity c) {
            if (twitter != null)
                twitter.setOAuthAccessToken(null);
            final SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(c).edit();
            p.remove("twitter_token");
            p.remove("twitter_token_secret");
            p.commit();
        }

        @Override
        public void login(final Activity c) {
            // Drops any old access token first, so the request token below starts a fresh
            // authorization.
            logout(c);
            try {
                // Show authorization website
                final Dialog d = createDialog(c, R.layout.socialnetwork_typeout);
                final WebView wv = (WebView) d.findViewById(R.id.socialnetwork_typeout_page);
                // Fetching the request token can throw, which is caught below and shown as the
                // error toast without a dialog.
                wv.loadUrl(twitter.getOAuthRequestToken().getAuthorizationURL());
                wv.setWebViewClient(new WebViewClient() {
                    // The input bar appears only after a later page load: the first finish turns 1
                    // into 0 (not below zero), and the second turns 0 into -1, which shows the
                    // bar.
                    private int skipPages = 1;

                    @Override
                    public void onPageFinished(final WebView view, final String url) {
                        if (--skipPages < 0)
                            d.findViewById(R.id.socialnetwork_typeout_bar).setVisibility(View.VISIBLE);
                    }
                });
                // On click, inspect user input and ask twitter for an access token
                d.findViewById(R.id.socialnetwork_typeout_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Extract PIN code and close dialog.
                        String oauthVerifier = ((EditText) d.findViewById(R.id.socialnetwork_typeout_input)).getText().toString();
                        d.dismiss();
                        // Now ask twitter for an access token.
                        try {
                            // The text the user typed is used as the OAuth verifier; only on
                            // success is the access token saved and the queued action run by poll.
                            final AccessToken accessToken = twitter.getOAuthAccessToken(oauthVerifier);
                            final SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(c).edit();
                            p.putString("twitter_token", accessToken.getToken());
                            p.putString("twitter_token_secret", accessToken.getTokenSecret());
                            p.commit();
                            poll(c);
                        } catch (final Exception e) {
                            Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                d.show();
            } catch (final Exception e) {
                Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public String user(final Activity c) {
            if (loggedIn(c))
                try {
                    // Returns the account's screen name, or null when logged out or when the
                    // lookup fails.
                    return twitter.getScreenName();
                } catch (final Exception e) {
                    return null;
                }
            return null;
        }

        @Override
        protected void requestShare(final Activity c, final String message, final String link, final String description, final String picture) {
            try {
                // With a link, the status is the message, a space, then the link; offerShare caps
                // the message length to leave room for both.
                if (link == null)
                    twitter.updateStatus(message);
                else
                    twitter.updateStatus(message + ' ' + link);
                Toast.makeText(c, R.string.socialnetwork_ok, Toast.LENGTH_LONG).show();
            } catch (final Exception e) {
                Toast.makeText(c, R.string.socialnetwork_error, Toast.LENGTH_LONG).show();
            }
        }
    },

    /**
     * Needs no login; only the link is used, and message, description and picture are ignored.
     */
    MYSPACE {
        @Override
        protected void requestShare(final Activity c, final String message, final String link, final String description, final String picture) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.myspace.com/Modules/PostTo/Pages/?u=" + Uri.encode(link))));
        }
    },

    STUDIVZ {
        @Override
        protected void requestShare(final Activity c, final String message, final String link, final String description, final String picture) {
            // The link and the message are passed as URL-encoded query values; description and
            // picture are ignored.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studivz.net/Suggest/Selection/?u=" + Uri.encode(link) + "&desc="
                    + Uri.encode(message))));
        }
    },

    GOOGLE {
        @Override
        protected void requestShare(final Activity c, final String message, final String link, final String description, final String picture) {
            // Adds the link as a bookmark, with the message as its title.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/bookmarks/mark?op=add&bkmk=" + Uri.encode(link) + "&title="
                    + Uri.encode(message))));
        }
    };

    /**
     * At most one pending action per constant; a newer offer replaces it, and poll clears it after
     * running it.
     */
    private Runnable queue = null;

    static {
        // Allow network access in dialogs for Android version >= Gingerbread
        try {
            // Reflection lets this class load on platforms without StrictMode; there, the lookup
            // throws and the policy is left unchanged. Where it exists, the thread policy permits
            // all operations and logs violations, so the network calls made from dialog handlers
            // here are allowed.
            final Class<?> builder = Class.forName("android.os.StrictMode$ThreadPolicy$Builder");
            final Class<?> strictMode = Class.forName("android.os.StrictMode");
            strictMode.getMethod("setThreadPolicy", Class.forName("android.os.StrictMode$ThreadPolicy")).invoke(null,
                    builder.getMethod("build").invoke(builder.getMethod("penaltyLog").invoke(builder.getMethod("permitAll").invoke(builder.newInstance()))));
        } catch (final Exception e) {
            // Ignore... probably not Android 2.3 or higher :-(
        }
    }

    /**
     * Notify class about completed login - must be called from within onComplete method of login authorization listener. The command queued
     * by offer is executed.
     */
    final void poll(final Activity c) {
        // The action runs before the field is cleared, so a new offer made inside the action is
        // overwritten by the null.
        if (queue != null) {
            queue.run();
            queue = null;
        }
    }

    /**
     * Cases for a login network: not logged in with force queues r and logs in; logged in runs r
     * whatever force is; not logged in without force does nothing. Cases for a network without
     * login: r runs only with force, so shareLazy does nothing there. loggedIn may be evaluated
     * twice, and for TWITTER each call is a network probe.
     */
    private final void offer(final boolean force, final Activity c, final Runnable r) {
        // Do login process if necessary.
        if (mustLogin() && !loggedIn(c) && force) {
            queue = r;
            login(c);
        } else if (mustLogin() ? loggedIn(c) : force) {
            r.run();
        }
    }

    private final void offerShare(final boolean force, final Activity c, final String message, final String link, final String description,
            final String picture) {
        offer(force, c, new Runnable() {
            @Override
            public void run() {
                final Dialog d = createDialog(c, R.layout.socialnetwork_message);
                final EditText et = (EditText) d.findViewById(R.id.socialnetwork_message_input);
                // Caps input so that message, space and link fit in 140 characters; for example,
                // an 11-character link gives 140 - 11 - 1 = 128.
                if (SocialNetwork.this == TWITTER) {
                    int max = 140;
                    if (link != null)
                        max = max - link.length() - 1;
                    InputFilter[] f = { new InputFilter.LengthFilter(max) };
                    et.setFilters(f);
                }
                et.setText(message);
                d.findViewById(R.id.socialnetwork_message_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The dialog closes before the request, whose result is shown as a toast.
                        // An eager share then logs out, so no session is left behind.
                        d.dismiss();
                        requestShare(c, et.getText().toString(), link, description, picture);
                        if (force)
                            logout(c);
                    }
                });
                d.show();
            }
        });
    }

    /**
     * Builds a square, untitled dialog that resizes for the soft keyboard and is owned by the
     * activity. Its side is the screen width minus 20 dp; for example, a width of 480 px at
     * density 1.5 gives round(480 - 30) = 450, so the dialog is 450 by 450 px.
     */
    static Dialog createDialog(final Activity c, final int layoutResID) {
        final Dialog d = new Dialog(c);
        final Window w = d.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final int margin = 20;
        final int size = Math.round(w.getWindowManager().getDefaultDisplay().getWidth() - margin * c.getResources().getDisplayMetrics().density);
        d.setContentView(View.inflate(c, layoutResID, null), new ViewGroup.LayoutParams(size, size));
        d.setOwnerActivity(c);
        return d;
    }

    /**
     * Performs the actual post once the user confirms the dialog text; each constant supplies its
     * own.
     */
    protected abstract void requestShare(Activity c, String message, String link, String description, String picture);

    /**
     * Call this from your activity's onActivityResult method. Without it, login status cannot be updated.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Nothing to do.
    }

    /** Get if authentication via login is necessary to share something. */
    public boolean mustLogin() {
        // Networks without an override share without any login.
        return false;
    }

    /** Check if one is logged in. If no login is required, this always returns true. */
    public boolean loggedIn(final Activity c) {
        // For networks that require login this default gives false; FACEBOOK and TWITTER replace
        // it with a real session check.
        return !mustLogin();
    }

    /** Use this to log out from social network. */
    public void logout(final Activity c) {
        // Nothing to do.
    }

    /** Use this to log in to social network. Use poll() in onComplete. */
    public void login(final Activity c) {
        // Nothing to do.
    }

    /** Get the user name currently logged in. */
    public String user(final Activity c) {
        return null;
    }

    /** Let the user share a textual message with a dialog. If not logged in, the user is prompted to log in. After the operation, the user is logged out again. */
    public final void shareEager(final Activity c, final String message, final String link, final String description, final String picture) {
        offerShare(true, c, message, link, description, picture);
    }

    /** Let the user share a textual message with a dialog, but only on a network that requires login and where the user is already logged in. */
    public final void shareLazy(final Activity c, final String message, final String link, final String description, final String picture) {
        offerShare(false, c, message, link, description, picture);
    }

    /** Let the user share a textual message with a dialog. If not logged in, the user is prompted to log in. After the operation, the user is logged out again. */
    public final void shareEager(final Activity c, final int messageId, final String link, final int descriptionId, final String picture) {
        // A resource id of 0 means that field is absent, and null is passed on in its place.
        offerShare(true, c, messageId == 0 ? null : c.getString(messageId), link, descriptionId == 0 ? null : c.getString(descriptionId), picture);
    }

    /** Let the user share a textual message with a dialog, but only on a network that requires login and where the user is already logged in. */
    public final void shareLazy(final Activity c, final int messageId, final String link, final int descriptionId, final String picture) {
        // Same as the eager form, but nothing happens unless a login network already has a valid
        // session.
        offerShare(false, c, messageId == 0 ? null : c.getString(messageId), link, descriptionId == 0 ? null : c.getString(descriptionId), picture);
    }
}
