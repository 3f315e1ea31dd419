/*
 * Exercises Utils' static helpers on Robolectric, from text and shuffles to streams, views,
 * animations and bitmap drawing. Shuffle checks reseed the shared Utils.RND each round, so every
 * run sees the same orders. View checks use a set-up activity, so layout gives the views real
 * sizes and window positions.
 */
package de.ixredex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ixredex.game.tictactoe.R;

/** Utils' helpers, each as its comment says. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void stringHelpers() {
		assertFalse(Utils.printable(null));
		assertFalse(Utils.printable(" \t\n\u00ff"));
		assertTrue(Utils.printable(" x "));
		// Letters swap case, while digits and spaces stay as they are.
		assertEquals("hELLO wORLD 1", Utils.invertCase("Hello World 1"));
		// Format and arguments are inverted, formatted and the result inverted back: the text stays,
		// %s comes out in lower case and %S as given; the caller's arguments are kept.
		Object[] args = { "Ann", "Bob" };
		// Traced: the format becomes "hI %S AND %s" and the arguments "bOB" and "aNN"; %S
		// upper-cases "bOB" to "BOB" and %s keeps "aNN", giving "hI BOB AND aNN", which inverts
		// back to "Hi bob and Ann".
		assertEquals("Hi bob and Ann", Utils.formatInverseCase("Hi %s and %S", args[1], args[0]));
		assertEquals("[Ann, Bob]", Arrays.toString(args));
	}

	@Test
	public void shufflesKeepItemsAndMoveWholeItems() {
		Random seeds = new Random(5);
		for (int round = 0; round < 50; round++) {
			// Each round reseeds the shared generator from a fixed sequence, so a failure repeats
			// on every run.
			Utils.RND.setSeed(seeds.nextLong());
			// Items of three: 7 elements give 2 items and index 6 stays.
			int[] items = { 1, 2, 3, 4, 5, 6, 7 };
			Utils.shuffle(items, 3);
			assertEquals(7, items[6]);
			// Two items of three have only two orders: unchanged, or swapped as whole blocks.
			assertTrue(Arrays.equals(items, new int[] { 1, 2, 3, 4, 5, 6, 7 }) || Arrays.equals(items, new int[] { 4, 5, 6, 1, 2, 3, 7 }));

			int[] region = { 0, 1, 2, 3, 4, 5, 6, 7 };
			// Only the four elements from index 2 are shuffled, and they keep their values; those
			// at 0, 1, 6 and 7 stay in place.
			Utils.shuffle(region, 2, 4);
			assertArrayEquals(new int[] { 0, 1 }, Arrays.copyOf(region, 2));
			assertArrayEquals(new int[] { 6, 7 }, Arrays.copyOfRange(region, 6, 8));
			int[] middle = Arrays.copyOfRange(region, 2, 6);
			Arrays.sort(middle);
			assertArrayEquals(new int[] { 2, 3, 4, 5 }, middle);

			List<Integer> list = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5));
			// Items of two keep pairs together, so each even position is followed by its value
			// plus one, e.g. 4 then 5.
			Utils.shuffle(list, 2);
			for (int i = 0; i < 6; i += 2)
				assertEquals(list.get(i) + 1, (int) list.get(i + 1));
			List<Integer> sorted = new ArrayList<Integer>(list);
			sorted.sort(null);
			assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), sorted);
		}
		// Every order of three items turns up.
		List<String> orders = new ArrayList<String>();
		// RND goes on from the last round's seed, so these 200 shuffles are the same on each run.
		for (int round = 0; round < 200; round++) {
			int[] three = { 1, 2, 3 };
			Utils.shuffle(three);
			if (!orders.contains(Arrays.toString(three)))
				orders.add(Arrays.toString(three));
		}
		assertEquals(6, orders.size());
	}

	@Test
	public void loadReadsAStreamOfUnknownLengthAndClosesIt() throws IOException {
		// An empty stream, and streams that need 2 and 8 reads of at most 700 bytes before the end
		// (700 + 324, and 7 * 700 + 100).
		for (int length : new int[] { 0, 1024, 5000 }) {
			byte[] data = new byte[length];
			new Random(length).nextBytes(data);
			// Set by close, so the test can see that load closed the stream.
			final boolean[] closed = { false };
			// Short reads, as a network stream gives them.
			byte[] read = Utils.load(new FilterInputStream(new ByteArrayInputStream(data)) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					// Caps each read at 700 bytes, so load has to keep reading until the end of
					// the stream.
					return super.read(b, off, Math.min(len, 700));
				}

				@Override
				public void close() {
					closed[0] = true;
				}
			});
			assertArrayEquals(data, read);
			assertTrue(closed[0]);
		}
	}

	@Test
	public void viewHelpers() {
		// A set-up activity gives the views a window, so layout and window positions are real.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		View header = new View(activity);
		FrameLayout frame = new FrameLayout(activity);
		View inner = new View(activity);
		// The 30-pixel top padding puts inner 30 pixels below the frame's top edge.
		frame.setPadding(0, 30, 0, 0);
		frame.addView(inner, 10, 10);
		root.addView(header, 100, 50);
		root.addView(frame, 100, 100);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		// Parents come before their children, depth first, but the root's children are taken last
		// first: frame and its child inner, then header.
		assertEquals(Arrays.asList(root, frame, inner, header), Utils.getRecursiveViews(root));

		int[] location = new int[2];
		int[] frameInWindow = new int[2];
		frame.getLocationInWindow(frameInWindow);
		Utils.getLocationInWindow(inner, location, frame);
		assertArrayEquals(new int[] { frameInWindow[0], 30 }, location);

		AlphaAnimation late = new AlphaAnimation(0, 1);
		late.setStartOffset(200);
		late.setDuration(300);
		AlphaAnimation early = new AlphaAnimation(0, 1);
		early.setDuration(400);
		// The latest end wins: late ends at 200 + 300 = 500 and early at 400, and the null is
		// passed over.
		assertEquals(500, Utils.getAnimationEndOffset(activity, late, null, early));
		// Animations given by resource id are loaded from the activity; 0 is passed over, and the
		// result is the fade-in's end, 500.
		assertEquals(500, Utils.getAnimationEndOffset(activity, 0, android.R.anim.fade_in));

		// UNSPECIFIED keeps the measured 300; AT_MOST caps 300 at 200 but keeps 100; EXACTLY gives
		// 200 whatever was measured.
		assertEquals(300, Utils.fitMeasuredSize(300, MeasureSpec.makeMeasureSpec(200, MeasureSpec.UNSPECIFIED)));
		assertEquals(200, Utils.fitMeasuredSize(300, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST)));
		assertEquals(100, Utils.fitMeasuredSize(100, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST)));
		assertEquals(200, Utils.fitMeasuredSize(100, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)));

		TextView text = new TextView(activity);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		// The text was bold before, and it stays bold after the monospace family is applied.
		Utils.setTypefaceButNotStyle(text, Typeface.MONOSPACE);
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());

		ImageView image = new ImageView(activity);
		root.addView(image);
		AnimationDrawable frames = new AnimationDrawable();
		frames.addFrame(new ColorDrawable(1), 100);
		frames.addFrame(new ColorDrawable(2), 100);
		// The animation does not start during the call; it starts on the next main-looper pass
		// while the image holds it.
		Utils.setImageDrawable(image, frames);
		assertSame(frames, image.getDrawable());
		assertFalse(frames.isRunning());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frames.isRunning());
		image.setId(View.generateViewId());
		// Finds the image under root by id and sets it from the resource, which the shadow
		// records.
		Utils.setImageDrawable(root, image.getId(), R.drawable.egg);
		assertEquals(R.drawable.egg, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Resource id 0 clears the image.
		Utils.setImageDrawable(image, 0);
		assertNull(image.getDrawable());
	}

	@Test
	public void drawRegionCopiesUnscaled() {
		// This canvas records the source and destination rectangles instead of drawing.
		final Rect[] drawn = new Rect[2];
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn[0] = new Rect(src);
				drawn[1] = new Rect(dst);
				assertSame(Utils.PAINT, paint);
			}
		};
		// Source x 10, y 20, width 30, height 15, destination x 5, y 6: src is (10,20)-(40,35) and
		// dst (5,6)-(35,21), both 30 by 15, so nothing is scaled.
		Utils.drawRegion(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 10, 20, 30, 15, canvas, 5, 6);
		assertEquals(new Rect(10, 20, 40, 35), drawn[0]);
		assertEquals(new Rect(5, 6, 35, 21), drawn[1]);
	}
}
