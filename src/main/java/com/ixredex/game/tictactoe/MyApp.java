/*
 * Application class whose onCreate fills static fields that other classes share: the audio
 * manager, three SharedPreferences stores with their editors, a shop listener and an OpenFeint
 * session started without logging in. User settings live in a private file as one ";;"-joined
 * line. loadSettings parses that line into private static fields, and convertFromNew copies them
 * into GameMenu statics and the music volume. The setters change the same fields, and saveSettings
 * writes them back in the same order. The purchase flags come from shop sale counts in
 * shopChanged, or are forced on when the loaded unlock flag is true.
 */
package com.ixredex.game.tictactoe;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import de.ixredex.marketing.AndroidShop;
import de.ixredex.marketing.Shop;
import de.ixredex.marketing.ShopListener;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyApp extends Application implements ShopListener {
	private final String TAG = MyApp.class.getSimpleName();
	  
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static AudioManager mAudioManager;
    public static SoundPool mSoundPool;
    final static int version = Build.VERSION.SDK_INT;
    
    public static final boolean GOLD = false;
    public static final boolean PREMIUM_BUTTON = false;
    public static final boolean MORE_BUTTON = false;
    public static final boolean BRASAVO = false;
    public static final boolean ADS = true;
    
    /* für Premiumversion */
    public static boolean unlockedBildFeatures = false;

    public static boolean InAppRemoveAdValue = false;
    public static boolean InAppSixValue = false;
    
    /**
     * Index 0 feeds InAppRemoveAdValue and index 1 feeds InAppSixValue, both here and in Premium,
     * so reordering the array swaps which purchase sets which flag.
     */
    public static final String InAppIds[] = {"23100038_01","23100038_02"};
    
    public static int crowd;
    public static int silence;

    static final String gameName = "Tic Tac Toe Glow";
    static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
    static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";
    static final String gameID = "YOUR_OPENFEINT_GAME_ID";
    
    public static String OfPrefKey = "OpenFeintPreferences";        // Preferencekey für OpenFeint
    public static SharedPreferences OfPref; 						// Preferences von OpenFeint
    public static SharedPreferences.Editor OfPrefEditor;			// Preferenceseditor von OpenFeint
    public static String StatisticPrefKey = "StatisticPreferences";	// Preferences von tictactoe
    public static SharedPreferences StatisticPref;					// Preferences von tictactoe
    public static SharedPreferences.Editor StatisticPrefEditor;		// Preferenceseditor von tictactoe
    public static String PlayTime = "PlayTime";						// Preferences von tictactoe
    public static String PlacedSymbol = "PlacedSymbol";				// Preferences von tictactoe
    public static String ShareKey = "ShareKey";
    
    /* Lade Settings aus Datei */
    public static final String FILENAME = "Preferences";
    public static boolean SETTINGS_FILE_AVAILABLE = false;
    
    /**
     * These fields keep -1 and null until a load or a setter changes them. A load that fails
     * partway leaves the fields parsed before the failure already set.
     */
    private static int settingsPlayerOne = -1;
    private static String settingsPlayerOneName = null;
    private static int settingsPlayerTwo = -1;
    private static String settingsPlayerTwoName = null;
    private static int settingsDifficulty = -1;
    private static int settingsVolume = -1;
    private static int settingsTheme = -1;
    private static boolean settingsFieldSizeSix = false;
    
    public final static int SETTINGS_PLAYER_ONE = 1;
    public final static int SETTINGS_PLAYER_ONE_NAME = 2;
    public final static int SETTINGS_PLAYER_TWO = 3;
	public final static int SETTINGS_PLAYER_TWO_NAME = 4;
	public final static int SETTINGS_DIFFICULTY = 5;
	public final static int SETTINGS_VOLUME = 6;
    public final static int SETTINGS_THEME = 7;
    public final static int SETTINGS_FIELDSIZE = 8;
    
    public static boolean GameMenuSingleton = false;
    public static boolean DialogVisible = false;
    
	 @Override
	    public void onCreate() {
	        super.onCreate();
	        Log.d(TAG, "loadSounds");
	        // Must run before loadSettings, because convertFromNew sets the music volume through
	        // this manager and needs it assigned.
	        mAudioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
	        
	        loadSettings(this);
	        OfPref = getSharedPreferences(OfPrefKey, Context.MODE_PRIVATE);
    		OfPrefEditor = OfPref.edit();
    		
    		StatisticPref = getSharedPreferences(StatisticPrefKey, Context.MODE_PRIVATE);
    		StatisticPrefEditor = StatisticPref.edit();
    		
	        Log.d(TAG, "App Pref Settings");
	        
	     // Create settings
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			editor = prefs.edit();	
			
			// Registers the application with the shop, so shopChanged keeps both purchase flags in
			// step with the shop for the life of the process.
			AndroidShop.from(this).addShopListener(this);
			
	        Log.d(TAG, "OpenFeint Settings");
	        
	        OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID);
			
	    	OpenFeint.initializeWithoutLoggingIn(this, settings, new OpenFeintDelegate() {
	    	});    
		     
	        Log.d(TAG, "onCreate finish");
	        
	        // Runs after loadSettings, so the unlock flag read from the file is known here; a
	        // later shopChanged call overwrites both flags with the shop's counts.
	        if(unlockedBildFeatures){
	        	InAppRemoveAdValue = true;
	        	InAppSixValue = true;
	        }
	        }
	 
	 	/**
	 	 * A sold count above zero for a product id sets its flag, and zero or less clears it.
	 	 */
	 	public void shopChanged(Shop shop) { // shopListener Methode
			InAppRemoveAdValue = shop.sold(InAppIds[0])>0; 
			InAppSixValue = shop.sold(InAppIds[1])>0;
		}
	 	
	 	public static enum OpenFeintState {
	 		INITIALIZED,
        	NOT_INITIALIZED;
	 	}
	 	
	    /* Lade Settings aus Datei */
		public static void loadSettings(Context context) {
			try {
				// Throws FileNotFoundException when saveSettings has never written the file, which
				// leaves every setting at its default.
				FileInputStream fis = context.openFileInput(FILENAME);				
				Log.d("LoadSettings", "Open_read successful!");
				DataInputStream in = new DataInputStream(fis);
				String strLine;
				String readstring = "";
				
				// Lines are joined with no separator; saveSettings writes no line break, so the
				// content is normally a single line.
				while ((strLine = in.readLine()) != null) {
					readstring += strLine;
				}
				fis.close();
				Log.d("LoadSettings", "Read successful!");
				Log.d("LoadSettings", "" + readstring);
				
				// Nine fields in saveSettings order: unlock, player one, name one, player two,
				// name two, difficulty, volume, theme, field size six, e.g.
				// "false;;1;;A;;2;;B;;1;;5;;2;;true". Missing fields or non-numeric numbers, as
				// from a cut file or a name containing ";;" that shifts every later field, count
				// as no settings file.
				String[] separated = readstring.split(";;");
				unlockedBildFeatures = Boolean.valueOf(separated[0]);
				settingsPlayerOne = Integer.valueOf(separated[1]);
				settingsPlayerOneName = separated[2];
				settingsPlayerTwo = Integer.valueOf(separated[3]);
				settingsPlayerTwoName = separated[4];
				settingsDifficulty = Integer.valueOf(separated[5]);
				settingsVolume = Integer.valueOf(separated[6]);
				settingsTheme = Integer.valueOf(separated[7]);
				settingsFieldSizeSix = Boolean.valueOf(separated[8]);
				
				// Reached only after all nine fields have parsed.
				SETTINGS_FILE_AVAILABLE = true;
				// Must come before refresh_selections, because it sets GameMenu.colorScheme from
				// the loaded theme, and the next call passes that value minus one (theme 2 passes
				// 1).
				convertFromNew();
				Custom.refresh_selections(context, GameMenu.colorScheme - 1);
				
			} catch (FileNotFoundException e) {
				Log.d("LoadSettings", "File not found!");	
				SETTINGS_FILE_AVAILABLE = false;
			} catch (IOException e) {
				Log.d("LoadSettings", "File not found!");	
				SETTINGS_FILE_AVAILABLE = false;
			} catch (RuntimeException e) {
				Log.d("LoadSettings", "File unreadable!");
				SETTINGS_FILE_AVAILABLE = false;
			}
			
			Log.d("LoadSettings", "" + unlockedBildFeatures);
		}
		
		/**
		 * Maps the stored player types (1 for human, 2 for computer, as the setters note) onto
		 * GameMenu. A computer as player one gives playercount 2 and who_is_cross 1; a computer as
		 * player two gives playercount 1 and who_is_cross 0; two humans give playercount 0. When
		 * both are computer, the second check runs last and wins. Any other pair, such as an unset
		 * -1, leaves those GameMenu fields unchanged.
		 */
		private static void convertFromNew(){
			// Passe von Spielereinstellungen
			
			if(getSettingsPlayerOne() == 2){
				GameMenu.playercount = 2;
				GameMenu.who_is_cross = 1;
				GameMenu.clickedOnCpu = true;
			}
			if(getSettingsPlayerTwo() == 2){
				GameMenu.playercount = 1;
				GameMenu.who_is_cross = 0;
				GameMenu.clickedOnCpu = true;
			}
			if(getSettingsPlayerOne() == 1 && getSettingsPlayerTwo() == 1){
				GameMenu.playercount = 0;
			}
			
			GameMenu.playerOneName = getSettingsPlayerOneName();
			GameMenu.playerTwoName = getSettingsPlayerTwoName();
			
			GameMenu.difficulty = getSettingsDifficulty();
			// The saved volume is applied to the music stream as stored, with no clamping to the
			// stream's range.
			MyApp.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,getSettingsVolume(),AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			GameMenu.colorScheme = getSettingsTheme();

			
			// Field size config
			GameMenu.tttsixActive = getSettingsFieldSizeSix();
		}
		
		/**
		 * Writes the nine fields in the order loadSettings reads them; opening with MODE_PRIVATE
		 * replaces any earlier file, so a successful write leaves only the current values.
		 */
		public static void saveSettings(Context context) {
			Log.d("SaveSettings", "saveSettings");
			FileOutputStream fos = null;
			try {
				fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
				Log.d("SaveSettings", "Open_write successful!");
			} catch (FileNotFoundException e) {
				Log.d("SaveSettings", "File not found!");
			}
			try {
			// Concatenation turns the booleans into "true" or "false" and a null name into the
			// text "null", which then loads back as that text rather than as null.
			String writestring = "" + unlockedBildFeatures + ";;" + settingsPlayerOne  + ";;" + settingsPlayerOneName  + ";;"
			 + settingsPlayerTwo  + ";;" + settingsPlayerTwoName  + ";;" + settingsDifficulty  + ";;" + settingsVolume  + ";;"
			 + settingsTheme  + ";;" + settingsFieldSizeSix;
			Log.d("SaveSettings", "writestring: " + writestring);
			fos.write(writestring.getBytes());
			fos.close();
			
			Log.d("SaveSettings", "Write successful!");
			} catch (IOException e) {
				Log.d("SaveSettings", "Write/Close error!");
			}
		}
		
		/**
		 * The setters change only the in-memory field; nothing is stored until saveSettings runs,
		 * and nothing reaches GameMenu until the next loadSettings.
		 */
		public static void setSettingsPlayerOne(int player){
			settingsPlayerOne = player; // 1 = Human, 2 = CP
		}
		
		public static int getSettingsPlayerOne(){
			return settingsPlayerOne;
		}
		
		public static void setSettingsPlayerOneName(String name){
			settingsPlayerOneName = name;
		}
		
		public static String getSettingsPlayerOneName(){
			return settingsPlayerOneName;
		}
		
		public static void setSettingsPlayerTwo(int player){
			settingsPlayerTwo = player; // 1 = Human, 2 = CP
		}
		
		public static int getSettingsPlayerTwo(){
			return settingsPlayerTwo;
		}
		
		public static void setSettingsPlayerTwoName(String name){
			settingsPlayerTwoName = name;
		}
		
		public static String getSettingsPlayerTwoName(){
			return settingsPlayerTwoName;
		}
		
		public static void setSettingsDifficulty(int diff){
			settingsDifficulty = diff;
		}
		
		public static int getSettingsDifficulty(){
			return settingsDifficulty;
		}
		
		public static void setSettingsVolume(int vol){
			settingsVolume = vol;
		}
		
		public static int getSettingsVolume(){
			return settingsVolume;
		}
		
		public static void setSettingsTheme(int theme){
			settingsTheme = theme;
		}
		
		public static int getSettingsTheme(){
			return settingsTheme;
		}
		
		public static void setSettingsFieldSizeSix(boolean fieldSizeSix){
			settingsFieldSizeSix = fieldSizeSix;
		}
		
		public static boolean getSettingsFieldSizeSix(){
			return settingsFieldSizeSix;
		}
}
