/*
 * Drives ContinuousMechanics directly on an 800x480 field, with no activity, to check how shells,
 * sounds, strikes and launch speed follow from shots and physics steps. Each test starts from
 * heatRunning, which sets the static GameConstants flags, initialises the game and forces a
 * running heat. fly puts a MovingObject straight into one of the game's private lists by
 * reflection, so a shot can be aimed at a known position. The assertions read the request flags
 * the game sets on the shared GraphicsConstants, and the game's public counters.
 */
package com.lantador.justbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContinuousMechanicsTest {
	/**
	 * The game writes its sound requests here (playShotSound, playOrganSound, playCockSound,
	 * playConflictSound), so tests can check them and clear one before the next shot.
	 */
	private final GraphicsConstants gc = Sprites.graphics();
	private final ContinuousMechanics game = new ContinuousMechanics();

	@Before
	public void heatRunning() {
		// GameConstants fields are static and outlive a test, so every test sets the in-game
		// status and the highscore flag again; without highscoreDisplayed a touch does not start
		// the heat.
		GameConstants.gameStatus = GameConstants.IN_GAME;
		GameConstants.highscoreDisplayed = true;
		game.init(800, 480, gc);
		game.startGame();
		// Forced on after startGame so that actionShot fires at once instead of starting a heat.
		game.heatActive = true;
	}

	/**
	 * Looks up the game's private list by field name, appends the object and returns the entry at
	 * cardinality() - 1, the one just added.
	 */
	private MovingObject fly(String list, int x, int y, int bitmap) {
		MovingObjectList objects = ReflectionHelpers.getField(game, list);
		objects.addObject(new MovingObject(x, y, 900, 0, 1000, 400, bitmap, 0, gc));
		return objects.getObject(objects.cardinality() - 1);
	}

	@Test
	public void shotsCostAShellAndHitsGiveShellsBack() {
		game.actionShot(700, 50);
		assertEquals(GameConstants.START_SHELLS - 1, game.shells);
		assertTrue(gc.playShotSound);

		MovingObject clay = fly("skeetList", 100, 300, GameConstants.SKEET);
		// Aimed 40 right and 16 below the clay's position; the count stays at START_SHELLS - 1, so
		// a clay hit nets no shells.
		game.actionShot(140, 316);
		assertTrue(clay.exploded);
		assertEquals(GameConstants.START_SHELLS - 1, game.shells);

		gc.playShotSound = false;
		MovingObject plane = fly("planeList", 400, 100, GameConstants.PLANE_1_RIGHT);
		game.actionShot(440, 116);
		assertTrue(plane.exploded);
		// A plane hit pays the shot back and one more: with START_SHELLS s, s-1 after the miss,
		// then s-2 for this shot, plus 2 gives s+1, and it asks for the organ sound instead of the
		// shot sound.
		assertEquals(GameConstants.START_SHELLS - 1 - 1 + 2, game.shells);
		assertTrue(gc.playOrganSound);
		assertFalse(gc.playShotSound);

		// At MAX_SHELLS neither a balloon hit nor a clay hit raises the count above the cap.
		game.shells = GameConstants.MAX_SHELLS;
		fly("planeList", 400, 200, GameConstants.BALLOON_1);
		game.actionShot(440, 216);
		assertEquals(GameConstants.MAX_SHELLS, game.shells);
		fly("skeetList", 100, 400, GameConstants.SKEET);
		game.actionShot(140, 416);
		assertEquals(GameConstants.MAX_SHELLS, game.shells);
	}

	@Test
	public void emptyGunOnlyClicks() {
		game.shells = 0;
		game.actionShot(700, 50);
		assertEquals(0, game.shells);
		assertTrue(gc.playCockSound);
		assertFalse(gc.playShotSound);
	}

	@Test
	public void aTouchStartsTheHeatOnlyAfterTheHighscores() {
		// With highscoreDisplayed false the touch is ignored; once it is true the same touch
		// starts the heat and spends no shell.
		game.heatActive = false;
		GameConstants.highscoreDisplayed = false;
		game.actionShot(700, 50);
		assertFalse(game.heatActive);
		GameConstants.highscoreDisplayed = true;
		game.actionShot(700, 50);
		assertTrue(game.heatActive);
		assertEquals(GameConstants.START_SHELLS, game.shells);
	}

	@Test
	public void anUnhitClayLeavingIsAStrike() {
		fly("skeetList", 100, 300, GameConstants.SKEET);
		fly("skeetList", 200, 300, GameConstants.SKEET).explode();
		// One call moves both clays off the field: only the unexploded one counts as a strike, and
		// both leave the lists.
		game.doPhysics(2000);
		assertEquals(1, game.misses);
		assertTrue(gc.playConflictSound);
		assertEquals(0, game.objectsOnTheMove());
	}

	@Test
	public void claysComeFasterAsTheLevelRises() {
		// Level 0 handicap, then actionHeat raises currentLevel to 1 and launches one clay; a clay
		// added at level 50 gets half the moveTime, 3000 instead of 6000.
		GameConstants.CONT_LEVEL = 0;
		GameConstants.setContHandicap();
		game.actionHeat();
		assertEquals(1, game.currentLevel);
		assertEquals(1, game.objectsOnTheMove());
		long first = ReflectionHelpers.getField(ReflectionHelpers.<MovingObjectList>getField(game, "skeetList").getObject(0), "moveTime");
		game.currentLevel = 50;
		game.addSkeet(true);
		long later = ReflectionHelpers.getField(ReflectionHelpers.<MovingObjectList>getField(game, "skeetList").getObject(1), "moveTime");
		assertEquals(6000, first);
		assertEquals(3000, later);
	}
}
