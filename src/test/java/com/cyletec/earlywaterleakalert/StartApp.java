/*
 * Launches MainActivity in native graphics mode so drawing produces real pixels, checks that a
 * fresh start shows the introduction, then draws the window's decor view into a bitmap of the same
 * size and writes it as a PNG under target in the working directory.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyletec.earlywaterleakalert.activitys.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does and saves a picture of its first screen: target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlIntroduction).getVisibility());

		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file);
	}
}
