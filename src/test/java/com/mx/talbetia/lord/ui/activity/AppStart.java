/*
 * A single Robolectric test in native graphics mode, so views draw real pixels. It starts the
 * server TestSupport provides and builds WelcomeActivity from a launcher intent. It then waits for
 * that screen to start its next activity, builds that intent as HomeActivity, and writes a 480 ×
 * 800 PNG of each screen into target/screens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the host. Runs the server replacement, launches WelcomeActivity
 * as the launcher does, follows the splash to HomeActivity and writes a PNG of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The condition is never true, so idleUntil waits out its full 500 ms before the shot.
		TestSupport.idleUntil(() -> false, 500);
		shot(welcome, "welcome");
		// peekNextStartedActivity leaves the intent queued; getNextStartedActivity below then
		// takes it, and null means the 10 s wait ran out.
		TestSupport.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("the splash did not open HomeActivity");
		}
		// The started intent is reused, so HomeActivity receives whatever extras the splash set.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		TestSupport.idleUntil(() -> false, 3000);
		shot(home, "home");
	}

	/**
	 * Measures and lays out the decor view at a fixed 480 × 800 with exact specs, draws it into a
	 * bitmap of the same size and writes name.png.
	 */
	private static void shot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs also returns false when the folder already exists, so its result isn't checked.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the absolute path so the file can be found from the test output.
		System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
	}
}
