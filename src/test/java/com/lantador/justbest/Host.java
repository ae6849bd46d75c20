package com.lantador.justbest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * Plays Android's part around Skeet: starts the activity as the launcher does, makes GameView's
 * surface, keeps the main looper running, and ends the activity.
 */
public class Host {
	public static final int WIDTH = 800, HEIGHT = 480;

	public final ActivityController<Skeet> controller;
	public final Skeet skeet;

	public Host() {
		// Music plays only where the media framework knows its data.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(Skeet.class);
		skeet = controller.setup().get();
	}

	/** The activity the controller holds now. */
	private Host(ActivityController<Skeet> controller) {
		this.controller = controller;
		skeet = controller.get();
	}

	/** The window system makes GameView's surface; the intro is drawn once the images exist. */
	public Host withSurface() {
		holder().create(WIDTH, HEIGHT);
		waitFor("scaled images", () -> skeet.gc.imagesCreated && skeet.gameView.helperThread.changeBackground == 0);
		return this;
	}

	public ShadowCanvasSurfaceView.CanvasHolder holder() {
		return ((ShadowCanvasSurfaceView) Shadow.extract(skeet.gameView)).getFakeSurfaceHolder();
	}

	/** Runs the main looper until the condition holds, failing after 20 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			pause();
		}
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper for the given time. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause();
		} while (System.currentTimeMillis() < end);
	}

	/** The user opens the options menu. */
	public android.view.Menu openMenu() {
		skeet.openOptionsMenu();
		run(0);
		return shadowOf(skeet).getOptionsMenu();
	}

	/** A finger touches the game screen at (x, y), through Skeet's touch listener. */
	public boolean touch(float x, float y) {
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, x, y, 0);
		boolean handled = skeet.gameView.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idle();
		return handled;
	}

	/** The dialog on screen with the given title, or null. */
	public static Dialog dialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle())))
				return dialog;
		return null;
	}

	/** The centre of a rectangle of the game screen is touched. */
	public boolean touch(android.graphics.Rect button) {
		return touch(button.exactCenterX(), button.exactCenterY());
	}

	/** Pause, stop and destroy, as when the user leaves: preferences and highscores are written. */
	public void finish() {
		controller.pause().stop().destroy();
	}

	/** The same activity is recreated (rotation): state saved, the old one destroyed, a new one made. */
	public Host recreate() {
		controller.recreate();
		return new Host(controller);
	}
}
