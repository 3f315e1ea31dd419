package de.pelvaza.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brasavo.onlineHapi.BrasavoAdView;
import com.brasavo.onlineHapi.OnlineHAPI;

/**
 * The Activity containing the Area to play on plus its Ad banner
 */
public class Game extends ActivityWithSound
{
	private final String TAG = "Game";
	
	public static final String CROSS_OR_CIRCLE = "de.pelvaza.tictactoe.cross_or_circle";
	
	public static final int CROSS_OR_CIRCLE_CROSS = 0;
	public static final int CROSS_OR_CIRCLE_CIRCLE = 1;
	
	public int start;
	public int test;
	
	public Context context; 
	
	public static boolean showAds = false;
	
	private BrasavoAdView brasavoAdView;
	
	
	
	/**
	 * Starts the Activity, retrieving needed data from the Intent
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate");
		
		// A missing extra defaults to 0, which is cross.
		int startSymbol = getIntent().getIntExtra(CROSS_OR_CIRCLE, 0);
		
		// Any value other than CROSS_OR_CIRCLE_CIRCLE maps to 0. For example, 5 gives cross.
		start = getStartSymbol(startSymbol);
		
		GameMenu.wird_gespielt = true;
		
		// The shared soundtrack is only sure to exist after super.onCreate above, so this call
		// must stay after it.
		soundtrack.startSong(R.raw.fx_silence);
		
		//Turns Banners On if not already paid for 
		if (!MyApp.InAppRemoveAdValue) {
			// showAds is static, so the value left here is what every later reader sees. Without a
			// network it stays false.
			showAds = isOnline();
		}
		//Or Turn the Banner Off
		else {
			showAds = false;
		}
		
		Log.d(TAG, "ADS: " + true);
		Log.d(TAG, "BRASAVO: " + false);
		Log.d(TAG, "MORE_BUTTON: " + true);
		Log.d(TAG, "unlockedBildFeatures: " + GameMenu.unlockedBildFeatures);
		Log.d(TAG, "MyApp.app_preferences.getBoolean(unlockedBildFeatures, false): " + MyApp.prefs.getBoolean("unlockedBildFeatures",true));
		
		// The 6x6 board uses TttViewSix and its own layouts, and the 3x3 board uses TttView. In
		// both, playercount 0 means two humans and any other value means playing the computer. The
		// ad-free layout is chosen if any of the three unlock sources is set.
		if (!GameMenu.tttsixActive)
		{
			if (GameMenu.playercount == 0)
			{
				// A two-human game always starts with who_is_cross reset to 0.
				GameMenu.who_is_cross = 0;
				TttView.vsHuman = true;
				
				//if no Ad is needed, use normal Layout
				if (MyApp.prefs.getBoolean("unlockedBildFeatures", false) || GameMenu.unlockedBildFeatures || MyApp.InAppRemoveAdValue)
				{
					Log.d(TAG,"3x3 vs Human noAdd");
					setContentView(R.layout.ttt_no_ads);
				}
				else
				{
					Log.d(TAG,"3x3 vs Human Add");
					Log.d("GAME", "admob.xml");
					setContentView(R.layout.admob);
				}
				
			}
			else
			{
				TttView.vsHuman = false;
				
				Log.d(TAG, "GameMenu.app_preferences.getBoolean(unlockedBildFeatures, false):" + MyApp.prefs.getBoolean("unlockedBildFeatures", false));
				Log.d(TAG,"GameMenu.unlockedBildFeatures: " + GameMenu.unlockedBildFeatures);
				Log.d(TAG,"!GameMenu.ADS: " + false);
				
				//if no Ad is needed, use normal Layout
				if (MyApp.prefs.getBoolean("unlockedBildFeatures", false) || GameMenu.unlockedBildFeatures || MyApp.InAppRemoveAdValue)
				{
					Log.d(TAG,"3x3 vs KI noAdd");
					setContentView(R.layout.ttt_no_ads);
				}
				else {
					Log.d(TAG,"3x3 vs KI Add");
					setContentView(R.layout.admob);
				}
			}
		}
		else 
		{
			if (GameMenu.playercount == 0)
			{
				GameMenu.who_is_cross = 0;
				TttViewSix.vsHuman = true;
				
				//if no Ad is needed, use normal Layout
				if (MyApp.prefs.getBoolean("unlockedBildFeatures", false)|| GameMenu.unlockedBildFeatures || MyApp.InAppRemoveAdValue)
				{	
					Log.d(TAG,"6x6 vs Human noAdd");
					setContentView(R.layout.tttsix_no_ads);
				}
				else 
				{
					Log.d(TAG,"6x6 vs Human Add");
					setContentView(R.layout.tttsix);
				}
			}
			else
			{
				TttViewSix.vsHuman = false;
				
				//if no Ad is needed, use normal Layout
				if (MyApp.prefs.getBoolean("unlockedBildFeatures", false) || GameMenu.unlockedBildFeatures || MyApp.InAppRemoveAdValue)
				{
					Log.d(TAG,"6x6 vs KI noAdd");
					setContentView(R.layout.tttsix_no_ads);
				}
				else {
					Log.d(TAG,"6x6 vs KI Add");
					setContentView(R.layout.tttsix);
				}
			}
		}
	}
	
	@Override
	protected void onResume ()
	{
		Log.d(TAG,"onResume");
		// Runs on every resume, before ActivityWithSound.onResume decides whether to resume the
		// paused sounds.
		soundtrack.startSong(R.raw.fx_silence);
		super.onResume();
	}
	
	/**
	 * Maps the symbol passed in the Intent to the starting symbol
	 * 
	 * @param startSymbol the symbol from the Intent
	 * 
	 * @return 1 for circle, 0 for cross or any other value
	 */
	private int getStartSymbol(int startSymbol)
	{
		Log.d(TAG,"getStartSymbol: " + startSymbol);
		
		switch (startSymbol)
		{
		case CROSS_OR_CIRCLE_CROSS:
			return 0;
			
		case CROSS_OR_CIRCLE_CIRCLE:
			return 1;
		
		default:
			return 0;
		}
	}
	
	/**
	 * Test if online connection exists
	 * 
	 * @return true if a connection to a network exists
	 */
	public boolean isOnline()
	{
		Log.d(TAG,"isOnline (Game)");
		
	    ConnectivityManager cm = 
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    // getActiveNetworkInfo returns null when no network is active. A connection still being
	    // set up counts as online.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    
	    if (netInfo != null && netInfo.isConnectedOrConnecting())
	    {
	        return true;
	    }
	    
	    return false; 
	}
	
	/**
	 * Create and start the Brasavo Ad banner at the bottom of the chosen Layout
	 * 
	 * @param field defines the Layout to use: 3 = the 3x3 field, 6 = the 6x6 field
	 */
	private void startBrasavo(int field)
	{
		Log.d(TAG, "startBrasavo");
		
		if (field == 3)
		{
			setContentView(R.layout.ttt_brasavo);
		}
		else if (field == 6)
		{
			setContentView(R.layout.tttsix_brasavo);
		}
		
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.brasavo_relativeLayout);		
		
		OnlineHAPI onlineHAPI = OnlineHAPI.getInstance(this);
		
        RelativeLayout.LayoutParams brasavoParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        brasavoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
        
		//the Ad should only be generated once (else the elements are (inexplicably) invalidated)
		if (brasavoAdView == null)
		{
			brasavoAdView = onlineHAPI.getAdView("BRASAVO_AD_SPACE_ID", 1, "MMA_Hbanner_6_1");
			brasavoAdView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			brasavoAdView.setRefreshInterval(60);
			brasavoAdView.setFocusable(false);
		}
		
		brasavoAdView.setLayoutParams(brasavoParams);
		
		if (GameMenu.ScreenHeight <= 320)
		{
			brasavoAdView.setLocation(0, 0, getWindowManager().getDefaultDisplay().getWidth(), 38);
		}
		else if (GameMenu.ScreenHeight <= 480)
		{
			brasavoAdView.setLocation(0, 0, getWindowManager().getDefaultDisplay().getWidth(), 50);
		}
		else
		{
			brasavoAdView.setLocation(0, 0, getWindowManager().getDefaultDisplay().getWidth(), 75);
		}
		
		LinearLayout parent = (LinearLayout) brasavoAdView.getParent();
		
		if (parent != null)
			parent.removeView(brasavoAdView);
		
		layout.addView(brasavoAdView);
	}
	
	/**
	 * Create the Activity's Menu options and show them
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		Log.d(TAG,"onCreateOptionsMenu: "+ menu);
		
		getMenuInflater().inflate(R.menu.ingame_menu,menu);
		return true;
	}

	
	/**
	 * Handles what happens on Menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		Log.d(TAG,"onOptionsItemSelected"+item);
		
		switch (item.getItemId()){
		case R.id.menu_hilfe:
			hilfe_aufruf();
			return true;
		case R.id.menu_pref:
			new Custom(this, 11).show(); 
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * sowas wie ein Nachrichtenfenster
	 */
	private void hilfe_aufruf(){
		
		Log.d(TAG,"hilfeAufruf (Game)");
		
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

}
