/*
 * Runs the main menu. On start it resets or loads settings, records the network state and screen
 * size in static fields, shows a one-time hint and wires up the buttons. Its static fields are the
 * shared settings that the game screen reads, such as tttsixActive, playercount, difficulty and
 * ScreenHeight. A new game opens only once an opponent and, for opponents 1 and 2, a difficulty
 * have been chosen; otherwise the settings dialog opens instead. Holding the unlock button for
 * three seconds opens the unlock dialog, and user interactions request OpenFeint achievements.
 * Finishing this activity closes the shared soundtrack.
 */
package com.ixredex.game.tictactoe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.ui.Dashboard;

import java.sql.Timestamp;
import java.util.Date;

/*
 * 											Home Activity
 * Das GameMenu lädt die Spiel Einstellungen, öffnet die Optionen (Spielmodus Einstellungen), den Share-Dialog
 * und das OpenFeint Dashboard und schaltet OpenFeint Achievements frei.
 */

public class GameMenu extends ActivityWithSound implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "Game Menu";

	// Einstellungen in 'Optionen' (Game Modes, etc.) werden hier in den globalen Parametern verarbeitet
	public static int colorScheme = 1;
	public static boolean tttsixActive = false;
	/**
	 * The value 3 means no opponent has been chosen yet, and openNewGameDialog checks for it. The
	 * value 0 means hotseat in Game.
	 */
	public static int playercount = 3;
	/**
	 * The value 3 means no difficulty has been chosen. It blocks a new game only when playercount
	 * is 1 or 2.
	 */
	public static int difficulty = 3;
	public static int who_is_cross = 0; 
	public static TttView ttt = null;
	public static TttViewSix tttsix= null;

	public static int who_begins = 0;
	public static int symbol = 0;
	private Custom unlock;
	public static boolean eingabe_moeglich = true;
	public static boolean wird_gespielt = false;    
	public static boolean fenster_beendet = false;  
	
	/**
	 * Set once in onCreate from the default display; Game reads ScreenHeight to size its ad
	 * banner.
	 */
	public static int ScreenWidth;
	public static int ScreenHeight;
	/**
	 * True when the screen exceeds 854x480 in either orientation. Both bounds are strict, so
	 * 1280x800 qualifies but exactly 854x480 does not.
	 */
	public static boolean XLarge;
	
	public static String playerOneName;
	public static String playerTwoName;
	public static boolean clickedOnCpu = false;
	public static boolean forcedToChoose = false;

	/**
	 * Sampled once in onCreate and not refreshed later; onUserInteraction relies on this value.
	 */
	public static boolean connected;
	private ImageButton unlockButton;
	private boolean unlocked;

	private Timestamp timestamp;
	/**
	 * Holds the time of the first ACTION_DOWN on the unlock button. Together with touchToUnlock,
	 * it measures the three-second hold in onTouch.
	 */
	private long touchTime;
	private boolean touchToUnlock;
	private Display display;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * onCreate des Hauptmenüs.
	 * Lädt die Einstellungen, ermittelt die Bildschirmgröße und setzt die Buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {                                                
		// Must run first: the base class creates the shared soundtrack that is used a few lines
		// below.
		super.onCreate(savedInstanceState);

		// Without a settings file, the statics return to their defaults, including the "nothing
		// chosen" value 3. Otherwise, values left from an earlier run in the same process would
		// carry over.
		if(!MyApp.SETTINGS_FILE_AVAILABLE){
			colorScheme = 1;
			tttsixActive = false;
			playercount = 3;
			difficulty = 3;
			who_is_cross = 0;
		}

		// Online und Sound Setup
		Log.d(TAG, "initialize Game.connected");
		connected = isOnline();
		soundtrack.startSong(R.raw.fx_silence);  

		timestamp = new Timestamp(new Date().getTime());
		Log.d(TAG, timestamp.toString());
		unlock = new Custom(this, 9);

		Log.d(TAG, "loadSettings");
		// Runs after the defaults above, so stored values take precedence. The unlock flag is then
		// read from MyApp.prefs right after.
		MyApp.loadSettings(this);

		MyApp.unlockedBildFeatures = MyApp.prefs.getBoolean("unlockedBildFeatures", false);

		display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight(); 
		
		if(((ScreenWidth>854)&&(ScreenHeight>480))||((ScreenWidth>480)&&(ScreenHeight>854))){
			XLarge = true;    
		}else{
			XLarge = false;
		}
	
		setContentView(R.layout.main_no_premium);
		
		Log.d(TAG, "Buttons");

		unlockButton = (ImageButton)findViewById(R.id.unlock_button);
		// Uses a touch listener rather than a click listener, because the unlock depends on how
		// long the press lasts, which onTouch measures.
		unlockButton.setOnTouchListener(this);

		View newButton = findViewById(R.id.new_game_button);
		newButton.setOnClickListener(this);

		View openfeintButton = findViewById(R.id.openfeint_button);
		openfeintButton.setOnClickListener(this);

		View chooseButton = findViewById(R.id.player_selection);
		chooseButton.setOnClickListener(this);

		View shareButton = findViewById(R.id.id_share);
		shareButton.setOnClickListener(this);

		//an dieser Stelle weisen wir per Toast auf den Easter-Scheme hin, sollte dies passieren    
		Log.d(TAG, "" + Integer.parseInt(timestamp.toString().substring(8, 10)));
		Log.d(TAG, "" + Integer.parseInt(timestamp.toString().substring(5, 7)));
		Log.d(TAG, "" + Integer.parseInt(timestamp.toString().substring(0, 4)));

		// The toast and the cleared flag sit inside the date check. After the cutoff, firstStart
		// therefore stays true, and the check runs again on every start.
		if(MyApp.prefs.getBoolean("firstStart", true)){
			// The date part is compared as one date, so the hint shows up to 2011-04-24: for
			// example on 2011-03-28, but not on 2011-04-25.
			if(timestamp.toString().substring(0, 10).compareTo("2011-04-25") < 0){
				Toast toast = Toast.makeText(this, R.string.easter_scheme_available, Toast.LENGTH_LONG);
				toast.show();
				MyApp.editor.putBoolean("firstStart", false); 
				MyApp.editor.commit();
			}
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish(){
		Log.d(TAG, "finish");
		Log.d(TAG, "sondtrack: " + soundtrack);
		// Nulls the shared soundtrack, so the next activity to be created builds a new one in the
		// base onCreate.
		closeSoundtrack();
		super.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 * Startet den Soundtrack
	 */
	@Override
	protected void onResume() {
		soundtrack.startSong(R.raw.fx_silence); 
		Log.d(TAG, "onResume");  
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		MyApp.GameMenuSingleton = false;
		super.onDestroy();
	}

	@Override
	public void onUserInteraction() {
		Log.d(TAG, "UserInteraction");
		Log.d(TAG, "share_achievement");
		Log.d(TAG, "connected: " + connected );
		Log.d(TAG, "TicTacToe.OfPref: " + MyApp.OfPref);
		Log.d(TAG, "Global.ShareKey: " + MyApp.ShareKey);
		Log.d(TAG, "TicTacToe.OfPref.getBoolean(Global.ShareKey, false): " + MyApp.OfPref.getBoolean(MyApp.ShareKey, false));
		// Runs on every touch or key event, so each unlock request below is sent again whenever
		// its condition holds. All of them need a logged-in OpenFeint user.
		if (OpenFeint.isUserLoggedIn()) {
			// Prüft auf Social sharing und gibt das entsprechende Achievement frei
			if(MyApp.OfPref.getBoolean(MyApp.ShareKey, false) && connected){
				// Uses the id of TICTACTOE_BROKER in Global.OfAchievement. It is requested only
				// when the share flag is stored and a network was seen at start.
				Achievement acievement = new Achievement("995072");
				acievement.unlock(new Achievement.UnlockCB() {
					@Override
					public void onSuccess(boolean newUnlock) {
						// The unlock outcome is passed on only as this activity's result code.
						setResult(RESULT_OK);
					}
					@Override
					public void onFailure(String exceptionMessage) {
						setResult(RESULT_CANCELED);
					}                                           
				});
				super.onUserInteraction();
			}

			if((MyApp.unlockedBildFeatures)&&(connected)){
				// Uses the id of EXPLORER in Global.OfAchievement.
				Achievement acievement = new Achievement("995082");
				acievement.unlock(new Achievement.UnlockCB() {
					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(RESULT_OK);
					}
					@Override
					public void onFailure(String exceptionMessage) {
						setResult(RESULT_CANCELED);
					}                                           
				});
			}

			// The id below belongs to SUPPORTER. Either purchase flag is enough even offline, but
			// the unlock flag also needs the connection.
			if((MyApp.unlockedBildFeatures&&connected)||MyApp.InAppRemoveAdValue||MyApp.InAppSixValue){
				Achievement acievement = new Achievement("994842");
				acievement.unlock(new Achievement.UnlockCB() {
					@Override
					public void onSuccess(boolean newUnlock) {
						setResult(RESULT_OK);
					}
					@Override
					public void onFailure(String exceptionMessage) {
						setResult(RESULT_CANCELED);
					}                                           
				});
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		Log.d(TAG, "onClick: " + v);
		switch(v.getId()){
		case R.id.new_game_button:
			// Neues Spiel (Programm)
			openNewGameDialog();
			break;
		case R.id.player_selection:
			// Einstellungen (Optionen)
			openSettings();
			break;
		case R.id.premium:
			// Leitet zu Market Premium Version weiter
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.ixredex.game.tictactoe.gold")));
			break;
		case R.id.openfeint_button:
			Dashboard.open();
			break;
		case R.id.id_share:
			// Share Dialog
			openShareDialog();
			break;
		case R.id.id_mehr:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ixredex apps")));
			break;
		}
	}

	/**
	 * Alles zur unlock Mechanic
	 */
	public boolean onTouch(View v, MotionEvent event){
		Log.d(TAG, "onTouch: " + v + " " + event);
		Log.d(TAG, "onTouch");
		Log.d(TAG, "unlockBildFeatures: " + MyApp.unlockedBildFeatures);
		// Once unlocked, touches are ignored. The method always returns false, so the button still
		// handles every touch itself.
		if(!unlocked&&(!MyApp.unlockedBildFeatures)){
			switch(v.getId()){
			case R.id.unlock_button:
				// Only the first down event of a press records the start time, so repeated events
				// during the hold do not restart the count.
				if(event.getAction() == MotionEvent.ACTION_DOWN && !touchToUnlock){
					touchTime = System.currentTimeMillis();      
					touchToUnlock = true;
					Log.d("UNLOCK", "touched!");
				}
				break;
			}
			// Checked on every touch event. For example, a down event at 0 ms and another event at
			// 3100 ms while still pressed opens the dialog, and isShowing stops it from opening a
			// second time.
			if(unlockButton.isPressed() && touchToUnlock && (System.currentTimeMillis() - touchTime) >= 3000 && !unlock.isShowing()){
				unlock.show();
			}
			// Releasing ends the press, so the next hold starts timing from zero.
			if(event.getAction() == MotionEvent.ACTION_UP && touchToUnlock){
				Log.d("UNLOCK", "released!");
				touchToUnlock = false;
			}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "createOptionsMenu: " + menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected: " + item);
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_hilfe:
			hilfe_aufruf();
			break;
		case R.id.menu_info:
			startActivity(new Intent(this,Info.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	/**
	 * Erstellt einfachen Hilfe Dialog
	 */
	private void hilfe_aufruf(){
		Log.d(TAG, "hilfe_aufruf");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.cross_or_circle_icon);
		builder.setTitle(R.string.hilfe_string);
		builder.setMessage(R.string.help_message);
		builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Öffnet einen angepassten Dialog und startet je nach Einstellung überprüft oder nicht
	 */       
	public void openNewGameDialog(){
		Log.d(TAG, "openNewGameDialog");
		// Keinen Gegner ausgewählt, keine Schwierigkeitsstufe ausgewählt
		if(playercount == 3){
			// Only set to true in this class; other classes read it.
			forcedToChoose = true;
			Toast toast_keinSpieler = Toast.makeText(this, R.string.toast_no_player_selected, Toast.LENGTH_SHORT);
			toast_keinSpieler.show(); 
			openSettings();                 
		}else if(((playercount == 1)&&(difficulty == 3))||((playercount == 2)&&(difficulty == 3))){
			forcedToChoose = true;
			Toast toast_keinSpieler = Toast.makeText(this, R.string.toast_no_difficulty_selected, Toast.LENGTH_SHORT);
			toast_keinSpieler.show(); 
			openSettings(); 
		}else{   
			Custom customizeDialog = new Custom(this, 2);
			customizeDialog.show();
		}
	}

	/**
	 * Öffnet den Einstellungs Dialog
	 */
	public void openSettings(){
		Log.d(TAG, "openChoosePlayersDialog");
		Custom customizeDialog = new Custom(this, 1);
		customizeDialog.show();
	}

	/**
	 * Öffnet einen angepassten Share-Dialog
	 */
	public void openShareDialog(){
		Log.d(TAG, "openShareDialog");
		Custom customizeDialog = new Custom(this, 6);
		customizeDialog.show();
	}

	public void startGame(int mode){
		Log.d(TAG, "startGame: " + mode);
		Intent i = new Intent(this, com.ixredex.game.tictactoe.Game.class);
		// Passed as the CROSS_OR_CIRCLE extra that Game.getStartSymbol normalises, so any mode
		// other than circle starts with cross.
		i.putExtra(Game.CROSS_OR_CIRCLE, mode);
		startActivity(i);
	}

	/**
	 * prüft, ob eine Onlineverbindung besteht.
	 */
	public boolean isOnline() {
		Log.d(TAG, "isOnline");
		ConnectivityManager cm =
			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection still being set up counts as online. With no active network, netInfo is
		// null and the result is false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
