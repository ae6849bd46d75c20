package com.lantador.justbest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

//=======================================================================
//OPTIONSVIEW
//-----------------------------------------------------------------------
//Shows the four backgrounds in a 2x2 grid. A touch on one
//of them selects it as the game background and returns to the intro.
//=======================================================================
public class OptionsView extends View {

	private Skeet application;
	private Bitmap[] backgroundBitmap;
	private Paint paint;
	private Rect rect;

	public OptionsView(Context context, Skeet app) {
		super(context);

		application = app;
		paint = new Paint();
		paint.setFilterBitmap(true);
		rect = new Rect();

		// Index n holds the picture of backgroundPic n+1.
		backgroundBitmap = new Bitmap[4];
		backgroundBitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.background1lo);
		backgroundBitmap[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.background2lo);
		backgroundBitmap[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.background3lo);
		backgroundBitmap[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.background4lo);
	}

	//Region n of the view: two columns and two rows, numbered row by row.
	private void regionRect(int n) {
		rect.set((n % 2) * getWidth() / 2, (n / 2) * getHeight() / 2,
				(n % 2 + 1) * getWidth() / 2, (n / 2 + 1) * getHeight() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int n = 0; n < 4; n++) {
			if (backgroundBitmap[n] != null) {
				regionRect(n);
				canvas.drawBitmap(backgroundBitmap[n], null, rect, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;

		int column = (event.getX() < getWidth() / 2) ? 0 : 1;
		int row = (event.getY() < getHeight() / 2) ? 0 : 1;
		GameConstants.backgroundPic = row * 2 + column + 1;
		application.actionScenarioSelection();
		application.toIntro();
		return true;
	}

	public void releaseAll() {
		for (int n = 0; n < 4; n++) {
			if (backgroundBitmap[n] != null)
				backgroundBitmap[n].recycle();
			backgroundBitmap[n] = null;
		}
		application = null;
	}
}
