/*
 * Drives SocialNetwork's share paths on a plain Robolectric activity, reading the newest dialog
 * from ShadowDialog and the newest started intent from the activity's shadow. Browser networks
 * show the message dialog only when shared eagerly, and on send open a view intent that carries
 * the encoded link and the edited message. FACEBOOK and TWITTER log in first, and here their
 * requests end in the error toast. input and send reach the dialog's views by id.
 */
package de.ixredex.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixredex.game.tictactoe.R;

/** Sharing through SocialNetwork: the message dialog, the browser networks and the login networks. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private static final String LINK = "http://tinyurl.com/6xq9cr4";
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static EditText input(Dialog dialog) {
		return (EditText) dialog.findViewById(R.id.socialnetwork_message_input);
	}

	private static void send(Dialog dialog) {
		dialog.findViewById(R.id.socialnetwork_message_button).performClick();
	}

	@Test
	public void browserNetworksShowTheMessageThenOpenTheirAddress() {
		String[] addresses = { "http://www.myspace.com/Modules/PostTo/Pages/?u=http%3A%2F%2Ftinyurl.com%2F6xq9cr4",
				"http://www.studivz.net/Suggest/Selection/?u=http%3A%2F%2Ftinyurl.com%2F6xq9cr4&desc=Play%20now",
				"http://www.google.com/bookmarks/mark?op=add&bkmk=http%3A%2F%2Ftinyurl.com%2F6xq9cr4&title=Play%20now" };
		SocialNetwork[] networks = { SocialNetwork.MYSPACE, SocialNetwork.STUDIVZ, SocialNetwork.GOOGLE };
		for (int i = 0; i < networks.length; i++) {
			Dialog before = ShadowDialog.getLatestDialog();
			// For these networks, shareLazy shows no dialog and starts nothing.
			networks[i].shareLazy(activity, "Play", LINK, null, null);
			assertSame(before, ShadowDialog.getLatestDialog());
			assertNull(shadowOf(activity).getNextStartedActivity());

			networks[i].shareEager(activity, "Play", LINK, null, null);
			Dialog message = ShadowDialog.getLatestDialog();
			assertNotSame(before, message);
			assertTrue(message.isShowing());
			assertEquals("Play", input(message).getText().toString());
			// The edited text, not the one passed in, goes into the address, encoded as
			// Play%20now.
			input(message).append(" now");
			send(message);
			assertFalse(message.isShowing());
			Intent browser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(addresses[i], browser.getDataString());
		}
	}

	@Test
	public void facebookLogsInFirstThenItsGraphRequestFails() {
		SocialNetwork.FACEBOOK.shareEager(activity, "Play", LINK, "A game", null);
		// An eager FACEBOOK share counts as logged in at once and shows the message dialog.
		assertTrue(SocialNetwork.FACEBOOK.loggedIn(activity));
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals("Play", input(message).getText().toString());
		send(message);
		assertEquals(activity.getString(R.string.socialnetwork_error), ShadowToast.getTextOfLatestToast());
		// The eager share logs out again.
		assertFalse(SocialNetwork.FACEBOOK.loggedIn(activity));
		// Logging out also removes the stored access token from the default preferences.
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("facebook_access_token", null));
	}

	@Test
	public void twitterNeedsTheNetworkToLogInAndLimitsTheMessageTo140() {
		StringBuilder text = new StringBuilder();
		// At least 200 characters, well over the limit.
		while (text.length() < 200)
			text.append("Tic tac toe! ");
		Dialog before = ShadowDialog.getLatestDialog();
		SocialNetwork.TWITTER.shareEager(activity, text.toString(), LINK, null, null);
		// The login fails at once: an error toast and no new dialog.
		assertEquals(activity.getString(R.string.socialnetwork_error), ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());

		// Had the login completed, it would run the queued share.
		ShadowToast.reset();
		// poll shows the queued share's dialog even though the login failed.
		SocialNetwork.TWITTER.poll(activity);
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		// The link and a space go after the message.
		assertEquals(140 - LINK.length() - 1, input(message).getText().length());
		send(message);
		assertEquals(activity.getString(R.string.socialnetwork_error), ShadowToast.getTextOfLatestToast());
	}
}
