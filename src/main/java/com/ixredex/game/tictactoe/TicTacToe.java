/*
 * Shows the splash layout, reads each achievement's stored flag and two statistics counters from
 * preferences and logs the achievements, then after 3000 ms opens the game menu and after 3200 ms
 * finishes itself. The game menu is started only while the static MyApp.GameMenuSingleton flag is
 * false. onDestroy removes both pending runnables, so a splash that closes early opens no menu.
 */
package com.ixredex.game.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;


public class TicTacToe extends Activity {
	private static final String TAG = "Tic Tac Toe";

	Handler finishHandler;
	Runnable finishRunnable;
	private Handler handler;
	Runnable startRunnable;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		initializeOfPref();

		handler = new Handler();
		startRunnable = new Runnable() {
			public void run() {
				Log.d(TAG, "start()");
				start();
			}
		};
		// The menu starts at 3000 ms and the splash finishes 200 ms later, so GameMenu is launched
		// while this activity still exists.
		handler.postDelayed(startRunnable, 3000);

		finishHandler = new Handler();
		finishRunnable = new Runnable() {
			public void run() {
				finishThis();
			}
		};
		finishHandler.postDelayed(finishRunnable, 3200);
	}

	/** A splash left before its time opens no menu. */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(startRunnable);
		finishHandler.removeCallbacks(finishRunnable);
		super.onDestroy();
	}

	private void initializeOfPref() {
		Global.OfAchievement ofAchievement[] = Global.OfAchievement.values();
		Log.d(TAG, "ofAchievement.length: " + ofAchievement.length);
		for (int i = 0; i < ofAchievement.length; i++) {
			// Keys are the achievement ids as decimal strings, and an absent key reads as false.
			MyApp.OfPref.getBoolean(ofAchievement[i].getId() + "",
					false);
			Log.d(TAG, "ofAchievementId: " + ofAchievement[i].getId() + "; Activated: "
					+ ofAchievement[i].getActivated());
		}

		MyApp.StatisticPref.getLong(MyApp.PlayTime, 0);
		MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0);

	}

	private void start() {
		// The flag is set before the Intent is sent, so a second splash in the same process opens
		// no second menu. REORDER_TO_FRONT brings a GameMenu that is already running to the front
		// instead of creating another.
		if (!MyApp.GameMenuSingleton) {
			MyApp.GameMenuSingleton = true;

			Intent game = new Intent(this, GameMenu.class);
			game.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(game);
		}

	}

	private void finishThis() {
		finish();
	}
}
