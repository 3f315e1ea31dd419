/*
 * Builds one of several dialogs, chosen by the number passed to the constructor: settings (1), who
 * begins (2, and 3 after a draw), cross or circle won (4, 5), sharing (6), player one and player
 * two names (7, 8), code unlock (9) and in-game options (11). The constructor inflates that
 * number's layout and registers its widgets with onClick. onClick matches the clicked view and
 * writes the choice into static fields of GameMenu and MyApp. Several handlers open a further
 * Custom, so a player click can lead to a name prompt, and one name prompt can lead to the other
 * while GameMenu.clickedOnCpu is set. Theme state lives in static fields shared by all instances:
 * the button drawables and the scaled cross and circle bitmaps, which are set by
 * refresh_selections and the scheme buttons. saveChoices persists the settings through MyApp, and
 * the seek bar and volume keys drive the STREAM_MUSIC volume of MyApp.mAudioManager.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import de.ixredex.marketing.SocialNetwork;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One class serves every dialog number. Widget fields that the chosen layout does not contain stay
 * null, and onClick compares the clicked view by reference against each field, so a null field
 * never matches.
 */
public class Custom extends Dialog implements android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final String TAG="CustomizeDialog";
	
	private ImageView transparent;
	private Bitmap transparentBtm;
	/**
	 * Background drawables for the who-begins buttons of dialogs 2 and 3. They are static, so a
	 * theme picked in one dialog carries over to dialogs created later.
	 */
	public static int crossButtonRes = R.drawable.cross_button_1;
	public static int circleButtonRes = R.drawable.circle_button_1;
	
	private SeekBar volumeBar;
	private ImageView volumeImage;
	Button okButton;
	RadioButton selection1human;
	RadioButton selection2human;
	RadioButton selection1android;
	RadioButton selection2android;
	RadioButton selection_easy;
	RadioButton selection_normal;
	RadioButton selection_hard;
	RadioButton tttThree;
	RadioButton tttSix;
	/**
	 * Symbol bitmaps shared by every instance and shown in the preview and winner views. The
	 * constructor fills them only when crossBitmap is null; refresh_selections and the scheme
	 * buttons replace both together.
	 */
	public static Bitmap crossBitmap;
	public static Bitmap circleBitmap;
	ImageView psCross;
	ImageView psCircle;
	public ImageAdapter adapter;
	/**
	 * Preview drawables listed in the same order as the theme positions 0 to 4 that
	 * refresh_selections handles.
	 */
	public static Integer[] mImageIds = {
		R.drawable.picker_a,
		R.drawable.picker_b,
		R.drawable.picker_c,
		R.drawable.picker_easter,
		R.drawable.picker_summer
	};
	
	/**
	 * Gallery position of the chosen board, 0 to 4. It is static, so a reopened settings dialog
	 * restores it through g.setSelection.
	 */
	public static int sel_gameboard = 0;
	/**
	 * Dialog number from the constructor. onBackPressed and onKeyDown branch on it after
	 * construction.
	 */
	private int nummer;
	
	Button crossButton;
	Button circleButton;
	Button crossButton2;
	Button circleButton2;
	ImageView circleButtonWon;
	ImageView crossButtonWon;
	TextView textWin;
	TextView textBegins;
	Button facebookButton;
	Button twitterButton;
	/**
	 * Theme-dependent default name resource, shown only when no name is stored and the
	 * computer-name case does not apply; playerTwoNameResId plays the same role for player two.
	 */
	int playerOneNameResId;
	Button namePlayerOk;
	EditText playerOne;
	int playerTwoNameResId;
	Button namePlayer2Ok;
	EditText playerTwo;
	Button unlockCancel;
	Button unlockOk;
	EditText unlockCode;
	RadioGroup schemeSelector;
	RadioButton colorSchemeOne;
	RadioButton colorSchemeTwo;
	RadioButton colorSchemeThree;
	RadioButton colorSchemeFour;
	RadioButton colorSchemeFive;
	Button optOk;
	
	

	
	/**
	 * The title feature is requested before any setContentView, which Android requires. When
	 * context is an Activity it becomes the owner activity, which createTwitter later reads
	 * through getOwnerActivity. An unlisted number such as 10 sets no layout at all.
	 */
	public Custom(Context context, int nummer) {
		super(context);
		
		//Hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(context instanceof Activity)
		{
			setOwnerActivity((Activity)context);
		}
		
		//Save number of the dialog
		this.nummer=nummer;
		
		Log.d(TAG,"check-1");
		// Bitmaps are decoded only on the first construction. Later dialogs reuse whatever theme
		// the statics hold at that time.
		if(crossBitmap==null)
		{
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cross_1);
			// Integer division comes first, and both sides are (h/3)*2, as in the theme code
			// below, so h = 90 gives 60 x 60. A height below 3 gives a size of 0, which
			// createScaledBitmap rejects.
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.circle_1);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
		
		//Check which view should be set
		switch (nummer) 
		{
			
			// Settings dialog. The layout that has the tttThree and tttSix radios is chosen when
			// the picture features are unlocked or InAppSixValue is set. In the plain layout those
			// two fields stay null.
			case 1:						
				//Configure the dialog
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				if(MyApp.unlockedBildFeatures==false && !MyApp.InAppSixValue)
				{
					setContentView(R.layout.settings);
					Log.d("CUSTOMIZEDIALOG","check2");						
				}
				else
				{
					setContentView(R.layout.settings_six);
					
					tttThree = (RadioButton)findViewById(R.id.id_three);
					tttThree.setOnClickListener(this);
					
					tttSix = (RadioButton)findViewById(R.id.id_six);
					tttSix.setOnClickListener(this);
					
					
				}
				
								
				transparentBtm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.transparent);
				// The strip keeps its own height and is stretched to the screen width less 20
				// pixels; for example, a width of 480 gives 460.
				transparentBtm = Bitmap.createScaledBitmap(transparentBtm, GameMenu.ScreenWidth - 20 , transparentBtm.getHeight(), true);						
				transparent = (ImageView)findViewById(R.id.transparentView);	
				transparent.setImageBitmap(transparentBtm);
				
				//okbutton
				okButton = (Button)findViewById(R.id.id_player_selection_okay);
				okButton.setOnClickListener(this);
				
				
				//Player selection
				psCross = (ImageView)findViewById(R.id.ps_cross);
				psCircle = (ImageView)findViewById(R.id.ps_circle);
				selection1human = (RadioButton)findViewById(R.id.radio_human_1);
				selection1human.setOnClickListener(this);
				selection2human = (RadioButton)findViewById(R.id.radio_human_2);
				selection2human.setOnClickListener(this);
				selection1android = (RadioButton)findViewById(R.id.radio_android_1);
				selection1android.setOnClickListener(this);
				selection2android = (RadioButton)findViewById(R.id.radio_android_2);
				selection2android.setOnClickListener(this);
								
				//Show current volume level
				volumeBar = (SeekBar)findViewById(R.id.volumeBar);
				// One bar step equals one STREAM_MUSIC volume index, so the maximum and start
				// position come straight from the AudioManager. Because the setting happens before
				// the listener is registered, onStopTrackingTouch is not involved here.
				volumeBar.setMax(MyApp.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				volumeBar.setProgress(MyApp.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeBar.setOnSeekBarChangeListener(Custom.this);
				volumeImage = (ImageView)findViewById(R.id.volumeImage);
				
				// The icon shows muted only at progress 0.
				if(volumeBar.getProgress()>0)
				{
					volumeImage.setImageResource(R.drawable.ic_volume);
				}
				else
				{
					volumeImage.setImageResource(R.drawable.ic_volume_off);
				}
								
				//Android difficulty
				Log.d(TAG,"check8");
				selection_easy = (RadioButton)findViewById(R.id.radio_dif_easy);
				selection_easy.setOnClickListener(this);
				selection_normal = (RadioButton)findViewById(R.id.radio_dif_normal);
				selection_normal.setOnClickListener(this);
				selection_hard = (RadioButton)findViewById(R.id.radio_dif_hard);
				selection_hard.setOnClickListener(this);	
				
				//Show the player symbols
				psCross.setImageBitmap(crossBitmap);
				psCircle.setImageBitmap(circleBitmap);
				
				//Set checks to radiobuttons
				if(GameMenu.playercount == 1)
				{
					selection1human.setChecked(true);
					selection2android.setChecked(true);					
				}
				else if(GameMenu.playercount == 2)
				{
					selection2human.setChecked(true);
					selection1android.setChecked(true);
				}
				else if(GameMenu.playercount == 3)
				{
					selection1human.setChecked(false);
					selection2human.setChecked(false);					
					selection1android.setChecked(false);
					selection2android.setChecked(false);	
				}
				else
				{
					//Standard, where both players are human
					selection1human.setChecked(true);
					selection2human.setChecked(true);
				}
				
				// Difficulty 0, 1 and 2 check easy, normal and hard. 3 clears all three radios,
				// and the OK handler then refuses to continue while a computer player is set.
				switch (GameMenu.difficulty) {
					case 0:
						selection_easy.setChecked(true);
						break;
					case 1:
						selection_normal.setChecked(true);
						break;
					case 2:	
						selection_hard.setChecked(true);
						break;
					case 3:
						//no difficulty selected
						selection_easy.setChecked(false);
						selection_normal.setChecked(false);
						selection_hard.setChecked(false);
						break;
					default:
						break;
				}
				
				Gallery g = (Gallery)findViewById(R.id.gallery);							
		        adapter = new ImageAdapter(g.getContext());
		        g.setAdapter(adapter);		
		        g.setBackgroundResource(R.drawable.transparent);
		        // A gallery selection stores the position and reloads the theme and preview.
		        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View v,
							int position, long id) {
						// This must come before refresh_selections, because the instance method
						// reads sel_gameboard rather than taking the position as an argument.
						sel_gameboard = position;
						refresh_selections();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
							
				});
		        
		        // The saved position is restored first. The direct refresh_selections call then
		        // sets the theme statics and the preview icons while the dialog is still being
		        // built.
		        g.setSelection(sel_gameboard);
		        
		       refresh_selections();
		        
		        //prefetch which ttt has to be set
		        if(GameMenu.tttsixActive&&(MyApp.unlockedBildFeatures||MyApp.InAppSixValue))
		        {
		        	tttThree.setChecked(false);
		        	tttSix.setChecked(true);
		        }
		        else
		        {
		        	if(MyApp.unlockedBildFeatures||MyApp.InAppSixValue)
		        	{
		        		tttThree.setChecked(true);
		        		tttSix.setChecked(false);
		        	}
		        }
		        
																			
			break;
			
			// Who-begins dialog. Its buttons use the current theme's button drawables, and a click
			// starts the Game activity through startGame.
			case 2:
				//Who begins?
				setContentView(R.layout.window_whobegins);
				crossButton = (Button)findViewById(R.id.id_cross_button);
				crossButton.setOnClickListener(this);
				crossButton.setBackgroundResource(crossButtonRes);
				circleButton = (Button)findViewById(R.id.id_circle_button);
				circleButton.setOnClickListener(this);
				circleButton.setBackgroundResource(circleButtonRes);
			break;
			
			// Who-begins after a draw. Unlike dialog 2, these buttons restart the boards already
			// present in GameMenu instead of starting a new Game activity.
			case 3:
				//Who begins (draw)?
				setContentView(R.layout.window_draw_whobegins);
				crossButton2 = (Button)findViewById(R.id.id_cross_button2);
				crossButton2.setOnClickListener(this);
				crossButton2.setBackgroundResource(crossButtonRes);
				circleButton2 = (Button)findViewById(R.id.id_circle_button2);
				circleButton2.setOnClickListener(this);
				circleButton2.setBackgroundResource(circleButtonRes);
			break;
			
			case 4:
				//Cross won
				setContentView(R.layout.window_cross_won);
				
				// Themes 4 and 5 replace the win and start texts. Every other theme keeps the text
				// from the layout. The okButton below routes these dialogs through the same OK
				// path as the settings dialog.
				switch(GameMenu.colorScheme) {
					case 4:
						textWin = (TextView)findViewById(R.id.cross_win);
						textBegins = (TextView)findViewById(R.id.circle_begins);
						textWin.setText(R.string.bunny_wins);
						textBegins.setText(R.string.egg_starts);
						break;
					case 5:
						textWin = (TextView)findViewById(R.id.cross_win);
						textBegins = (TextView)findViewById(R.id.circle_begins);
						textWin.setText(R.string.flipflop_wins);
						textBegins.setText(R.string.sun_starts);
						break;
				}
				
				circleButtonWon = (ImageView)findViewById(R.id.id_circle_button_won);
				crossButtonWon = (ImageView)findViewById(R.id.id_cross_button_won);
				okButton = (Button)findViewById(R.id.id_cross_won_okay);
				okButton.setOnClickListener(this);
				crossButtonWon.setImageBitmap(crossBitmap);
				circleButtonWon.setImageBitmap(circleBitmap);
				
			break;
			
			case 5:
				//Circle won
				setContentView(R.layout.window_circle_won);
				
				// Mirror of the cross-won case, with the circle texts for themes 4 and 5.
				switch(GameMenu.colorScheme) {
					case 4:
						textWin = (TextView)findViewById(R.id.circle_wins);
						textBegins = (TextView)findViewById(R.id.cross_begins);
						textWin.setText(R.string.egg_wins);
						textBegins.setText(R.string.bunny_starts);
						break;
					case 5:
						textWin = (TextView)findViewById(R.id.circle_wins);
						textBegins = (TextView)findViewById(R.id.cross_begins);
						textWin.setText(R.string.sun_wins);
						textBegins.setText(R.string.flipflop_starts);
						break;
				}
				
				circleButtonWon = (ImageView)findViewById(R.id.id_circle_button_won);
				crossButtonWon = (ImageView)findViewById(R.id.id_cross_button_won);
				okButton = (Button)findViewById(R.id.id_circle_won_okay);
				okButton.setOnClickListener(this);
				crossButtonWon.setImageBitmap(crossBitmap);
				circleButtonWon.setImageBitmap(circleBitmap);
			break;
			
			case 6:
				//Facebook - Twitter
				setContentView(R.layout.window_share);
				facebookButton = (Button)findViewById(R.id.id_facebook);
				facebookButton.setOnClickListener(this);
				twitterButton = (Button)findViewById(R.id.id_twitter);
				twitterButton.setOnClickListener(this);
			break;
			
			// Name prompt for player one. The condition amounts to clickedOnCpu && playerOneName
			// == null, and in that case the field shows the computer name together with a toast.
			// Otherwise the field shows the stored name or the theme's default.
			case 7:
				//Playername one
				setContentView(R.layout.player1);
				
				if(GameMenu.colorScheme == 4)
				{
					playerOneNameResId = R.string.ed_player_one_easter_default;
				}
				else if(GameMenu.colorScheme == 5)
				{
					playerOneNameResId = R.string.ed_player_one_summer_default;
				}
				else
				{
					playerOneNameResId = R.string.ed_player_one_default;
				}
				
				namePlayerOk = (Button)findViewById(R.id.id_player_one_name_ok);
				namePlayerOk.setOnClickListener(this);
				playerOne = (EditText)findViewById(R.id.ed_player1);
				
				if((GameMenu.clickedOnCpu == true && GameMenu.playerOneName==null && GameMenu.playerTwoName==null)||(GameMenu.clickedOnCpu == true && GameMenu.playerOneName==null))
				{
					final Toast toast = Toast.makeText(getContext(), R.string.insert_cpu_name, Toast.LENGTH_SHORT);
					toast.show();
					playerOne.setText(R.string.player_android);
				}
				else if(GameMenu.playerOneName==null)
				{
					playerOne.setText(playerOneNameResId);
				}
				else
				{
					playerOne.setText(GameMenu.playerOneName);
				}
			break;
			
		 	// Name prompt for player two, mirroring dialog 7. The default resource only selects an
		 	// id, so it can be picked before setContentView.
		 	case 8:
		 		
		 		if(GameMenu.colorScheme == 4)
				{
					playerTwoNameResId = R.string.ed_player_two_easter_default;
					
				}
				else if(GameMenu.colorScheme == 5)
				{
					playerTwoNameResId = R.string.ed_player_two_summer_default;
					
				}
				else
				{
					playerTwoNameResId = R.string.ed_player_two_default;
				}
				
				//Playername two
				setContentView(R.layout.player2);
				namePlayer2Ok = (Button)findViewById(R.id.id_player_two_name_ok);
				namePlayer2Ok.setOnClickListener(this);
				playerTwo = (EditText)findViewById(R.id.ed_player2);
				
				// This reduces to clickedOnCpu && playerTwoName == null. For example, after a
				// click on the player-two computer radio with no stored name, the field shows the
				// computer name.
				if((GameMenu.clickedOnCpu == true && GameMenu.playerTwoName==null && GameMenu.playerOneName==null)||(GameMenu.clickedOnCpu == true && GameMenu.playerTwoName==null))
				{
					final Toast toast = Toast.makeText(getContext(), R.string.insert_cpu_name, Toast.LENGTH_SHORT);
					toast.show();
					playerTwo.setText(R.string.player_android);
				}
				else if(GameMenu.playerTwoName==null)
				{
					playerTwo.setText(playerTwoNameResId);
				}
				else
				{
					playerTwo.setText(GameMenu.playerTwoName);
				}
				
			break;
		 	
		 	// Unlock dialog. The code field also listens for clicks so that onClick can clear its
		 	// prompt text.
		 	case 9:
		 		setContentView(R.layout.unlock);
		 		unlockCancel = (Button)findViewById(R.id.unlock_cancel);
		 		Log.d(TAG,"check 1"); 
		 		unlockCancel.setOnClickListener(this);
		 		Log.d(TAG,"check 2"); 
		 		unlockOk = (Button)findViewById(R.id.idUnlockOk);
		 		Log.d(TAG,"check 3"); 
		 		unlockOk.setOnClickListener(this);
		 		unlockCode = (EditText)findViewById(R.id.unlockCode);
		 		unlockCode.setOnClickListener(this);
		 		
		 		
		 		
		 	break;
		 	
		 	// In-game options: colour scheme and volume. Unlike dialog 1 there is no gallery, so
		 	// sel_gameboard is not touched here.
		 	case 11:
		 		
		 		//Show the options
		 		setContentView(R.layout.ingame_option);
				Log.d("CUSTOMIZEDIALOG","check2");
				
				//Color scheme configuration
				schemeSelector = (RadioGroup)findViewById(R.id.scheme_selector);
				colorSchemeOne = ((RadioButton)findViewById(R.id.color_scheme1));
				colorSchemeOne.setOnClickListener(this);
				colorSchemeTwo = ((RadioButton)findViewById(R.id.color_scheme2));
				colorSchemeTwo.setOnClickListener(this);
				colorSchemeThree = ((RadioButton)findViewById(R.id.color_scheme3));
				colorSchemeThree.setOnClickListener(this);
				colorSchemeFour = ((RadioButton)findViewById(R.id.color_scheme4));
				colorSchemeFour.setOnClickListener(this);
				colorSchemeFive = ((RadioButton)findViewById(R.id.color_scheme5));
				colorSchemeFive.setOnClickListener(this);
				
				// Schemes 1 to 5 check the matching radio. Any other value shows scheme one
				// checked, but GameMenu.colorScheme keeps its value until a radio is clicked.
				switch(GameMenu.colorScheme) {
				case 1:
					schemeSelector.check(colorSchemeOne.getId());
					break;
				case 2:
					schemeSelector.check(colorSchemeTwo.getId());
					break;
				case 3:
					schemeSelector.check(colorSchemeThree.getId());
					break;
				case 4:
					schemeSelector.check(colorSchemeFour.getId());
					break;
				case 5:
					schemeSelector.check(colorSchemeFive.getId());
					break;
				default:
					schemeSelector.check(colorSchemeOne.getId());
				}
				
				//Ok-Button
				optOk = (Button)findViewById(R.id.optionOk);
				optOk.setOnClickListener(this);
				
				//Show current volume level
				volumeBar = (SeekBar)findViewById(R.id.volumeBar);
				Log.d(TAG,"volumeBar: "+volumeBar);
				Log.d(TAG,"mAudioManager: "+MyApp.mAudioManager);
				volumeBar.setMax(MyApp.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				volumeBar.setProgress(MyApp.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeBar.setOnSeekBarChangeListener(Custom.this);
				volumeImage = (ImageView)findViewById(R.id.volumeImage);
				
				if(volumeBar.getProgress()>0)
				{
					volumeImage.setImageResource(R.drawable.ic_volume);
				}
				else
				{
					volumeImage.setImageResource(R.drawable.ic_volume_off);
				}
		 	
		 	break;
			
			
		}
		

			
	}
	
	
	/**
	 * Every if below is tested on each click. Dialogs opened from here are new instances with
	 * their own fields, while the statics in GameMenu and MyApp are shared.
	 */
	public void onClick(View v) 
	{
				
		if(v ==namePlayerOk)
		{	   
			// equalsIgnoreCase with "" is an emptiness test, so an empty name keeps the prompt
			// open with a toast. A name of only spaces is accepted.
			if((playerOne.getText().toString().equalsIgnoreCase("")))
			{
				final Toast toast = Toast.makeText(getContext(), R.string.insert_name, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				GameMenu.playerOneName = playerOne.getText().toString();
				// After a computer-radio click, a missing second name opens dialog 8 next.
				// clickedOnCpu is cleared before that dialog is built, so its field shows the
				// stored or default name rather than the computer name, and its own OK does not
				// reopen dialog 7.
				if((GameMenu.clickedOnCpu==true)&&(GameMenu.playerTwoName==null))
				{
					final Toast toast = Toast.makeText(getContext(), R.string.insert_name2, Toast.LENGTH_SHORT);
					toast.show();
					GameMenu.clickedOnCpu=false;
					Custom customizeDialog = new Custom(getContext(),8);
					customizeDialog.show();
				}
				
				// This prompt closes whether or not a follow-up prompt was opened.
				cancel();	
				
			}
						
		}
		
		if(v==namePlayer2Ok)
		{
			if((playerTwo.getText().toString().equalsIgnoreCase("")))
			{
				final Toast toast = Toast.makeText(getContext(), R.string.insert_name, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				GameMenu.playerTwoName = playerTwo.getText().toString();
								
				// Mirror of the player-one case: a missing first name after a computer click opens
				// dialog 7, with the flag cleared first.
				if((GameMenu.clickedOnCpu==true)&&(GameMenu.playerOneName==null))
				{
					final Toast toast = Toast.makeText(getContext(), R.string.insert_name2, Toast.LENGTH_SHORT);
					toast.show();
					GameMenu.clickedOnCpu=false;
					Custom customizeDialog = new Custom(getContext(),7);
					customizeDialog.show();
				}
								
				cancel();
				
			}
			
		}
		
		
		// okButton belongs to dialog 1 and to the won dialogs 4 and 5. The checks run in order: no
		// player chosen, a computer game without difficulty, then a forced first choice. Only when
		// none of these apply are the settings saved and the active board restarted.
		if(v == okButton)
		{
			
			if(GameMenu.playercount==3)
			{
				final Toast toast_keinSpieler = Toast.makeText(getContext(), R.string.toast_no_player_selected, Toast.LENGTH_SHORT);
				toast_keinSpieler.show();
			}
				
				
			else if((GameMenu.playercount == 1&&GameMenu.difficulty==3)||(GameMenu.playercount == 2&&GameMenu.difficulty==3))		
			{
				final Toast toast_keinSpieler = Toast.makeText(getContext(), R.string.toast_no_difficulty_selected, Toast.LENGTH_SHORT);
				toast_keinSpieler.show();
			}							
			
			else if(GameMenu.forcedToChoose==true)
			{
				saveChoices();
				GameMenu.forcedToChoose=false;
				cancel();
				Custom customizeDialog = new Custom(getContext(),2);
				customizeDialog.show();
			}
				
			else
			{
				//Spielen
				saveChoices();
				// tttsixActive decides which board is restarted. The null checks let this run when
				// that board does not exist; the dialog still closes.
				if(!GameMenu.tttsixActive)
				{
					GameMenu.eingabe_moeglich = true;
					if(GameMenu.ttt!=null)GameMenu.ttt.start_new();
					cancel();
				}
				else if(GameMenu.tttsixActive)
				{
					GameMenu.eingabe_moeglich = true;
					if(GameMenu.tttsix!=null)GameMenu.tttsix.start_new();
					cancel();
				}
				
			}
			
		}
		
		if(v==unlockCode)
		{
			// Tapping the code field clears it only while it still holds exactly this prompt text,
			// so a typed code is kept.
			if(unlockCode.getText().toString().equals("Bitte den Freischalt-Code hier eingeben"))unlockCode.setText("");
		}
		
		if(v==unlockOk)
		{
			/* Freischaltprozess.
			 * Überprüft den Freischalt-Code mittels getHtmlContent. Ist die zurückgegebene Seite (ohne
			 * umgebende Leerzeichen und Zeilenumbrüche) gleich "VALID", werden die Bild-Features freigeschaltet.
			 */
			
			String valid = "VALID";
			// Uri.encode escapes the typed code so it forms one path segment. getHtmlContent runs
			// synchronously inside this click handler, so the dialog waits for the answer.
			String unlockSite = "https://unlock.example/"+Uri.encode(unlockCode.getText().toString());
			// On a network failure, getHtmlContent returns an exception name. That text does not
			// trim to VALID, so it ends in the invalid-code toast.
			String check = getHtmlContent(unlockSite).toString();
						
			// trim is needed because convertStreamToString appends a newline to each line. A body
			// of VALID comes back as "VALID\n" and would not match without it.
			if(check.trim().equals(valid))
			{
					Log.d("UNLOCK","unlocked");
					// The flag is set before saveSettings because saveSettings writes
					// MyApp.unlockedBildFeatures into the file.
					MyApp.unlockedBildFeatures = true;
					MyApp.saveSettings(getContext());
					// The flag is also stored under unlockedBildFeatures in MyApp.editor,
					// alongside the settings file.
					MyApp.editor.putBoolean("unlockedBildFeatures", true);
					MyApp.editor.commit();
					
					final Toast toast_keinSpieler = Toast.makeText(getContext(), R.string.valid_code, Toast.LENGTH_SHORT);
					toast_keinSpieler.show();
					cancel();
			}
			else 
			{
				final Toast toast_keinSpieler = Toast.makeText(getContext(), R.string.invalid_code, Toast.LENGTH_SHORT);
				toast_keinSpieler.show();
			}
			
			
		}
		
		if(v==unlockCancel)
		{
			cancel();
		}
		
		// Options OK asks each existing board to redraw with the newly chosen theme, then saves.
		if(v == optOk)
		{
			if(GameMenu.ttt!=null)GameMenu.ttt.invalidate();
			if(GameMenu.tttsix!=null)GameMenu.tttsix.invalidate();
			
			//all options have been read
			saveChoices();
			cancel();
		}	
		
		
		// The starting symbol goes both into GameMenu.who_begins and, through startGame, into the
		// intent for Game.
		if(v == crossButton)
		{
			GameMenu.who_begins = Game.CROSS_OR_CIRCLE_CROSS;
			startGame(GameMenu.who_begins);
			cancel();
		}
		
		if(v==circleButton)
		{
			GameMenu.who_begins = Game.CROSS_OR_CIRCLE_CIRCLE;
			startGame(GameMenu.who_begins);
			cancel();
		}
		
		// After a draw, the boards present are restarted in place. fenster_beendet and
		// wird_gespielt are set before start_new runs, in both the cross and the circle handler.
		if(v==crossButton2)
		{
			GameMenu.who_begins = Game.CROSS_OR_CIRCLE_CROSS;
			GameMenu.fenster_beendet=true;
			GameMenu.wird_gespielt = false;
			if(GameMenu.ttt!=null)GameMenu.ttt.start_new();
			if(GameMenu.tttsix!=null)GameMenu.tttsix.start_new();
			cancel();
		}
		
		if(v==circleButton2)
		{
			GameMenu.who_begins = Game.CROSS_OR_CIRCLE_CIRCLE;
			GameMenu.wird_gespielt = false;
			GameMenu.fenster_beendet = true;
			if(GameMenu.ttt!=null)GameMenu.ttt.start_new();
			if(GameMenu.tttsix!=null)GameMenu.tttsix.start_new();
			cancel();
		}
		
		// Player one becomes the computer. Player two is forced to human, playercount becomes 2
		// and who_is_cross becomes 1. Dialog 7 opens with clickedOnCpu set, so it offers the
		// computer name when player one has no name yet.
		if(v == selection1android)
		{
			selection2android.setChecked(false);
			selection2human.setChecked(true);
			GameMenu.playercount = 2;
			GameMenu.who_is_cross = 1;
			GameMenu.clickedOnCpu=true;
			Custom customizeDialog = new Custom(getContext(),7);
			customizeDialog.show();
									
		}
		
		// Mirror for player two as computer: playercount 1 and who_is_cross 0, then dialog 8 opens
		// with the computer-name default.
		if(v == selection2android)
		{
			selection1android.setChecked(false);
			selection1human.setChecked(true);
			GameMenu.playercount = 1;
			GameMenu.who_is_cross = 0;
			GameMenu.clickedOnCpu=true;
			
			Custom customizeDialog = new Custom(getContext(),8);
			customizeDialog.show();
			
		}
		
		// Player one is switched to human. playercount becomes 0 (both human) only when player two
		// is already human; otherwise it is left as it was. A name prompt opens in both cases.
		if(v == selection1human)
		{
			if(selection2human.isChecked())
			{
				GameMenu.playercount = 0;
			}
			
			Custom customizeDialog = new Custom(getContext(),7);
			customizeDialog.show();
			
		}
		
		// Mirror for player two: both human gives playercount 0, and dialog 8 opens for the name.
		if(v == selection2human)
		{
			if(selection1human.isChecked())
			{
				GameMenu.playercount = 0;
			}
			
			Custom customizeDialog = new Custom(getContext(),8);
			customizeDialog.show();
			
		}
		
		// The difficulty values match the switch in the constructor: 0 easy, 1 normal, 2 hard.
		if(v == selection_easy)
		{
			GameMenu.difficulty=0;
		}
		
		if(v == selection_normal)
		{
			GameMenu.difficulty=1;
		}
		
		if(v == selection_hard)
		{
			GameMenu.difficulty=2;
		}
		
		// Only the flag changes here. The board switch takes effect at the next OK, which restarts
		// the board this flag selects.
		if(v==tttThree)
		{
			GameMenu.tttsixActive = false;
		}
		
		if(v==tttSix)
		{
			GameMenu.tttsixActive = true;
		}
		
		// The scheme buttons repeat the mapping in refresh_selections, where scheme n equals
		// gallery position n minus 1. They leave sel_gameboard unchanged, so a later settings
		// dialog reopens on the old gallery position.
		if(v == colorSchemeOne)
		{
			GameMenu.colorScheme = 1;
			crossButtonRes = R.drawable.cross_button_1;
			circleButtonRes = R.drawable.circle_button_1;
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cross_1);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_1);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
		
		if(v == colorSchemeTwo)
		{
			GameMenu.colorScheme = 2;
			crossButtonRes = R.drawable.cross_button_2;
			circleButtonRes = R.drawable.circle_button_2;
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cross_2);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_2);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
		
		if(v == colorSchemeThree)
		{
			GameMenu.colorScheme = 3;
			crossButtonRes = R.drawable.cross_button_3;
			circleButtonRes = R.drawable.circle_button_3;
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cross_3);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.circle_3);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
		
		if(v == colorSchemeFour)
		{
			GameMenu.colorScheme = 4;
			crossButtonRes = R.drawable.bunny_button;
			circleButtonRes = R.drawable.egg_button;
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bunny);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.egg);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
		
		if(v == colorSchemeFive)
		{
			GameMenu.colorScheme = 5;
			crossButtonRes = R.drawable.flipflop_button;
			circleButtonRes = R.drawable.sun_button;
			crossBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.flipflop);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sun);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
		}
			
			
		if(v == facebookButton)
		{
			createFacebook();
		}
		
		if(v == twitterButton)
		{
			createTwitter();
		}		
		
	}
	
	/**
	 * Dialogs 2 to 5 swallow Back, so the who-begins and won dialogs close only through their own
	 * buttons. Every other number keeps the default Back handling.
	 */
	@Override
	public void onBackPressed() 
	{
		//Back is ignored in the who-begins and won dialogs
		switch(nummer)
		{
			case 2:
			break;
			
			case 3:
			break;
			
			case 4:
			break;
			
			case 5:
			break;
			
			default:
				super.onBackPressed();
			break;
	}
	}
	
	/**
	 * The parameter receives who_begins (0 cross, 1 circle) from the who-begins
	 * buttons.
	 */
	public void startGame(int who_begins)
	{
		//Game wird gestartet und who begins (who is cross) mitgeteilt
		
		Intent starteSpiel = new Intent(getContext(), Game.class);	
		// Game receives the starting symbol as an int extra under Game.CROSS_OR_CIRCLE. The caller
		// cancels this dialog after the activity has been started.
		starteSpiel.putExtra(Game.CROSS_OR_CIRCLE, who_begins);
		getContext().startActivity(starteSpiel);
	}
	
	/**
	 * The share flag is written as soon as shareEager returns. Unlike createFacebook, it does not
	 * wait for a completion callback.
	 */
	public void createTwitter()
	{
		//Creates the twitter share view
		SocialNetwork.TWITTER.shareEager(getOwnerActivity(), R.string.share_text, "http://tinyurl.com/6xq9cr4", 0,null);
		//Share is done now, write entry to preferences
		MyApp.OfPrefEditor.putBoolean(MyApp.ShareKey, true);
		MyApp.OfPrefEditor.commit();
	}
	
	public void createFacebook()
	{
		//creates the facebook share view
		Facebook facebooksend;
		// A new Facebook object is built on each call. The stream.publish dialog reports its
		// result to AuthorizeListener with the message, description and picture from string
		// resources.
		facebooksend = new Facebook("YOUR_FACEBOOK_APP_ID");
		Bundle parameter = new Bundle();
		parameter.putString("message", getContext().getResources().getString(R.string.string_facebook_message));
		parameter.putString("description", getContext().getResources().getString(R.string.string_facebook_description));
		parameter.putString("picture", getContext().getResources().getString(R.string.string_facebook_picture));	
			
		facebooksend.dialog(getContext(), "stream.publish", parameter, new AuthorizeListener());
		
		try {
			// The session is logged out straight after the dialog is opened. Failures of logout
			// only print a stack trace.
			facebooksend.logout(getContext());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hands the current choices to MyApp and writes the settings file, so the next start restores
	 * them. Players are 1 human or 2 computer, as MyApp.convertFromNew reads them back.
	 */
	private void saveChoices()
	{
		// Worked mapping: playercount 2 (player one is the computer) gives 2 and 1, playercount 1
		// gives 1 and 2, and 0 or 3 give 1 and 1.
		MyApp.setSettingsPlayerOne(GameMenu.playercount == 2 ? 2 : 1);
		MyApp.setSettingsPlayerTwo(GameMenu.playercount == 1 ? 2 : 1);
		MyApp.setSettingsPlayerOneName(GameMenu.playerOneName);
		MyApp.setSettingsPlayerTwoName(GameMenu.playerTwoName);
		MyApp.setSettingsDifficulty(GameMenu.difficulty);
		// The saved volume is read from the live stream rather than from the seek bar.
		MyApp.setSettingsVolume(MyApp.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		MyApp.setSettingsTheme(GameMenu.colorScheme);
		MyApp.setSettingsFieldSizeSix(GameMenu.tttsixActive);
		MyApp.saveSettings(getContext());
	}
	
	/**
	 * Returns the body text, or an empty string when the response has no entity, or the
	 * exception's class name when the request fails. A new client is created on each call.
	 */
	public static String getHtmlContent(String url)
	{
		//Lädt eine Seite im Internet und gibt den Inhalt an einen String zurück
		String html;
	    html = "";
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			
			if (entity != null) 
			{
				InputStream instream = entity.getContent();
				html = convertStreamToString(instream);
				instream.close();
			}
			
		} catch (ClientProtocolException e) 
		{
			e.printStackTrace();
			html ="ClientProtocolException";
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			html ="IOException";
		}
		
		return html;
	}	
	
		/**
		 * Reads the input line by line and appends a newline after each line. Any non-empty input
		 * therefore ends with a newline, and CRLF endings become a single newline. A read error
		 * keeps the lines read so far, and the stream is closed here.
		 */
		private static String convertStreamToString(InputStream is)	
		{
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    
		    try 
		    {
		        while ((line = reader.readLine()) != null) 
		        {
		            sb.append(line + "\n");
		        }
		    } 
		    catch (IOException e) 
		    {
		        e.printStackTrace();
		    } 
		    finally 
		    {
		        try 
		        {
		            is.close();
		        } catch (IOException e) 
		        {
		            e.printStackTrace();
		        }
		    }
		    return sb.toString();
		}
		
		/**
		 * Replaces the content of the private file Preferences with the three flags as text. For
		 * example, unlocked, no ad removal and six bought gives true;;false;;true.
		 */
		public void saveSettings() 
		{
			Log.d("CustomizeDialog", "saveSettings");
			// Format: 'unlockedBildFeatures;;InAppRemoveAdValue;;InAppSixValue'
			FileOutputStream fos = null;

			try {
				fos = getContext().openFileOutput("Preferences", Context.MODE_PRIVATE);
				Log.d("CustomizeDialog", "Open_write successful!");
			} catch(FileNotFoundException e) {
				Log.d("CustomizeDialog", "File not found!");
			}

			try {
				fos.write((MyApp.unlockedBildFeatures + ";;" + MyApp.InAppRemoveAdValue + ";;" + MyApp.InAppSixValue).getBytes());
				fos.close();
				Log.d("CustomizeDialog", "Write successful!");
			} catch (IOException e) {
				Log.d("CustomizeDialog", "Write/Close error!");
			}
		}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
		
		
	}


	/**
	 * Seek bar progress when the touch begins. onStopTrackingTouch applies only the difference
	 * from this value.
	 */
	private int onStartTrackingTouchVolume;
	
	public void onStartTrackingTouch(SeekBar seekBar) {
		onStartTrackingTouchVolume = seekBar.getProgress();
				
	}



	/**
	 * Worked example: the touch starts at 5 and the bar is released at 8 while the stream is at 6,
	 * so the volume becomes 9. FLAG_PLAY_SOUND plays the change tone, and the icon is then
	 * refreshed from the stream.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		/*
		 * Die Änderung der SeekBar seit Beginn der Berührung wird
		 * auf die aktuelle Lautstärke von STREAM_MUSIC addiert.
		 */
		
		
		MyApp.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MyApp.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)+(seekBar.getProgress()-onStartTrackingTouchVolume), AudioManager.FLAG_PLAY_SOUND);
				
		refreshVolumeIcon();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only dialogs 1 and 11 have a volume bar. The keys move it one step, and setProgress keeps it
	// within 0 to max. The event is still passed to super.
	if(nummer==1||nummer==11)
	{	
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{	
			volumeBar.setProgress(volumeBar.getProgress()-1);
		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{	
			volumeBar.setProgress(volumeBar.getProgress()+1);
		}		
		refreshVolumeIcon();
	}
			
		return super.onKeyDown(keyCode, event);
		
		
	}
	
	/**
	 * The icon is based on the real stream volume, not the bar position, so it can differ from the
	 * bar until the stream changes.
	 */
	private void refreshVolumeIcon() {
		if(MyApp.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
		{
			volumeImage.setImageResource(R.drawable.ic_volume_off);
		}
		else 
		{
			volumeImage.setImageResource(R.drawable.ic_volume);
		}
	}
	
	/**
	 * Instance form used by the settings gallery. It applies the theme for sel_gameboard and then
	 * shows the new bitmaps. psCross and psCircle are assigned only in dialog 1.
	 */
	public void refresh_selections()
	{
		/*
		 * Diese Methode setzt das ausgewählte GameBoard für die Preview
		 * Ausserdem werden die Bitmaps entsprechend geladen und das 
		 * Theme wird gesetzt
		 */
		Log.d(TAG,"refresh_selection()");
		refresh_selections(getContext(), sel_gameboard);
		psCross.setImageBitmap(crossBitmap);
		psCircle.setImageBitmap(circleBitmap);
	}

	/**
	 * Sets sel_gameboard and the theme of that gallery position without a dialog, so MyApp can
	 * apply a loaded theme at start.
	 */
	public static void refresh_selections(Context context, int position)
	{
		// A position outside 0 to 4 still updates sel_gameboard but leaves the scheme, drawables
		// and bitmaps unchanged.
		sel_gameboard = position;
		switch(sel_gameboard)
		{
		
		case 0:
			GameMenu.colorScheme = 1;
			crossButtonRes = R.drawable.cross_button_1;
			circleButtonRes = R.drawable.circle_button_1;
			crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_1);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_1);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
			break;
			
		case 1:	
			GameMenu.colorScheme = 2;
			crossButtonRes = R.drawable.cross_button_2;
			circleButtonRes = R.drawable.circle_button_2;
			crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_2);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_2);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
			
			break;
			
		case 2:	
			GameMenu.colorScheme = 3;
			crossButtonRes = R.drawable.cross_button_3;
			circleButtonRes = R.drawable.circle_button_3;
			crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_3);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_3);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
			
			break;
			
		case 3:	
			GameMenu.colorScheme = 4;
			crossButtonRes = R.drawable.bunny_button;
			circleButtonRes = R.drawable.egg_button;
			crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bunny);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.egg);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
			
			break;
			
		case 4:	
			GameMenu.colorScheme = 5;
			crossButtonRes = R.drawable.flipflop_button;
			circleButtonRes = R.drawable.sun_button;
			crossBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.flipflop);
			crossBitmap = Bitmap.createScaledBitmap(crossBitmap, (crossBitmap.getHeight()/3)*2, (crossBitmap.getHeight()/3)*2, true);
			circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sun);
			circleBitmap = Bitmap.createScaledBitmap(circleBitmap, (circleBitmap.getHeight()/3)*2, (circleBitmap.getHeight()/3)*2, true);
			
			break;
			
		
		}
	}

	/**
	 * Answers the Facebook dialog of createFacebook. A completed post is recorded for the share
	 * achievement, as createTwitter does.
	 */
	private class AuthorizeListener implements Facebook.DialogListener {
		/**
		 * A completed post sets the share flag and commits it at once.
		 */
		public void onComplete(Bundle values) {
			MyApp.OfPrefEditor.putBoolean(MyApp.ShareKey, true);
			MyApp.OfPrefEditor.commit();
		}

		/**
		 * Facebook errors and dialog errors both show the same short toast, and nothing is
		 * recorded.
		 */
		public void onFacebookError(FacebookError e) {
			Toast.makeText(getContext(), R.string.socialnetwork_error, Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError e) {
			Toast.makeText(getContext(), R.string.socialnetwork_error, Toast.LENGTH_SHORT).show();
		}

		/**
		 * Cancelling records nothing, so the share flag keeps its previous value.
		 */
		public void onCancel() {
		}
	}
}
