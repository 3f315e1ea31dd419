/*
 * Sets the statics of GameMenu, MyApp, Custom and ActivityWithSound that the tests depend on back
 * to fixed starting values. Because of this, a test's result does not depend on which tests ran
 * before it.
 */
package com.ixredex.game.tictactoe;

/** Puts the app's static state back to a fresh start; Robolectric keeps it between tests. */
final class TestState {

	static void reset() {
		GameMenu.colorScheme = 1;
		GameMenu.tttsixActive = false;
		GameMenu.playercount = 3;
		GameMenu.difficulty = 3;
		GameMenu.who_is_cross = 0;
		GameMenu.who_begins = 0;
		GameMenu.playerOneName = null;
		GameMenu.playerTwoName = null;
		GameMenu.clickedOnCpu = false;
		GameMenu.forcedToChoose = false;
		GameMenu.eingabe_moeglich = true;
		GameMenu.wird_gespielt = false;
		GameMenu.fenster_beendet = false;
		GameMenu.ttt = null;
		GameMenu.tttsix = null;
		MyApp.GameMenuSingleton = false;
		MyApp.unlockedBildFeatures = false;
		MyApp.InAppRemoveAdValue = false;
		MyApp.InAppSixValue = false;
		MyApp.SETTINGS_FILE_AVAILABLE = false;
		Custom.sel_gameboard = 0;
		// Null means no shared Soundtrack, the same state SoundTest expects after the last screen
		// has finished.
		ActivityWithSound.soundtrack = null;
	}
}
