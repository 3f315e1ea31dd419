/*
 * Runs the main menu. On creation it samples network state, restores purchase flags from a private
 * file named "Preferences", measures the display into static fields, wires the buttons, and may
 * show a one-time toast. Clicks open Custom dialogs built with 1 (settings), 2 (new game) or 6
 * (share), or start other Activities. startGame hands the chosen start symbol to Game through an
 * Intent extra. The public static fields are shared state: Game reads playercount, tttsixActive,
 * ScreenHeight and unlockedBildFeatures, and writes who_is_cross and wird_gespielt.
 */
package de.pelvaza.tictactoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.ui.Dashboard;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The first Activity of the App providing the main menu for further navigation through/out of the App
 *
 */
public class GameMenu extends ActivityWithSound implements View.OnClickListener, View.OnTouchListener
{
	private static final String TAG = "Game Menu";
	
	public static int ScreenWidth;
	public static int ScreenHeight;
	
	public static int colorScheme = 1;
	
	/**
	 * Game reads this to choose the 6x6 layouts over the 3x3 ones.
	 */
	public static boolean tttsixActive = false;
	
	public static TttView ttt = null;
	public static TttViewSix tttsix = null;
	
	/**
	 * 3 means no mode has been picked yet, and openNewGameDialog then forces the settings dialog.
	 * Game treats 0 as human versus human and any other value as play against the computer.
	 */
	public static int playercount = 3;
	
	public static int symbol = 0;
	
	public static int who_begins = 0;
	
	public static boolean unlockedBildFeatures;
	
	/**
	 * 3 means no difficulty has been picked; with playercount 1 or 2 this also forces the settings
	 * dialog.
	 */
	public static int difficulty = 3;
	public static int who_is_cross = 0;
	
	public static boolean eingabe_moeglich = true;
	
	public static boolean wird_gespielt = false;
	
	public static boolean fenster_beendet = false;
	
	public static boolean clickedOnCpu = false;
	
	/**
	 * Set in onCreate when the display is larger than 854x480 in either orientation.
	 */
	public static boolean XLarge;
	
	public static boolean forcedToChoose = false;
	
	public static Context context_static;
	
	//just to look at the time
	private Timestamp timestamp;
	
	public static String playerOneName;
	public static String playerTwoName;
	private Display Display;
	
	/**
	 * Created once in onCreate with mode 9 and reused by onTouch, so its isShowing check can stop
	 * a second show.
	 */
	private Custom unlock;

	/**
	 * True from ACTION_DOWN on the unlock button until ACTION_UP; touchTime holds when that press
	 * began.
	 */
	private boolean touchToUnlock;
	private long touchTime;
	private ImageButton unlockButton;
	private boolean unlocked;
	
	/**
	 * Sampled once in onCreate; onUserInteraction unlocks achievements only while it is true.
	 */
	public static boolean connected;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run first: the base onCreate creates the shared soundtrack when it is null, and
		// startSong below would otherwise throw NullPointerException.
		super.onCreate(savedInstanceState);

		Log.d(TAG,"initialize Game.connected");
		connected = isOnline();
		soundtrack.startSong(R.raw.fx_silence);

		timestamp = new Timestamp (new Date().getTime());
		Log.d(TAG,timestamp.toString());
		
		unlock = new Custom(this, 9);
		context_static = getBaseContext();
		
		Log.d(TAG,"loadSettings");
		loadSettings();
		
		// This preference value replaces whatever loadSettings just read from the file for this
		// flag.
		unlockedBildFeatures = MyApp.prefs.getBoolean("unlockedBildFeatures", false);
		
		Display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		ScreenWidth = Display.getWidth();
		ScreenHeight = Display.getHeight();

		
		// For example, 1280x800 passes the first clause (1280 > 854 and 800 > 480). 800x480 fails
		// both, because 480 is not greater than 480 and 800 is not greater than 854.
		if ((ScreenWidth > 854 && ScreenHeight > 480) || (ScreenWidth > 480 && ScreenHeight > 854))
		{
			GameMenu.XLarge = true;
		}
		else
		{
			GameMenu.XLarge = false;
		}
		
		setContentView(R.layout.main_android); 
		
		Log.d(TAG,"Buttons");
		
		unlockButton = (ImageButton)findViewById(R.id.unlock_button);
		// A touch listener rather than a click listener, so onTouch can measure how long the
		// button is held.
		unlockButton.setOnTouchListener(this);

		View new_game = findViewById(R.id.new_game_button);
		new_game.setOnClickListener(this);

		View openfeint = findViewById(R.id.openfeint_button);
		openfeint.setOnClickListener(this);

		View customize = findViewById(R.id.player_selection);
		customize.setOnClickListener(this);

		View premium =  findViewById(R.id.premium);
		premium.setOnClickListener(this);

		View more = findViewById(R.id.id_mehr);
		more.setOnClickListener(this);

		View id_share = findViewById(R.id.id_share);
		id_share.setOnClickListener(this);
		
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, so characters 8-10 are the day,
		// 5-7 the month and 0-4 the year.
		Log.d(TAG, "" + Integer.parseInt(""+ new String(timestamp.toString()).substring(8, 10)));
		Log.d(TAG, "" + Integer.parseInt(""+ new String(timestamp.toString()).substring(5, 7)));
		Log.d(TAG, "" + Integer.parseInt(""+ new String(timestamp.toString()).substring(0, 4)));

		// Each part is checked on its own: the day must be below 25, the month at most 4, and the
		// year at most the limit in the code. A day of 30 fails even if month and year pass.
		// firstStart is cleared only inside this branch, so the check repeats on later starts
		// until it succeeds once.
		if (MyApp.prefs.getBoolean("firstStart", true) && Integer.parseInt(""+ new String(timestamp.toString()).substring(8, 10)) < 25 && Integer.parseInt(""+ new String(timestamp.toString()).substring(5, 7)) <= 4 && Integer.parseInt(""+ new String(timestamp.toString()).substring(0, 4)) <= 2011)
		{
			Toast toast = Toast.makeText(GameMenu.this, R.string.easter_scheme_available, Toast.LENGTH_LONG);
			toast.show();

			MyApp.editor.putBoolean("firstStart", false);
			MyApp.editor.commit();
		}
	}
	
	@Override
	public void finish()
	{
		Log.d(TAG,"finish");
		Log.d(TAG,"sondtrack: " + soundtrack);
		
		// The soundtrack is static, so closing it here leaves it null for every Activity until the
		// next onCreate creates a new one.
		closeSoundtrack();
		super.finish();
	}
	
	@Override
	protected void onResume ()
	{
		soundtrack.startSong(R.raw.fx_silence);
		
		Log.d(TAG,"onResume");
		super.onResume();
	}
	
	@Override
	protected void onDestroy ()
	{
		MyApp.GameMenuSingleton = false;
		super.onDestroy();
	}
		
	/**
	 * Runs on every user interaction. While the OpenFeint user is logged in, it unlocks up to
	 * three achievements whose ids match Global entries TICTACTOE_BROKER, EXPLORER and SUPPORTER.
	 * Each callback only sets the Activity result.
	 */
	@Override
	public void onUserInteraction()
	{
		Log.d(TAG,  "UserInteraction");

		Log.d(TAG,"share_achievement");
		Log.d(TAG,"connected: " + connected);
		Log.d(TAG,"TicTacToe.OfPref: " + MyApp.OfPref);
		Log.d(TAG,"Global.ShareKey: " + MyApp.ShareKey);
		Log.d(TAG,"TicTacToe.OfPref.getBoolean(Global.ShareKey, false): " + MyApp.OfPref.getBoolean(MyApp.ShareKey, false));
		if(OpenFeint.isUserLoggedIn())
		{
			if (MyApp.OfPref.getBoolean(MyApp.ShareKey, false) && connected)
			{
				Achievement achievement = new Achievement("995072");

				achievement.unlock(
						new Achievement.UnlockCB()
						{
							public void onSuccess(boolean newUnlock) {setResult(Activity.RESULT_OK);}
							public void onFailure(String exceptionMessage) {setResult(Activity.RESULT_CANCELED);}
						}
				);

				super.onUserInteraction();
			}
			
			if (unlockedBildFeatures && connected)
			{
				Achievement achievement = new Achievement("995082");

				achievement.unlock(
						new Achievement.UnlockCB()
						{
							public void onSuccess(boolean newUnlock) {setResult(Activity.RESULT_OK);}
							public void onFailure(String exceptionMessage) {setResult(Activity.RESULT_CANCELED);}
						}
				);

			}
			
			// Unlike the two checks above, either in-app purchase flag alone is enough here, even
			// when offline.
			if ((unlockedBildFeatures && connected) || MyApp.InAppRemoveAdValue || MyApp.InAppSixValue)
			{
				Achievement achievement = new Achievement("994842");

				achievement.unlock(
						new Achievement.UnlockCB()
						{
							public void onSuccess(boolean newUnlock) {setResult(Activity.RESULT_OK);}
							public void onFailure(String exceptionMessage) {setResult(Activity.RESULT_CANCELED);}
						}
				);

			}
		}

	}
	
	@Override
	public void onClick(View v)
	{
		Log.d(TAG,"onClick: " + v);
		
		// Ids not listed are ignored.
		switch (v.getId())
		{
		case R.id.new_game_button:
			openNewGameDialog();
			break;

		case R.id.player_selection:
			openSettings();
			break;

		case R.id.premium:
			startActivity(new Intent (this, Premium.class));
			break;

		case R.id.openfeint_button:
			Dashboard.open();
			break;

		case R.id.id_share :
			openShareDialog();
			break;

		case R.id.id_mehr:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:sample_studio")));
			break;
		}

	}
	
	/**
	 * Returns false so the button still gets its normal handling and its pressed state. The
	 * three-second check runs on each touch event while the button is held, so the dialog opens on
	 * the first event that arrives at least 3000 ms after ACTION_DOWN. For example, a move event
	 * 3200 ms after the press shows it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Log.d(TAG,"onTouch: " + v + " " + event);
		Log.d(TAG, "onTouch");
		Log.d(TAG, "unlockBildFeatures: " + unlockedBildFeatures);
		
		// Once the features are unlocked, the long press does nothing.
		if (!unlocked && !unlockedBildFeatures)
		{
			switch (v.getId())
			{
			case R.id.unlock_button: 
				if (event.getAction() == MotionEvent.ACTION_DOWN && touchToUnlock == false)
				{
					touchTime = System.currentTimeMillis();
					touchToUnlock = true;

					Log.d("UNLOCK", "touched!");
				}

				break;
			}

			if (unlockButton.isPressed() && touchToUnlock)
			{
				if (System.currentTimeMillis() - touchTime >= 3000)
				{
					// 3sekunden vorbei
					if (!unlock.isShowing())
					{
						unlock.show();
					}
				}
			}

			if (event.getAction()==MotionEvent.ACTION_UP && touchToUnlock)
			{
				Log.d("UNLOCK", "released!");
				touchToUnlock = false;
			}
		}

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		Log.d(TAG,"createOptionsMenu: " + menu);
		
		getMenuInflater().inflate(R.menu.game_menu,menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		Log.d(TAG,"onOptionsItemSelected: " + item);
		
		switch (item.getItemId())
		{
		case R.id.menu_hilfe:
			hilfe_aufruf();
			return true;

		case R.id.menu_info:
			startActivity(new Intent(this, Info.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void hilfe_aufruf()
	{
		Log.d(TAG,"hilfe_aufruf");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.cross_or_circle_icon);
		builder.setTitle(R.string.hilfe_string);
		builder.setMessage(R.string.help_message);
		builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});

		builder.show();
	}

	/**
	 * && binds tighter than ||, so the second test is (1 and 3) or (2 and 3). With playercount 0
	 * and difficulty 3, neither test matches and the new-game dialog opens, since the
	 * human-versus-human mode needs no difficulty.
	 */
	public void openNewGameDialog()
	{
		Log.d(TAG,"openNewGameDialog");
		
		//if no player was choosen, the user is forced to use the player/mode choosing dialog first
		if (playercount == 3)
		{
			forcedToChoose = true;
			
			Toast toast_keinSpieler = Toast.makeText(this, R.string.toast_no_player_selected, Toast.LENGTH_SHORT);
			toast_keinSpieler.show();

			openSettings();
		}
		else if (playercount == 1 && difficulty == 3 || playercount == 2 && difficulty == 3)
		{
			forcedToChoose = true;
			
			Toast toast_keinSpieler = Toast.makeText(this, R.string.toast_no_difficulty_selected, Toast.LENGTH_SHORT);
			toast_keinSpieler.show();

			openSettings();
		}
		else
		{			
			Custom customizeDialog = new Custom(this, 2);
			customizeDialog.show();
		}
	}

	public void openSettings()
	{
		Log.d(TAG,"openChoosePlayersDialog");
		
		Custom customizeDialog = new Custom(this, 1);
		customizeDialog.show();
	}

	public void openShareDialog()
	{
		Log.d(TAG,"openShareDialog");
		
		Custom customizeDialog = new Custom(this, 6);
		customizeDialog.show();
	}

	/**
	 * Game maps 1 to circle and any other value to cross.
	 */
	public void startGame(int startSymbol)
	{
		Log.d(TAG,"startGame: " + startSymbol);
		
		Intent intent = new Intent(this, Game.class);

		intent.putExtra(Game.CROSS_OR_CIRCLE, startSymbol);

		startActivity(intent);
	}

	/**
	 * Connecting also counts as online; with no active network the result is false.
	 */
	public boolean isOnline()
	{
		Log.d(TAG,"isOnline");
		
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();

	    if (netInfo != null && netInfo.isConnectedOrConnecting())
	    {
	        return true;
	    }
	    else return false; 
	}
	
	/**
	 * Joins all lines of the file with no separators, then splits the text on ";;". The first
	 * three fields become the flags. Boolean.valueOf is true only for "true" in any case, so for
	 * example "true;;false;;TRUE" sets unlockedBildFeatures, drops the ad-removal flag and sets
	 * InAppSixValue. If the file is missing, all three flags keep their current values.
	 */
	public void loadSettings()
	{
		Log.d(TAG,"loadSettings");
		
		try
		{
			FileInputStream fis = openFileInput("Preferences");
			
			String result = "";
			
			Log.d(TAG, "Open_read successful!");

			DataInputStream dis = new DataInputStream(fis);

			for(;;)
			{
				String data = dis.readLine();
				
				if (data == null) break;

				result += data;
			}
			
			fis.close();
			Log.d(TAG, "Read successful!");
			
			Log.d(TAG, "" + result);
			
			String[] separated = result.split(";;");
			unlockedBildFeatures = Boolean.valueOf(separated[0]);
			MyApp.InAppRemoveAdValue = Boolean.valueOf(separated[1]);
			MyApp.InAppSixValue = Boolean.valueOf(separated[2]);
		}
		catch (FileNotFoundException e)
		{	
			Log.d(TAG, "File not found!");
		}
		catch (IOException e)
		{	
			Log.d(TAG, "File not found!");
		}
		
		Log.d(TAG,"" + unlockedBildFeatures);
	}
}
