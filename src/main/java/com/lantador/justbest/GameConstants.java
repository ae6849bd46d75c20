/*
 * Holds the game's shared settings as statics. These are fixed ids for modes, menus, buttons, game
 * states and sprite kinds, plus mutable launch timings and base velocities. setContHandicap and
 * setTournamentSpeed overwrite the mutable values, and the mechanics classes read them when
 * scheduling and creating moving objects. A change to CONT_LEVEL or TOURNAMENT_LEVEL therefore
 * takes effect only after the matching setter runs. It also keeps player, highscore and audio
 * flags, and helpers that format times as two-digit fields.
 */
package com.lantador.justbest;

public class GameConstants {
	/**
	 * The mode of the game: not selected (0), continuous (1) or tournament (2)
	 */
	public static int gameMode = 0;
	/**
	 * The current status of the game, one of NOT_IN_GAME or the IN_* values
	 */
	public static int gameStatus = 0;
	
	/**********
	 * Continuous
	 **********/
	public static final int CONTINUOUS_MODE = 1;
	
	/**
	 * the maximum number of shells in the weapon
	 */
	public static final int MAX_SHELLS = 6;
	
	/**
	 * the number of shells the player starts with
	 */
	public static final int START_SHELLS = 4;
	
	/**
	 * the maximum number of objects moving at a given time
	 */
	public static final int MAX_MOVING_OBJECTS = 10;
	
	/**
	 * the maximum number of objects missed
	 */
	public static final int MAX_MISSES = 5;
	
	
	
	/**********
	 * Tournament
	 **********/
	public static final int TOURNAMENT_MODE = 2;
	
	public static final int MAX_NUMBER_OF_PLAYERS = 4;
	
	public static final int SETS_PER_GAME = 4;
	public static final int SKEETS_PER_SET = 5;
	
	/**********
	 * Menu
	 **********/
	public static final int MENU_MUSIC = 6;
	public static final int MENU_SFX = 7;
	public static final int MENU_ABOUT = 4;
	public static final int MENU_PRILELIX = 5;
	public static final int MENU_MORE_GAMES = 8;
	
	public static final int BUTTON_MUSIC = 1;
	public static final int BUTTON_SFX = 2;
	public static final int BUTTON_ABOUT = 3;
	public static final int BUTTON_OPTIONS = 5;
	/**
	 * clicked the other apps promotion button
	 */
	public static final int BUTTON_MORE_GAMES = 4;
	
	public static final int CONTROL_BUTTONS = 6;
	
	public static final String GAME_NAME = "Skeet";
	
	/**
	 * whether the assumed highscore was really a highscore
	 */
	public static boolean lastScoreWasHighscore;
	
	/**
	 * One entry per set; setTournamentSpeed fills all four for TOURNAMENT_LEVEL 0 to 3 and leaves
	 * it untouched for any other level.
	 */
	public static int[] SET_SPEED = new int[GameConstants.SETS_PER_GAME];
	
	public static int TOURNAMENT_LEVEL = 0;
	/**
	 * Default timings in milliseconds. Each MAX must stay above its MIN because launch code draws
	 * random.nextInt(MAX - MIN).
	 */
	public static int MAX_LAUNCH_TIME = 5000;
	public static int MIN_LAUNCH_TIME = 2000;
	public static int MAX_PLANE_LAUNCH_TIME = 30000;
	public static int MIN_PLANE_LAUNCH_TIME = 20000;
	public static int MAX_PLANE_LAUNCH_TIME_AFTER = 3000;
	public static int MIN_PLANE_LAUNCH_TIME_AFTER = 1000;
	

	
	/**
	 * Base velocity values; the mechanics scale them by VELOCITY_DOUBLE_FACTOR /
	 * (VELOCITY_DOUBLE_FACTOR + level).
	 */
	public static int SKEET_BASE_VELOCITY = 6000;
	public static int BALLON_BASE_VELOCITY = 10000;
	public static int PLANE_BASE_VELOCITY = 5000;
	
	/**
	 * Also scales skeet and plane launch intervals; with 50, level 50 halves both the velocity
	 * value and the interval.
	 */
	public static int VELOCITY_DOUBLE_FACTOR = 50;	// used to double velocity
	
	public static String[] namePlayer;
	/**
	 * Array telling which of the players participate in the tournament mode
	 */
	public static boolean[] playerParticipates;
	
	
	/**********
	 * everything for storing the highscore data
	 **********/
	public static final String HIGHSCORE_FILE = "skeet_highscores2.txt";
	public static final int NUMBER_OF_HIGHSCORES = 10;
	public static final int MAX_HIGHSCORE_NAME_LENGTH = 20;
	/**
	 * whether highscore display is currently selected
	 */
	public static boolean highscoreDisplayed = true;
	
	/**
	 * Sprite kinds, also used as indexes into the graphics bitmap array. RIGHT variants are chosen
	 * for objects entering from the left, LEFT for the other way.
	 */
	public static final int SKEET = 0;
	public static final int BALLOON_1 = 1;
	public static final int BALLOON_2 = 2;
	public static final int BALLOON_3_RIGHT = 3;
	public static final int BALLOON_3_LEFT = 4;
	public static final int PLANE_1_RIGHT = 5;
	public static final int PLANE_1_LEFT = 6;
	public static final int PLANE_2_RIGHT = 7;
	public static final int PLANE_2_LEFT = 8;
	public static final int HELICOPTER_RIGHT = 9;
	public static final int HELICOPTER_LEFT = 10;
    
	public static final int HIT = 1;
	public static final int MISS = 2;
	
	public static final float HIT_FIELD_EXTENSION_X = 0.5f;
	public static final float HIT_FIELD_EXTENSION_Y = 1f;
	
	public static final int MAX_LEVEL = 6;
	
	/**
	 * Values for gameStatus; ContinuousMechanics accepts shots only in IN_GAME.
	 */
	public static final int NOT_IN_GAME = 0;
	public static final int IN_INTRO = 2;
	public static final int IN_GAME = 3;
	public static final int IN_AFTER_GAME1 = 4;
	public static final int IN_AFTER_GAME2 = 5;
	public static final int IN_NAME_ENTRY = 6;	
	public static final int IN_CONT_ENTRY = 7;
	public static final int IN_OPTIONS = 8;
	/**
	 * initial state
	 */
	public static final int INITIAL = -1;
	/**
	 * tutorial
	 */
	public static final int IN_TUTORIAL = 12;
	/**
	 * wait a moment and generate the necessary data
	 */
	public static final int IN_GENERATION = 20;
	
	public static final int EMPTY = 0;
	
	/** Background picture **/
	public static int backgroundPic = 1;
	
	/**
	 * Pads to two digits: 5 gives "05" and 42 gives "42"; values of 100 or more keep all their
	 * digits.
	 */
	public static final String str2(long n) {
	    return ((n < 10) ? "0" : "") + n;
	}
	
	public static long startTime = 0;
	
	/**
	 * whether play-music is selected
	 */
	public static boolean playMusic;
	/**
	 * whether sfx-music is selected
	 */
	public static boolean playSFX;
	
	/**
	 * Resets every timing and velocity to the level-0 continuous defaults, then picks the per-set
	 * speeds for TOURNAMENT_LEVEL.
	 */
	public static void setTournamentSpeed(){
		MAX_LAUNCH_TIME = 5000;
		MIN_LAUNCH_TIME = 2000;
		MAX_PLANE_LAUNCH_TIME = 30000;
		MIN_PLANE_LAUNCH_TIME = 20000;
		MAX_PLANE_LAUNCH_TIME_AFTER = 3000;
		MIN_PLANE_LAUNCH_TIME_AFTER = 1000;
		
		SKEET_BASE_VELOCITY = 6000;
		BALLON_BASE_VELOCITY = 10000;
		PLANE_BASE_VELOCITY = 5000;
		
		VELOCITY_DOUBLE_FACTOR = 50;
		
		if (TOURNAMENT_LEVEL == 0){
			SET_SPEED[0] = 10;
			SET_SPEED[1] = 25;
			SET_SPEED[2] = 35;
			SET_SPEED[3] = 60;			
		}else if (TOURNAMENT_LEVEL == 1){
			SET_SPEED[0] = 60;
			SET_SPEED[1] = 90;
			SET_SPEED[2] = 120;
			SET_SPEED[3] = 150;
		}else if (TOURNAMENT_LEVEL == 2){
			SET_SPEED[0] = 100;
			SET_SPEED[1] = 150;
			SET_SPEED[2] = 200;
			SET_SPEED[3] = 250;
		}else if (TOURNAMENT_LEVEL == 3){
			SET_SPEED[0] = 200;
			SET_SPEED[1] = 250;
			SET_SPEED[2] = 300;
			SET_SPEED[3] = 350;
		}
	}
	
	/**
	 * A higher CONT_LEVEL shortens launch intervals, lowers base velocity values and shrinks
	 * VELOCITY_DOUBLE_FACTOR so level scaling takes hold sooner. A CONT_LEVEL outside 0 to 5
	 * leaves the current values as they are, and the _AFTER pair is never changed here.
	 */
	public static void setContHandicap(){
		if (GameConstants.CONT_LEVEL == 0){
			
			
			
			MAX_LAUNCH_TIME = 5000;
			MIN_LAUNCH_TIME = 2000;
			MAX_PLANE_LAUNCH_TIME = 30000;
			MIN_PLANE_LAUNCH_TIME = 20000;
			
			SKEET_BASE_VELOCITY = 6000;
			BALLON_BASE_VELOCITY = 10000;
			PLANE_BASE_VELOCITY = 5000;
			
			VELOCITY_DOUBLE_FACTOR = 50;
		}else if (GameConstants.CONT_LEVEL == 1){
			
			
			
			// Level 1 uses half the level-0 skeet intervals and three quarters of the level-0
			// plane intervals and velocities, e.g. 30000 becomes 22500.
			MAX_LAUNCH_TIME = 2500;
			MIN_LAUNCH_TIME = 1000;
			MAX_PLANE_LAUNCH_TIME = 22500;
			MIN_PLANE_LAUNCH_TIME = 15000;
			
			SKEET_BASE_VELOCITY = 4500;
			BALLON_BASE_VELOCITY = 7500;
			PLANE_BASE_VELOCITY = 3750;
			
			VELOCITY_DOUBLE_FACTOR = 40;
		}else if (GameConstants.CONT_LEVEL == 2){
			
			
			MAX_LAUNCH_TIME = 1250;
			MIN_LAUNCH_TIME = 500;
			MAX_PLANE_LAUNCH_TIME = 18000;
			MIN_PLANE_LAUNCH_TIME = 10000;
			
			SKEET_BASE_VELOCITY = 3500;
			BALLON_BASE_VELOCITY = 6500;
			PLANE_BASE_VELOCITY = 2750;
			
			VELOCITY_DOUBLE_FACTOR = 40;
		}else if (GameConstants.CONT_LEVEL == 3){
			
			MAX_LAUNCH_TIME = 1250;
			MIN_LAUNCH_TIME = 500;
			MAX_PLANE_LAUNCH_TIME = 7500;
			MIN_PLANE_LAUNCH_TIME = 5000;
			
			SKEET_BASE_VELOCITY = 1500;
			BALLON_BASE_VELOCITY = 2500;
			PLANE_BASE_VELOCITY = 1250;
			
			VELOCITY_DOUBLE_FACTOR = 35;
		}else if (GameConstants.CONT_LEVEL == 4){
			MAX_LAUNCH_TIME = 800;	
			MIN_LAUNCH_TIME = 300;
			MAX_PLANE_LAUNCH_TIME = 7500;
			MIN_PLANE_LAUNCH_TIME = 5000;
			
			SKEET_BASE_VELOCITY = 1500;
			BALLON_BASE_VELOCITY = 2500;
			PLANE_BASE_VELOCITY = 1250;
			
			VELOCITY_DOUBLE_FACTOR = 30;
		}else if (GameConstants.CONT_LEVEL == 5){
			// Level 5 halves the level-4 plane intervals and base velocities, e.g. 7500 becomes
			// 3750 and 1500 becomes 750.
			MAX_LAUNCH_TIME = 625;	
			MIN_LAUNCH_TIME = 250;
			MAX_PLANE_LAUNCH_TIME = 3750;
			MIN_PLANE_LAUNCH_TIME = 2500;
			
			SKEET_BASE_VELOCITY = 750;
			BALLON_BASE_VELOCITY = 1250;
			PLANE_BASE_VELOCITY = 625;
			
			VELOCITY_DOUBLE_FACTOR = 25;
		}
	}

	/**
	 * Read by setContHandicap and by ContinuousMechanics.addSkeet, where 2 and above make the
	 * skeet side random.
	 */
	public static int CONT_LEVEL = 0;
	public static int desiredGameStatus = 0;

	public static boolean startGeneration = false;
	public static boolean generationDone = false;
	
	public static boolean SHOW_LOG = true;
	
	// app-rating counter
	public static int rateCounter = 0;
	public static boolean rateDialogShown = false;
	/**
	 * Takes milliseconds and gives hh:mm:ss with two-digit fields: 3725000 ms is 3725 s, which
	 * gives "01:02:05". The hour field is not wrapped.
	 */
	public static String timeToString(long time){
		// seconds
		time /= 1000;
		
		return str2(time / 3600) + ":" + str2((time / 60) % 60) + ":" + str2(time % 60);
	}

	
}
