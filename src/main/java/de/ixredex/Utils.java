package de.ixredex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Utils {

	/** The global Random implementation. */
	public static final Random RND = new Random();

	/** Normal Paint for painting. */
	public static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// --- general --------

	/** Quadrates value. */
	public static double sqr(double value) { return value*value; }

	/** Z = min(x2,max(x1,Y)), so the provided or the closest alternative within the range. */
	public static float minmax(float value, float x1, float x2) { return value<x1?x1:value>x2?x2:value; }

	// --- shuffle --------

	public static void shuffle(int[] array) { shuffle(array,0,array.length,1); }

	public static void shuffle(int[] array, int start, int length) { shuffle(array,start,length,1); }

	/**
	 * Only whole items are shuffled. A length of 7 with itemLength 3 gives 2 items, and index 6
	 * stays put.
	 */
	public static void shuffle(int[] array, int itemLength) { shuffle(array,0,array.length/itemLength,itemLength); }

	/** Changes the order of elements in the array.
	 * @param start Index from which to start changing.
	 * @param columnLength Count of items of the rearranged part of the array.
	 * @param rowLength Item length as well as the elements moved at once. */
	public static void shuffle(final int[] array, final int start, int columnLength, int rowLength) {
		// Backward Fisher-Yates shuffle over items of rowLength elements. offset starts one past
		// the region's end.
		int offset = start+columnLength*rowLength;
		int firstEnd = start+rowLength;
		// With fewer than 2 items nothing changes.
		while (columnLength>=2) {
			// pickedEnd is one past the end of a random item among the remaining ones. For start 0,
			// columnLength 3, rowLength 2, it is 2, 4 or 6, and that item is swapped with the item
			// ending at offset 6.
			int pickedEnd = firstEnd+RND.nextInt(columnLength--)*rowLength;
			for (int count = rowLength; count>0; --count) {
				--offset; --pickedEnd;
				final int swap = array[offset];
				array[offset] = array[pickedEnd];
				array[pickedEnd] = swap;
			}
		}
	}

	public static <E> void shuffle(List<E> list) { shuffle(list,0,list.size(),1); }

	public static <E> void shuffle(List<E> list, int start, int length) { shuffle(list,start,length,1); }

	public static <E> void shuffle(List<E> list, int itemLength) { shuffle(list,0,list.size()/itemLength,itemLength); }

	/** Changes the order of elements in the list in the same ways as
	 * shuffle(int[] array,int start,int columnLength,int rowLength).
	 * @param start Index from which to start changing.
	 * @param columnLength Count of items of the rearranged part of the list.
	 * @param rowLength Item length as well as the elements moved at once. */
	public static <E> void shuffle(List<E> list, int start, int columnLength, int rowLength) {
		// Same walk as the int[] version, using get/set.
		int offset = start+columnLength*rowLength;
		int firstEnd = start+rowLength;
		while (columnLength>=2) {
			int pickedEnd = firstEnd+RND.nextInt(columnLength--)*rowLength;
			for (int count = rowLength; count>0; --count) {
				--offset; --pickedEnd;
				final E swap = list.get(offset);
				list.set(offset, list.get(pickedEnd));
				list.set(pickedEnd, swap);
			}
		}
	}

	// --- strings --------

	/** Tells whether a CharSequence has any character from '!' upwards other than 0xFF, that is one
	 * that does not look like an empty space in most fonts. */
	public static boolean printable(final CharSequence s) {
		if (s!=null)
			for (int i = s.length()-1; i>=0; --i) {
				final char c = s.charAt(i);
				// Null or empty input returns false. The scan stops at the first qualifying
				// character.
				if (c>=0x21 && c!=0xff)
					return true;
			}
		return false;
	}

	/** @return a String with the case of each letter inverted. */
	public static String invertCase(final CharSequence s) {
		final StringBuffer sb = new StringBuffer(s);
		for (int i = sb.length()-1; i>=0; --i) {
			final char c = sb.charAt(i);
			if (Character.isUpperCase(c))
				sb.setCharAt(i,Character.toLowerCase(c));
			else if (Character.isLowerCase(c))
				sb.setCharAt(i,Character.toUpperCase(c));
		} return sb.toString();
	}

	/** This formatter inverts the case of each character of the format and each argument. */
	public static String formatInverseCase(final String format, final Object... args) {
		// Cloned so the caller's array keeps its values. Each argument becomes a String before
		// inversion.
		Object[] newArgs = args.clone();
		for (int i = newArgs.length-1; i>=0; --i)
			newArgs[i] = invertCase(String.valueOf(newArgs[i]));
		return invertCase(String.format(invertCase(format),newArgs));
	}

	// --- files --------

	/** Calls close(), ignoring any error. */
	public static void close(final Closeable b) {
		try {
			if (b!=null) b.close();
		} catch (Throwable ignore) {}
	}

	/** Loads a length unknown stream of bytes and closes the stream afterwards.
	 * @return the bytes read until the end of the stream. */
	public static byte[] load(InputStream inputStream) throws IOException {
		// Up to 0x36 blocks, doubling from 1024 bytes. For example, 3000 bytes fill block 0 (1024)
		// and put 1976 bytes into block 1 (2048).
		byte[][] blocks = new byte[0x36][];
		int done, total=0, blockLength=1024, blockIndex = 0;
		blocks[0] = new byte[blockLength];
		try {
			for (done = 0;;) {
				final int chunk = inputStream.read(blocks[blockIndex],done,blocks[blockIndex].length-done);
				if (chunk<=0) break;
				done += chunk;
				// A new block is allocated as soon as one fills, so read() is never asked for zero
				// bytes.
				if (done>=blocks[blockIndex].length) {
					blockLength <<= 1;
					blocks[++blockIndex] = new byte[blockLength];
					done = 0;
				} total += chunk;
			}
		} finally {
			// Also closed when a read fails.
			close(inputStream);
		}

		final byte[] result = new byte[total];
		// Relies on every block except the last being full.
		for (done = 0, blockIndex = 0; done<total; ++blockIndex) {
			final int chunk = Math.min(blocks[blockIndex].length,total-done);
			System.arraycopy(blocks[blockIndex],0,result,done,chunk);
			done += chunk;
		} return result;
	}

	public static List<View> getRecursiveViews(View layout) {
		List<View> result = new ArrayList<View>();
		if (layout != null) {
			result.add(layout);
			if (layout instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) layout;
				// Depth-first, with each parent before its children and children in reverse index
				// order.
				for (int i = group.getChildCount()-1; i>=0; --i)
					result.addAll(getRecursiveViews(group.getChildAt(i)));
			}
		} return result;
	}

	// --- views --------

	/** Tells the latest end (start offset plus duration) of the given animation resources. Zero ids
	 * are skipped. */
	public static long getAnimationEndOffset(Context context, int... ids) {
		long t = 0;
		for (int id: ids) if (id!=0) {
			Animation a = AnimationUtils.loadAnimation(context,id);
			// A start offset of 200 and a duration of 300 end at 500.
			t = Math.max(t,a.getStartOffset()+a.getDuration());
		} return t;
	}

	/** Tells the latest end (start offset plus duration) of the given animations. Null entries are
	 * skipped. */
	public static long getAnimationEndOffset(Context context, Animation... animations) {
		long t = 0;
		for (Animation a: animations) if (a!=null)
			t = Math.max(t,a.getStartOffset()+a.getDuration());
		return t;
	}

	/** Gives the size that should be set by /protected onMeasure(int,int)/, assuming that the ideal
	 * size is within or without the range set by the measure spec. */
	public static int fitMeasuredSize(int requestedSize, int measureSpec) {
		final int specSize = View.MeasureSpec.getSize(measureSpec);
		switch (View.MeasureSpec.getMode(measureSpec)) {
		case View.MeasureSpec.UNSPECIFIED: break;
		// For example, requested 300 with AT_MOST 200 gives 200. UNSPECIFIED keeps 300.
		case View.MeasureSpec.AT_MOST: requestedSize = Math.min(requestedSize,specSize); break;
		case View.MeasureSpec.EXACTLY: requestedSize = specSize; break;
		} return requestedSize;
	}

	/** Sets the font but keeps the current font style (bold etc.). */
	public static void setTypefaceButNotStyle(TextView view, Typeface font) {
		if (view.getTypeface()==null)
			view.setTypeface(font);
		else
			view.setTypeface(font,view.getTypeface().getStyle());
	}

	/** Like /View.getLocationInWindow(int[])/, however, the status/title bar is subtracted. */
	public static void getLocationInWindow(View view, int[] location, View topFrame) {
		// location serves first as scratch for topFrame. Only the y value is adjusted.
		topFrame.getLocationInWindow(location);
		int offset = location[1];
		view.getLocationInWindow(location);
		location[1] -= offset;
	}

	public static void setImageDrawable(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		if (drawable instanceof final AnimationDrawable animationDrawable) {
			// Posting the restart makes it run from the view's message queue after the drawable is
			// set.
			imageView.post(new Runnable() {
				@Override public void run() {
					animationDrawable.stop();
					Thread.yield();
					animationDrawable.start();
				}
			});
		}
	}

	public static void setImageDrawable(ImageView imageView, int drawableId) {
		Drawable drawable = null;
		// An id of 0 clears the image.
		if (drawableId != 0)
			drawable = imageView.getResources().getDrawable(drawableId);
		setImageDrawable(imageView, drawable);
	}

	public static void setImageDrawable(View parent, int childId, int drawableId) {
		setImageDrawable((ImageView) parent.findViewById(childId), drawableId);
	}

	// --- graphics --------

	private static Rect rect_src = new Rect(), rect_dest = new Rect();

	/** Bitmap decoding options that let the system purge the pixel data under memory pressure. */
	public static final BitmapFactory.Options PURGEABLE = new BitmapFactory.Options();
	static {
		PURGEABLE.inPurgeable = true;
		PURGEABLE.inInputShareable = true;
	}

	/** Like Canvas.drawBitmap(Bitmap,Rect,Rect,Paint) but with coordinates instead of Rect objects and
	 * the default Paint of Utils. */
	public static void drawRegion(Bitmap bitmap, int x1, int y1, int w1, int h1, Canvas canvas, int x2, int y2) {
		rect_src.left  = x1;
		rect_src.top   = y1;
		rect_src.right = x1+w1;
		rect_src.bottom= y1+h1;

		// The destination has the source's width and height, so the region is copied unscaled.
		rect_dest.left  = x2;
		rect_dest.top   = y2;
		rect_dest.right = x2+w1;
		rect_dest.bottom= y2+h1;

		canvas.drawBitmap(bitmap,rect_src,rect_dest,PAINT);
	}

	private Utils() {}
}
