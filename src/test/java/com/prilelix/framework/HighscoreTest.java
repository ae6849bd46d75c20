package com.prilelix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	@Test
	public void rankingKeepsOrderAndPutsTheNewerOfEqualScoresFirst() {
		Highscore table = new Highscore(2, 3);
		table.storeScore(1, 5, "A");
		table.storeScore(1, 9, "B");
		table.storeScore(1, 5, "C");
		assertEquals("B", table.getName(1, 0));
		assertEquals("C", table.getName(1, 1));
		assertEquals("A", table.getName(1, 2));
		assertEquals(5, table.getScore(1, 2));
		assertEquals("-", table.getName(0, 0));

		assertFalse(table.isHighscore(1, 4));
		assertTrue(table.isHighscore(1, 5));
		table.storeScore(1, 7, "D");
		assertEquals("D", table.getName(1, 1));
		assertEquals("C", table.getName(1, 2));
		assertFalse(table.isHighscore(2, 100));
	}

	@Test
	public void stringFormIsReadBack() {
		Highscore table = new Highscore(6, 10);
		table.storeScore(0, 12, "Ann");
		table.storeScore(5, 3, "Bob");
		table.storeScore(5, 30, "Stranger");

		Highscore read = new Highscore(6, 10);
		assertTrue(read.fromString(table.toString()));
		assertEquals(table.toString(), read.toString());
		assertEquals("Stranger", read.getName(5, 0));
		assertEquals(3, read.getScore(5, 1));
	}

	@Test
	public void damagedStringResetsTheTable() {
		Highscore table = new Highscore(2, 2);
		table.storeScore(0, 8, "Ann");
		String good = table.toString();

		Highscore read = new Highscore(2, 2);
		read.storeScore(1, 4, "Old");
		assertFalse(read.fromString(good.substring(0, good.length() / 2)));
		assertEquals("-", read.getName(1, 0));
		assertEquals(0, read.getScore(1, 0));

		assertFalse(read.fromString(good.replace("\u00df\u00df8", "\u00df\u00dfx")));
		assertEquals("-", read.getName(0, 0));
	}
}
