/*
 * Holds the game's shared graphics and sound state: paints, scaled bitmaps, button rectangles,
 * explosion frames and the sound pool, all sized to the current surface. init builds the paints,
 * shaders, arrays and sounds once per context. GenerateScaledImages then decodes and scales every
 * size-dependent bitmap and lays out the buttons, counting progress in imagesLoaded so loadedWidth
 * and drainColor can draw a loading bar. The clear, wipe, whiten and darken helpers paint regions
 * of a canvas. releaseScaledBitmaps frees only the size-dependent images, while releaseAll also
 * drops paints, sounds and the context, after which init must run again.
 */
package com.lantador.justbest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.prilelix.framework.Sound;

import java.util.HashMap;

public class GraphicsConstants {

	/**
	 * Total number of progress steps GenerateScaledImages counts when every decode succeeds: 2
	 * setup steps, 56 explosion frames (16+16+16+8), 11 object bitmaps plus shell, strike, board
	 * and game-over images, 10 digits, 3 button states, and the tournament, arcade and logo
	 * images.
	 */
	private static final int NUMBER_OF_IMAGES = 89;
	public SoundPool soundPool;
	/**
	 * Maps the SHOT_SOUND to CONFLICT_SOUND keys to the sample ids returned by SoundPool.load;
	 * releaseSounds unboxes these ids, so the map must still be filled by initSounds when it runs.
	 */
	public HashMap<Integer,Integer> soundPoolMap;
	public int defaultVolume;
	private AudioManager audioManager;



	public Bitmap backImage;
	public Bitmap[] objectBitmap, signBitmap;
	private Bitmap signs,  woodBitmap;
	public Bitmap gameOver, shellImage, strikeImage, signImage, tournamentBitmap, arcadeBitmap, logoBitmap;
	private int signImageHeight;
	/**
	 * Surface size the scaled images were last built for; init sets both to -1 so the next
	 * GenerateScaledImages call always rebuilds.
	 */
	public int old_width = 0, old_height = 0;
	/**
	 * Set true only at the end of a full GenerateScaledImages pass and cleared by init and
	 * releaseScaledBitmaps.
	 */
	public boolean imagesCreated = false;
	private Context context;
	public Rect controlButton[];
	public Rect gameModeButton[];
	public final Typeface FONT_ARIAL_BOLD = Typeface.create("Arial", Typeface.BOLD);
	public Bitmap buttonOnBitmap, buttonOffBitmap, buttonBitmap;
	public Paint cPaint,cPaint2, levelSelectTextPaint, levelSelectShaderPaint, loadingPaint, logoPaint, signPaint,standardBitmapPaint, textPaintinGame, textShaderPaintinGame1,textShaderPaintinGame2, 
	textShaderPaint, musicTextPaint, musicShaderPaint, buttonTextPaint, buttonShaderPaint, woodShaderPaint;
	public Sound welcomeSound,gameOverSound;
	
	public Paint exploPaint;
	public int inGameFontSize;
	private BitmapShader woodShader;

	public final int textSize = 10;
	public int padding = 4;
	public int small_padding = 2;
	public final int BASECOLOR = 0;
	public final int HIGHLIGHTCOLOR= 1;

	public boolean surfaceExists = false;


	/**
	 * Each array holds gradients of one colour pair, shifted step by step along x so that cycling
	 * through the indexes makes the gradient appear to slide.
	 */
	public Shader[] blinkShader, blinkShader2, blinkShader3, blinkShader4;
	public static final int BLINK_SHADER_COUNT = 40;
	public static final int BLINK_SHADER_COUNT2 = 40;
	public static final int BLINK_SHADER_DURATION = 1200;

	/**
	 * Width over height of each control button; GenerateScaledImages shrinks whichever side is too
	 * large to keep this ratio.
	 */
	private final float controlButtonAspectRatio = 1.5f;
	private final float controlButtonSize = 0.2f;
	private final float gameModeButtonSizeX = 0.8f;
	private final float gameModeButtonSizeY = 0.15f;
	private final float EXPLOSION_SCALE = 0.15f;
	private final float SKEET_SCALE = 0.1f;
	private final float SMALL_SKEET_SCALE = 0.075f;
	private final float SHELL_SCALE = 0.1f;
	public final float GAME_OVER_SCALE = 0.6f;
	public final float SCORE_BOARD_SCALE = 0.8f;	// = SKEET_SCALE * 8


	public int lastStatusPainted;
	/**
	 * Background number the current backImage was decoded for; -1 forces actionScenarioSelection
	 * to load a new one.
	 */
	public int oldBackgroundPic=-1;

	public Bitmap[][] exploBitmap;
	public Bitmap prilelixBitmap;
	/**
	 * Per explosion sheet: frame count and grid columns and rows it is cut into; frames must equal
	 * columns times rows and must not exceed MAX_EXPLOSION_FRAMES.
	 */
	public int[] EXPLOSION_FRAMES, EXPLOSION_X, EXPLOSION_Y;
	public final int EXPLOSIONS = 4;
	public final int MAX_EXPLOSION_FRAMES = 16;
	public final int NUMBER_OBJECT_BITMAPS = 11;

	/**
	 * Shift applied to an explosion frame so it is centred on a skeet-sized box, computed at the
	 * end of GenerateExplosions.
	 */
	public int exploXOffset, exploYOffset;

	/**
	 * Request flags for sounds; this class only clears them in initSounds and releaseSounds.
	 */
	public boolean playWelcomeSound=false;
	public boolean playWonSound=false;
	public boolean playLostSound=false;
	public boolean playShotSound=false;
	public boolean playCockSound=false;
	public boolean playReloadSound=false;
	public boolean playClickSound=false;
	public boolean playOrganSound=false;
	public boolean playConflictSound=false;
	public boolean stopAllSounds=false;

	/**
	 * Keys into soundPoolMap for the short effects played through the SoundPool.
	 */
	public final int SHOT_SOUND=1,COCK_SOUND=2,RELOAD_SOUND=3,CLICK_SOUND=4,ORGAN_SOUND=5,CONFLICT_SOUND=6;

	private BitmapFactory.Options bitmapOptions;

	public float musicTextSize;

	/**
	 * Stops only the two streamed Sound objects; samples in the SoundPool are left alone.
	 */
	public void stopSounds()
	{
		Log.i("SKEET","stopSounds()");

		if (welcomeSound!=null) welcomeSound.stop();
		if (gameOverSound!=null) gameOverSound.stop();
	}

	/**
	 * Each call marks one finished step of GenerateScaledImages for the loading bar.
	 */
	private void plusPercent()
	{
		imagesLoaded++;
	}

	/**
	 * Clears every request flag and releases the two streamed sounds; with includeSoundPoolData it
	 * also unloads the six samples and releases the pool, nulling pool, map and audio manager so
	 * initSounds must run before sounds are used again.
	 */
	public void releaseSounds(boolean includeSoundPoolData)
	{
		Log.i("SKEET","releaseSounds()");

		playShotSound=false;
		playCockSound=false;
		playWelcomeSound=false;
		playWonSound=false;
		playLostSound=false;
		playReloadSound=false;
		playClickSound=false;
		playOrganSound=false;
		playConflictSound=false;

		if (welcomeSound!=null) welcomeSound.release();
		if (gameOverSound!=null) gameOverSound.release();


		if (includeSoundPoolData){
			soundPool.unload(soundPoolMap.get(SHOT_SOUND));
			soundPool.unload(soundPoolMap.get(COCK_SOUND));
			soundPool.unload(soundPoolMap.get(RELOAD_SOUND));
			soundPool.unload(soundPoolMap.get(CLICK_SOUND));
			soundPool.unload(soundPoolMap.get(ORGAN_SOUND));
			soundPool.unload(soundPoolMap.get(CONFLICT_SOUND));
			// The pool is released only after each sample has been unloaded by its stored id.
			soundPool.release();

			soundPool = null;
			soundPoolMap = null;
			audioManager = null;
		}

	}

	/**
	 * Builds the two streamed sounds and a SoundPool of up to four simultaneous streams on the
	 * music stream, then loads six effects at priority 1 and keeps the returned sample ids in
	 * soundPoolMap under the *_SOUND keys.
	 */
	public void initSounds(Context context)
	{
		Log.i("SKEET","initSounds()");

		playShotSound=false;
		playCockSound=false;
		playWelcomeSound=false;
		playWonSound=false;
		playLostSound=false;
		playReloadSound=false;
		playClickSound=false;
		playOrganSound=false;
		playConflictSound=false;

		welcomeSound = new Sound(context, R.raw.intro,true, 1.0f );
		gameOverSound = new Sound(context, R.raw.gameover,true, 1.0f );

		// sfx

		soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
		soundPoolMap = new HashMap<Integer,Integer>();

		soundPoolMap.put(SHOT_SOUND, soundPool.load(context, R.raw.shot3, 1));
		soundPoolMap.put(COCK_SOUND, soundPool.load(context, R.raw.cock, 1));

		soundPoolMap.put(RELOAD_SOUND, soundPool.load(context, R.raw.reload3, 1));
		soundPoolMap.put(CLICK_SOUND, soundPool.load(context, R.raw.set, 1));
		soundPoolMap.put(ORGAN_SOUND, soundPool.load(context, R.raw.organ, 1));
		soundPoolMap.put(CONFLICT_SOUND, soundPool.load(context, R.raw.conflict, 1));

		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		defaultVolume = 1;

	}

	/**
	 * Reloads the background only when GameConstants.backgroundPic differs from the last loaded
	 * one or no background exists yet; surfaces wider than 640 use the full resources and narrower
	 * ones the "mid" resources. A backgroundPic outside 1 to 4 decodes nothing and keeps the old
	 * image. Being synchronized on this object, the swap cannot overlap clear, which draws
	 * backImage.
	 */
	public synchronized void actionScenarioSelection(int width, int height, Context context)
	{
		Bitmap tempBitmap = null, tempBitmap2 = null;

		if ((GameConstants.backgroundPic!=oldBackgroundPic) || (backImage == null))
		{
			oldBackgroundPic=GameConstants.backgroundPic;
			Log.i("SKEET","GraphicsConstants - change backgroundPic to Pic: "+String.valueOf(GameConstants.backgroundPic));

			// load background
			if (width > 640)
			{
				if (GameConstants.backgroundPic == 1)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background1, bitmapOptions);
				else if (GameConstants.backgroundPic == 2)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background2, bitmapOptions);
				else if (GameConstants.backgroundPic == 3)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background3, bitmapOptions);
				else if (GameConstants.backgroundPic == 4)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background4, bitmapOptions);
			}
			else
			{
				if (GameConstants.backgroundPic == 1)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background1mid, bitmapOptions);
				else if (GameConstants.backgroundPic == 2)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background2mid, bitmapOptions);
				else if (GameConstants.backgroundPic == 3)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background3mid, bitmapOptions);
				else if (GameConstants.backgroundPic == 4)
					tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background4mid, bitmapOptions);
			}

			// The decoded image is scaled to exactly width by height, then the decode is recycled;
			// the old backImage is recycled only after backImage already points to the new bitmap.
			if (tempBitmap!=null)
			{
				tempBitmap2 = Bitmap.createScaledBitmap(tempBitmap, width,height, true);
				tempBitmap.recycle();
				tempBitmap=backImage;
				backImage = tempBitmap2;

				if (tempBitmap != null) tempBitmap.recycle();

				System.gc();
				Log.i("GRAPHICS","Garbage Collection hinted");
			}
		}
	}


	/**
	 * Restores a region by copying the same rectangle from backImage to the canvas, so source and
	 * destination coordinates are equal; rect exists only after init.
	 */
	public synchronized void clear(Canvas c, int width, int height, int baseX, int baseY)
	{
		if (rect!=null)
		{
			rect.set(baseX, baseY, baseX+width, baseY+height);
			c.drawBitmap(backImage, rect, rect, cPaint);
		}
	}

	/**
	 * CLEAR mode makes the clipped region fully transparent whatever colour is passed; save and
	 * restore keep the clip from leaking to later drawing.
	 */
	public synchronized void wipe(Canvas c, int width, int height, int baseX, int baseY)
	{
		c.save(Canvas.CLIP_SAVE_FLAG);
		c.clipRect(baseX,baseY,width+baseX,height+baseY);
		c.drawColor(context.getResources().getColor(R.color.empty_background),PorterDuff.Mode.CLEAR);
		c.restore();
	}

	/**
	 * SRC mode replaces the clipped pixels with opaque white instead of blending.
	 */
	public synchronized void whiten(Canvas c, int width, int height, int baseX, int baseY)
	{
		c.save(Canvas.CLIP_SAVE_FLAG);
		c.clipRect(baseX,baseY,width+baseX,height+baseY);
		c.drawColor(Color.WHITE,PorterDuff.Mode.SRC);
		c.restore();
	}


	private int imagesLoaded=0;	// to measure progress
	
	/**
	 * Returns the width still unloaded, shrinking to 0 as progress grows. Example: width 890 with
	 * 45 steps done gives round(44 / 89 * 890) = 440; more than 89 steps returns 0.
	 */
	public int loadedWidth(int width)
	{
		if (imagesLoaded>(NUMBER_OF_IMAGES)) return 0;
		return Math.round((float)(NUMBER_OF_IMAGES - imagesLoaded) / NUMBER_OF_IMAGES * width);
	}

	/**
	 * Clips to the part right of the loaded fraction and applies DARKEN with opaque yellow, which
	 * keeps the darker of each channel, so that part loses its blue. Example: width 890 after 45
	 * steps clips from baseX + 450 to the right edge.
	 */
	public synchronized void drainColor(Canvas c, int width, int height, int baseX, int baseY)
	{
		float loadedEnd = (float)imagesLoaded / NUMBER_OF_IMAGES * width;
		c.save(Canvas.CLIP_SAVE_FLAG);
		c.clipRect(baseX + loadedEnd,baseY,width+baseX,height+baseY);
		c.drawColor(Color.argb(255, 255,255, 0),PorterDuff.Mode.DARKEN);
		c.restore();
	}

	/**
	 * SRC_ATOP with 150-alpha black dims only where pixels already exist and keeps the destination
	 * alpha, so transparent areas stay transparent.
	 */
	public synchronized void darken(Canvas c, int width, int height, int baseX, int baseY)
	{
		c.save(Canvas.CLIP_SAVE_FLAG);
		c.clipRect(baseX,baseY,width+baseX,height+baseY);
		c.drawColor(Color.argb(150,0, 0, 0),PorterDuff.Mode.SRC_ATOP);
		c.restore();
	}

	private Rect rect;

	/**
	 * Must be called before any other drawing or generation method: it creates the paints,
	 * shaders, rectangles, arrays and sounds the rest of the class uses, and resets old_width,
	 * old_height and oldBackgroundPic so the next GenerateScaledImages rebuilds everything.
	 */
	public void init(Context context, int width, int height)
	{
		Log.i("GRAPHICS","Init called");

		imagesCreated = false;
		this.context = context;

		blinkShader = new Shader[BLINK_SHADER_COUNT];
		// Each gradient spans 20 * padding along the diagonal; shader n starts at n * 0.1 *
		// padding * 20 = 2 * n * padding. With padding 4, shader 10 runs from x 80 to 160, and the
		// 40 steps cover two mirrored cycles. padding here is still its value before the density
		// scaling further down.
		for (int n=0; n<BLINK_SHADER_COUNT;n++){

			blinkShader[n] = new LinearGradient(((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20), 0, ((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20)+(float)padding*20, padding*20, Color.WHITE, Color.GRAY,
					android.graphics.Shader.TileMode.MIRROR);
		}
		blinkShader2 = new Shader[BLINK_SHADER_COUNT2];
		for (int n=0; n<BLINK_SHADER_COUNT2;n++){


			blinkShader2[n] = new LinearGradient(((float)n*(1/(float)BLINK_SHADER_COUNT2*4)*(float)padding*20), 0, ((float)n*(1/(float)BLINK_SHADER_COUNT2*4)*(float)padding*20)+(float)padding*20, padding*20, Color.GREEN, Color.YELLOW,
					android.graphics.Shader.TileMode.MIRROR);
		}
		blinkShader3 = new Shader[BLINK_SHADER_COUNT];
		for (int n=0; n<BLINK_SHADER_COUNT;n++){


			blinkShader3[n] = new LinearGradient(((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20), 0, ((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20)+(float)padding*20, padding*20, Color.argb(255, 100,255, 255), Color.argb(255, 0, 50,255),
					android.graphics.Shader.TileMode.MIRROR);
		}
		blinkShader4 = new Shader[BLINK_SHADER_COUNT];
		for (int n=0; n<BLINK_SHADER_COUNT;n++){


			blinkShader4[n] = new LinearGradient(((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20), 0, ((float)n*(1/(float)BLINK_SHADER_COUNT*4)*(float)padding*20)+(float)padding*20, padding*20, Color.argb(255, 200,100, 100), Color.argb(248, 150, 0,50),
					android.graphics.Shader.TileMode.MIRROR);
		}
		// Options must exist before the decodes that pass them; RGB_565 with dithering halves the
		// memory of each decoded bitmap against ARGB_8888 and drops alpha.
		bitmapOptions = new BitmapFactory.Options();

		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		bitmapOptions.inDither = true;
		// Decoded without bitmapOptions, so the wood texture keeps the default config; it stays
		// alive for the repeating BitmapShader built below.
		woodBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.holztextur2);

		oldBackgroundPic=-1;
		old_width=-1;
		old_height=-1;

		cPaint = new Paint();
		cPaint.setAntiAlias(true);
		cPaint2 = new Paint();
		cPaint2.setAntiAlias(true);
		cPaint2.setAlpha(150);
		levelSelectTextPaint  = new Paint();
		levelSelectTextPaint.setAntiAlias(true);
		levelSelectTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		levelSelectTextPaint.setColor(Color.WHITE);
		levelSelectTextPaint.setAlpha(200);
		levelSelectTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		levelSelectShaderPaint  = new Paint();
		levelSelectShaderPaint.setAntiAlias(true);
		levelSelectShaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		levelSelectShaderPaint.setColor(Color.WHITE);
		levelSelectShaderPaint.setAlpha(200);
		levelSelectShaderPaint.setTypeface(Typeface.DEFAULT_BOLD);
		levelSelectShaderPaint.setShader(new LinearGradient(0, 0, padding*8, padding*8, Color.WHITE, Color.YELLOW,
				android.graphics.Shader.TileMode.MIRROR));

		loadingPaint  = new Paint();
		loadingPaint.setAntiAlias(false);
		loadingPaint.setDither(true);
		loadingPaint.setFilterBitmap(true);
		logoPaint = new Paint();
		logoPaint.setAntiAlias(false);
		logoPaint.setDither(true);
		signPaint = new Paint();
		signPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		signPaint.setTypeface(Typeface.SANS_SERIF);
		signPaint.setAntiAlias(true);

		standardBitmapPaint = new Paint();
		standardBitmapPaint.setAntiAlias(false);
		standardBitmapPaint.setDither(true);
		standardBitmapPaint.setFilterBitmap(true);
		textPaintinGame = new Paint();
		textPaintinGame.setAntiAlias(true);
		textPaintinGame.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaintinGame.setColor(Color.BLACK);
		textPaintinGame.setAlpha(150);
		textPaintinGame.setTypeface(Typeface.DEFAULT_BOLD);
		textShaderPaintinGame1 = new Paint();
		textShaderPaintinGame1.setAntiAlias(true);
		textShaderPaintinGame1.setStyle(Paint.Style.FILL_AND_STROKE);
		textShaderPaintinGame1.setColor(Color.WHITE);
		textShaderPaintinGame1.setAlpha(255);
		textShaderPaintinGame1.setTypeface(Typeface.DEFAULT_BOLD);
		textShaderPaintinGame1.setShader(new LinearGradient(0, 0, padding*8, padding*8, Color.GREEN, Color.YELLOW,
				android.graphics.Shader.TileMode.MIRROR));
		textShaderPaintinGame2 = new Paint();
		textShaderPaintinGame2.setAntiAlias(true);
		textShaderPaintinGame2.setStyle(Paint.Style.FILL_AND_STROKE);
		textShaderPaintinGame2.setColor(Color.WHITE);
		textShaderPaintinGame2.setAlpha(255);
		textShaderPaintinGame2.setTypeface(Typeface.DEFAULT_BOLD);
		textShaderPaintinGame2.setShader(new LinearGradient(0, 0, padding*8, padding*8, Color.GREEN, Color.YELLOW,
				android.graphics.Shader.TileMode.MIRROR));
		textShaderPaint = new Paint();
		textShaderPaint.setAntiAlias(true);
		textShaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textShaderPaint.setColor(Color.WHITE);
		textShaderPaint.setAlpha(255);
		textShaderPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textShaderPaint.setShader(new LinearGradient(0, 0, padding*8, padding*8, Color.GREEN, Color.YELLOW,
				android.graphics.Shader.TileMode.MIRROR));
		musicTextPaint = new Paint();
		musicTextPaint.setAntiAlias(true);
		musicTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		musicTextPaint.setColor(Color.WHITE);
		musicTextPaint.setAlpha(255);
		musicTextPaint.setTypeface(Typeface.SERIF);
		musicShaderPaint = new Paint();
		musicShaderPaint.setAntiAlias(true);
		musicShaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		musicShaderPaint.setColor(Color.WHITE);
		musicShaderPaint.setAlpha(255);
		musicShaderPaint.setTypeface(Typeface.SERIF);
		musicShaderPaint.setShader(new LinearGradient(0, 0, padding*8, padding*8, Color.GREEN, Color.YELLOW,
				android.graphics.Shader.TileMode.MIRROR));
		buttonTextPaint = new Paint();
		buttonTextPaint.setAntiAlias(true);
		buttonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		buttonTextPaint.setColor(Color.WHITE);
		buttonTextPaint.setAlpha(255);
		buttonTextPaint.setTypeface(Typeface.SERIF);
		buttonShaderPaint = new Paint();
		buttonShaderPaint.setAntiAlias(true);
		buttonShaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		buttonShaderPaint.setColor(Color.WHITE);
		buttonShaderPaint.setAlpha(255);
		buttonShaderPaint.setTypeface(Typeface.SERIF);
		buttonShaderPaint.setShader(new LinearGradient(0, 0, padding*20, padding*20, Color.WHITE, Color.GRAY,
				android.graphics.Shader.TileMode.MIRROR));

		// REPEAT on both axes tiles the wood texture across any shape painted with
		// woodShaderPaint.
		woodShader = new BitmapShader(woodBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		woodShaderPaint = new Paint();
		woodShaderPaint.setShader(woodShader);

		initSounds(context);
		Log.i("GRAPHICS","Sounds initialized");


		exploPaint = new Paint();
		exploPaint.setAntiAlias(true);

		rect = new Rect();

		controlButton = new Rect[GameConstants.CONTROL_BUTTONS];
		for (int n=0; n<GameConstants.CONTROL_BUTTONS; n++)
		{
			controlButton[n] = new Rect();
		}
		gameModeButton = new Rect[2];
		for (int n=0; n<2; n++)
		{
			gameModeButton[n] = new Rect();
		}

		// Converts 4 and 2 density-independent pixels to pixels with rounding; at density 1.5 this
		// gives 6 and 3. Gradients built above used the old value.
		padding = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
		small_padding = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);


		EXPLOSION_FRAMES = new int[EXPLOSIONS];
		EXPLOSION_X = new int[EXPLOSIONS];
		EXPLOSION_Y = new int[EXPLOSIONS];
		exploBitmap = new Bitmap[EXPLOSIONS][MAX_EXPLOSION_FRAMES];

		// Sheets 0 to 2 are 4 by 4 grids of 16 frames; sheet 3 is a 4 by 2 grid of 8 frames.
		EXPLOSION_FRAMES[0] = 16;
		EXPLOSION_X[0] = 4;
		EXPLOSION_Y[0] = 4;

		EXPLOSION_FRAMES[1] = 16;
		EXPLOSION_X[1] = 4;
		EXPLOSION_Y[1] = 4;

		EXPLOSION_FRAMES[2] = 16;
		EXPLOSION_X[2] = 4;
		EXPLOSION_Y[2] = 4;

		EXPLOSION_FRAMES[3] = 8;
		EXPLOSION_X[3] = 4;
		EXPLOSION_Y[3] = 2;

		signBitmap = new Bitmap[10];
		objectBitmap = new Bitmap[NUMBER_OBJECT_BITMAPS];



		prilelixBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.prilelix, bitmapOptions);

		Log.i("GRAPHICS","Graphics Initialized");
	}


	/**
	 * Decodes each of the NUMBER_OBJECT_BITMAPS objects by matching its index against the
	 * GameConstants ids, then the shell, struck skeet, score board and game-over images, recycling
	 * any previous version and each unscaled decode. The skeet and indexes of 3 or more get 10
	 * percent of the surface width, other indexes below 3 get 10 percent of its height, each
	 * keeping its aspect ratio. Example: width 800 and a 200 by 100 source give 80 by 40.
	 */
	private void GenerateObjectBitmaps(int width, int height, Context context)
	{
		Bitmap tempBitmap = null;

		for (int index=0; index<NUMBER_OBJECT_BITMAPS;index++)
		{
			if (index==GameConstants.SKEET) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.skeet, bitmapOptions);
			else if (index==GameConstants.BALLOON_1) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gleitschirmxhell, bitmapOptions);
			else if (index==GameConstants.BALLOON_2) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ballon2xhell, bitmapOptions);
			else if (index==GameConstants.BALLOON_3_RIGHT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zeppelin_right, bitmapOptions);
			else if (index==GameConstants.BALLOON_3_LEFT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zeppelin_left, bitmapOptions);
			else if (index==GameConstants.PLANE_1_RIGHT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_1_right, bitmapOptions);
			else if (index==GameConstants.PLANE_1_LEFT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_1_left, bitmapOptions);
			else if (index==GameConstants.PLANE_2_RIGHT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_2_right, bitmapOptions);
			else if (index==GameConstants.PLANE_2_LEFT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.plane_2_left, bitmapOptions);
			else if (index==GameConstants.HELICOPTER_RIGHT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.copter_right, bitmapOptions);
			else if (index==GameConstants.HELICOPTER_LEFT) tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.copter_left, bitmapOptions);


			if ( objectBitmap[index] != null )
			{
				objectBitmap[index].recycle();
			}
			if (index==GameConstants.SKEET) objectBitmap[index] = Bitmap.createScaledBitmap(tempBitmap, (int) (width*SKEET_SCALE), (int) (tempBitmap.getHeight()/((float)tempBitmap.getWidth()/(width*SKEET_SCALE))), false);
			else if (index<3)objectBitmap[index] = Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth()/((float)tempBitmap.getHeight()/(height*SKEET_SCALE))), (int) (height*SKEET_SCALE), false);
			else objectBitmap[index] = Bitmap.createScaledBitmap(tempBitmap, (int) (width*SKEET_SCALE), (int) (tempBitmap.getHeight()/((float)tempBitmap.getWidth()/(width*SKEET_SCALE))), false);

			if ( tempBitmap != null )
			{
				tempBitmap.recycle();
			}
			plusPercent();
		}

		if ( shellImage != null )
		{
			shellImage.recycle();
		}
		tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shell, bitmapOptions);
		shellImage = Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth()/((float)tempBitmap.getHeight()/(height*SHELL_SCALE))), (int) (height*SHELL_SCALE), false);

		if ( tempBitmap != null )
		{
			tempBitmap.recycle();
		}
		plusPercent();

		if ( strikeImage != null )
		{
			strikeImage.recycle();
		}
		tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.skeet_striked, bitmapOptions);
		strikeImage = Bitmap.createScaledBitmap(tempBitmap, (int) (width*SMALL_SKEET_SCALE), (int) (tempBitmap.getHeight()/((float)tempBitmap.getWidth()/(width*SMALL_SKEET_SCALE))), false);


		if ( tempBitmap != null )
		{
			tempBitmap.recycle();
		}
		plusPercent();
		if ( signImage != null )
		{
			signImage.recycle();
		}
		tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.skeet_board, bitmapOptions);
		// Keeps the unscaled board height so GenerateSigns can scale the digits by the same factor
		// as the board; this is why GenerateSigns must run after this method.
		signImageHeight = tempBitmap.getHeight();
		signImage = Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth()/((float)tempBitmap.getHeight()/(height*SKEET_SCALE))), (int) (height*SKEET_SCALE), false);

		if ( tempBitmap != null )
		{
			tempBitmap.recycle();
		}
		plusPercent();
		if ( gameOver != null )
		{
			gameOver.recycle();
		}
		tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_over, bitmapOptions);
		gameOver = Bitmap.createScaledBitmap(tempBitmap, (int) (width*GAME_OVER_SCALE), (int) (tempBitmap.getHeight()/((float)tempBitmap.getWidth()/(width*GAME_OVER_SCALE))), false);

		if ( tempBitmap != null )
		{
			tempBitmap.recycle();
		}
		plusPercent();

		System.gc();
		Log.i("GRAPHICS","Garbage Collection hinted");
	}


	/**
	 * Cuts the digit strip into ten equal cells, digit index times cell width, and scales each by
	 * the board's scale factor. Example: a board 200 high scaled to 48 gives factor 0.24, so 50 by
	 * 60 cells become 12 by 14. The strip is recycled once all digits are cut.
	 */
	private void GenerateSigns(int width, int height, Context context)
	{
		Bitmap tempBitmap = null;

		signs = BitmapFactory.decodeResource(context.getResources(), R.drawable.numbers, bitmapOptions);

		int sizeX = signs.getWidth()/10;
		int sizeY = signs.getHeight();

		float factor = ((float)signImage.getHeight()/(float)signImageHeight);

		Log.i("GFX","Factor = "+String.valueOf(factor));

		for (int index=0; index<10;index++)
		{
			tempBitmap = Bitmap.createBitmap(signs, index*sizeX, 0, sizeX, sizeY);

			if ( signBitmap[index] != null )
			{
				signBitmap[index].recycle();
			}

			signBitmap[index] = Bitmap.createScaledBitmap(tempBitmap, (int)(factor*sizeX), (int)(factor*sizeY) , false);

			if ( tempBitmap != null )
			{
				tempBitmap.recycle();
			}

			plusPercent();
		}

		if ( signs != null )
		{
			signs.recycle();
			signs = null;
		}
		System.gc();
		Log.i("GRAPHICS","Garbage Collection hinted");
	}


	/**
	 * Cuts each explosion sheet into its grid and stores frames row by row at index columns * row
	 * + column. Sheets 0 to 2 are stretched to 15 percent of width and height; sheet 3 keeps its
	 * cell aspect at 15 percent of height. A sheet that fails to decode adds no frames and no
	 * progress steps.
	 */
	private void GenerateExplosions(int width, int height, Context context)
	{
		Bitmap tempBitmap = null;
		Bitmap explosionBitmap = null;
		int n, sizeX, sizeY;

		for (n=0; n<EXPLOSIONS;n++)
		{
			explosionBitmap = null;

			if (n==0) explosionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.explosion1, bitmapOptions);
			else if (n==1) explosionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.explosion2, bitmapOptions);
			else if (n==2) explosionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.explosion3, bitmapOptions);
			else if (n==3) explosionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars, bitmapOptions);

			if (explosionBitmap != null)
			{
				sizeX = explosionBitmap.getWidth() / EXPLOSION_X[n];
				sizeY = explosionBitmap.getHeight() / EXPLOSION_Y[n];

				for (int index2 =0; index2<EXPLOSION_Y[n];index2++)
				{
					for (int index=0; index<EXPLOSION_X[n];index++)
					{
						tempBitmap = Bitmap.createBitmap(explosionBitmap, index*sizeX, index2*sizeY, sizeX, sizeY);

						if (n!=3) exploBitmap[n][EXPLOSION_X[n]*index2+index] = Bitmap.createScaledBitmap(tempBitmap, (int) (width*EXPLOSION_SCALE), (int) (height*EXPLOSION_SCALE), false);
						else exploBitmap[n][EXPLOSION_X[n]*index2+index] = Bitmap.createScaledBitmap(tempBitmap, Math.round(sizeX / (float)sizeY*(height*EXPLOSION_SCALE)), (int) (height*EXPLOSION_SCALE), false);

						tempBitmap.recycle();

						plusPercent();
					}
				}
				explosionBitmap.recycle();
			}
		}
		System.gc();
		Log.i("GRAPHICS","Garbage Collection hinted");

		// Centres the larger explosion over a skeet box. Example: width 800 gives -(120 - 80) / 2
		// = -20, height 480 gives -(72 - 48) / 2 = -12.
		exploXOffset = -(int)(((float)width*EXPLOSION_SCALE - (float)width*SKEET_SCALE)/2);
		exploYOffset = -(int)(((float)height*EXPLOSION_SCALE - (float)height*SKEET_SCALE)/2);
	}


	/**
	 * Runs only for a positive size that differs from the last one built. It rebuilds background,
	 * fonts, explosions, objects, digits, buttons and logo in that order, counting steps for the
	 * loading bar, and records the size and sets imagesCreated only at the end.
	 */
	public void GenerateScaledImages(int width, int height, Context context){
		Bitmap tempBitmap = null;

		int n, sizeX, sizeY;

		if ((width > 0) && (height > 0) && ((width != old_width) || (height != old_height))) {
				Log.i("SKEET","Resizing Graphics to fit resolution: "+String.valueOf(width)+"/"+String.valueOf(height));
				imagesLoaded=0;
				// old_width is -1 right after init, so the first build skips releasing.
				if ( old_width > 0)
				{
					releaseScaledBitmaps();
				}

				actionScenarioSelection(width, height, context);

				plusPercent();

				inGameFontSize = height / 5;
				textPaintinGame.setTextSize(inGameFontSize);
				// Context must be a Skeet. Starts at a fifth of the height and lowers the size one
				// unit at a time until the start prompt fits in 90 percent of the width.
				while (textPaintinGame.measureText(((Skeet) context).getRString(R.string.touchToStart))>(float)width*0.9f){
					inGameFontSize--;
					textPaintinGame.setTextSize(inGameFontSize);
				}
				textPaintinGame.setTextSize(inGameFontSize);
				textShaderPaintinGame1.setTextSize(inGameFontSize);
				textShaderPaintinGame2.setTextSize(inGameFontSize);
				textShaderPaint.setTextSize(inGameFontSize);
				
				plusPercent();

				GenerateExplosions(width, height, context);

				GenerateObjectBitmaps(width, height, context);

				GenerateSigns(width, height, context);





				// Starts at 20 percent of width by a sixth of height and shrinks one side to reach
				// a 1.5 aspect. Example: 800 by 480 gives 160 by 80; 80 is not above 106.7, so
				// width becomes 120. Buttons then stack down the left edge at y 0 to 80, 80 to 160
				// and so on.
				sizeX = Math.round((float)width*controlButtonSize);
				sizeY = height / 6;


				if (sizeY > (float)sizeX / controlButtonAspectRatio){
					sizeY = Math.round((float)sizeX / controlButtonAspectRatio);
				} else {
					sizeX = Math.round((float)sizeY * controlButtonAspectRatio);
				}

				for (n = 0; n < GameConstants.CONTROL_BUTTONS; n++)
				{
					controlButton[n].set(0, sizeY * n, sizeX, sizeY * (n+1));
				}

				// Text size starts at button height minus 4 * padding and drops in 0.5 steps until
				// "-OPTIONEN-" fits the button width minus 4 * padding; the other button paints
				// then share the size.
				musicTextSize = controlButton[0].height() - 4*padding;


				musicTextPaint.setTextSize(musicTextSize);

				while (musicTextPaint.measureText("-OPTIONEN-")>(controlButton[0].width()-4*padding)) {

					musicTextSize-=0.5f;

					musicTextPaint.setTextSize(musicTextSize);
				}
				musicShaderPaint.setTextSize(musicTextSize);
				buttonTextPaint.setTextSize(musicTextSize);
				buttonShaderPaint.setTextSize(musicTextSize);


				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonon, bitmapOptions);
				buttonOnBitmap = Bitmap.createScaledBitmap(tempBitmap, controlButton[0].width(), controlButton[0].height(), true);
				tempBitmap.recycle();
				plusPercent();

				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonoff, bitmapOptions);
				buttonOffBitmap = Bitmap.createScaledBitmap(tempBitmap, controlButton[0].width(), controlButton[0].height(), true);
				tempBitmap.recycle();
				plusPercent();

				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonneutral, bitmapOptions);
				buttonBitmap = Bitmap.createScaledBitmap(tempBitmap, controlButton[0].width(), controlButton[0].height(), true);
				tempBitmap.recycle();
				plusPercent();



				// Mode buttons live in the area right of the control column, starting at 80
				// percent of that width by 15 percent of height and fitted to the tournament
				// image's aspect.
				sizeX = Math.round((float)(width-controlButton[0].width()) * gameModeButtonSizeX);
				sizeY = Math.round((float)height * gameModeButtonSizeY);

				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tournament, bitmapOptions);
				float ratio = (float)tempBitmap.getWidth()/(float)tempBitmap.getHeight();

				if (sizeY > (float)sizeX / ratio){
					sizeY = Math.round((float)sizeX / ratio);
				} else {
					sizeX = Math.round((float)sizeY * ratio);
				}

				// The lower half holds three mode-button heights centred vertically; this button
				// takes the third slot and is centred horizontally. Example: 800 by 480, control
				// width 120, size 288 by 72 gives left 316, top 240 + 12 + 144 = 396, right 604,
				// bottom 468.
				gameModeButton[1].set((width-controlButton[0].width()-sizeX)/2+controlButton[0].width(), height/2+(height/2-sizeY*3)/2+sizeY*2, width-(width-controlButton[0].width()-sizeX)/2, height/2+(height/2-sizeY*3)/2+sizeY*3);


				tournamentBitmap = Bitmap.createScaledBitmap(tempBitmap, gameModeButton[1].width(), gameModeButton[1].height(), true);
				tempBitmap.recycle();

				plusPercent();

				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arcade, bitmapOptions);
				ratio = (float)tempBitmap.getWidth()/(float)tempBitmap.getHeight();

				// Arcade keeps its own aspect at the tournament button's height, so its width can
				// differ; the first mode button is then sized from it.
				arcadeBitmap = Bitmap.createScaledBitmap(tempBitmap, Math.round(ratio*gameModeButton[1].height()), gameModeButton[1].height(), true);

				tempBitmap.recycle();

				plusPercent();




				// Takes the first of the three vertical slots, centred on the arcade bitmap's
				// width.
				gameModeButton[0].set((width-controlButton[0].width()-arcadeBitmap.getWidth())/2+controlButton[0].width(), height/2+(height/2-sizeY*3)/2, width-(width-controlButton[0].width()-arcadeBitmap.getWidth())/2, height/2+(height/2-sizeY*3)/2+sizeY);



				tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.title, bitmapOptions);
				ratio = (float)tempBitmap.getHeight()/(float)tempBitmap.getWidth();
				// Logo spans 80 percent of the width right of the control column, with height
				// taken from the image's aspect.
				logoBitmap = Bitmap.createScaledBitmap(tempBitmap, Math.round((width-controlButton[0].width())*0.8f), Math.round(ratio*((width-controlButton[0].width())*0.8f)), true);
				tempBitmap.recycle();

				plusPercent();



				old_width = width;
				old_height = height;

				imagesCreated = true;
		}
	}

	/**
	 * Frees every size-dependent bitmap and nulls the references, clearing imagesCreated first.
	 * Relies on the arrays created by init.
	 */
	public void releaseScaledBitmaps(){
		imagesCreated = false;
		if ( shellImage != null )
			shellImage.recycle();
		shellImage=null;
		if ( strikeImage != null )
			strikeImage.recycle();
		strikeImage=null;
		if ( signImage != null )
			signImage.recycle();
		signImage=null;
		if ( gameOver != null )
			gameOver.recycle();
		gameOver=null;
		if ( backImage != null )
			backImage.recycle();
		backImage=null;
		if ( logoBitmap != null )
			logoBitmap.recycle();
		logoBitmap=null;
		if ( arcadeBitmap != null )
			arcadeBitmap.recycle();
		arcadeBitmap=null;
		if ( tournamentBitmap != null )
			tournamentBitmap.recycle();
		tournamentBitmap=null;

		for (int index=0; index<NUMBER_OBJECT_BITMAPS;index++){
			if ( objectBitmap[index] != null )
				objectBitmap[index].recycle();
			objectBitmap[index]=null;
		}

		for (int n=0; n<10; n++){
			if ( signBitmap[n] != null ){
				signBitmap[n].recycle();
				signBitmap[n]=null;
			}
		}
		for (int n=0; n<EXPLOSIONS; n++){
			for (int i=0; i<MAX_EXPLOSION_FRAMES; i++){
				if (exploBitmap[n][i] != null){
					exploBitmap[n][i].recycle();
					exploBitmap[n][i]=null;
				}
			}
		}

		System.gc();
		Log.i("GRAPHICS","Garbage Collection hinted");
	}



	/**
	 * Drops the context, all paints and shaders, every sound including the pool, the wood and logo
	 * bitmaps and all scaled images; init must run again before any drawing or generation.
	 */
	public void releaseAll(){
		Log.i("GRAPHICS","releaseAll() called");

		context=null;

		cPaint=null;
		cPaint2=null;
		signPaint=null;
		exploPaint=null;
		loadingPaint=null;
		logoPaint=null;
		textPaintinGame=null;
		textShaderPaintinGame1=null;
		textShaderPaintinGame2=null;
		textShaderPaint=null;
		standardBitmapPaint=null;
		musicTextPaint=null;
		musicShaderPaint=null;
		buttonTextPaint=null;
		buttonShaderPaint=null;

		woodShaderPaint=null;
		woodShader=null;

		releaseSounds(true);
		Log.i("GRAPHICS","Sounds released");

		rect=null;

		if ( prilelixBitmap != null )
			prilelixBitmap.recycle();
		prilelixBitmap=null;

		if ( woodBitmap != null )
			woodBitmap.recycle();
		woodBitmap=null;

		releaseScaledBitmaps();
		Log.i("GRAPHICS","Scaled Bitmaps recycled");

		System.gc();
		Log.i("GRAPHICS","Garbage Collection hinted");
	}

}
