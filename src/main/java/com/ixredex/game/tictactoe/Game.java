/*
 * Sets up the game screen for the 3x3 or 6x6 board. It reads which symbol starts from the
 * launching intent, plays the silent track on the shared soundtrack, decides whether ads may show,
 * and then sets one of four layouts. The layout depends on static state written elsewhere:
 * GameMenu.tttsixActive picks the board size, GameMenu.playercount picks hotseat (0) or a computer
 * opponent, and the MyApp unlock and purchase flags pick the ad or no-ad layout. It also writes
 * static state back: the vsHuman switch of the chosen view class, GameMenu.wird_gespielt and, in
 * hotseat, GameMenu.who_is_cross. The options menu offers the help dialog and a Custom preference
 * dialog.
 */
package com.ixredex.game.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brasavo.onlineHapi.BrasavoAdView;
import com.brasavo.onlineHapi.OnlineHAPI;

/**
 * Die Spiel-Activity für 3x3 und 6x6.
 * Liest die Ausrichtung der Symbole ein, schaut ob es In-App-Käufe gab,
 * erkennt ob es online ist und wählt dann das passende Layout.
 *
 */
public class Game extends ActivityWithSound {
    private final String TAG = "Game";       // Logcat Tag

    // Modus für ttt
    public static final String CROSS_OR_CIRCLE = "com.ixredex.game.tictactoe.cross_or_circle";

    // Moduseinstellungen für cross and circle
    public final static int CROSS_OR_CIRCLE_CROSS = 0;
    public final static int CROSS_OR_CIRCLE_CIRCLE = 1;

    /**
     * Static, so the value decided in onCreate stays readable from other classes after this
     * activity ends. It is true only when the ad-removal purchase is not set and a network is
     * active or connecting.
     */
    public static boolean showAds;

    public Context context;

    /**
     * Holds either CROSS_OR_CIRCLE_CROSS or CROSS_OR_CIRCLE_CIRCLE, as normalised by
     * getStartSymbol.
     */
    public int start;
    public int symbolDrawCount;

    /**
     * Kept between calls to startBrasavo, so the same banner view is re-parented and resized
     * rather than requested again.
     */
    private BrasavoAdView brasavoAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base class creates the shared soundtrack on the first onCreate, and
        // the startSong call below needs it to be non-null.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Wir holen uns die Einstellung, welche Symbolausrichtung benutzt werden soll.
        int startSymbol = getIntent().getIntExtra(CROSS_OR_CIRCLE, CROSS_OR_CIRCLE_CROSS);
        // A missing intent extra has already defaulted to cross on the previous line, and
        // getStartSymbol maps any unknown value to cross too.
        start = getStartSymbol(startSymbol);
        GameMenu.wird_gespielt = true;
        soundtrack.startSong(R.raw.fx_silence);

        // wir prüfen die Kaufoption gegen Werbung und ob wir online sind
        if (!MyApp.InAppRemoveAdValue){
            // Without the ad-removal purchase, ads are allowed only while isOnline reports a
            // network that is connected or connecting.
            showAds = isOnline();
        }else{
            showAds = false;
        }

        // Logcat
        Log.d(TAG, "ADS: " + MyApp.ADS);
        Log.d(TAG, "BRASAVO: " + MyApp.BRASAVO);
        Log.d(TAG, "MORE_BUTTON: " + MyApp.MORE_BUTTON);   
        Log.d(TAG, "unlockedBildFeatures: " + MyApp.unlockedBildFeatures);
        Log.d(TAG, "MyApp.app_preferences.getBoolean(unlockedBildFeatures, false): " + MyApp.prefs.getBoolean("unlockedBildFeatures", true));
        
        // Check für Grid Größe
        if(GameMenu.tttsixActive){
            // A playercount of 0 means hotseat, and every other value plays against the computer.
            // In hotseat the cross player index is reset to 0 before the board view is created.
            if(GameMenu.playercount==0){
                // 1 vs 1 (Hotseat)
                GameMenu.who_is_cross = 0;
                TttViewSix.vsHuman = true;
                // Any one of three flags selects the no-ad layout: the stored unlock preference,
                // the in-memory unlock flag, or the ad-removal purchase. The same test is repeated
                // in all four branches.
                if(MyApp.prefs.getBoolean("unlockedBildFeatures", false) || MyApp.unlockedBildFeatures || MyApp.InAppRemoveAdValue){
                    Log.d(TAG, "6x6 vs Human noAdd");
                    setContentView(R.layout.tttsix_no_ads);
                }else{
                    Log.d(TAG, "6x6 vs Human Add");
                    setContentView(R.layout.tttsix);
                }
            }else{
                // 1 vs KI
                TttViewSix.vsHuman = false;
                if(MyApp.prefs.getBoolean("unlockedBildFeatures", false) || MyApp.unlockedBildFeatures || MyApp.InAppRemoveAdValue){
                    Log.d(TAG, "6x6 vs KI noAdd");
                    setContentView(R.layout.tttsix_no_ads);
                }else{
                    Log.d(TAG, "6x6 vs KI Add");
                    setContentView(R.layout.tttsix);
                } 
            }
        }else{
            if(GameMenu.playercount==0){
                // 1 vs 1 (Hotseat)
                GameMenu.who_is_cross = 0;
                TttView.vsHuman = true;
                if(MyApp.prefs.getBoolean("unlockedBildFeatures", false) || MyApp.unlockedBildFeatures || MyApp.InAppRemoveAdValue){
                    Log.d(TAG, "3x3 vs Human noAdd");
                    setContentView(R.layout.ttt_no_ads);
                }else{
                    Log.d(TAG, "3x3 vs Human Add");
                    Log.d("GAME", "admob.xml");
                    // The 3x3 ad variant uses the admob layout rather than a ttt-named one.
                    setContentView(R.layout.admob);
                }
            }else{
                // 1 vs KI
                TttView.vsHuman = false;
                Log.d(TAG, "GameMenu.app_preferences.getBoolean(unlockedBildFeatures, false):" + MyApp.prefs.getBoolean("unlockedBildFeatures", false));
                Log.d(TAG, "GameMenu.unlockedBildFeatures: " + MyApp.unlockedBildFeatures);
                Log.d(TAG, "!GameMenu.ADS: " + !MyApp.ADS);
                if(MyApp.prefs.getBoolean("unlockedBildFeatures", false) || MyApp.unlockedBildFeatures || MyApp.InAppRemoveAdValue){
                    Log.d(TAG, "3x3 vs KI noAdd");
                    setContentView(R.layout.ttt_no_ads);
                }else{      
                    Log.d(TAG, "3x3 vs KI Add");
                    setContentView(R.layout.admob);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Runs before super.onResume, so the silent track is already requested when the base class
        // either resumes all sound or counts down its ignored focus changes.
        soundtrack.startSong(R.raw.fx_silence);
        super.onResume();
    }

    /**
     * wandelt den Parameter des Intents in die entsprechende Ausrichtung der Symbole
     */
    private int getStartSymbol(int param){
        Log.d(TAG, "getStartSymbol: " + param);
        int start;
        // Only CROSS_OR_CIRCLE_CIRCLE gives circle. For example, 1 gives circle, while 0, 2 or -1
        // all give cross.
        switch(param){
        case CROSS_OR_CIRCLE_CIRCLE:
            start = CROSS_OR_CIRCLE_CIRCLE;
            break;
        default:
            start = CROSS_OR_CIRCLE_CROSS;
            break;
        }
        return start;
    }

    /**
     * prüft, ob eine Onlineverbindung besteht.
     */
    public boolean isOnline() {
        Log.d(TAG, "isOnline (Game)");
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which makes the result
        // false. A connection still being set up already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    
    /**
     * Startet eine Brasavo Werbeeinblendung und setzt alle nötigen Paramter
     */
    @SuppressWarnings("deprecation")
    private void startBrasavo(int size){
        Log.d(TAG, "startBrasavo");
        // Only sizes 3 and 6 replace the layout. With any other size, the current layout must
        // already contain brasavo_relativeLayout.
        if(size==3){
            setContentView(R.layout.ttt_brasavo);
        }else if(size==6){
            setContentView(R.layout.tttsix_brasavo);
        }

        // Looked up after the optional setContentView, so it finds the container in whichever
        // layout is current.
        RelativeLayout brasavoLayout = (RelativeLayout)findViewById(R.id.brasavo_relativeLayout); 
        
        // GetBrasavo Instance
        OnlineHAPI onlineHAPI = OnlineHAPI.getInstance(this);

        // Full width and content height, anchored to the bottom of the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // get an AdView
        if(brasavoAdView==null){
            // Creation and the one-off settings happen only while no banner exists yet; later
            // calls skip them.
            brasavoAdView = onlineHAPI.getAdView("YOUR_BRASAVO_PUBLISHER_ID", 1, "MMA_Hbanner_6_1");
            brasavoAdView.setBackgroundColor(Color.TRANSPARENT);  // optional: set background color
            brasavoAdView.setRefreshInterval(60);  // optional: ad request interval
            brasavoAdView.setFocusable(false);
        }
        brasavoAdView.setLayoutParams(layoutParams);
        // Bannerhöhe abhängig von der Bildschirmhöhe
        if(GameMenu.ScreenHeight<=320){                                                 
            // Banner height steps with GameMenu.ScreenHeight: up to 320 gives 38, up to 480 gives
            // 50, and anything taller gives 75. For example, a 400-pixel screen gets 50. The width
            // always follows the display width.
            brasavoAdView.setLocation(0,0, getWindowManager().getDefaultDisplay().getWidth(), 38);
        }else if(GameMenu.ScreenHeight<=480){
            brasavoAdView.setLocation(0,0, getWindowManager().getDefaultDisplay().getWidth(), 50);
        }else{
            brasavoAdView.setLocation(0,0, getWindowManager().getDefaultDisplay().getWidth(), 75);
        }
        
        // A view can have only one parent, so the reused banner is detached from its previous
        // parent before it is added below.
        final LinearLayout parentLayout = (LinearLayout)brasavoAdView.getParent();
        if (parentLayout != null) {
            parentLayout.removeView(brasavoAdView);
        }

        // add view to your layout, to display the ad
        brasavoLayout.addView(brasavoAdView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu: " + menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ingame_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected" + item);
        // Stays true for the two items handled here; any other id is left to the platform's
        // result.
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.menu_hilfe:
            hilfe_aufruf();
            break;
        case R.id.menu_pref:
            Custom customizePreferenceDialog = new Custom(this, 11);
            customizePreferenceDialog.show();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * zeigt die Hilfe an (falls man sie denn braucht)
     */
    private void hilfe_aufruf(){
        Log.d(TAG, "hilfeAufruf (Game)");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.cross_or_circle_icon);
        builder.setTitle(R.string.hilfe_string);
        builder.setMessage(R.string.help_message);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                // Cancel only dismisses the dialog; it changes no state.
                dialog.cancel();
            }
        });
        
        builder.show();
    }
}
