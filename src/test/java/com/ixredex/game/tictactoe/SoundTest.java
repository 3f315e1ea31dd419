/*
 * Drives Soundtrack under Robolectric's shadow MediaPlayer and SoundPool, both through the
 * GameMenu and Game screens and by calling it directly. The setup method start resets static app
 * state and records each MediaPlayer as the shadow creates it, so player(), state() and volume()
 * always inspect the newest one, which is the current song or jingle. Fades run off the main
 * thread, so tests move the shadow clock on with runClockUntil. Jingle lengths and end listeners
 * rely on the one-second media info set in start.
 */
package com.ixredex.game.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;


/** Music and effects: Soundtrack as the screens use it through ActivityWithSound, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * Every MediaPlayer created during a test, in creation order; the helpers look only at the
	 * last one.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Values handed to jingle and fade end listeners, in the order the listeners were called.
	 */
	private final List<Boolean> ends = new ArrayList<Boolean>();

	@Before
	public void start() {
		// Robolectric keeps statics between tests, so without this a soundtrack or board left by
		// an earlier test would be reused.
		TestState.reset();
		// Every sound lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Soundtrack makes a new player for each song or jingle, so the list grows and its last
		// entry is the one playing now.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Throws if no player has been created yet, so call it only after a song or jingle has
	 * started.
	 */
	private MediaPlayer player() {
		return players.get(players.size() - 1);
	}

	private State state() {
		return shadowOf(player()).getState();
	}

	private float volume() {
		// Only the left channel is read, and the tests compare it with the music volume set on
		// Soundtrack.
		return shadowOf(player()).getLeftVolume();
	}

	/**
	 * Runs every main-looper callback due within that time, such as a jingle's completion after
	 * its one second.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Fades run on a background thread that reads Robolectric's clock: moves the clock on in small
	 * steps, whenever that thread starts, until done.
	 */
	private static void runClockUntil(BooleanSupplier done) throws InterruptedException {
		// At most 1000 steps of 10 ms, so 10 seconds of shadow time; the 2 ms real sleep gives the
		// fade thread a chance to read the new clock.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idleFor(10);
			Thread.sleep(2);
		}
		// Fails the test if the condition never held within those steps.
		assertTrue(done.getAsBoolean());
	}

	private static ActivityController<Game> openGame(ActivityController<GameMenu> menu) {
		GameMenu.playercount = 0;
		menu.get().startGame(Game.CROSS_OR_CIRCLE_CROSS);
		// The menu is paused before the game is built, as on a device, and the game is built from
		// the intent the menu started.
		menu.pause();
		return Robolectric.buildActivity(Game.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
	}

	@Test
	public void screensPlayTheSongAndAWinTheCrowdPausedWhenTheAppLosesFocus() throws Exception {
		ActivityController<GameMenu> menu = Robolectric.buildActivity(GameMenu.class).setup();
		// Right after setup, the screen's song plays on a looping player.
		assertEquals(R.raw.fx_silence, shadowOf(player()).getSourceResId());
		assertTrue(player().isLooping());
		assertEquals(State.STARTED, state());
		// A pause from outside the app pauses the song, and the resume starts it again.
		menu.pause();
		assertEquals(State.PAUSED, state());
		menu.resume();
		assertEquals(State.STARTED, state());

		MediaPlayer menuSong = player();
		ActivityController<Game> game = openGame(menu);
		// The game makes its own player, so the menu's song is no longer the newest one.
		assertNotSame(menuSong, player());
		assertEquals(R.raw.fx_silence, shadowOf(player()).getSourceResId());
		assertTrue(player().isLooping());
		assertEquals(State.STARTED, state());

		// Cross takes the top row.
		TttView board = GameMenu.ttt;
		// A bitmap the size of the view gives the board a canvas, and it is drawn once before the
		// touches and again after them.
		Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
		board.draw(canvas);
		// Touches alternate between the players, so cross gets (0,0), (1,0) and (2,0) and the
		// other player gets (0,1) and (1,1); each touch lands mid-cell, e.g. column 2 of row 0 at
		// x = 2.5 * width.
		for (int[] cell : new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 2, 0 } })
			board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (cell[0] + 0.5f) * board.width, (cell[1] + 0.5f) * board.height, 0));
		// Soundtrack keeps its SoundPool private, so reflection reads it from the shared
		// soundtrack to see which effects were played.
		Field pool = Soundtrack.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		SoundPool effects = (SoundPool) pool.get(ActivityWithSound.soundtrack);
		// The touches alone don't play the crowd effect; it plays on the next draw.
		assertFalse(shadowOf(effects).wasResourcePlayed(R.raw.fx_crowd));
		board.draw(canvas);
		assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.fx_crowd));

		game.pause();
		assertEquals(State.PAUSED, state());
		game.resume();
		assertEquals(State.STARTED, state());
		// The game leaves in the order a device uses: it finishes and pauses, the menu resumes,
		// and only then is the game stopped and destroyed.
		game.get().finish();
		game.pause();
		menu.resume();
		game.stop().destroy();
		// Once the last screen has finished, the shared soundtrack is closed and cleared, and that
		// ends the song's player.
		menu.get().finish();
		assertNull(ActivityWithSound.soundtrack);
		assertEquals(State.END, state());
	}

	@Test
	public void ownScreensOnTopDoNotPauseTheMusic() {
		ActivityController<GameMenu> menu = Robolectric.buildActivity(GameMenu.class).setup();
		ActivityController<Game> game = openGame(menu);
		assertEquals(State.STARTED, state());
		// Back from the game: its pause and the menu's resume are both the app's own.
		game.get().finish();
		// The game is finishing back to the menu, so this pause does not stop the song.
		game.pause();
		assertEquals(State.STARTED, state());
		menu.resume();
		game.stop().destroy();
		// The count is used up: the next pause comes from outside.
		menu.pause();
		assertEquals(State.PAUSED, state());
		menu.resume();
		// A screen of another app (no component) is outside too.
		menu.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")));
		// After a start with no component, the pause counts as leaving the app.
		menu.pause();
		assertEquals(State.PAUSED, state());
	}

	@Test
	public void volumesAreClippedAndAClosedSoundtrackRefusesCalls() {
		Context context = RuntimeEnvironment.getApplication();
		Soundtrack sound = new Soundtrack(context);
		// Volumes are clipped into 0 to 1: 1.5 reads back as 1, and later -1 reads back as 0 and 7
		// as 1.
		sound.setMusicVolume(1.5f);
		assertEquals(1, sound.getMusicVolume(), 0);
		sound.setMusicVolume(0.5f);
		// A new song takes the current music volume, 0.5.
		sound.startSong(R.raw.fx_silence);
		assertEquals(0.5f, volume(), 0);
		// Fading to 3 over zero milliseconds leaves the player's volume at 0.5.
		sound.fadeTo(3, 0);
		assertEquals(0.5f, volume(), 0);
		sound.setFXVolume(-1);
		assertEquals(0, sound.getFXVolume(), 0);
		sound.setFXVolume(7);
		assertEquals(1, sound.getFXVolume(), 0);

		// A negative duration is refused for starting, fading and stopping alike.
		assertThrows(IllegalArgumentException.class, () -> sound.startSong(R.raw.fx_silence, -1));
		assertThrows(IllegalArgumentException.class, () -> sound.fadeTo(1, -1));
		assertThrows(IllegalArgumentException.class, () -> sound.stopMusic(-1));

		sound.startSong(R.raw.fx_silence);
		// close ends the player and may be called a second time, but after it each call in the
		// list throws IllegalStateException.
		sound.close();
		assertEquals(State.END, state());
		sound.close();
		for (Runnable call : Arrays.<Runnable> asList(() -> sound.startSong(R.raw.fx_silence), () -> sound.startJingle(R.raw.fx_crowd),
				() -> sound.startFX(R.raw.fx_crowd), () -> sound.stopAllFX(), () -> sound.pauseAll(true), () -> sound.pauseAll(false),
				() -> sound.resumeAll(), () -> sound.getMusicVolume(), () -> sound.setMusicVolume(1), () -> sound.getFXVolume(),
				() -> sound.setFXVolume(1), () -> sound.fadeTo(1, 0)))
			assertThrows(IllegalStateException.class, call::run);
	}

	@Test
	public void fadesAndJinglesWithTheirEndListener() throws Exception {
		Soundtrack sound = new Soundtrack(RuntimeEnvironment.getApplication());
		// With a 1000 ms fade-in the song plays at once but starts at volume 0.
		sound.startSong(R.raw.fx_silence, 1000);
		assertEquals(State.STARTED, state());
		assertEquals(0, volume(), 0);
		// Up to the full music volume, 0.5.
		runClockUntil(() -> volume() == 0.5f);

		// Muted, the song stops; unmuted, it starts again.
		MediaPlayer song = player();
		// Volume 0 ends the player rather than pausing it, and a later non-zero volume creates a
		// new player at that volume.
		sound.setMusicVolume(0);
		assertEquals(State.END, shadowOf(song).getState());
		sound.setMusicVolume(0.4f);
		assertNotSame(song, player());
		assertEquals(State.STARTED, state());
		assertEquals(0.4f, volume(), 0);

		// A jingle interrupts the song and tells its end: played out, interrupted, or muted.
		sound.startJingle(R.raw.fx_crowd, ends::add);
		// The song's player is ended, not paused, and the jingle plays once without looping.
		assertEquals(State.END, shadowOf(song).getState());
		assertFalse(player().isLooping());
		// The jingle lasts one second, so idling that long plays it out and its listener is told
		// true.
		idleFor(1000);
		assertEquals(Arrays.asList(true), ends);
		sound.startJingle(R.raw.fx_crowd, ends::add);
		// A jingle cut off by stopMusic tells false.
		sound.stopMusic();
		assertEquals(Arrays.asList(true, false), ends);
		// With music muted, a jingle creates no player and its listener is told true at once.
		sound.setMusicVolume(0);
		int created = players.size();
		sound.startJingle(R.raw.fx_crowd, ends::add);
		assertEquals(Arrays.asList(true, false, true), ends);
		assertEquals(created, players.size());

		// A fade-out stops the song and then tells the listener.
		sound.setMusicVolume(1);
		sound.startSong(R.raw.fx_silence);
		// The fade-out's listener is not called during this call, so ends still holds three values
		// until the fade thread finishes and adds false.
		sound.stopMusic(500, ends::add);
		assertEquals(3, ends.size());
		runClockUntil(() -> ends.size() == 4);
		assertEquals(State.END, state());
		assertEquals(false, ends.get(3));
	}

	@Test
	public void aPauseKeepsAFadingSongAndDoesNotReplayAFinishedJingle() throws Exception {
		Soundtrack sound = new Soundtrack(RuntimeEnvironment.getApplication());
		// Paused while fading in over 500 ms: the clock runs until the fade reaches 0.5 or the
		// player ends, and the player must then still be paused rather than ended or playing.
		sound.startSong(R.raw.fx_silence, 500);
		sound.pauseAll(true);
		runClockUntil(() -> volume() == 0.5f || state() == State.END);
		assertEquals(State.PAUSED, state());
		sound.resumeAll();
		assertEquals(State.STARTED, state());

		// A jingle that has played out stays ended across a pause and a resume instead of starting
		// again.
		sound.startJingle(R.raw.fx_crowd);
		idleFor(1000);
		sound.pauseAll(true);
		sound.resumeAll();
		assertEquals(State.END, state());
	}
}
