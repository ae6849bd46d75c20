package com.lantador.justbest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The window system's part for a SurfaceView: a holder whose canvas draws into a bitmap once the
 * surface is made, and which tells the registered callbacks of it.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
	private final CanvasHolder holder = new CanvasHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public CanvasHolder getFakeSurfaceHolder() {
		return holder;
	}

	public static class CanvasHolder extends FakeSurfaceHolder {
		private Bitmap bitmap;
		/** The canvas of the last frame posted; with legacy graphics it holds what was drawn. */
		public volatile Canvas lastFrame;

		/** Makes the surface at the given size: surfaceCreated, then surfaceChanged. */
		public void create(int width, int height) {
			synchronized (this) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			for (Callback callback : new ArrayList<>(getCallbacks()))
				callback.surfaceCreated(this);
			emitSurfaceChanged(0, width, height);
		}

		@Override
		public synchronized Canvas lockCanvas() {
			if (bitmap == null)
				return null;
			if (useRealGraphics())
				return new Canvas(bitmap);
			// Legacy graphics draw no pixels and can't copy 16-bit bitmaps: a canvas of the
			// surface's size without one.
			Canvas canvas = new Canvas();
			ShadowLegacyCanvas shadow = Shadow.extract(canvas);
			shadow.setWidth(bitmap.getWidth());
			shadow.setHeight(bitmap.getHeight());
			return canvas;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = canvas;
		}

		/** A copy of the last frame, taken while no frame is being drawn. */
		public synchronized Bitmap frame() {
			return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
