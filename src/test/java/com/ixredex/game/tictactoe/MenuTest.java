/*
 * Builds a fresh GameMenu before each test and presses its real buttons, menu items and dialog
 * views. Outcomes are read from the static fields of GameMenu and MyApp, the preferences, toasts,
 * started intents and the saved settings file. dialog() always gives the most recently shown
 * dialog, so a test keeps a reference to a dialog before any action that opens another one.
 */
package com.ixredex.game.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.openfeint.api.OpenFeint;

/** The main menu's jobs, run as a user runs them: clicks on the real views and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameMenu menu;

	@Before
	public void start() {
		TestState.reset();
		menu = Robolectric.buildActivity(GameMenu.class).setup().get();
	}

	/**
	 * The latest dialog Robolectric has seen shown, which after a click may be a new one.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Idling runs work posted during the click, such as the next dialog, before the test looks
		// at it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types into the latest dialog and presses its OK button, so the name dialog must be the one
	 * shown last.
	 */
	private static void name(String text, int field, int ok) {
		Dialog d = dialog();
		((EditText) d.findViewById(field)).setText(text);
		click(d, ok);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void optionsMenuDashboardAndAchievements() {
		assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_hilfe));
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.help_message), shadowOf(help).getMessage());

		assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_info));
		Intent info = shadowOf(menu).getNextStartedActivity();
		assertEquals(Info.class.getName(), info.getComponent().getClassName());
		// The Info screen must also start from the intent it was given.
		Robolectric.buildActivity(Info.class, info).setup();

		// Conditions hold, but nobody is logged in: nothing is unlocked.
		MyApp.OfPrefEditor.putBoolean(MyApp.ShareKey, true).commit();
		// onUserInteraction checks the achievement conditions; the result code stays
		// RESULT_CANCELED while nobody is logged in.
		menu.onUserInteraction();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());

		// The OpenFeint button logs a user in, after which the same check sets RESULT_OK.
		menu.findViewById(R.id.openfeint_button).performClick();
		assertTrue(OpenFeint.isUserLoggedIn());
		menu.onUserInteraction();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
	}

	@Test
	public void settingsDialogChoosesPlayersNamesDifficultyVolumeAndTheme() {
		AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		menu.findViewById(R.id.player_selection).performClick();
		Custom settings = (Custom) dialog();
		// Without the six-field purchase, the dialog has no board-size choice.
		assertNull(settings.findViewById(R.id.id_six));

		// Making player two the computer sets playercount to 1 and fills its name field with the
		// computer's default name.
		click(settings, R.id.radio_android_2);
		assertEquals(1, GameMenu.playercount);
		assertEquals(menu.getString(R.string.player_android), ((EditText) dialog().findViewById(R.id.ed_player2)).getText().toString());
		Dialog second = dialog();
		// An empty name is refused with a toast, and the dialog stays open.
		name("", R.id.ed_player2, R.id.id_player_two_name_ok);
		assertEquals(menu.getString(R.string.insert_name), toast());
		assertTrue(second.isShowing());
		name("Robo", R.id.ed_player2, R.id.id_player_two_name_ok);
		assertFalse(second.isShowing());
		// The computer's name was asked first, so the human's name is asked next.
		assertNotSame(second, dialog());
		name("Ann", R.id.ed_player1, R.id.id_player_one_name_ok);
		assertEquals("Ann", GameMenu.playerOneName);
		assertEquals("Robo", GameMenu.playerTwoName);

		click(settings, R.id.radio_dif_hard);
		assertEquals(2, GameMenu.difficulty);

		SeekBar volume = (SeekBar) settings.findViewById(R.id.volumeBar);
		// The volume is set through the dialog's own SeekBar callbacks around setProgress.
		// Progress 0 mutes the music stream and switches the icon to volume off.
		settings.onStartTrackingTouch(volume);
		volume.setProgress(0);
		settings.onStopTrackingTouch(volume);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ImageView icon = (ImageView) settings.findViewById(R.id.volumeImage);
		assertEquals(R.drawable.ic_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

		Gallery gallery = (Gallery) settings.findViewById(R.id.gallery);
		// The gallery holds one picture per theme.
		assertEquals(5, gallery.getAdapter().getCount());
		// The gallery position plus one gives the scheme: position 4 selects colorScheme 5.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 4, 4);
		assertEquals(5, GameMenu.colorScheme);
		assertEquals(R.drawable.flipflop_button, Custom.crossButtonRes);

		click(settings, R.id.id_player_selection_okay);
		assertFalse(settings.isShowing());
	}

	@Test
	public void boardSizeChoiceOnlyWhenSixFieldsBought() {
		MyApp.InAppSixValue = true;
		menu.findViewById(R.id.player_selection).performClick();
		Custom settings = (Custom) dialog();
		click(settings, R.id.id_six);
		assertTrue(GameMenu.tttsixActive);
		click(settings, R.id.id_three);
		assertFalse(GameMenu.tttsixActive);
	}

	@Test
	public void settingsAreKeptForTheNextStart() throws Exception {
		AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		MyApp.InAppSixValue = true;
		menu.findViewById(R.id.player_selection).performClick();
		Custom settings = (Custom) dialog();
		// Player one is the computer this time, so its name is asked first and the human's second.
		click(settings, R.id.radio_android_1);
		name("Robo", R.id.ed_player1, R.id.id_player_one_name_ok);
		name("Ann", R.id.ed_player2, R.id.id_player_two_name_ok);
		click(settings, R.id.radio_dif_easy);
		click(settings, R.id.id_six);
		((Gallery) settings.findViewById(R.id.gallery)).getOnItemSelectedListener().onItemSelected(null, null, 2, 2);
		click(settings, R.id.id_player_selection_okay);

		// The settings file is read raw, with at most 200 bytes expected.
		byte[] file = new byte[200];
		int n;
		try (FileInputStream in = menu.openFileInput(MyApp.FILENAME)) {
			n = in.read(file);
		}
		// All settings are stored as one line of ';;'-separated fields, and the restart below must
		// recover each of them.
		assertEquals("false;;2;;Robo;;1;;Ann;;0;;4;;3;;true", new String(file, 0, n));

		// A new start: the statics are back at their defaults and the volume was changed.
		TestState.reset();
		// The volume is changed before the restart to show that the saved value 4 is applied
		// again.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		Robolectric.buildActivity(GameMenu.class).setup();
		assertEquals(2, GameMenu.playercount);
		assertEquals(1, GameMenu.who_is_cross);
		assertEquals("Robo", GameMenu.playerOneName);
		assertEquals("Ann", GameMenu.playerTwoName);
		assertEquals(0, GameMenu.difficulty);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, GameMenu.colorScheme);
		assertEquals(2, Custom.sel_gameboard);
		assertTrue(GameMenu.tttsixActive);

		// A name holding the separator shifts the fields: the next start goes on with the
		// defaults.
		MyApp.setSettingsPlayerOneName("Ro;;bo");
		MyApp.saveSettings(menu);
		TestState.reset();
		Robolectric.buildActivity(GameMenu.class).setup();
		assertFalse(MyApp.SETTINGS_FILE_AVAILABLE);
		assertEquals(3, GameMenu.playercount);
	}

	@Test
	public void newGameAsksForPlayersAndDifficultyThenWhoBegins() {
		// With no players chosen, New game shows a toast and opens the settings dialog.
		menu.findViewById(R.id.new_game_button).performClick();
		assertEquals(menu.getString(R.string.toast_no_player_selected), toast());
		Custom settings = (Custom) dialog();
		click(settings, R.id.id_player_selection_okay);
		assertEquals(menu.getString(R.string.toast_no_player_selected), toast());
		assertTrue(settings.isShowing());

		// Player two is the computer, so its name dialog comes first.
		click(settings, R.id.radio_android_2);
		name("Robo", R.id.ed_player2, R.id.id_player_two_name_ok);
		name("Ann", R.id.ed_player1, R.id.id_player_one_name_ok);
		click(settings, R.id.id_player_selection_okay);
		assertEquals(menu.getString(R.string.toast_no_difficulty_selected), toast());
		assertTrue(settings.isShowing());

		// With players and difficulty both set, OK closes the settings and the who-begins dialog
		// follows.
		click(settings, R.id.radio_dif_normal);
		click(settings, R.id.id_player_selection_okay);
		assertFalse(settings.isShowing());
		Dialog whoBegins = dialog();
		click(whoBegins, R.id.id_circle_button);
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		// Circle's button starts Game with the circle choice in CROSS_OR_CIRCLE.
		assertEquals(Game.CROSS_OR_CIRCLE_CIRCLE, game.getIntExtra(Game.CROSS_OR_CIRCLE, -1));

		// Players and difficulty chosen: straight to who begins.
		menu.findViewById(R.id.new_game_button).performClick();
		click(dialog(), R.id.id_cross_button);
		assertEquals(Game.CROSS_OR_CIRCLE_CROSS, shadowOf(menu).getNextStartedActivity().getIntExtra(Game.CROSS_OR_CIRCLE, -1));
	}

	@Test
	public void shareOnTwitterAndFacebookIsRecorded() {
		menu.findViewById(R.id.id_share).performClick();
		Dialog share = dialog();
		click(share, R.id.id_twitter);
		// No network here: Twitter's login page can't be had.
		assertEquals(menu.getString(R.string.socialnetwork_error), toast());
		// The share is recorded even though the login page failed.
		assertTrue(MyApp.OfPref.getBoolean(MyApp.ShareKey, false));

		// The flag is cleared, so the Facebook click below must set it again by itself.
		MyApp.OfPrefEditor.putBoolean(MyApp.ShareKey, false).commit();
		click(share, R.id.id_facebook);
		assertTrue(MyApp.OfPref.getBoolean(MyApp.ShareKey, false));
	}

	@Test
	public void unlockHeldThreeSecondsAsksForACodeThatTheServerRefuses() throws InterruptedException {
		View button = menu.findViewById(R.id.unlock_button);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// GameMenu measures the hold with the wall clock.
		Thread.sleep(2000);
		// Two seconds into the hold, the unlock dialog has not appeared yet.
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertFalse(dialog() instanceof Custom);
		Thread.sleep(1000);
		// At three seconds the same gesture brings up the unlock dialog.
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, 5, 0));
		Dialog unlock = dialog();
		assertTrue(unlock.isShowing());

		EditText code = (EditText) unlock.findViewById(R.id.unlockCode);
		// Clicking the code field leaves it empty.
		click(unlock, R.id.unlockCode);
		assertEquals("", code.getText().toString());
		code.setText("1234-5678");
		// The server refuses the code: a toast shows, nothing is stored in the static field or the
		// preferences, and the dialog stays open for another try.
		click(unlock, R.id.idUnlockOk);
		assertEquals(menu.getString(R.string.invalid_code), toast());
		assertFalse(MyApp.unlockedBildFeatures);
		assertFalse(MyApp.prefs.getBoolean("unlockedBildFeatures", false));
		assertTrue(unlock.isShowing());

		click(unlock, R.id.unlock_cancel);
		assertFalse(unlock.isShowing());
		// Cancel only closes the dialog; no other dialog has been shown since.
		assertSame(unlock, dialog());
	}
}
