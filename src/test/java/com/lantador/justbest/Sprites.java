package com.lantador.justbest;

import android.graphics.Bitmap;

/** GraphicsConstants with only what the mechanics read: sprite sizes and explosion frame counts. */
class Sprites {
	static GraphicsConstants graphics() {
		GraphicsConstants gc = new GraphicsConstants();
		gc.objectBitmap = new Bitmap[gc.NUMBER_OBJECT_BITMAPS];
		for (int n = 0; n < gc.NUMBER_OBJECT_BITMAPS; n++)
			gc.objectBitmap[n] = Bitmap.createBitmap(80, 32, Bitmap.Config.ARGB_8888);
		gc.EXPLOSION_FRAMES = new int[] { 16, 16, 16, 8 };
		return gc;
	}
}
