package com.lantador.justbest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TournamentMechanicsTest {
	private final TournamentMechanics game = new TournamentMechanics();

	private void launch() {
		ReflectionHelpers.setField(game, "nextSkeetLaunch", 0L);
		game.actionHeat();
	}

	/** One heat: two clays, the first hit if asked, both gone, then the next heat is called. */
	private void heat(boolean hitFirst) {
		launch();
		if (hitFirst) {
			MovingObject clay = ReflectionHelpers.getField(game, "skeet1");
			int x = ReflectionHelpers.getField(clay, "x"), y = ReflectionHelpers.getField(clay, "y");
			game.actionShot(x + 1, y + 1);
		}
		launch();
		game.doPhysics(1000000);
		game.actionHeat();
	}

	@Test
	public void turnsSkipPlayersLeftOutAndTheEndCountsTheHits() {
		GameConstants.playerParticipates = new boolean[] { true, false, true, true };
		GameConstants.TOURNAMENT_LEVEL = 1;
		GameConstants.setTournamentSpeed();
		GameConstants.gameStatus = GameConstants.IN_GAME;
		game.init(800, 480, Sprites.graphics());
		game.startGame();

		int[] players = { 0, 2, 3 };
		for (int set = 0; set < 4; set++) {
			for (int player : players) {
				assertEquals(set, game.currentSet);
				assertEquals(player, game.currentPlayer);
				assertEquals(GameConstants.SET_SPEED[set], game.currentLevel);
				assertFalse(game.heatActive);
				if (set == 2 && player == 0) {
					// recreated during a set, the game goes on at that set's speed
					TournamentMechanics restored = new TournamentMechanics();
					restored.init(800, 480, Sprites.graphics());
					restored.restoreState(game.saveState(), Sprites.graphics());
					assertEquals(2, restored.currentSet);
					assertEquals(GameConstants.SET_SPEED[2], restored.currentLevel);
				}
				game.heatActive = true;
				for (int heat = 0; heat < 5; heat++) {
					assertEquals(heat, game.heatNumber);
					assertEquals(2, game.shells);
					assertFalse(game.isGameOver());
					heat(player == 3 || (player == 2 && heat == 0));
				}
			}
		}
		assertTrue(game.isGameOver());
		assertArrayEquals(new int[] { 0, 0, 4, 20 }, game.score);
		assertEquals(1, game.hit[2][1][0][0]);
		assertEquals(2, game.hit[2][1][0][1]);
		assertEquals(2, game.hit[2][1][1][0]);
		assertEquals(0, game.hit[1][1][0][0]);
	}
}
