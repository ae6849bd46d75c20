/*
 * Runs a multi-player skeet tournament in which each participating player shoots in turn through a
 * fixed number of sets, each made of five heats of two skeets. actionHeat schedules launches
 * through addSkeet, while doPhysics, checkHits and draw move, score and drop the two live skeets.
 * Once both skeets of a heat are launched and gone, startNextHeat advances the heat, and nextSet
 * moves to the next player and set. The outcome of every skeet is kept in hit, where 0 means not
 * yet decided, 1 hit and 2 missed, and isGameOver totals the 1s into score. init must run before
 * startGame because it allocates hit and score.
 */
package com.lantador.justbest;

import android.graphics.Canvas;
import android.os.Bundle;

import java.util.Random;

public class TournamentMechanics extends GameMechanics {

	private Random random;
	private MovingObject skeet1, skeet2;
	private long now;
	private long nextSkeetLaunch;
	private int velocity;
	private float speedFactor;
	private int x_start, y_start, x_target, y_target;
	private boolean lastSkeetWasLeft = false;
	public int heatNumber;
	public int[] score;
	public int currentLevel;  // speed level
	public int currentSkeet;
	/**
	 * Indexed as [player][set][heat 0-4][skeet 0 or 1].
	 */
	public int[][][][] hit;
	public int currentPlayer, currentSet;
	private int scanPlayer, scanSet, scanHeat;
	
	String key;

	@Override
	public Bundle saveState() { 
		// Each hit cell is stored under its own key, for example player 1, set 2, heat 3, second
		// skeet becomes "hit1-2-3-1".
		Bundle map = new Bundle();        
		map.putBoolean("skeet1Valid", (skeet1!=null));
		map.putBoolean("skeet2Valid", (skeet2!=null));
		// since skeet1 and skeet2 could be undefined, we must make a check otherwise the app crashes altogether
		if (skeet1 != null) map.putBundle("skeet1", skeet1.saveState());
		if (skeet2 != null) map.putBundle("skeet2", skeet2.saveState());
		map.putInt("currentLevel", currentLevel);
		map.putInt("shells", shells);
		map.putInt("misses", misses);
		map.putInt("finalScore", finalScore);
		map.putInt("heatNumber", heatNumber);
		map.putInt("currentPlayer", currentPlayer);
		map.putInt("currentSet", currentSet);
		map.putInt("currentSkeet", currentSkeet);
		map.putBoolean("lastSkeetWasLeft", lastSkeetWasLeft);
		for (int player=0;player<GameConstants.MAX_NUMBER_OF_PLAYERS;player++) {
			for (int scanSet=0;scanSet<GameConstants.SETS_PER_GAME;scanSet++) {
				for (int scanHeat=0;scanHeat<5;scanHeat++) {
					key = "hit" + String.valueOf(player) + "-" + String.valueOf(scanSet) + "-" + String.valueOf(scanHeat) + "-0";
					map.putInt(key, hit[player][scanSet][scanHeat][0]);
					key = "hit" + String.valueOf(player) + "-" + String.valueOf(scanSet) + "-" + String.valueOf(scanHeat) + "-1";
					map.putInt(key, hit[player][scanSet][scanHeat][1]);
					}
				}
			}

		return map;
	}
	   
	@Override
	public void restoreState(Bundle icicle, GraphicsConstants gc) {
		// Resets everything first, so arrays are zeroed and currentLevel takes the first set's
		// speed, which is the default used below when "currentLevel" is absent.
		startGame();
		// get all the data
		boolean skeet1Valid = icicle.getBoolean("skeet1Valid");
		boolean skeet2Valid = icicle.getBoolean("skeet2Valid");
		if (skeet1Valid) {
		    skeet1 = new MovingObject();
		    skeet1.restoreState(icicle.getBundle("skeet1"), gc);
		} else {
		    skeet1 = null;
		}
		if (skeet2Valid) {		
		    skeet2 = new MovingObject();
			skeet2.restoreState(icicle.getBundle("skeet2"), gc);
		} else {
			skeet2 = null;
		}
		shells = icicle.getInt("shells", GameConstants.START_SHELLS);
		misses = icicle.getInt("misses", 0);
		finalScore = icicle.getInt("finalScore", 0);
		heatNumber = icicle.getInt("heatNumber");
		currentPlayer = icicle.getInt("currentPlayer");
		currentSet = icicle.getInt("currentSet");
		currentSkeet = icicle.getInt("currentSkeet");
		currentLevel = icicle.getInt("currentLevel", currentLevel);
		lastSkeetWasLeft = icicle.getBoolean("lastSkeetWasLeft");
		for (int player=0;player<GameConstants.MAX_NUMBER_OF_PLAYERS;player++) {
			score[player] = 0;		
			for (int scanSet=0;scanSet<GameConstants.SETS_PER_GAME;scanSet++) {
				for (int scanHeat=0;scanHeat<5;scanHeat++) {
					key = "hit" + String.valueOf(player) + "-" + String.valueOf(scanSet) + "-" + String.valueOf(scanHeat) + "-0";
					hit[player][scanSet][scanHeat][0] = icicle.getInt(key);
					key = "hit" + String.valueOf(player) + "-" + String.valueOf(scanSet) + "-" + String.valueOf(scanHeat) + "-1";
					hit[player][scanSet][scanHeat][1] = icicle.getInt(key);
					}
				}
			}
		isGameOver();  // a finished tournament gets its scores totalled from the restored hits

		// A restored game is left paused, with no heat running.
		this.heatActive = false;
		}

	@Override
	public void startGame() {
		super.startGame();
		currentPlayer = 0;
		currentSet = 0;		
		skeet1 = null;
		skeet2 = null;
		for (int player=0;player<GameConstants.MAX_NUMBER_OF_PLAYERS;player++) {
			score[player] = 0;		
			for (int scanSet=0;scanSet<GameConstants.SETS_PER_GAME;scanSet++) {
				for (int scanHeat=0;scanHeat<5;scanHeat++) {
					hit[player][scanSet][scanHeat][0]=0;
					hit[player][scanSet][scanHeat][1]=0;
					}
				}
			}
		// Runs with currentSet already 0, so the first set's speed comes from SET_SPEED[0].
		startNextSet();	
		}

	private void startNextSet() {
		nextSkeetLaunch = 0;
		currentSkeet = 0;
		heatNumber = 0;
		reload(2);
		// Each set starts from its own base speed, which actionHeat then raises by one per
		// launched skeet.
		currentLevel = GameConstants.SET_SPEED[currentSet];
		this.heatActive = false;
		}
	
	/**
	 * Scores are totalled only once every set is done; until then score is left as it is. Only
	 * cells equal to 1 count, so a misses cell (2) and an undecided cell (0) add nothing.
	 */
	public boolean isGameOver() { // check whether all sets have been played already
		if (currentSet>=GameConstants.SETS_PER_GAME) {
			for (scanPlayer=0;scanPlayer<GameConstants.MAX_NUMBER_OF_PLAYERS;scanPlayer++) {
				score[scanPlayer]=0;		
				for (scanSet=0;scanSet<GameConstants.SETS_PER_GAME;scanSet++) {
					for (scanHeat=0;scanHeat<5;scanHeat++) {
						if (hit[scanPlayer][scanSet][scanHeat][0]==1)
							score[scanPlayer]++;
						if (hit[scanPlayer][scanSet][scanHeat][1]==1)
							score[scanPlayer]++;  // in case the skeet hit, increment the score
						}
					}
				}
			return true;
			} 
		else {
			return false;
		}
	}
	
	// end the tournament after the last set, if not start the next set

	private boolean nextSet() {
		System.gc();  // clear up some space
		boolean endOfTournament = false;
		boolean validSet = false;
		// Example with four player slots: after player 3 the index wraps to 0 and the set
		// advances. Non-participants are skipped, and the loop stops once the set count passes the
		// last set, so it ends even if nobody participates.
		while (!validSet) {  // skip players who do not participate
			currentPlayer++;
			if (currentPlayer>=GameConstants.MAX_NUMBER_OF_PLAYERS) {
				currentPlayer=0;
				currentSet++;
				}
			if (currentSet>=GameConstants.SETS_PER_GAME || GameConstants.playerParticipates[currentPlayer]) validSet=true;
			}
		if (currentSet>=GameConstants.SETS_PER_GAME) endOfTournament=true;  // no further sets - end of tournament
		if (!endOfTournament) startNextSet();
		return endOfTournament;
		}

	private void startNextHeat() {
		// Waits until both skeets of the heat have been launched and both have left play. The
		// heatNumber<5 test stops further increments after the fifth heat.
		if (skeet1==null && skeet2==null && currentSkeet>=2 && heatNumber<5) {  // no more heats after 5 heats
			this.heatNumber++;
			if (heatNumber<5) {  // still have heats to go?
				// start a new heat
				currentSkeet = 0;
				nextSkeetLaunch = 0;
				reload(2);			
				// actionHeat flips this flag before each launch, so the two skeets of a heat
				// always come from opposite sides, in a random order.
				if (random.nextInt(2)==1) this.lastSkeetWasLeft=true; else this.lastSkeetWasLeft=false;
			} else
			{
				nextSet();
			}
		}
		
	}


	@Override
	public void actionHeat() {
		if (this.heatActive) {
			now = System.currentTimeMillis();
			// With VELOCITY_DOUBLE_FACTOR 10 and level 10 this gives 10/20 = 0.5, halving the
			// launch delay.
			speedFactor = (float) GameConstants.VELOCITY_DOUBLE_FACTOR / ( GameConstants.VELOCITY_DOUBLE_FACTOR + currentLevel);
			// add new skeets
			if (currentSkeet<2) {
				// A zero nextSkeetLaunch is always below now, so the first skeet of a heat
				// launches at once.
				if (nextSkeetLaunch<now) { //new skeet?
					lastSkeetWasLeft = !lastSkeetWasLeft;
					addSkeet(lastSkeetWasLeft);
					currentLevel++;
					nextSkeetLaunch = 0;
					}
				// Zero marks that no launch is scheduled; a new delay is drawn between MIN and MAX
				// launch time, scaled by speedFactor, and made absolute.
				if (nextSkeetLaunch==0) {
					nextSkeetLaunch =   Math.round( (random.nextInt(GameConstants.MAX_LAUNCH_TIME-GameConstants.MIN_LAUNCH_TIME) + GameConstants.MIN_LAUNCH_TIME) * speedFactor ); 
					nextSkeetLaunch = nextSkeetLaunch + System.currentTimeMillis();
					}
				}
			else {	// if all skeet were launched in one heat, start the next
				startNextHeat();
				}
			}	
		}
		
	
	@Override
	public void addSkeet(boolean fromLeft) {
		// Multiplied before dividing to keep integer precision; for example base 100, factor 10,
		// level 10 gives 1000/20 = 50.
		velocity = GameConstants.SKEET_BASE_VELOCITY *  GameConstants.VELOCITY_DOUBLE_FACTOR / ( GameConstants.VELOCITY_DOUBLE_FACTOR + this.currentLevel );
		// Skeets start in the lower half of the screen and aim at a point in the upper half.
		y_start = height/2 + random.nextInt(height/2);
		y_target = random.nextInt(height/2);
		if (fromLeft) { 
		    // Starts one skeet width off the left edge so it slides into view.
		    x_start = -gc.objectBitmap[GameConstants.SKEET].getWidth(); 
		    x_target = width; 
		    }
		else { 
		    x_target = -gc.objectBitmap[GameConstants.SKEET].getWidth(); 
		    x_start = width; 
		    }
		
		// currentSkeet picks the slot: the first launch of a heat fills skeet1 and the second
		// fills skeet2.
		if (currentSkeet==0) { 
			skeet1 = new MovingObject(x_start, y_start, x_target, y_target, velocity, 400L, GameConstants.SKEET, random.nextInt(3), gc);
			currentSkeet++;
		} 
		else {
			skeet2 = new MovingObject(x_start, y_start, x_target, y_target, velocity, 400L, GameConstants.SKEET, random.nextInt(3), gc);
		    currentSkeet++;
		    }
	}
	
	@Override
	public void init(int width, int height, GraphicsConstants gc) {
		super.init(width, height, gc);
		currentSkeet = 0;
		heatNumber = 0;
		currentPlayer = 0;
		currentSet = 0;	
		random = new Random();
		random.setSeed(System.currentTimeMillis());	
		// Five heats of two skeets each per player and set.
		hit = new int[GameConstants.MAX_NUMBER_OF_PLAYERS][GameConstants.SETS_PER_GAME][5][2];
		score = new int [GameConstants.MAX_NUMBER_OF_PLAYERS];
	}
	
	@Override
	synchronized boolean checkHits(int x, int y) {
		if (skeet1!=null && skeet1.wasHit(x, y)) hit[currentPlayer][currentSet][heatNumber][0]=1;  //1 means hit
		if (skeet2!=null && skeet2.wasHit(x, y)) hit[currentPlayer][currentSet][heatNumber][1]=1;
		return false;
	}

	
	@Override
	public synchronized void doPhysics(long elapsedMillis) {
		// Skeets freeze while no heat is active.
		if (heatActive) {
			if(skeet1 != null) {
			    // move returning true ends the skeet; an unexploded skeet is then scored as
			    // missed, while an exploded one keeps its hit mark.
			    if (skeet1.move(elapsedMillis)) {
			    	if (!skeet1.exploded)  // left the screen without exploding: 2 means missed
			    		hit[currentPlayer][currentSet][heatNumber][0]=2;
			    	skeet1 = null;
			    }
			}
			if(skeet2 != null) {
			    if (skeet2.move(elapsedMillis)) {
			    	if (!skeet2.exploded)
			    		hit[currentPlayer][currentSet][heatNumber][1]=2;
			    	skeet2 = null;
			    }
			}
		}
	}
	

	@Override
	public synchronized void draw(Canvas canvas) {
		if(skeet1 != null) {
			// A skeet whose draw reports true is dropped here as well as in doPhysics, which lets
			// startNextHeat see both slots empty.
			if (skeet1.draw(canvas)) {
				skeet1 = null;
			}	
		}
		if(skeet2 != null) {
			if (skeet2.draw(canvas)) {
				skeet2 = null;
			}
		}
	}
}
