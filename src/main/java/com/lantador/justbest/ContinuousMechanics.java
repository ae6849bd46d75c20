/*
 * Runs the continuous game mode. Skeets launch on a random timer, from alternating or random
 * sides, and planes, balloons and helicopters cross the upper half on a longer timer. actionHeat
 * schedules launches, doPhysics moves both lists and counts unhit skeets as misses, draw renders
 * them, and actionShot spends a shell and refills shells for hits. currentLevel counts launched
 * skeets and becomes finalScore in toAfterGame. Velocity values and launch intervals scale by
 * VELOCITY_DOUBLE_FACTOR / (VELOCITY_DOUBLE_FACTOR + currentLevel). Loop indices and scratch
 * values are instance fields shared by the synchronized methods.
 */
package com.lantador.justbest;

import android.graphics.Canvas;
import android.os.Bundle;

import java.util.Random;

public class ContinuousMechanics extends GameMechanics {
	/**
	 * Holds skeets only; planeList holds planes, balloons and helicopters, which alone are tested
	 * for collisions with each other.
	 */
	private MovingObjectList skeetList;
	private MovingObjectList planeList;
	
	/**
	 * Scratch values that addSkeet and addPlane rebuild on every call before building a
	 * MovingObject; nothing is carried between calls.
	 */
	private int x_start;
	private int y_start;
	private int x_target;
	private int y_target;
	private int velocity;
	private boolean planeFromLeft;
	/**
	 * Flipped before every skeet launch so skeets alternate sides, unless CONT_LEVEL 2 or higher
	 * picks the side at random; saved and restored with the game.
	 */
	private boolean lastSkeetWasLeft;
	private long now;
	/**
	 * Absolute launch times in milliseconds; 0 means unscheduled, and because 0 is earlier than
	 * now it also counts as due on the next actionHeat.
	 */
	private long nextSkeetLaunch;
	private long nextPlaneLaunch;
	private float speedFactor;
	private int planeGfx;
	
	/**
	 * Loop counters kept as fields and reused by the synchronized methods that walk the lists.
	 */
	private int collisionInnerIndex;
	private int collisionOuterIndex;
	boolean checkHitsResult;
	private int checkHitsIndex;
	private int physicsIndex;
	private int drawIndex;
	Random random;
	
	public int objectsOnTheMove(){
		return skeetList.cardinality() + planeList.cardinality();
	}
	
	@Override
	public void init(int width, int height, GraphicsConstants gc){
		super.init(width, height, gc);
		
		skeetList = new MovingObjectList();
		planeList = new MovingObjectList();
		// we only need one instance of random
		random = new Random();	
		random.setSeed(System.currentTimeMillis());
	}
	
	/**
	 * Unlike the base version, a tap outside heat starts it only while highscoreDisplayed is set.
	 * The shell is spent before checkHits, so refills land on the reduced count: 1 shell becomes
	 * 0, and a plane hit then makes it 2.
	 */
	@Override
	public void actionShot(int x, int y){
		if (GameConstants.gameStatus == GameConstants.IN_GAME){
			if (heatActive){
				// shooting possible
				if (shells > 0){
					shells--;
					
					// a hit plane plays its own sound instead of the shot
					if (!checkHits(x, y)){
						gc.playShotSound = true;
					}
				} else{
					// no shells left -> shooting not possible
					gc.playCockSound = true;
				}
			} else if (GameConstants.highscoreDisplayed){
				// activate heat
				heatActive = true;
			}
		}
	}
	
	/**
	 * Tests the point against every skeet and every plane, so one shot can hit several objects and
	 * collect each refill. Returns true only if at least one plane was hit.
	 */
	@Override
	public synchronized boolean checkHits(int x, int y){
		checkHitsResult = false;
		
		checkHitsIndex = 0;
		while(checkHitsIndex < skeetList.cardinality()){
			
			// a hit skeet gives back one shell
			if (skeetList.getObject(checkHitsIndex).wasHit(x, y)){
				if (shells < GameConstants.MAX_SHELLS){
					shells++;
				}
			}
			checkHitsIndex++;
		}
		
		checkHitsIndex = 0;
		while (checkHitsIndex < planeList.cardinality()){
			
			// check if a plane was hit
			if (planeList.getObject(checkHitsIndex).wasHit(x, y)){
				gc.playOrganSound = true;
				
				checkHitsResult = true;
				
				// With MAX_SHELLS at 6, adding two to 4 or fewer stays within the cap (4 becomes
				// 6); 5 is clamped to 6.
				if (shells <= 4){
					shells += 2;
				}
				else{
					shells = GameConstants.MAX_SHELLS;
				}
			}
			checkHitsIndex++;
		}
		
		return checkHitsResult;
	}
	
	/**
	 * Visits each unordered pair of planes once, with the inner index starting at the outer one,
	 * and explodes both members of any pair whose collision test succeeds.
	 */
	public synchronized void checkCollisions(){
		collisionOuterIndex = 0;
		while(collisionOuterIndex < planeList.cardinality()){
			collisionInnerIndex = collisionOuterIndex;
		
			while (collisionInnerIndex < planeList.cardinality()){
				if(planeList.getObject(collisionInnerIndex).collision(planeList.getObject(collisionOuterIndex))){
					planeList.getObject(collisionOuterIndex).explode();
					planeList.getObject(collisionInnerIndex).explode();
				}
				collisionInnerIndex++;
			}
			
			collisionOuterIndex++;
		}
	}
	
	/**
	 * Moves objects only while heat is active. Finished objects are marked during each loop and
	 * dropped by a single compressList afterwards; finished planes cost nothing, unlike unhit
	 * skeets.
	 */
	@Override
	public synchronized void doPhysics(long timeAfterLastFrame){
		if (heatActive){
			for(physicsIndex = 0; physicsIndex < skeetList.cardinality(); physicsIndex++){ 
				if(skeetList.getObject(physicsIndex).move(timeAfterLastFrame)){
					// a skeet that left the screen unhit counts as a miss
					if(!skeetList.getObject(physicsIndex).exploded){
						misses++;
						
						gc.playConflictSound = true;
					}
					skeetList.markForRemove(physicsIndex);
				}
			}
			skeetList.compressList();
			
			for (physicsIndex = 0; physicsIndex < planeList.cardinality(); physicsIndex++){
				if (planeList.getObject(physicsIndex).move(timeAfterLastFrame)){
					planeList.markForRemove(physicsIndex);
				}
			}
			planeList.compressList();
		}
	}
	
	/**
	 * Planes are drawn before skeets so skeets paint over them; an object whose draw returns true
	 * is dropped after its list's pass. Runs whether or not heat is active.
	 */
	@Override
	public synchronized void draw(Canvas c){
		for(drawIndex = 0; drawIndex < planeList.cardinality(); drawIndex++){
			if(planeList.getObject(drawIndex).draw(c)){
				planeList.markForRemove(drawIndex);
			}
		}
		planeList.compressList();
		
		for(drawIndex = 0; drawIndex < skeetList.cardinality(); drawIndex++){
			if(skeetList.getObject(drawIndex).draw(c)){
				skeetList.markForRemove(drawIndex);
			}
		}
		skeetList.compressList();
	}

	/**
	 * adds the corresponding moving-object (left/right) to the list skeetList
	 * @param left skeet is launched from left
	 */
	@Override
	public void addSkeet(boolean left){
		// From CONT_LEVEL 2 on, the caller's side is ignored and chosen by a coin flip.
		if (GameConstants.CONT_LEVEL >= 2){
			if (random.nextInt(2) == 0){
				left = true;
			}else{
				left = false;
			}
		}
		// Integer math. With base 6000 and factor 50, level 0 gives 6000 and level 50 gives
		// 6000*50/100 = 3000, so the value halves once currentLevel reaches the factor.
		velocity = GameConstants.SKEET_BASE_VELOCITY *  GameConstants.VELOCITY_DOUBLE_FACTOR 
				/ (GameConstants.VELOCITY_DOUBLE_FACTOR + currentLevel);
			
		// Starts in the lower half (height/2 up to height-1) and aims into the upper half, so
		// skeets rise. Height must be at least 2 or nextInt throws.
		y_start = height / 2 + random.nextInt(height / 2);
		y_target = random.nextInt(height / 2);
		
		if (left){
			// Starts a full bitmap width past the left edge so the skeet enters unseen and flies
			// to the right edge; the other branch swaps the ends.
			x_start = - gc.objectBitmap[GameConstants.SKEET].getWidth();
			x_target = width;
		} else{
			x_target = - gc.objectBitmap[GameConstants.SKEET].getWidth();
			x_start = width;
		}								
		skeetList.addObject(new MovingObject(x_start, y_start, x_target, y_target, velocity, 400,
				GameConstants.SKEET, random.nextInt(3), gc));
	}
	
	/**
	 * checks if it is time to start a skeet and adding it to the moving object-list
	 */
	@Override
	public synchronized void actionHeat(){
		if (heatActive){
			now = System.currentTimeMillis();
			
			// an additional factor, that influences velocity and interval between objects
			speedFactor = (float)(GameConstants.VELOCITY_DOUBLE_FACTOR) /
								(GameConstants.VELOCITY_DOUBLE_FACTOR + currentLevel);
			
			// Each launch also bumps currentLevel, so the level equals skeets launched. Resetting
			// to 0 makes the block below schedule the next launch.
			if (nextSkeetLaunch < now){
				
				lastSkeetWasLeft = !lastSkeetWasLeft;
				addSkeet(lastSkeetWasLeft);
				currentLevel++;
				
				nextSkeetLaunch = 0;
			}
			
			if (nextSkeetLaunch == 0){
				// A random MIN..MAX-1 ms interval, scaled by speedFactor and made absolute. At
				// level 0 with defaults this is 2000-4999 ms, at level 50 half that. MAX must
				// exceed MIN.
				nextSkeetLaunch = Math.round((random.nextInt(GameConstants.MAX_LAUNCH_TIME - GameConstants.MIN_LAUNCH_TIME) + GameConstants.MIN_LAUNCH_TIME) * speedFactor);
				nextSkeetLaunch += System.currentTimeMillis();
			}

			if (nextPlaneLaunch < now){
				// No planes before the second skeet. The due time is still reset and rescheduled,
				// so early slots are skipped rather than queued.
				if (currentLevel > 1){
					addPlane();
				}
				
				nextPlaneLaunch = 0;
			}
			
			if (nextPlaneLaunch == 0){
				nextPlaneLaunch = Math.round((random.nextInt(GameConstants.MAX_PLANE_LAUNCH_TIME - GameConstants.MIN_PLANE_LAUNCH_TIME) + GameConstants.MIN_PLANE_LAUNCH_TIME) * speedFactor);
				nextPlaneLaunch += System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * special action heat for the afterGame1 menu
	 */
	public void afterGameHeat(){		
		// Launches planes without checking heat, on an unscaled timer (1000-2999 ms with
		// defaults); after toAfterGame zeros nextPlaneLaunch, the first plane goes at once.
		now = System.currentTimeMillis();

		if (nextPlaneLaunch < now){			
			addPlane();
			
			nextPlaneLaunch = 0;
		}
		
		if (nextPlaneLaunch == 0){
			nextPlaneLaunch = System.currentTimeMillis() + 
					(((long) random.nextInt(GameConstants.MAX_PLANE_LAUNCH_TIME_AFTER - GameConstants.MIN_PLANE_LAUNCH_TIME_AFTER)) + GameConstants.MIN_PLANE_LAUNCH_TIME_AFTER);
		}
	}
	
	/**
	 * Half of the launches (nextInt(4) < 2) are balloon-type objects using BALLON_BASE_VELOCITY;
	 * the rest are planes. RIGHT sprite variants are used when flying in from the left.
	 */
	public void addPlane(){
		// randomly choose, whether a plane is launched from left
		planeFromLeft = (random.nextInt(2) == 0);
		planeGfx = 0;
		// choose if the flying object is a plane or a balloon
		 
		if (random.nextInt(4) < 2){
			velocity = GameConstants.BALLON_BASE_VELOCITY * GameConstants.VELOCITY_DOUBLE_FACTOR / (GameConstants.VELOCITY_DOUBLE_FACTOR + currentLevel);
			// ballon/helicopter
			if (random.nextInt(20) == 0){
				planeGfx = GameConstants.BALLOON_1;
			}else{
				planeGfx = random.nextInt(3) + 1;
				// use the sprite matching the direction of flight
				if (planeGfx == GameConstants.BALLOON_3_RIGHT && !planeFromLeft){
					planeGfx = GameConstants.BALLOON_3_LEFT;
				}
				
				if (planeGfx == GameConstants.BALLOON_1){
					if (!planeFromLeft){
						planeGfx = GameConstants.HELICOPTER_LEFT;
					}
					else{
						planeGfx = GameConstants.HELICOPTER_RIGHT;
					}
				}
			}
			
		}else{
			// Plane
			velocity = GameConstants.PLANE_BASE_VELOCITY * GameConstants.VELOCITY_DOUBLE_FACTOR / (GameConstants.VELOCITY_DOUBLE_FACTOR + currentLevel);
			planeGfx = random.nextInt(2);
			if (planeGfx == 0){
				if (planeFromLeft){
					planeGfx = GameConstants.PLANE_1_RIGHT;
				}
				else{
					planeGfx = GameConstants.PLANE_1_LEFT;
				}
			}else if(planeGfx == 1){
				if (planeFromLeft){
					planeGfx = GameConstants.PLANE_2_RIGHT;
				}
				else{
					planeGfx = GameConstants.PLANE_2_LEFT;
				}
			}
		}
		
		if (planeFromLeft){
			x_start = - gc.objectBitmap[planeGfx].getWidth();
			x_target = width;
		} else{
			x_target = - gc.objectBitmap[planeGfx].getWidth();
			x_start = width;
		}

		// Flies level at a random height in the upper half; needs height of at least 2.
		y_start = random.nextInt(height / 2);
		y_target = y_start;

		planeList.addObject(new MovingObject(x_start, y_start, x_target, y_target, velocity, 400,
				planeGfx, 3, gc));
	}

	/**
	 * Stores the counters and both lists under fixed keys that restoreState reads back; launch
	 * timers are not stored.
	 */
	@Override
	public Bundle saveState() {
		Bundle map = new Bundle();
		
		map.putInt("currentLevel", currentLevel);
		map.putInt("shells", shells);
		map.putInt("misses", misses);
		map.putInt("finalScore", finalScore);
		map.putBoolean("lastSkeetWasLeft", lastSkeetWasLeft);
		
		map.putBundle("skeetList", skeetList.saveState());
		map.putBundle("planeList", planeList.saveState());
		
		return map;
	}

	@Override
	public void restoreState(Bundle icicle, GraphicsConstants gc) {
		// startGame runs first to reset the timers and flush the lists. The restored values then
		// overwrite its defaults, with START_SHELLS, 0 misses and 0 score used for missing keys.
		startGame();
		
		currentLevel = icicle.getInt("currentLevel");
		shells = icicle.getInt("shells", GameConstants.START_SHELLS);
		misses = icicle.getInt("misses", 0);
		finalScore = icicle.getInt("finalScore", 0);
		lastSkeetWasLeft = icicle.getBoolean("lastSkeetWasLeft");
		
		skeetList = new MovingObjectList();
		skeetList.restoreState(icicle.getBundle("skeetList"), gc);
		planeList = new MovingObjectList();
		planeList.restoreState(icicle.getBundle("planeList"), gc);
		
		// heat will not be set active, but needs to be started from the main screen
		heatActive = false;
	}

	/**
	 * Zeroed launch times make the first actionHeat launch a skeet at once. The lists must already
	 * exist, so init has to run first.
	 */
	@Override
	public void startGame(){		
		super.startGame();
		
		nextSkeetLaunch = 0L;
		nextPlaneLaunch = 0L;
		
		// flush list
		skeetList.flush();
		planeList.flush();
		
		shells = GameConstants.START_SHELLS;
		
		heatActive = false;
	}
	
	/**
	 * Copies the launched-skeet count into finalScore and resets the level so after-game planes
	 * use unscaled velocities.
	 */
	public void toAfterGame(){
		nextPlaneLaunch = 0L;
		
		finalScore = currentLevel;
		currentLevel = 0;
	}
}
