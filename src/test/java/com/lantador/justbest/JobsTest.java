package com.lantador.justbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** One test a job, each run through Skeet from its start, with the test as user and host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class JobsTest {
	private final List<Host> hosts = new ArrayList<>();

	static { org.robolectric.shadows.ShadowLog.stream = System.out; }
	private Host start() {
		Host host = new Host();
		hosts.add(host);
		return host;
	}

	@After
	public void finishAll() {
		for (Host host : hosts)
			if (!host.skeet.isDestroyed())
				host.finish();
	}

	private static void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		Host.run(0);
	}

	private static String string(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void job1_startShowsIntroAndLicence() {
		Host host = start().withSurface();
		assertEquals(2, GameConstants.gameStatus);
		assertTrue(host.skeet.gameView.gameThread.isAlive());
		assertTrue(host.skeet.gameView.helperThread.isAlive());
		assertTrue(host.skeet.gameView.soundThread.isAlive());
		assertEquals(Host.WIDTH, host.skeet.gc.backImage.getWidth());
		assertNotNull(Host.dialog(string(R.string.eula)));
	}

	@Test
	public void job2_licenceAcceptKeptAndDeclineCloses() {
		Host host = start();
		assertNull(host.skeet.adView);
		click(Host.dialog(string(R.string.eula)), DialogInterface.BUTTON_POSITIVE);
		assertSame(host.skeet.relativeLayout, host.skeet.adView.getParent());
		host.finish();

		host = start();
		assertNull(Host.dialog(string(R.string.eula)));
		assertSame(host.skeet.relativeLayout, host.skeet.adView.getParent());
	}

	@Test
	public void job2_licenceDeclineFinishes() {
		Host host = start();
		click(Host.dialog(string(R.string.eula)), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(host.skeet.isFinishing());
	}

	@Test
	public void job3_introControlButtons() {
		Host host = start().withSurface();
		GraphicsConstants gc = host.skeet.gc;
		assertNotNull(host.openMenu());

		host.touch(gc.controlButton[1]);
		assertFalse(GameConstants.playMusic);
		assertFalse(host.skeet.musicMenu.isChecked());
		host.touch(gc.controlButton[2]);
		assertFalse(GameConstants.playSFX);
		assertFalse(host.skeet.sfxMenu.isChecked());
		host.touch(gc.controlButton[1]);
		assertTrue(GameConstants.playMusic);
		assertTrue(host.skeet.musicMenu.isChecked());

		host.touch(gc.controlButton[3]);
		assertNotNull(Host.dialog(string(R.string.about)));

		host.touch(gc.controlButton[4]);
		Intent intent = shadowOf(host.skeet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:\"Sample Publisher\"", intent.getDataString());

		host.touch(gc.controlButton[5]);
		assertEquals(8, GameConstants.gameStatus);
		assertSame(host.skeet.optionsView.getParent(), host.skeet.optionsLayout);
		assertTrue(host.skeet.optionsLayout.isAttachedToWindow());
	}

	@Test
	public void job4_optionsChooseBackground() {
		Host host = start().withSurface();
		host.touch(host.skeet.gc.controlButton[5]);
		OptionsView options = host.skeet.optionsView;
		Host.waitFor("options laid out", () -> options.getWidth() > 0);

		long now = SystemClock.uptimeMillis();
		options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				options.getWidth() / 4f, options.getHeight() * 3 / 4f, 0));
		assertEquals(2, GameConstants.gameStatus);
		assertEquals(3, GameConstants.backgroundPic);
		Host.waitFor("new background", () -> host.skeet.gc.oldBackgroundPic == 3
				&& host.skeet.gameView.helperThread.changeBackground == 0);
		String picture = ((ShadowLegacyBitmap) Shadow.extract(host.skeet.gc.backImage)).getDescription();
		assertTrue(picture, picture.contains("background3"));
		host.finish();

		start();
		assertEquals(3, GameConstants.backgroundPic);
	}
}
