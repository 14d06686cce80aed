package com.selnolix.cpm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the launcher on the host phone, follows the screen it opens and writes it to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends PhoneHost {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View view = screen.getWindow().getDecorView();
		// Draws the decor view at its laid-out size. NATIVE graphics mode gives the bitmap real
		// pixels for the PNG. The target folder must already exist, or FileOutputStream throws.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
