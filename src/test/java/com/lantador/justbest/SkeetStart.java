package com.lantador.justbest;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts Skeet as Android would, keeps it running for
 * -Dstart.seconds, writes the last frame of the game screen to target/skeet-start.png, then lets
 * the user leave. It answers no dialog. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SkeetStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		int seconds = Integer.parseInt(System.getProperty("start.seconds", "10"));

		Host host = new Host();
		host.holder().create(Host.WIDTH, Host.HEIGHT);
		Host.run(seconds * 1000L);

		Bitmap frame = host.holder().frame();
		File png = new File("target/skeet-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen status " + GameConstants.gameStatus + ", last frame written to " + png.getAbsolutePath());
		host.finish();
	}
}
