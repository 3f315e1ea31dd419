package com.ixredex.game.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: Robolectric creates MyApp from the manifest, then the launcher
 * activity TicTacToe; after the splash's 3.2 s the activity it asked for is started. Prints which
 * screen shows and writes a picture of it to target/screen.png. Run with: mvn -q -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Activity splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = splash;
		if (next != null)
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + (splash.isFinishing() ? " (splash closed)" : "")
				+ ", picture: target/screen.png");
	}
}
