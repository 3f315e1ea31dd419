/*
 * Drives the Game activity through Robolectric. The board and settings live in GameMenu's static
 * fields, so each test sets playercount, difficulty, who_is_cross, who_begins or tttsixActive
 * before game() builds a screen, then reaches the board through GameMenu.ttt or GameMenu.tttsix.
 * Moves are synthetic touches at cell centres, each followed by a software draw, since the tests
 * read a finished line (drawStroke, welche_partei_gewinnt) only after a draw. Results come back
 * from placesStats, the win counters and the latest dialog or toast. Achievements are probed by
 * unlocking them again through unlocked().
 */
package com.ixredex.game.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brasavo.onlineHapi.BrasavoAdView;
import com.brasavo.onlineHapi.OnlineHAPI;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.ui.Dashboard;

/** The game screen and both boards, played through touches and the boards' own drawing. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Before
	public void start() {
		// Every test starts from the same statics; playercount 0 gives a game in which touches
		// place both symbols, which twoPlayersOnThreeByThree relies on.
		TestState.reset();
		GameMenu.playercount = 0;
		GameMenu.connected = true;
	}

	/**
	 * setup() runs create, start and resume, so the board is laid out and has a size before draw()
	 * makes a bitmap from it. With the tests' settings, game(0) lets cross (1) move first and
	 * game(1) lets circle (2) move first.
	 */
	private static Game game(int whoBegins) {
		Intent intent = new Intent().putExtra(Game.CROSS_OR_CIRCLE, whoBegins);
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	/**
	 * Bitmap.createBitmap rejects a zero width or height, so this only works on a view that has
	 * been laid out. The boards check for a line during drawing, so tests call this after any
	 * direct change to placesStats.
	 */
	private static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Only ACTION_DOWN is sent, with no ACTION_UP; the board reacts to the down event. The draw
	 * afterwards lets the board evaluate the move.
	 */
	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		draw(view);
	}

	/**
	 * Cells are numbered row by row: column cell % 3, row cell / 3, aimed at the cell centre. For
	 * example, cell 5 with a cell width and height of 100 is touched at (250, 150).
	 */
	private static void touch(TttView view, int... cells) {
		for (int cell : cells)
			touch(view, (cell % 3 + 0.5f) * view.width, (cell / 3 + 0.5f) * view.height);
	}

	/**
	 * Takes a column x and row y, with the six board's static cell size. For example, (2, 3) with
	 * cells 50 wide and high lands at (125, 175).
	 */
	private static void touch(TttViewSix view, int x, int y) {
		touch(view, (x + 0.5f) * TttViewSix.width, (y + 0.5f) * TttViewSix.height);
	}

	private static void key(View view, int... codes) {
		for (int code : codes)
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static int count(int[] cells, int symbol) {
		int n = 0;
		for (int cell : cells)
			if (cell == symbol)
				n++;
		return n;
	}

	/**
	 * placesStats of the six board is indexed [x][y]; this lays it out as i = x + 6 * y, the same
	 * numbering the tests use, so all[7] is cells[1][1].
	 */
	private static int[] flat(int[][] cells) {
		int[] all = new int[36];
		for (int i = 0; i < 36; i++)
			all[i] = cells[i % 6][i / 6];
		return all;
	}

	/**
	 * Depth-first search for the first mAdWhirlLayout under the given view; null means the screen
	 * shows no ad banner.
	 */
	private static View banner(View view) {
		if (view instanceof mAdWhirlLayout)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = banner(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Reports whether the achievement had already been unlocked: onSuccess with newUnlock false
	 * sets true. If onFailure runs, or no callback has run by the time unlock returns, the result
	 * is false. Since a successful call unlocks the achievement itself, probe an id only after the
	 * play that should have unlocked it.
	 */
	private static boolean unlocked(String id) {
		final boolean[] before = new boolean[1];
		new Achievement(id).unlock(new Achievement.UnlockCB() {
			public void onSuccess(boolean newUnlock) {
				before[0] = !newUnlock;
			}

			public void onFailure(String exceptionMessage) {
			}
		});
		return before[0];
	}

	@Test
	public void gameScreenLayoutBannerAndOptions() {
		Game game = game(0);
		View banner = banner(game.getWindow().getDecorView());
		assertNotNull(banner);
		assertNotNull(GameMenu.ttt);
		long now = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("unlocking achievement"));
		// Opening the Dashboard stands for a logged-in user in these tests; after it, the same tap
		// on the banner sets the activity's result to RESULT_OK.
		Dashboard.open();
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

		assertTrue(shadowOf(game).clickMenuItem(R.id.menu_hilfe));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(game).clickMenuItem(R.id.menu_pref));
		Dialog options = ShadowDialog.getLatestDialog();
		// The theme takes effect as soon as it is picked, before OK: scheme 4 also swaps the cross
		// button drawable.
		options.findViewById(R.id.color_scheme4).performClick();
		assertEquals(4, GameMenu.colorScheme);
		assertEquals(R.drawable.bunny_button, Custom.crossButtonRes);
		TttView board = GameMenu.ttt;
		draw(board);
		// The flag is cleared after a draw, so wasInvalidated afterwards shows that pressing OK
		// itself redraws the board.
		shadowOf(board).clearWasInvalidated();
		options.findViewById(R.id.optionOk).performClick();
		assertFalse(options.isShowing());
		assertTrue(shadowOf(board).wasInvalidated());

		// Unlocked: no ads. The 6x6 board has its own layouts.
		MyApp.unlockedBildFeatures = true;
		// Each game() call builds a new activity, so the 3x3 and 6x6 layouts are both checked for
		// the missing banner.
		assertNull(banner(game(0).getWindow().getDecorView()));
		GameMenu.tttsixActive = true;
		assertNull(banner(game(0).getWindow().getDecorView()));
		MyApp.unlockedBildFeatures = false;
		// With playercount 1 the six board is built for play against the computer, so vsHuman is
		// false.
		GameMenu.playercount = 1;
		assertNotNull(banner(game(0).getWindow().getDecorView()));
		assertNotNull(GameMenu.tttsix);
		assertFalse(TttViewSix.vsHuman);
	}

	@Test
	public void brasavoBannerShowsAnAdWhoseBodyComesLate() throws Exception {
		// Port 0 lets the system pick a free port. The handler sends the headers at once and the
		// body only after 300 ms, so the ad's content arrives after the connection is open.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream body = exchange.getResponseBody()) {
				Thread.sleep(300);
				body.write("<p>ad</p>".getBytes("UTF-8"));
			} catch (InterruptedException e) {
			}
		});
		server.start();
		String url = OnlineHAPI.adServerUrl;
		// The ad URL is a static field shared by all tests, so the finally block puts the old one
		// back.
		OnlineHAPI.adServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
		try {
			BrasavoAdView ad = OnlineHAPI.getInstance(game(0)).getAdView("space", 1, "MMA_Hbanner_6_1");
			String shown = null;
			// Polls for up to 250 × 20 ms, about 5 s, until the view has been given content.
			for (int i = 0; i < 250 && shown == null; i++) {
				Thread.sleep(20);
				// The fetching thread leaves the view to the main thread.
				assertNull(shadowOf(ad).getLastLoadDataWithBaseURL());
				// Idling the main looper runs whatever the fetching thread posted, and only then
				// may the view hold the ad.
				shadowOf(Looper.getMainLooper()).idle();
				if (shadowOf(ad).getLastLoadDataWithBaseURL() != null)
					shown = shadowOf(ad).getLastLoadDataWithBaseURL().data;
			}
			assertEquals("<p>ad</p>", shown);
		} finally {
			OnlineHAPI.adServerUrl = url;
			server.stop(0);
		}
	}

	@Test
	public void twoPlayersOnThreeByThree() {
		game(0);
		TttView view = GameMenu.ttt;
		draw(view);
		// Cross takes 0, circle takes 3, cross takes 1.
		touch(view, 0, 3, 1);
		touch(view, 1); // occupied: refused, circle is still to move
		assertEquals(1, view.placesStats[1]);
		// Circle, still to move after the refused touch, takes the centre.
		touch(view, 4);
		assertEquals(2, view.placesStats[4]);
		// Cross now completes the top row 0, 1, 2; the touch's own draw finds the line.
		touch(view, 2);
		assertTrue(view.drawStroke);
		draw(view);
		assertEquals(1, view.cross_wins);
		// Once the win is counted, no cross is left on the board.
		assertEquals(0, count(view.placesStats, 1));
		Dialog won = ShadowDialog.getLatestDialog();
		assertNotNull(won.findViewById(R.id.id_cross_won_okay));
		touch(view, 4); // no play while the dialog shows
		assertEquals(0, view.placesStats[4]);

		won.findViewById(R.id.id_cross_won_okay).performClick();
		assertFalse(won.isShowing());
		touch(view, 4); // the loser, circle, begins
		assertEquals(2, view.placesStats[4]);

		// A full board without a line: who begins next.
		touch(view, 0, 1, 2, 5, 3, 6, 7, 8);
		Dialog next = ShadowDialog.getLatestDialog();
		assertNotNull(next.findViewById(R.id.id_cross_button2));
		assertEquals(0, count(view.placesStats, 1) + count(view.placesStats, 2));
		// This button lets cross begin: its first touch puts a 1 in cell 8.
		next.findViewById(R.id.id_cross_button2).performClick();
		touch(view, 8);
		assertEquals(1, view.placesStats[8]);
		assertEquals(1, view.cross_wins);
		assertEquals(0, view.circle_wins);
	}

	@Test
	public void computerAnswersEveryMoveOnThreeByThree() {
		// Covers all 3 × 2 × 2 = 12 combinations of difficulty, the human's side and who begins.
		for (int difficulty = 0; difficulty < 3; difficulty++)
			for (int whoIsCross = 0; whoIsCross < 2; whoIsCross++)
				for (int whoBegins = 0; whoBegins < 2; whoBegins++) {
					// playercount 1 makes the human cross and the computer circle; playercount 2
					// makes the human circle. This matches human = whoIsCross + 1.
					GameMenu.playercount = 1 + whoIsCross;
					GameMenu.difficulty = difficulty;
					GameMenu.who_is_cross = whoIsCross;
					GameMenu.who_begins = whoBegins;
					game(whoBegins);
					TttView view = GameMenu.ttt;
					draw(view);
					int human = whoIsCross + 1, computer = 2 - whoIsCross;
					// The computer has already moved once during setup when the side that begins
					// is not the human's. For example, whoIsCross 0 and whoBegins 1 give one
					// circle on the board before any touch.
					int first = whoIsCross != whoBegins ? 1 : 0;
					assertEquals(first, count(view.placesStats, computer));
					for (int move = 1; move <= 2; move++) {
						int cell = 0;
						// The human always takes the first free cell in row-major order.
						while (view.placesStats[cell] != 0)
							cell++;
						touch(view, cell);
						assertEquals(human, view.placesStats[cell]);
						assertEquals(move, count(view.placesStats, human));
						// Each human move is answered by exactly one computer move.
						assertEquals(first + move, count(view.placesStats, computer));
					}
				}
	}

	@Test
	public void enterKeyPlacesTheHumansCircleAgainstTheComputer() {
		GameMenu.playercount = 2;
		GameMenu.who_is_cross = 1;
		GameMenu.who_begins = 1;
		GameMenu.difficulty = 0;
		game(1);
		TttView view = GameMenu.ttt;
		draw(view);
		// While eingabe_moeglich is false, key input places no symbol.
		GameMenu.eingabe_moeglich = false;
		key(view, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
		assertEquals(0, view.placesStats[1]);
		GameMenu.eingabe_moeglich = true;
		// ENTER now places the human's circle in cell 1.
		key(view, KeyEvent.KEYCODE_ENTER);
		assertEquals(2, view.placesStats[1]);
		// After this draw the computer has answered with exactly one cross.
		draw(view);
		assertEquals(1, count(view.placesStats, 1));

		GameMenu.tttsixActive = true;
		game(1);
		TttViewSix six = GameMenu.tttsix;
		draw(six);
		// On the six board DPAD_RIGHT moves one column to the right, so ENTER fills [1][0].
		key(six, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
		assertEquals(2, six.placesStats[1][0]);
	}

	@Test
	public void lineAndResultRulesOnThreeByThree() {
		game(0);
		TttView view = GameMenu.ttt;
		draw(view);
		// The three rows, the three columns and the two diagonals, each checked for both symbols.
		int[][] lines = { { 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8 }, { 0, 3, 6 }, { 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 }, { 2, 4, 6 } };
		for (int[] line : lines)
			for (int symbol = 1; symbol <= 2; symbol++) {
				// Board and flags are reset before each case, or a stroke left from the previous
				// line would pass the assertion.
				view.placesStats = new int[9];
				view.drawStroke = false;
				view.gameEnd = false;
				for (int cell : line)
					view.placesStats[cell] = symbol;
				draw(view);
				assertTrue(view.drawStroke);
				assertEquals(symbol, view.welche_partei_gewinnt);
				assertTrue(view.gewinnt(symbol, view.placesStats));
			}
		// X X O / O O X / X O and an empty last cell: no line for either side, so no stroke is
		// drawn.
		view.placesStats = new int[] { 1, 1, 2, 2, 2, 1, 1, 2, 0 };
		view.drawStroke = false;
		view.gameEnd = false;
		draw(view);
		assertFalse(view.drawStroke);
		assertFalse(view.gewinnt(1, view.placesStats) || view.gewinnt(2, view.placesStats));
	}

	@Test
	public void humanWinAgainstTheComputerCountsScoreAndStreak() throws Exception {
		GameMenu.playercount = 1;
		GameMenu.difficulty = 0;
		game(0);
		TttView view = GameMenu.ttt;
		draw(view);
		// Cross holds the top row. The two draws repeat the touch-then-draw order of a real move
		// before the counters are read.
		view.placesStats = new int[] { 1, 1, 1, 2, 2, 0, 0, 0, 0 };
		draw(view);
		draw(view);
		assertEquals(1, view.cross_wins);
		// The streak counter is private, so it is read through reflection.
		java.lang.reflect.Field streak = TttView.class.getDeclaredField("winInARow");
		streak.setAccessible(true);
		assertEquals(1, streak.getInt(view));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_cross_won_okay));
		// The computer, circle, won the next round: the streak is broken.
		view.placesStats = new int[] { 2, 2, 2, 1, 1, 0, 0, 0, 0 };
		draw(view);
		draw(view);
		assertEquals(1, view.circle_wins);
		assertEquals(0, streak.getInt(view));
	}

	@Test
	public void twoPlayersOnSixBySix() {
		GameMenu.tttsixActive = true;
		game(0);
		TttViewSix view = GameMenu.tttsix;
		draw(view);
		// Cross at (0,0). Circle, cross and circle then alternate, building crosses along row 0
		// and circles along row 1.
		touch(view, 0, 0);
		touch(view, 0, 0); // occupied: refused
		assertEquals(1, view.placesStats[0][0]);
		touch(view, 0, 1);
		touch(view, 1, 0);
		touch(view, 1, 1);
		touch(view, 2, 0);
		touch(view, 2, 1);
		assertFalse(view.drawStroke); // three in a row are not enough
		// The fourth cross in row 0, at (3,0), wins.
		touch(view, 3, 0);
		assertTrue(view.drawStroke);
		draw(view);
		assertEquals(1, view.cross_wins);
		Dialog won = ShadowDialog.getLatestDialog();
		won.findViewById(R.id.id_cross_won_okay).performClick();
		// Circle, the loser, begins the next round.
		touch(view, 5, 5);
		assertEquals(2, view.placesStats[5][5]);

		// Fill the board without four in a line: cross on ((x / 2) + y) even.
		view.placesStats[5][5] = 0;
		int[] crosses = new int[18], circles = new int[18];
		int c = 0, o = 0;
		// i % 6 is the column and i / 6 the row. Cross takes a cell when (x / 2 + y) is even, so
		// row 0 reads X X O O X X and row 1 reads O O X X O O, 18 cells for each side.
		for (int i = 0; i < 36; i++)
			if (((i % 6) / 2 + i / 6) % 2 == 0)
				crosses[c++] = i;
			else
				circles[o++] = i;
		// Cross must begin, because the loop below always places a cross before a circle.
		GameMenu.who_begins = 0;
		view.start_new();
		for (int i = 0; i < 18; i++) {
			touch(view, crosses[i] % 6, crosses[i] / 6);
			touch(view, circles[i] % 6, circles[i] / 6);
		}
		// A full board without a line brings the who-begins dialog; id_circle_button2 lets circle
		// begin, as the 2 at (2,2) shows.
		Dialog next = ShadowDialog.getLatestDialog();
		assertNotNull(next.findViewById(R.id.id_circle_button2));
		next.findViewById(R.id.id_circle_button2).performClick();
		assertEquals(0, count(flat(view.placesStats), 1) + count(flat(view.placesStats), 2));
		touch(view, 2, 2);
		assertEquals(2, view.placesStats[2][2]);
	}

	@Test
	public void computerAnswersEveryMoveOnSixBySix() {
		GameMenu.tttsixActive = true;
		for (int difficulty = 0; difficulty < 3; difficulty++)
			for (int whoIsCross = 0; whoIsCross < 2; whoIsCross++)
				for (int whoBegins = 0; whoBegins < 2; whoBegins++) {
					GameMenu.playercount = 1 + whoIsCross;
					GameMenu.difficulty = difficulty;
					GameMenu.who_is_cross = whoIsCross;
					GameMenu.who_begins = whoBegins;
					game(whoBegins);
					TttViewSix view = GameMenu.tttsix;
					draw(view);
					int human = whoIsCross + 1, computer = 2 - whoIsCross;
					int first = whoIsCross != whoBegins ? 1 : 0;
					assertEquals(first, count(flat(view.placesStats), computer));
					// Three human moves here, each answered by one computer move.
					for (int move = 1; move <= 3; move++) {
						int cell = 0;
						while (view.placesStats[cell % 6][cell / 6] != 0)
							cell++;
						touch(view, cell % 6, cell / 6);
						assertEquals(human, view.placesStats[cell % 6][cell / 6]);
						assertEquals(move, count(flat(view.placesStats), human));
						assertEquals(first + move, count(flat(view.placesStats), computer));
					}
				}
	}

	/**
	 * Each string is one row y and each character one column x. indexOf maps '.' to 0, 'X' to 1
	 * and 'O' to 2. The human plays cross and begins, so the computer has not moved yet when the
	 * board is overwritten.
	 */
	private static TttViewSix sixAgainstComputer(int difficulty, String... rows) {
		GameMenu.tttsixActive = true;
		GameMenu.playercount = 1;
		GameMenu.difficulty = difficulty;
		GameMenu.who_is_cross = 0;
		GameMenu.who_begins = 0;
		game(0);
		TttViewSix view = GameMenu.tttsix;
		draw(view);
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 6; x++)
				view.placesStats[x][y] = ".XO".indexOf(rows[y].charAt(x));
		return view;
	}

	@Test
	public void hardComputerAnswersATwoOfThreeEndingAtTheBoardEdge() {
		// Crosses at (3,0) and (5,0), with a gap at (4,0), reach the right edge. After the human's
		// touch at (5,5), the computer must still add exactly one circle.
		TttViewSix view = sixAgainstComputer(2, "...X.X", "......", "......", "O.....", ".O....", "......");
		touch(view, 5, 5);
		assertEquals(1, view.placesStats[5][5]);
		assertEquals(3, count(flat(view.placesStats), 1));
		assertEquals(3, count(flat(view.placesStats), 2));
	}

	@Test
	public void normalComputerTakesTheLastFreeCellOutsideTheInnerCells() {
		// Only (0,0) and (5,1) are free. The human takes (5,1), so the computer's answer must be
		// (0,0).
		TttViewSix view = sixAgainstComputer(1, ".XOOOX", "XXXOO.", "OOOXXX", "XXXOOO", "OOXXXO", "OXOXXO");
		touch(view, 5, 1);
		assertEquals(1, view.placesStats[5][1]);
		assertEquals(2, view.placesStats[0][0]);
	}

	@Test
	public void lineRulesOnSixBySix() {
		GameMenu.tttsixActive = true;
		game(0);
		TttViewSix view = GameMenu.tttsix;
		draw(view);
		// Each entry is start x, start y, step x, step y. For example, {0, 5, 1, -1} at length 4
		// fills (0,5), (1,4), (2,3), (3,2). Three cells must give no winner and four a circle win.
		int[][] lines = { { 2, 5, 1, 0 }, { 4, 1, 0, 1 }, { 1, 2, 1, 1 }, { 0, 5, 1, -1 } };
		for (int[] line : lines)
			for (int length = 3; length <= 4; length++) {
				view.placesStats = new int[6][6];
				view.drawStroke = false;
				view.gameEnd = false;
				view.welche_partei_gewinnt = 0;
				for (int i = 0; i < length; i++)
					view.placesStats[line[0] + i * line[2]][line[1] + i * line[3]] = 2;
				draw(view);
				assertEquals(length == 4, view.drawStroke);
				assertEquals(length == 4 ? 2 : 0, view.welche_partei_gewinnt);
			}
		// Diagonal runs from the left edge to the bottom or top edge have no cell beyond them.
		assertEquals("", new ScannedPlace(0, 3, 3, ScannedPlace.DIAGONAL_ONE).getSimpleConter());
		assertEquals("", new ScannedPlace(0, 2, 3, ScannedPlace.DIAGONAL_TWO).getSimpleConter());
	}

	@Test
	public void humanCircleWinningThreeInARowOnSixBySixUnlocksItsStreak() {
		GameMenu.tttsixActive = true;
		// The human plays circle against the computer, and circle begins.
		GameMenu.playercount = 2;
		GameMenu.who_is_cross = 1;
		GameMenu.who_begins = 1;
		GameMenu.difficulty = 0;
		game(1);
		TttViewSix view = GameMenu.tttsix;
		draw(view);
		// Logged in before the wins, so the streak can unlock the achievement.
		Dashboard.open();
		for (int win = 0; win < 3; win++) {
			// Each round puts four circles along row 0, with two draws to count the win.
			view.placesStats = new int[6][6];
			for (int x = 0; x < 4; x++)
				view.placesStats[x][0] = 2;
			draw(view);
			draw(view);
		}
		assertEquals(3, view.circle_wins);
		assertTrue(unlocked("1047422")); // three easy wins on 6x6
	}

	@Test
	public void statisticsAndAchievements() {
		// Starts with 48 placed symbols, so the five touches below bring the count to 53 and cross
		// the 50 mark.
		MyApp.StatisticPrefEditor.putInt(MyApp.PlacedSymbol, 48).putLong(MyApp.PlayTime, 1000).commit();
		GameMenu.colorScheme = 5;
		game(0);
		TttView view = GameMenu.ttt;
		draw(view);
		assertFalse(unlocked("995042")); // nobody logged in: not even tried
		Dashboard.open();
		// Cross fills 0, 1, 2 and circle 3, 4: five symbols and a cross win.
		touch(view, 0, 3, 1, 4, 2);
		draw(view);
		assertEquals(53, MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0));
		assertTrue(MyApp.StatisticPref.getLong(MyApp.PlayTime, 0) >= 1000);
		assertTrue(unlocked("994852")); // 50 placed symbols
		assertTrue(unlocked("995042")); // summer theme
		assertTrue(unlocked("995052")); // another theme than the first

		// The next game reads the statistics back and adds to them.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_cross_won_okay).performClick();
		// A fresh game reads the stored count back: five more touches give 58.
		game(0);
		view = GameMenu.ttt;
		draw(view);
		touch(view, 0, 3, 1, 4, 2);
		draw(view);
		assertEquals(58, MyApp.StatisticPref.getInt(MyApp.PlacedSymbol, 0));
	}
}
