package com.lantador.justbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MovingObjectTest {
	private final GraphicsConstants gc = Sprites.graphics();

	private static int x(MovingObject o) {
		return ReflectionHelpers.getField(o, "x");
	}

	private static int y(MovingObject o) {
		return ReflectionHelpers.getField(o, "y");
	}

	@Test
	public void clayFliesAParabolaAndPlaneAStraightLine() {
		MovingObject clay = new MovingObject(0, 100, 100, 0, 1000, 400, 0, 0, gc);
		assertFalse(clay.move(500));
		assertEquals(50, x(clay));
		assertEquals(25, y(clay));
		assertFalse(clay.move(499));
		assertEquals(1, y(clay));
		assertTrue(clay.move(1));

		MovingObject plane = new MovingObject(800, 100, -80, 300, 1000, 400, 6, 3, gc);
		assertFalse(plane.move(500));
		assertEquals(360, x(plane));
		assertEquals(200, y(plane));
		assertTrue(plane.move(501));
	}

	@Test
	public void hitAreaReachesHalfAWidthAsideAndAHeightAboveAndBelow() {
		// an 80x32 sprite at (100, 50): x 60..220, y 18..114
		MovingObject clay = new MovingObject(100, 50, 900, 0, 1000, 400, 0, 0, gc);
		assertFalse(clay.wasHit(59, 60));
		assertFalse(clay.wasHit(221, 60));
		assertFalse(clay.wasHit(150, 17));
		assertFalse(clay.wasHit(150, 115));
		assertTrue(clay.wasHit(220, 114));
		assertTrue(clay.exploded);
		assertFalse(clay.wasHit(150, 60));
	}

	@Test
	public void explosionEndsAfterItsFrames() {
		MovingObject clay = new MovingObject(100, 50, 900, 0, 1000, 400, 0, 3, gc);
		clay.explode();
		Canvas canvas = new Canvas();
		clay.move(399);
		assertFalse(clay.draw(canvas));
		clay.move(1);
		assertTrue(clay.draw(canvas));
	}

	@Test
	public void collisionNeedsOverlappingEdges() {
		gc.imagesCreated = true;
		MovingObject a = new MovingObject(100, 100, 900, 100, 1000, 400, 5, 3, gc);
		assertTrue(a.collision(new MovingObject(150, 120, 900, 100, 1000, 400, 5, 3, gc)));
		assertFalse(a.collision(new MovingObject(180, 100, 900, 100, 1000, 400, 5, 3, gc)));
		assertFalse(a.collision(new MovingObject(300, 100, 900, 100, 1000, 400, 5, 3, gc)));
		gc.imagesCreated = false;
		assertFalse(a.collision(new MovingObject(150, 120, 900, 100, 1000, 400, 5, 3, gc)));
	}

	@Test
	public void listCompressionClosesSeveralHoles() {
		MovingObjectList list = new MovingObjectList();
		MovingObject[] stored = new MovingObject[6];
		for (int i = 0; i < 6; i++) {
			list.addObject(new MovingObject(i, 0, 900, 0, 1000, 400, 0, 0, gc));
			stored[i] = list.getObject(i);
		}
		list.markForRemove(1);
		list.markForRemove(2);
		list.markForRemove(4);
		list.markForRemove(5);
		list.compressList();
		assertEquals(2, list.cardinality());
		assertSame(stored[0], list.getObject(0));
		assertSame(stored[3], list.getObject(1));
		assertEquals(null, list.getObject(2));
	}
}
