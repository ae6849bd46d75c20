/*
 * Runs the render and game loop on its own thread, repeating until dropDead is set. On each pass,
 * run reads GameConstants.gameStatus once, locks the SurfaceHolder canvas, draws the intro menu,
 * the running game or the after-game screen through doDraw, and posts the frame. doDraw measures
 * the real frame time, which drives the shader animations, the logo animation and game physics;
 * drawBackground and drawBoard draw the heads-up display for continuous or tournament mode. Many
 * fields are scratch values that these draw methods overwrite every frame, so they only hold
 * meaning within one call. The end of a game is not applied here: it is handed to the UI thread by
 * setting desiredGameStatus and posting app.changeStatus.
 */
package com.lantador.justbest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Random;

/**
 * app, gameView and surfaceHolder are public fields set from outside; run dereferences all three
 * on its first pass, so they must be assigned before start.
 */
class GameThread extends Thread {

	/**
	 * Cleared at the start of run and whenever lockCanvas returns null, and set once a canvas was
	 * obtained. It gates the 100 ms waits, the heat actions and the end-of-game checks.
	 */
	public boolean gotSurface;
	/**
	 * Replaced by gameView.getHolder() whenever lockCanvas returns null, and gameView is added
	 * again as its callback.
	 */
	public SurfaceHolder surfaceHolder;
	public Skeet app;
	/**
	 * A value of 0 makes run call resetTime; secondsRun is measured from this value.
	 */
	private long startTimestamp;
	/**
	 * A value of 0 tells the next doDraw to restart frame timing, so that frame gets an elapsed
	 * time of 0 instead of the time since the epoch.
	 */
	private long previousTimestamp;
	/**
	 * Whole seconds from startTimestamp to the time of the last drawn frame, since it uses now as
	 * set by doDraw. Drives the 5-second switch after a game.
	 */
	public long secondsRun;
	public GameView gameView;
	private long now;
	/**
	 * A snapshot of GameConstants.gameStatus taken once per pass of run, so that branch choice and
	 * drawing in one pass agree even if the UI thread changes the status meanwhile.
	 */
	private int currentStatus; // 2 = main menu, 3 = in game, 4 = after game,
								// 5 = more info
	private int lastPaintedStatus;
	/**
	 * Volatile so that a write from another thread is seen by the loop condition in run without
	 * synchronisation.
	 */
	public volatile boolean dropDead = false; // main thread can tell GameThread it
										// should terminate
	private long elapsed;
	private long averageElapsed;
	private long runs;
	private Rect rect1, rect2;
	private int width;
	private int controlButtonIndex;
	/**
	 * Scratch coordinates and loop indexes shared by drawBoard calls; each call sets them again
	 * before use.
	 */
	private int boardSetIndex, boardSetLeft, boardSetRight, boardSetTop, boardRowIndex, boardColumnIndex, boardSetWidth, boardSetBottom;
	private int signLeft;
	private int signTop, signBottom;
	private int signRight;
	private int signPosX;
	private int signPosY;
	private int score, currentSign;
	private Bitmap controlButtonBitmap;
	/**
	 * Cached names whose fitted font sizes are held in centerSignFontSize and cornerSignFontSize,
	 * so the shrink loops only run when the current player's name changes.
	 */
	private String centerSignName, cornerSignName;
	private float centerSignFontSize, cornerSignFontSize;
	/**
	 * Colour-cycle channels, each kept within MIN_COLOR..255. The matching delta is added every
	 * frame the tournament text is drawn and flips sign at either bound.
	 */
	private int redValue, blueValue, greenValue;
	private int redDelta, blueDelta, greenDelta;
	private Random random;
	private int size;
	/**
	 * Logo animation state 0..4, advanced by drawLogo from the frame time; preDelta is the value
	 * that phase counts up or down.
	 */
	private int logoPhase;
	private int logoWidth, logoHeight;
	private long preDelta;
	private int delta;
	private final int TIME_BETWEEN_LOGO_ANIMATIONS = 11000; // in milliseconds
	/**
	 * With nextInt(255 - MIN_COLOR) + MIN_COLOR, each starting channel lies in 200..254.
	 */
	private int MIN_COLOR = 200; // minimum value for every color (max. is 255)
	private float smallFontSize = 20.0f;
	private String touchToStart;
	/**
	 * Phase accumulators for the two blink cycles in updateShaderPaints, wrapped to 0..1199 and
	 * 0..4799 ms.
	 */
	private long startTextElapsed = 0, startTextElapsed2 = 0; // Time elapsed
																// since last
																// shader update
																// related to
																// start text
																// (both)
	private int currentShader;
	private int loopIndex;
	private int bestPlayer, bestScore;
	/**
	 * Cleared on every pass whose status is not IN_GAME, so each new game can hand its end to the
	 * UI thread once.
	 */
	private boolean gameOverPosted; // the end of the running game was handed to the UI thread

	GameThread() {

	}

	/**
	 * Seeds Random from the clock and picks a start value in 200..254 and a step in 1..4 for each
	 * colour channel, e.g. red 231 stepping by 3.
	 */
	public void init(int width, int height, int gameMode) {

		random = new Random();
		random.setSeed(System.currentTimeMillis());
		redValue = random.nextInt(255 - MIN_COLOR) + MIN_COLOR;
		blueValue = random.nextInt(255 - MIN_COLOR) + MIN_COLOR;
		greenValue = random.nextInt(255 - MIN_COLOR) + MIN_COLOR;
		redDelta = random.nextInt(4) + 1;
		blueDelta = random.nextInt(4) + 1;
		greenDelta = random.nextInt(4) + 1;
	}

	/**
	 * Restarts the seconds counter. The zero previousTimestamp makes the next doDraw begin a fresh
	 * frame-time measurement.
	 */
	public void resetTime() {

		startTimestamp = System.currentTimeMillis();
		previousTimestamp = 0;
	}

	/**
	 * Draws every control button at its rect in gc.controlButton. The music and SFX buttons show
	 * the on or off bitmap from the current flags; all others use the plain button bitmap.
	 */
	private void drawControlButtons(Canvas canvas) {

		for (controlButtonIndex = 0; controlButtonIndex < GameConstants.CONTROL_BUTTONS; controlButtonIndex++) {

			if (controlButtonIndex == GameConstants.BUTTON_MUSIC) {
				if (GameConstants.playMusic) {
					controlButtonBitmap = app.gc.buttonOnBitmap;
				} else {
					controlButtonBitmap = app.gc.buttonOffBitmap;
				}
			} else if (controlButtonIndex == GameConstants.BUTTON_SFX) {
				if (GameConstants.playSFX) {
					controlButtonBitmap = app.gc.buttonOnBitmap;
				} else {
					controlButtonBitmap = app.gc.buttonOffBitmap;
				}
			} else {
				controlButtonBitmap = app.gc.buttonBitmap;
			}
			canvas.drawBitmap(controlButtonBitmap,
					app.gc.controlButton[controlButtonIndex].left,
					app.gc.controlButton[controlButtonIndex].top,
					app.gc.standardBitmapPaint);
		}
	}

	/**
	 * Centres the text horizontally in the button, measuring its width with musicTextPaint
	 * whatever paint draws it. The baseline is the button top plus 0.8 times musicTextSize plus
	 * half the spare height. padding shifts both axes for a shadow. Example: button 100 wide, text
	 * 60 wide, gives x = left + 20 + padding.
	 */
	private void drawButtonText(Canvas canvas, int button, String text,
			int padding, Paint paint) {

		canvas.drawText(
				text,
				(app.gc.controlButton[button].left
						+ (app.gc.controlButton[button].width() - app.gc.musicTextPaint
								.measureText(text)) / 2 + padding),
				(app.gc.controlButton[button].top
						+ app.gc.musicTextSize * 0.8f + (app.gc.controlButton[button]
						.height() - app.gc.musicTextSize) / 2.0f + padding),
				paint);

	}

	/**
	 * Draws each label twice: first a translucent black copy shifted by small_padding as a shadow,
	 * then the visible copy on top with no shift. Reversing the order would put the shadow over
	 * the text.
	 */
	private void drawControlButtonText(Canvas canvas) {

		// setColor also replaces the alpha, so setAlpha has to come after it each time.
		app.gc.musicTextPaint.setColor(Color.BLACK);
		app.gc.musicTextPaint.setAlpha(80);
		app.gc.buttonTextPaint.setColor(Color.BLACK);
		app.gc.buttonTextPaint.setAlpha(80);
		drawButtonText(canvas, GameConstants.BUTTON_MUSIC, app.getRString(R.string.musicOn),
				app.gc.small_padding, app.gc.musicTextPaint);
		drawButtonText(canvas, GameConstants.BUTTON_SFX, app.getRString(R.string.soundOn),
				app.gc.small_padding, app.gc.musicTextPaint);
		drawButtonText(canvas, GameConstants.BUTTON_ABOUT, app.getRString(R.string.aboutBig),
				app.gc.small_padding, app.gc.buttonTextPaint);
		drawButtonText(canvas, GameConstants.BUTTON_MORE_GAMES, app.getRString(R.string.more),
				app.gc.small_padding, app.gc.buttonTextPaint);
		drawButtonText(canvas, GameConstants.BUTTON_OPTIONS, app.getRString(R.string.options),
				app.gc.small_padding, app.gc.buttonTextPaint);

		app.gc.musicTextPaint.setColor(Color.GREEN);
		app.gc.musicTextPaint.setAlpha(120);
		// A label whose toggle is on is drawn with the animated musicShaderPaint; a label whose
		// toggle is off is drawn below in flat translucent green instead.
		if (GameConstants.playMusic) {
			drawButtonText(canvas, GameConstants.BUTTON_MUSIC, app.getRString(R.string.musicOn), 0,
					app.gc.musicShaderPaint);
		}
		if (GameConstants.playSFX) {
			drawButtonText(canvas, GameConstants.BUTTON_SFX, app.getRString(R.string.soundOn), 0,
					app.gc.musicShaderPaint);
		}
		app.gc.musicTextPaint.setColor(Color.GREEN);
		app.gc.musicTextPaint.setAlpha(80);
		if (!GameConstants.playMusic) {
			drawButtonText(canvas, GameConstants.BUTTON_MUSIC, app.getRString(R.string.musicOn), 0,
					app.gc.musicTextPaint);
		}
		if (!GameConstants.playSFX) {
			drawButtonText(canvas, GameConstants.BUTTON_SFX, app.getRString(R.string.soundOn), 0,
					app.gc.musicTextPaint);
		}
		drawButtonText(canvas, GameConstants.BUTTON_ABOUT, app.getRString(R.string.aboutBig), 0,
				app.gc.buttonShaderPaint);
		drawButtonText(canvas, GameConstants.BUTTON_MORE_GAMES, app.getRString(R.string.more), 0,
				app.gc.buttonShaderPaint);
		drawButtonText(canvas, GameConstants.BUTTON_OPTIONS, app.getRString(R.string.options), 0,
				app.gc.buttonShaderPaint);

	}

	/**
	 * Draws the background image and the remaining-shell icons, then the mode-specific display:
	 * the level sign and strikes in continuous mode, or the player signs and result table in
	 * tournament mode.
	 */
	protected void drawBackground(Canvas canvas) {

		canvas.drawBitmap(app.gc.backImage, 0, 0, app.gc.cPaint);

		// Shells run left to right along the bottom, capped at MAX_SHELLS. x = (i + 1) * padding +
		// i * shellWidth; with padding 10 and width 30, the icons sit at 10, 50, 90.
		for (loopIndex = 0; loopIndex < gameView.game.shells && loopIndex < GameConstants.MAX_SHELLS; loopIndex++) {
			canvas.drawBitmap(app.gc.shellImage, (loopIndex + 1)
					* app.gc.padding + loopIndex * app.gc.shellImage.getWidth(),

			canvas.getHeight() - app.gc.padding - app.gc.shellImage.getHeight(),
					app.gc.cPaint);

		}

		if (GameConstants.gameMode == GameConstants.CONTINUOUS_MODE) {

			// The prompt only appears while the game is shown but no heat is running.
			if (!gameView.cgame.heatActive && currentStatus == GameConstants.IN_GAME) {

				// Write "Touch to start" at center of sign
				width = Math.round(canvas.getWidth() * 0.6f);
				// Centred horizontally and vertically. A plain copy shifted by small_padding is
				// drawn first as a shadow, then the shader-painted copy; backgroundPic picks
				// between the two shader paints.
				signLeft = Math.round((canvas.getWidth() - app.gc.textPaintinGame
						.measureText(app.getRString(R.string.touchToStart))) / 2.0f);
				signTop = Math.round((canvas.getHeight() - app.gc.inGameFontSize) / 2)
						+ app.gc.inGameFontSize / 2;
				canvas.drawText(app.getRString(R.string.touchToStart), signLeft
						+ app.gc.small_padding, signTop + app.gc.small_padding,
						app.gc.textPaintinGame);
				if (GameConstants.backgroundPic == 4) {
					canvas.drawText(app.getRString(R.string.touchToStart),
							signLeft, signTop, app.gc.textShaderPaintinGame2);
				} else {
					canvas.drawText(app.getRString(R.string.touchToStart),
							signLeft, signTop, app.gc.textShaderPaintinGame1);
				}

			}

			// Strikes are drawn from the top-right corner leftward, x = width - (i + 1) * (padding
			// + strikeWidth), capped at MAX_MISSES.
			for (loopIndex = 0; loopIndex < gameView.game.misses
					&& loopIndex < GameConstants.MAX_MISSES; loopIndex++) {
				canvas.drawBitmap(app.gc.strikeImage, canvas.getWidth()
						- (loopIndex + 1)
						* (app.gc.padding + app.gc.strikeImage.getWidth()),
						app.gc.padding, app.gc.cPaint);

			}

			// The level sign sits in the bottom-right corner, one padding in from both edges.
			signPosX = canvas.getWidth() - app.gc.signImage.getWidth()
					- app.gc.padding;
			signPosY = canvas.getHeight() - app.gc.signImage.getHeight()
					- app.gc.padding;

			canvas.drawBitmap(app.gc.signImage, signPosX, signPosY,
					app.gc.cPaint);
			// During play the sign shows the current level; after the game it shows the stored
			// final score.
			if (currentStatus == GameConstants.IN_GAME) {
				score = gameView.cgame.currentLevel;
			} else {
				score = gameView.cgame.finalScore;
			}
			// The score is shown as three digit bitmaps. The hundreds digit is capped at 9, so 347
			// shows 3,4,7 while 1234 shows 9,3,4.
			currentSign = score / 100;
			if (currentSign > 9) {
				currentSign = 9;
			}
			// Digits start at the sign's horizontal middle, a quarter of the way down, and each
			// further digit moves right by the width of signBitmap[0] plus padding.
			canvas.drawBitmap(app.gc.signBitmap[currentSign], signPosX
					+ app.gc.signImage.getWidth() / 2, signPosY
					+ app.gc.signImage.getHeight() / 4, app.gc.cPaint);
			currentSign = (score % 100) / 10;
			canvas.drawBitmap(app.gc.signBitmap[currentSign], signPosX
					+ app.gc.signImage.getWidth() / 2
					+ (app.gc.signBitmap[0].getWidth() + app.gc.padding),
					signPosY + app.gc.signImage.getHeight() / 4,
					app.gc.cPaint);
			currentSign = (score % 10);
			canvas.drawBitmap(app.gc.signBitmap[currentSign], signPosX
					+ app.gc.signImage.getWidth() / 2
					+ (app.gc.signBitmap[0].getWidth() + app.gc.padding) * 2,
					signPosY + app.gc.signImage.getHeight() / 4,
					app.gc.cPaint);

			// The game-over image is centred on the canvas in both after-game statuses.
			if (currentStatus == GameConstants.IN_AFTER_GAME1 || currentStatus == GameConstants.IN_AFTER_GAME2) {
				canvas.drawBitmap(app.gc.gameOver,
						(canvas.getWidth() - app.gc.gameOver.getWidth()) / 2,
						(canvas.getHeight() - app.gc.gameOver.getHeight()) / 2,
						app.gc.cPaint);
			}

		} else if (GameConstants.gameMode == GameConstants.TOURNAMENT_MODE) {

			// Before a heat starts, the current player's name and a heat prompt are drawn large in
			// the middle of the screen.
			if (!gameView.tgame.heatActive && currentStatus == GameConstants.IN_GAME) {

				// Write player name at center of sign
				width = Math.round(canvas.getWidth() * 0.6f);
				// Find suitable size for player name
				if ((centerSignName != null)
						&& (centerSignName
								.equals(GameConstants.namePlayer[gameView.tgame.currentPlayer]))) {
					smallFontSize = centerSignFontSize;
					app.gc.signPaint.setTextSize(smallFontSize);
				} else {
					// Starts from a fifth of the canvas height, e.g. 160 px on an 800 px canvas,
					// and shrinks until the name fits 60% of the width.
					smallFontSize = canvas.getHeight() / 5;
					app.gc.signPaint.setTextSize(smallFontSize);
					// Shrinks the font in 0.5 px steps from height/5 until the name fits in 60% of
					// the width. The size is cached with the name in centerSignFontSize and
					// centerSignName, so the loop only reruns when the current player's name changes.
					while (app.gc.signPaint
							.measureText(GameConstants.namePlayer[gameView.tgame.currentPlayer]) > width) {
						smallFontSize -= 0.5f;
						app.gc.signPaint.setTextSize(smallFontSize);
					}
					centerSignFontSize = smallFontSize;
					centerSignName = GameConstants.namePlayer[gameView.tgame.currentPlayer];
				}

				// Draw text
				signLeft = Math
						.round((canvas.getWidth() - app.gc.signPaint
								.measureText(GameConstants.namePlayer[gameView.tgame.currentPlayer])) / 2.0f);
				// The text box is centred vertically in the space above the corner sign; the
				// baseline is signTop + smallFontSize.
				signTop = Math
						.round((canvas.getHeight()
								- app.gc.signImage.getHeight() - app.gc.padding - smallFontSize) / 2.0f);
				// The shadow is 150-alpha black shifted by padding; the colour-cycled name is
				// drawn over it afterward.
				app.gc.signPaint.setColor(Color.argb(150, 0, 0, 0));
				canvas.drawText(
						GameConstants.namePlayer[gameView.tgame.currentPlayer],
						signLeft + app.gc.padding,
						signTop + smallFontSize + app.gc.padding,
						app.gc.signPaint);
				// Only two channels reach the paint, chosen by backgroundPic, but all three
				// advance every frame.
				if (GameConstants.backgroundPic == 4) {
					app.gc.signPaint.setColor(Color.argb(255, redValue, 0,
							blueValue));
				} else {
					app.gc.signPaint.setColor(Color.argb(255, 0, greenValue,
							blueValue));
				}
				// Each channel bounces between MIN_COLOR and 255. For example 253 with delta 3
				// becomes 256, is clamped to 255 and the delta turns to -3. The cycle speed is per
				// frame, not per millisecond.
				redValue += redDelta;
				blueValue += blueDelta;
				greenValue += greenDelta;
				if (redValue > 255) {
					redValue = 255;
					redDelta = -redDelta;
				}
				if (greenValue > 255) {
					greenValue = 255;
					greenDelta = -greenDelta;
				}
				if (blueValue > 255) {
					blueValue = 255;
					blueDelta = -blueDelta;
				}
				if (redValue < MIN_COLOR) {
					redValue = MIN_COLOR;
					redDelta = -redDelta;
				}
				if (greenValue < MIN_COLOR) {
					greenValue = MIN_COLOR;
					greenDelta = -greenDelta;
				}
				if (blueValue < MIN_COLOR) {
					blueValue = MIN_COLOR;
					blueDelta = -blueDelta;
				}
				canvas.drawText(
						GameConstants.namePlayer[gameView.tgame.currentPlayer],
						signLeft, signTop + smallFontSize, app.gc.signPaint);

				// The heat number is shown 1-based: currentSet 0 displays as heat 1.
				touchToStart = app.getRString(R.string.heat)
						+ " "
						+ String.valueOf(gameView.tgame.currentSet + 1)
						+ " - "
						+ app.getRString(R.string.touchToStart);
				// The prompt line goes below the name by 1.5 times the name's font size plus
				// padding, in a font one twentieth of the canvas height.
				signTop = Math.round(signTop + smallFontSize * 1.5f
						+ app.gc.padding);
				smallFontSize = canvas.getHeight() / 20;
				app.gc.signPaint.setTextSize(smallFontSize);
				signLeft = Math.round((canvas.getWidth() - app.gc.signPaint
						.measureText(touchToStart)) / 2.0f);
				app.gc.signPaint.setColor(Color.argb(150, 0, 0, 0));
				canvas.drawText(touchToStart, signLeft + app.gc.small_padding,
						signTop + smallFontSize + app.gc.small_padding,
						app.gc.signPaint);
				app.gc.signPaint.setColor(Color.WHITE);
				canvas.drawText(touchToStart, signLeft, signTop + smallFontSize,
						app.gc.signPaint);
			}

			// During play the bottom-right corner holds a small sign with the current player's
			// name above that player's hit board.
			if (currentStatus != GameConstants.IN_AFTER_GAME1 && currentStatus != GameConstants.IN_AFTER_GAME2) {
				// Display player name and hits in small "sign" in bottom right
				// corner
				signLeft = canvas.getWidth()
						- (app.gc.signImage.getWidth() / 2 + app.gc.padding)
						* 4 - app.gc.padding;
				signTop = canvas.getHeight() - app.gc.signImage.getHeight()
						- app.gc.padding;
				signRight = canvas.getWidth() - app.gc.padding;
				signBottom = signTop + app.gc.signImage.getHeight();

				app.gc.signPaint.setColor(Color.argb(100, 0, 0, 0));
				app.gc.signPaint.setStyle(Paint.Style.FILL);
				// The dark panel extends two thirds of the sign's height above signTop to hold the
				// name; the board fills signTop..signBottom below it.
				canvas.drawRect(signLeft, signTop - (signBottom - signTop) * 2
						/ 3, signRight, signBottom, app.gc.signPaint);
				app.gc.signPaint.setColor(Color.WHITE);
				if ((cornerSignName != null)
						&& (cornerSignName
								.equals(GameConstants.namePlayer[gameView.tgame.currentPlayer]))) {
					smallFontSize = cornerSignFontSize;
					app.gc.signPaint.setTextSize(smallFontSize);
				} else {
					// The start size is two thirds of the sign height minus two paddings, shrunk
					// in 0.5 px steps below.
					smallFontSize = (signBottom - signTop) * 2 / 3 - app.gc.padding
							* 2;
					app.gc.signPaint.setTextSize(smallFontSize);
					// Same shrink-and-cache scheme for the small corner sign, using
					// cornerSignFontSize and cornerSignName. The name must fit between the sign edges
					// minus padding on both sides.
					while (app.gc.signPaint
							.measureText(GameConstants.namePlayer[gameView.tgame.currentPlayer]) > signRight
							- signLeft - app.gc.padding * 2) {
						smallFontSize -= 0.5f;
						app.gc.signPaint.setTextSize(smallFontSize);
					}
					cornerSignFontSize = smallFontSize;
					cornerSignName = GameConstants.namePlayer[gameView.tgame.currentPlayer];
				}
				canvas.drawText(
						GameConstants.namePlayer[gameView.tgame.currentPlayer],
						signLeft + app.gc.padding,
						(signTop - (signBottom - signTop) * 2 / 3
								+ app.gc.padding + smallFontSize),
						app.gc.signPaint);
				// Draw information about hits here: per set and target,
				// subarrays
				drawBoard(canvas, gameView.tgame.currentPlayer, signLeft,
						signTop, signRight - signLeft, signBottom - signTop,
						app.gc.padding);

			} else { // IN_AFTER_GAME1 or IN_AFTER_GAME2

				// Display list of names and scores in large sign in middle of
				// screen
				signLeft = Math.round((canvas.getWidth() - 0.8f
						* canvas.getWidth()) / 2.0f);
				// The result sign covers the central 80% of the canvas in each axis: on a 1000 px
				// wide canvas, from 100 to 900.
				signRight = canvas.getWidth() - signLeft;
				signTop = Math.round((canvas.getHeight() - 0.8f
						* canvas.getHeight()) / 2.0f);
				signBottom = canvas.getHeight() - signTop;

				// Draw shadow
				app.gc.signPaint.setColor(Color.argb(200, 0, 0, 0));
				app.gc.signPaint.setStyle(Paint.Style.FILL);
				// The shadow is two bars along the bottom and right edges. The sign itself is then
				// drawn inset by one padding on every side.
				canvas.drawRect(signLeft + app.gc.padding * 2, signBottom
						- app.gc.padding, signRight + app.gc.padding,
						signBottom + app.gc.padding, app.gc.signPaint);
				canvas.drawRect(signRight - app.gc.padding, signTop
						+ app.gc.padding * 2, signRight + app.gc.padding,
						signBottom - app.gc.padding, app.gc.signPaint);

				// Draw sign
				app.gc.signPaint.setColor(Color.argb(100, 0, 0, 0));
				signLeft += app.gc.padding;
				signRight -= app.gc.padding;
				signTop += app.gc.padding;
				signBottom -= app.gc.padding;

				canvas.drawRect(signLeft, signTop, signRight, signBottom,
						app.gc.signPaint);

				// Draw scores
				app.gc.signPaint.setColor(Color.WHITE);
				// bestPlayer -1 means a draw. A participant who equals the leading score resets it
				// to -1; a later higher score sets a new leader. For scores 5, 7, 7 the result is
				// a draw; for 7, 7, 9 player 2 wins. With every score 0, the first participant
				// already sets -1.
				bestScore = 0;
				bestPlayer = -1;
				// One row per possible player, each 15% of the canvas height, starting 20% of the
				// height below signTop. Even rows get a darker band, whether or not that player
				// takes part.
				for (loopIndex = 0; loopIndex < GameConstants.MAX_NUMBER_OF_PLAYERS; loopIndex++) {
					if (loopIndex % 2 == 0) {
						app.gc.signPaint.setColor(Color.argb(100, 0, 0, 0));
						canvas.drawRect(signLeft, Math.round(signTop + 0.2f
								* canvas.getHeight() + 0.15f
								* canvas.getHeight() * loopIndex
								- app.gc.padding), signRight, Math
								.round(signTop + 0.2f * canvas.getHeight()
										+ 0.15f * canvas.getHeight()
										* (loopIndex + 1) - app.gc.padding),
								app.gc.signPaint);
					}
					if (GameConstants.playerParticipates[loopIndex]) {
						app.gc.signPaint.setColor(Color.WHITE);
						smallFontSize = 0.15f * canvas.getHeight() / 2.0f
								- app.gc.padding * 2;
						app.gc.signPaint.setTextSize(smallFontSize);

						// The font stays fixed; instead the name is cut short from the end, one
						// character at a time, until it fits in 15% of the canvas width minus
						// padding.
						int charCount = GameConstants.namePlayer[loopIndex]
								.length();

						while (app.gc.signPaint
								.measureText(GameConstants.namePlayer[loopIndex]
										.substring(0, charCount)) > 0.15f
								* canvas.getWidth() - app.gc.padding) {
							charCount--;
						}
						canvas.drawText(
								GameConstants.namePlayer[loopIndex].substring(
										0, charCount),
								signLeft + app.gc.padding,
								(signTop + 0.2f * canvas.getHeight()
										+ 0.15f * canvas.getHeight() * loopIndex
										+ app.gc.padding + smallFontSize),
								app.gc.signPaint);
						// The player's board fills the column from 15% to 70% of the canvas width
						// within that row, using the smaller padding.
						drawBoard(canvas, loopIndex, Math.round(signLeft + 0.15f
								* canvas.getWidth()),
								Math.round(signTop + 0.2f * canvas.getHeight()
										+ 0.15f * canvas.getHeight()
										* loopIndex - app.gc.padding)
										+ app.gc.small_padding, Math
										.round(0.55f * canvas.getWidth()),
								Math.round(0.15f * canvas.getHeight()
										- app.gc.padding
										- app.gc.small_padding * 2),
								app.gc.small_padding);
						app.gc.signPaint.setColor(Color.WHITE);
						smallFontSize = 0.15f * canvas.getHeight() / 2.0f
								- app.gc.padding * 2;
						app.gc.signPaint.setTextSize(smallFontSize);
						// The score is drawn at 70% of the canvas width, formatted by
						// GameConstants.str2.
						canvas.drawText(
								GameConstants.str2(gameView.tgame.score[loopIndex]),
								signLeft + app.gc.padding
										+ Math.round(0.7f * canvas.getWidth()),
								(signTop + 0.2f * canvas.getHeight()
										+ 0.15f * canvas.getHeight() * loopIndex
										+ app.gc.padding + smallFontSize),
								app.gc.signPaint);
						if (gameView.tgame.score[loopIndex] == bestScore) {
							bestPlayer = -1;
						} else if (gameView.tgame.score[loopIndex] > bestScore) {
							bestPlayer = loopIndex;
							bestScore = gameView.tgame.score[loopIndex];
						}
					}
				}
				String resultText;
				if (bestPlayer == -1) {
					resultText = app.getRString(R.string.drawn);
				} else {
					resultText = GameConstants.namePlayer[bestPlayer] + " "
							+ app.getRString(R.string.wins);
				}
				if (GameConstants.backgroundPic == 4) {
					app.gc.signPaint.setColor(Color.argb(255, redValue, 0,
							blueValue));
				} else {
					app.gc.signPaint.setColor(Color.argb(255, 0, greenValue,
							blueValue));
				}
				redValue += redDelta;
				blueValue += blueDelta;
				greenValue += greenDelta;
				if (redValue > 255) {
					redValue = 255;
					redDelta = -redDelta;
				}
				if (greenValue > 255) {
					greenValue = 255;
					greenDelta = -greenDelta;
				}
				if (blueValue > 255) {
					blueValue = 255;
					blueDelta = -blueDelta;
				}
				if (redValue < MIN_COLOR) {
					redValue = MIN_COLOR;
					redDelta = -redDelta;
				}
				if (greenValue < MIN_COLOR) {
					greenValue = MIN_COLOR;
					greenDelta = -greenDelta;
				}
				if (blueValue < MIN_COLOR) {
					blueValue = MIN_COLOR;
					blueDelta = -blueDelta;
				}
				// The winner or draw line is centred at the top of the sign in a font one tenth of
				// the canvas height minus two paddings, in the same cycling colour as the name
				// sign.
				smallFontSize = 0.2f * canvas.getHeight() / 2.0f
						- app.gc.padding * 2;
				app.gc.signPaint.setTextSize(smallFontSize);
				canvas.drawText(resultText, signLeft
						+ (signRight - signLeft - app.gc.signPaint
								.measureText(resultText)) / 2, signTop
						+ app.gc.padding * 2 + smallFontSize, app.gc.signPaint);

			}

		}

	}

	/**
	 * Advances two blink cycles by the frame time and maps each to an index 0..39 into the gc
	 * shader arrays. The 1200 ms cycle rises through its index and drives the start-text and music
	 * paints. The 4800 ms cycle runs its index downward and drives both in-game paints.
	 */
	private void updateShaderPaints(long elapsed) {

		startTextElapsed += elapsed;
		startTextElapsed2 += elapsed;
		// 1200 ms are needed to display all gradients (from 0 to 40) for
		// touchToStart shader (i.e. textShaderPaint)
		while (startTextElapsed >= 1200) {
			startTextElapsed -= 1200;
		}
		// 4800 ms are needed to display all gradients (from 0 to 40) for
		// TouchToStart shader (i.e. textShaderPaintinGame1 and
		// textShaderPaintinGame2)
		while (startTextElapsed2 >= 4800) {
			startTextElapsed2 -= 4800;
		}
		// Compute the shader index once and use currentShader several times
		currentShader = Math.round((startTextElapsed / 1200.0f) * 40.0f - 0.5f);
		if (currentShader < 0) {
			currentShader = 0;
		} else if (currentShader >= 40) {
			currentShader = 39;
		}
		app.gc.textShaderPaint.setShader(app.gc.blinkShader[currentShader]);
		app.gc.musicShaderPaint.setShader(app.gc.blinkShader2[currentShader]);

		// Compute the shader index once and use currentShader several times
		currentShader = Math
				.round(((4800 - startTextElapsed2) / 4800.0f)
						* 40.0f
						- 0.5f);
		if (currentShader < 0) {
			currentShader = 0;
		} else if (currentShader >= 40) {
			currentShader = 39;
		}

		app.gc.textShaderPaintinGame1.setShader(app.gc.blinkShader3[currentShader]);
		app.gc.textShaderPaintinGame2.setShader(app.gc.blinkShader4[currentShader]);

	}

	/**
	 * Draws SETS_PER_GAME sets side by side, each a grid of 5 columns by 2 rows read from
	 * tgame.hit[player][set][column][row]. Each set is a quarter of the width after five paddings.
	 * Example: width 200 with padding 4 gives sets 45 wide and cells 9 wide.
	 */
	protected void drawBoard(Canvas canvas, int player, int x, int y,
			int width, int height, int padding) {

		boardSetWidth = (width - padding * 5) / 4;
		boardSetLeft = x;
		boardSetTop = y;
		boardSetBottom = y + height;

		int cellWidth, cellHeight;

		for (boardSetIndex = 0; boardSetIndex < GameConstants.SETS_PER_GAME; boardSetIndex++) {

			boardSetRight = boardSetLeft + boardSetWidth;

			for (boardColumnIndex = 0; boardColumnIndex < 5; boardColumnIndex++) {

				for (boardRowIndex = 0; boardRowIndex < 2; boardRowIndex++) {

					cellWidth = (boardSetRight - boardSetLeft) / 5;
					cellHeight = (boardSetBottom - boardSetTop) / 2;

					// Cell value 0 fills black, 1 fills white and also gets a blue outline below,
					// and 2 fills dark grey.
					if (gameView.tgame.hit[player][boardSetIndex][boardColumnIndex][boardRowIndex] == 0) {
						app.gc.signPaint.setColor(Color.argb(255, 0, 0, 0));
					} else if (gameView.tgame.hit[player][boardSetIndex][boardColumnIndex][boardRowIndex] == 1) {
						app.gc.signPaint
								.setColor(Color.argb(255, 255, 255, 255));
					} else if (gameView.tgame.hit[player][boardSetIndex][boardColumnIndex][boardRowIndex] == 2) {
						app.gc.signPaint.setColor(Color.argb(255, 50, 50, 50));
					}
					// The style is reset to FILL on every cell, because an outlined cell before it
					// leaves the shared paint in STROKE.
					app.gc.signPaint.setStyle(Paint.Style.FILL);

					canvas.drawRect(
							boardSetLeft + boardColumnIndex * cellWidth
									+ padding, boardSetTop + boardRowIndex
									* cellHeight + padding, boardSetLeft
									+ (boardColumnIndex + 1) * cellWidth
									- padding, boardSetTop
									+ (boardRowIndex + 1) * cellHeight
									- padding, app.gc.signPaint);

					if (gameView.tgame.hit[player][boardSetIndex][boardColumnIndex][boardRowIndex] == 1) {
						app.gc.signPaint.setColor(Color
								.argb(255, 100, 100, 255));
						app.gc.signPaint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(
								boardSetLeft + boardColumnIndex * cellWidth
										+ padding, boardSetTop + boardRowIndex
										* cellHeight + padding, boardSetLeft
										+ (boardColumnIndex + 1) * cellWidth
										- padding, boardSetTop
										+ (boardRowIndex + 1) * cellHeight
										- padding, app.gc.signPaint);
					}
				}
			}

			// The next set starts one padding to the right of this set's right edge.
			boardSetLeft = boardSetRight + padding;

		}

	}

	/**
	 * Phase 0 sets preDelta to 400; phase 1 counts it down to 0, phase 2 up to 50 and phase 3 down
	 * to 0 again, all driven by the frame time. Phase 4 shows the logo still and opaque for
	 * TIME_BETWEEN_LOGO_ANIMATIONS, then the cycle restarts. In every other phase the logo is
	 * drawn enlarged and faded in proportion to preDelta.
	 */
	private void drawLogo(Canvas canvas, long elapsed) {

		// The logo is centred in the area right of the control-button bar, vertically within the
		// upper half of the canvas.
		logoWidth = (canvas.getWidth() - app.gc.controlButton[0].width());
		logoHeight = canvas.getHeight();

		if (logoPhase == 0) {
			preDelta = 400;
			logoPhase = 1;
		} else if (logoPhase == 1) {
			preDelta -= elapsed;
			if (preDelta < 0) {
				preDelta = 0;
				logoPhase = 2;
			}
		} else if (logoPhase == 2) {
			preDelta += elapsed;
			if (preDelta > 50) {
				preDelta = 50;
				logoPhase = 3;
			}
		} else if (logoPhase == 3) {
			preDelta -= elapsed;
			if (preDelta < 0) {
				preDelta = 0;
				logoPhase = 4;
			}
		} else if (logoPhase == 4) {
			preDelta += elapsed;
			if (preDelta > TIME_BETWEEN_LOGO_ANIMATIONS) {
				preDelta = 0;
				logoPhase = 0;
			}
		}
		if (logoPhase == 4) {
			app.gc.logoPaint.setAlpha(255);
			canvas.drawBitmap(app.gc.logoBitmap,
					(logoWidth - app.gc.logoBitmap.getWidth()) / 2
							+ app.gc.controlButton[0].width(),
					(logoHeight / 2 - app.gc.logoBitmap.getHeight()) / 2,
					app.gc.logoPaint);
		} else {
			// delta = preDelta * h / 500 * (ln(preDelta / 180 + 1) + 1). For h = 100 and preDelta
			// = 400: 80 * (ln 3.22 + 1) is about 80 * 2.17, which rounds to 174; at preDelta 0 it
			// is 0.
			delta = (int) Math
					.round(((((float) preDelta * app.gc.logoBitmap.getHeight() / 500.0f) * (Math
							.log(preDelta / 180.0f + 1) + 1))));
			if (delta < 0) {
				delta = 0;
			}

			rect1.set(0, 0, app.gc.logoBitmap.getWidth(), app.gc.logoBitmap
					.getHeight());
			// The destination grows by delta on the left and right and by delta * h / w on the top
			// and bottom, so the logo keeps its aspect ratio while enlarged.
			rect2.set(
					(logoWidth - app.gc.logoBitmap.getWidth()) / 2 - delta
							+ app.gc.controlButton[0].width(),
					(logoHeight / 2 - app.gc.logoBitmap.getHeight()) / 2
							- delta
							* app.gc.logoBitmap.getHeight()
							/ app.gc.logoBitmap.getWidth(),
					(logoWidth - app.gc.logoBitmap.getWidth()) / 2
							+ app.gc.logoBitmap.getWidth() + delta
							+ app.gc.controlButton[0].width(),
					(logoHeight / 2 - app.gc.logoBitmap.getHeight()) / 2
							+ app.gc.logoBitmap.getHeight()
							+ delta
							* app.gc.logoBitmap.getHeight()
							/ app.gc.logoBitmap.getWidth());
			// alpha = (h - delta / 2) * 255 / h, in integer maths: 255 at delta 0, and for h = 100
			// with delta 174, 13 * 255 / 100 = 33.
			app.gc.logoPaint.setAlpha((Math
					.round(app.gc.logoBitmap.getHeight() * 500.0f / 500.0f) - delta / 2)
					* 255
					/ Math.round(app.gc.logoBitmap.getHeight() * 500.0f / 500.0f));
			canvas.drawBitmap(app.gc.logoBitmap, rect1, rect2, app.gc.logoPaint);

		}

	}

	/**
	 * Measures the frame time, advances the blink shaders and the average, then draws the intro
	 * menu, the game screens or, before gc has created its images, the loading screen.
	 */
	protected void doDraw(Canvas canvas) {

		now = System.currentTimeMillis();
		// The first frame after resetTime gets elapsed 0, and the running average starts over.
		if (previousTimestamp == 0) {
			previousTimestamp = now;
			runs = 0;
			averageElapsed = 0;

		}
		elapsed = now - previousTimestamp;
		previousTimestamp = now;

		// Both Rects are created once and reused by drawLogo and the loading screen on every
		// frame.
		if (rect1 == null) {
			rect1 = new Rect();
		}
		if (rect2 == null) {
			rect2 = new Rect();
		}

		updateShaderPaints(elapsed);

		// Example: average 16 over 20 runs with a 37 ms frame gives (16 * 20 + 37) / 21 = 17.
		averageElapsed = Math.round((averageElapsed * runs + elapsed)
				/ (float) (runs + 1));
		if (runs < 20) {
			runs++;
		}

		if (app.gc.imagesCreated) {

			if (currentStatus == GameConstants.IN_INTRO) {

				canvas.drawBitmap(app.gc.backImage, 0, 0, app.gc.cPaint);
				// Wood-textured bar behind the control buttons
				canvas.drawRect(0, 0, app.gc.controlButton[0].width(),
						canvas.getHeight(), app.gc.woodShaderPaint);
				drawControlButtons(canvas);
				drawControlButtonText(canvas);

				canvas.drawBitmap(app.gc.arcadeBitmap,
						app.gc.gameModeButton[0].left,
						app.gc.gameModeButton[0].top, app.gc.cPaint);
				canvas.drawBitmap(app.gc.tournamentBitmap,
						app.gc.gameModeButton[1].left,
						app.gc.gameModeButton[1].top, app.gc.cPaint);

				drawLogo(canvas, elapsed);

				// When changeBackground is 1 or more the menu is darkened and a loading text drawn
				// over it. This frame moves 1 to 2, and run moves 2 to 3 at the start of its next
				// pass, after this frame has been posted.
				if (app.gameView.helperThread.changeBackground >= 1) {
					app.gc.darken(canvas, canvas.getWidth(), canvas.getHeight(),
							0, 0);
					// The loading text is centred in the area right of the control bar, with a
					// padding-shifted shadow drawn before the shader-painted copy.
					signLeft = Math
							.round((canvas.getWidth()
									- app.gc.controlButton[0].width() - app.gc.textPaintinGame
									.measureText(app.getRString(R.string.loading))) / 2.0f)
							+ app.gc.controlButton[0].width();
					signTop = Math.round((canvas.getHeight() - app.gc.inGameFontSize) / 2)
							+ app.gc.inGameFontSize / 2;
					canvas.drawText(app.getRString(R.string.loading), signLeft
							+ app.gc.padding, signTop + app.gc.padding,
							app.gc.textPaintinGame);
					canvas.drawText(app.getRString(R.string.loading), signLeft,
							signTop, app.gc.textShaderPaint);
					if (app.gameView.helperThread.changeBackground == 1) {
						app.gameView.helperThread.changeBackground = 2;
					}
				}

			} else { // IN_GAME, IN_AFTER_GAME1 or IN_AFTER_GAME2

				// Background and display come first so the game objects drawn by game.draw appear
				// on top; physics advances by the measured frame time before drawing.
				drawBackground(canvas);
				// Physics advances by the real frame time in IN_GAME and both after-game statuses. Collisions are
				// checked on cgame only after the game.
				gameView.game.doPhysics(elapsed);
				if (currentStatus == GameConstants.IN_AFTER_GAME1 || currentStatus == GameConstants.IN_AFTER_GAME2) {
					gameView.cgame.checkCollisions();
				}
				gameView.game.draw(canvas);

			}

		} else { // This is the "Loading" screen

			app.gc.whiten(canvas, canvas.getWidth(), canvas.getHeight(), 0, 0);

			// The splash bitmap is scaled to the canvas width, but never beyond its own width,
			// keeping its aspect ratio and centred. Example: canvas 480 wide, bitmap 600x200,
			// gives size 480 and height 160.
			size = Math.round(canvas.getWidth());
			if (size > app.gc.prilelixBitmap.getWidth()) {
				size = app.gc.prilelixBitmap.getWidth();
			}
			rect1.set(0, 0, app.gc.prilelixBitmap.getWidth(),
					app.gc.prilelixBitmap.getHeight());
			rect2.set((canvas.getWidth() - size) / 2,
					canvas.getHeight()
							/ 2
							- Math.round((float) size
									* app.gc.prilelixBitmap.getHeight()
									/ app.gc.prilelixBitmap.getWidth()) / 2,
					canvas.getWidth() - (canvas.getWidth() - size) / 2,
					canvas.getHeight()
							/ 2
							+ Math.round((float) size
									* app.gc.prilelixBitmap.getHeight()
									/ app.gc.prilelixBitmap.getWidth()) / 2);
			app.gc.loadingPaint.setAlpha(255);
			canvas.drawBitmap(app.gc.prilelixBitmap, rect1, rect2,
					app.gc.loadingPaint);

			// The bar runs from x 0 to the canvas width minus gc.loadedWidth, between 80% and 82%
			// of the canvas height.
			rect1.set(0, Math.round(canvas.getHeight() * 0.8f),
					canvas.getWidth() - app.gc.loadedWidth(canvas.getWidth()),
					Math.round(canvas.getHeight() * 0.82f));
			canvas.drawRect(rect1, app.gc.textShaderPaintinGame1);

		}

		// Records the status of the frame just drawn.
		lastPaintedStatus = currentStatus;

	}

	/**
	 * Each pass follows the same order: snapshot the status, do the per-status game step, lock,
	 * draw and post the frame, then run any status checks. The loop ends only through dropDead or
	 * an exception thrown out of the intro or after-game drawing.
	 */
	@Override
	public void run() {

		gotSurface = false;

		while (dropDead == false) {

			// Only true before the first pass, unless something else sets startTimestamp back to
			// 0.
			if (startTimestamp == 0) {
				resetTime();
			}
			secondsRun = (now - startTimestamp) / 1000;

			Canvas canvas;
			// gameOverPosted is cleared once the UI thread has moved the status away from IN_GAME,
			// so the next game can hand on its end.
			currentStatus = GameConstants.gameStatus;
			if (currentStatus != GameConstants.IN_GAME)
				gameOverPosted = false;

			// Completes the changeBackground handshake: the frame where doDraw set 2 has been
			// posted by now.
			if (app.gameView.helperThread.changeBackground == 2) {
				app.gameView.helperThread.changeBackground = 3;
			}

			// The game step and drawing only run while the game reports itself valid.
			if (currentStatus == GameConstants.IN_GAME && gameView.game.isValid()) {
				// Without a surface, waits 100 ms before trying lockCanvas again.
				if (gotSurface == false) {
					try {
						sleep(100L);
					} catch (Exception e) {
						;
					}
				}
				if (gotSurface) {
					// The heat step runs before the frame is drawn, and only once a surface has
					// been obtained.
					if (gameView.game.heatActive) {
						gameView.game.actionHeat();
					}
				}
				canvas = null;
				try {
					// A null canvas means the surface is not available; the holder is fetched
					// again from the view, and the view is registered as its callback again.
					canvas = surfaceHolder.lockCanvas(null);
					if (canvas == null) {
						gotSurface = false;
						surfaceHolder = gameView.getHolder();
						surfaceHolder.addCallback(gameView);
					} else {
						// The canvas is drawn while holding the holder's monitor.
						synchronized (surfaceHolder) {
							gotSurface = true;
							try {
								// In play, a failing frame is logged and followed by a 100 ms
								// pause; the canvas is still posted by the finally block and the
								// loop continues.
								doDraw(canvas);
							} catch (Exception e) {
								Log.i("Skeet", "Exception caught in doDraw!");
								e.printStackTrace();
								try {
									sleep(100L);
								} catch (Exception e2) {
								}
							}
						}
					}
				} finally {
					// Posting in finally releases the lock even when drawing throws, so the next
					// lockCanvas can succeed.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				// End-of-game checks run after the frame is posted, so the last shot is on screen
				// first. The status change goes through desiredGameStatus and a runnable posted to
				// the view, not by setting gameStatus here; until the UI thread has made it, the
				// status read here stays IN_GAME, so the end is handed on once.
				if (gotSurface && !gameOverPosted) {
					if (gameView.game.heatActive) {
						if (GameConstants.gameMode == GameConstants.CONTINUOUS_MODE) {
							// Continuous mode ends at 5 misses or no shells left. The level reached becomes
							// the final score that is checked against the high-score table.
							if (gameView.game.misses == GameConstants.MAX_MISSES
									|| gameView.game.shells == 0) {
								// Set before posting, so later passes that still read IN_GAME do
								// not post the end again.
								gameOverPosted = true;
								gameView.cgame.finalScore = gameView.cgame.currentLevel;
								// The level reached is offered to the high-score table under
								// CONT_LEVEL; a new entry is saved at once and flagged in
								// lastScoreWasHighscore.
								if (app.highscore.isHighscore(
										GameConstants.CONT_LEVEL,
										gameView.cgame.finalScore)) {
									app.highscore.storeScore(
											GameConstants.CONT_LEVEL,
											gameView.cgame.finalScore,
											app.playerName);
									app.saveHighscores();
									GameConstants.lastScoreWasHighscore = true;
								} else {
									GameConstants.lastScoreWasHighscore = false;
								}
								// Set gameStatus to after game
								GameConstants.desiredGameStatus = GameConstants.IN_AFTER_GAME1;
								app.gameView.post(app.changeStatus);
								// Runs on this thread right after the post, so the continuous game
								// is switched before the UI thread changes the status.
								gameView.cgame.toAfterGame();
							}
						} else if (GameConstants.gameMode == GameConstants.TOURNAMENT_MODE) {
							// Tournament end is decided by tgame.isGameOver. No score is stored
							// here; the after-game sign reads the scores from tgame.
							if (gameView.tgame.isGameOver()) {
								gameOverPosted = true;
								// Set gameStatus to after game
								GameConstants.desiredGameStatus = GameConstants.IN_AFTER_GAME1;
								app.gameView.post(app.changeStatus);
							}
						}
					}
				}

			} else if (currentStatus == GameConstants.IN_INTRO) {

				// The intro branch has no game step; doDraw animates the menu, logo and loading
				// overlay from the frame time.
				if (gotSurface == false) {
					try {
						sleep(100L);
					} catch (Exception e) {
						;
					}
				}
				canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas(null);
					if (canvas == null) {
						gotSurface = false;
						surfaceHolder = gameView.getHolder();
						surfaceHolder.addCallback(gameView);
					} else {
						synchronized (surfaceHolder) {
							gotSurface = true;
							doDraw(canvas);
						}
					}
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}

			} else if (currentStatus == GameConstants.IN_AFTER_GAME1 || currentStatus == GameConstants.IN_AFTER_GAME2) {

				if (gotSurface == false) {
					try {
						sleep(100L);
					} catch (Exception e) {
						;
					}
				}
				// In continuous mode the after-game heat step runs every pass once a surface
				// exists, before the frame is drawn.
				if (gotSurface && GameConstants.gameMode == GameConstants.CONTINUOUS_MODE) {
					gameView.cgame.afterGameHeat();
				}
				canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas(null);
					if (canvas == null) {
						gotSurface = false;
						surfaceHolder = gameView.getHolder();
						surfaceHolder.addCallback(gameView);
					} else {
						synchronized (surfaceHolder) {
							gotSurface = true;
							doDraw(canvas);
						}
					}
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}

				// Posted on every pass while the status read at the top of the loop is still IN_AFTER_GAME1.
				if (secondsRun > 5 && currentStatus == GameConstants.IN_AFTER_GAME1) {
					// Switch to more info page after 5 seconds
					GameConstants.desiredGameStatus = GameConstants.IN_AFTER_GAME2;
					// secondsRun counts from startTimestamp, which only resetTime sets, so the 5
					// seconds are measured from the last resetTime call.
					app.gameView.post(app.changeStatus);
				}

			}

		}

	}

}
