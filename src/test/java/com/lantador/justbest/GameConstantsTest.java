/*
 * Checks the speed tables that GameConstants derives from the chosen tournament or arcade level,
 * and its two-digit score format. Each setter reads the static level field set just before it and
 * overwrites the other statics, so every loop pass sets the level and calls the setter again.
 */
package com.lantador.justbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameConstantsTest {

	@Test
	public void tournamentLevelsRiseAndDropTheArcadeHandicap() {
		// An arcade handicap is set first, so the fixed values asserted after each
		// setTournamentSpeed show that it replaces the arcade launch times and velocities.
		GameConstants.CONT_LEVEL = 5;
		GameConstants.setContHandicap();
		int previousFirstSet = 0;
		for (int level = 0; level < 4; level++) {
			GameConstants.TOURNAMENT_LEVEL = level;
			GameConstants.setTournamentSpeed();
			// The first set gets faster from one tournament level to the next, and within a level
			// each set is faster than the one before.
			assertTrue(GameConstants.SET_SPEED[0] > previousFirstSet);
			for (int set = 1; set < GameConstants.SETS_PER_GAME; set++)
				assertTrue(GameConstants.SET_SPEED[set] > GameConstants.SET_SPEED[set - 1]);
			previousFirstSet = GameConstants.SET_SPEED[0];
			assertEquals(5000, GameConstants.MAX_LAUNCH_TIME);
			assertEquals(2000, GameConstants.MIN_LAUNCH_TIME);
			assertEquals(6000, GameConstants.SKEET_BASE_VELOCITY);
			assertEquals(50, GameConstants.VELOCITY_DOUBLE_FACTOR);
		}
	}

	@Test
	public void arcadeLevelsGetFasterWithValidLaunchRanges() {
		// Starting at Integer.MAX_VALUE lets level 0 pass the non-increasing checks.
		int launch = Integer.MAX_VALUE, plane = Integer.MAX_VALUE, velocity = Integer.MAX_VALUE;
		for (int level = 0; level < GameConstants.MAX_LEVEL; level++) {
			GameConstants.CONT_LEVEL = level;
			GameConstants.setContHandicap();
			assertTrue(GameConstants.MAX_LAUNCH_TIME > GameConstants.MIN_LAUNCH_TIME);
			assertTrue(GameConstants.MAX_PLANE_LAUNCH_TIME > GameConstants.MIN_PLANE_LAUNCH_TIME);
			assertTrue(GameConstants.MAX_LAUNCH_TIME <= launch);
			assertTrue(GameConstants.MAX_PLANE_LAUNCH_TIME <= plane);
			assertTrue(GameConstants.SKEET_BASE_VELOCITY <= velocity);
			launch = GameConstants.MAX_LAUNCH_TIME;
			plane = GameConstants.MAX_PLANE_LAUNCH_TIME;
			velocity = GameConstants.SKEET_BASE_VELOCITY;
		}
		// After the loop the values are those of level MAX_LEVEL - 1; MAX_LEVEL itself gives the
		// same 625, so the launch time stays at its floor.
		assertEquals(625, launch);
		GameConstants.CONT_LEVEL = GameConstants.MAX_LEVEL;
		GameConstants.setContHandicap();
		assertEquals(625, GameConstants.MAX_LAUNCH_TIME);
	}

	@Test
	public void scoresArePaddedToTwoDigits() {
		// Single digits get a leading zero and two digits stay as they are.
		assertEquals("07", GameConstants.str2(7));
		assertEquals("40", GameConstants.str2(40));
	}
}
