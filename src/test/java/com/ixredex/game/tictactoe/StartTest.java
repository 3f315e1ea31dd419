/*
 * Checks the splash screen's timed hand-off to the menu on Robolectric's shadow clock. A splash
 * left with back before its time starts nothing, even after its delay has passed. A splash left
 * alone starts GameMenu after more than 2.9 and at most 3.3 seconds, does so once, and finishes
 * itself. The menu built from that intent must show its buttons.
 */
package com.ixredex.game.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMenuOnceAndCloses() {
		TestState.reset();
		// Left with back before its time, the splash opens nothing.
		ActivityController<TicTacToe> left = Robolectric.buildActivity(TicTacToe.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Idling well past the delay shows the start was dropped when the splash was left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		// At 2.9 seconds nothing has started yet, and 400 ms more goes past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameMenu.class.getName(), next.getComponent().getClassName());
		// A second poll finds nothing, so the menu was started once.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		GameMenu menu = Robolectric.buildActivity(GameMenu.class, next).setup().get();
		assertNotNull(menu.findViewById(R.id.new_game_button));
		assertNotNull(menu.findViewById(R.id.player_selection));
		assertNotNull(menu.findViewById(R.id.id_share));
		assertNotNull(menu.findViewById(R.id.openfeint_button));
		assertNotNull(menu.findViewById(R.id.unlock_button));
	}
}
