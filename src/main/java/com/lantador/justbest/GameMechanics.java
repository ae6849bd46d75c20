/*
 * Base for a game mode. It keeps shells, misses, level, score and the heat flag, and keeps screen
 * size in statics shared by every instance. Subclasses supply drawing, physics, hit tests,
 * launches and state saving. init must run before startGame or actionShot, since both rely on
 * state it sets.
 */
package com.lantador.justbest;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class GameMechanics {
	public boolean heatActive;
	public int currentLevel;

	public static int width;
	public static int height;
	public int shells;			// number of shells in the weapon

	public int misses;
	public int finalScore;
	
	public GraphicsConstants gc;
	
	abstract void draw(Canvas c);
	abstract void doPhysics(long timeAfterLastFrame);
	abstract boolean checkHits(int x, int y);
	abstract void restoreState(Bundle icicle, GraphicsConstants gc);
	abstract public void actionHeat();
	abstract public void addSkeet(boolean left);
	abstract public Bundle saveState();
	
	public void startGame(){
		currentLevel = 0;
		
		finalScore = 0;
		misses = 0;
	}
	
	/**
	 * False until init or resize supplies a nonzero width and height.
	 */
	public boolean isValid(){
		return !(width == 0 || height == 0);
	}
	
	public void reload(int shells) {
		this.shells = shells;
		
		gc.playReloadSound = true;
	}
	
	public void init(int width, int height, GraphicsConstants gc){
		currentLevel = 0;
		shells = 0;
		misses = 0;
		
		GameMechanics.width = width;
		GameMechanics.height = height;
		this.gc = gc;
	}
	
	public void resize(int width, int height){
		GameMechanics.width = width;
		GameMechanics.height = height;
	}
	
	/**
	 * Default shot: always sets the shot sound and spends a shell before checkHits, ignoring its
	 * result; any tap outside heat starts it.
	 */
	public void actionShot(int x, int y){
		if (GameConstants.gameStatus == GameConstants.IN_GAME){
			if (heatActive){
				// shooting possible
				if (shells > 0){
					gc.playShotSound = true;
				
					shells--;
					
					checkHits(x, y);
				} else{
					// no shells left -> shooting not possible
					gc.playCockSound = true;
				}
			} else{
				// activate heat
				heatActive = true;
			}
		}
	}
}
