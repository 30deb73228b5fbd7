/*
 * Robolectric tests of XTool's rectangle intersection, its random helpers and the colour used for
 * filled rectangles.
 */
package a5game.common;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XToolTest {
	@Test
	public void overlappingRectsGiveTheirIntersection() {
		// Rectangles are given as x, y, width, height: (0,0,10,10) and (5,6,10,10) overlap over x
		// 5..10 and y 6..10, giving 5 by 4 centred at x 7.5.
		RectangleF r = XTool.getRectIntersected(0, 0, 10, 10, 5, 6, 10, 10);
		assertNotNull(r);
		assertEquals(5, r.x, 0);
		assertEquals(6, r.y, 0);
		assertEquals(5, r.width, 0);
		assertEquals(4, r.height, 0);
		assertEquals(7.5f, r.getCenterX(), 0);
		assertTrue(XTool.isRectIntersected(0, 0, 10, 10, 9, 9, 1, 1));
	}

	@Test
	public void touchingOrApartRectsGiveNull() {
		// Rectangles that only share an edge at x=10 or y=10 count as not intersecting.
		assertNull(XTool.getRectIntersected(0, 0, 10, 10, 10, 0, 5, 5));
		assertNull(XTool.getRectIntersected(0, 0, 10, 10, 0, 20, 5, 5));
		assertFalse(XTool.isRectIntersected(0, 0, 10, 10, 0, 10, 5, 5));
	}

	@Test
	public void nextRndCoversBothEnds() {
		boolean[] seen = new boolean[5];
		// With 2000 draws, all five values 6..10 should turn up, which shows both ends of the
		// range are inclusive.
		for (int i = 0; i < 2000; i++) {
			int v = XTool.getNextRnd(6, 10);
			assertTrue(v >= 6 && v <= 10);
			seen[v - 6] = true;
		}
		for (boolean s : seen) {
			assertTrue(s);
		}
	}

	@Test
	public void zeroWeightIsNeverChosen() {
		int[] counts = new int[4];
		for (int i = 0; i < 2000; i++) {
			// Index 1 has weight 0 and must never come up, while every weighted index must appear.
			counts[XTool.getRndIndexInPercents(new int[] {50, 0, 30, 20})]++;
		}
		assertEquals(0, counts[1]);
		assertTrue(counts[0] > 0 && counts[2] > 0 && counts[3] > 0);
	}

	@Test
	public void fillRectAlphaReplacesTheColoursAlpha() {
		final int[] drawn = new int[1];
		// Canvas subclass that records the paint colour of the last drawRect instead of drawing.
		Canvas c = new Canvas() {
			@Override
			public void drawRect(float l, float t, float r, float b, Paint p) {
				drawn[0] = p.getColor();
			}
		};
		// Colour 0 with the fraction 0.5 comes out as 0x80000000, so the fraction replaces the
		// colour's alpha byte.
		XTool.fillRect(c, 0, 0, 10, 10, 0, 0.5f);
		assertEquals(0x80000000, drawn[0]);
		// Without the fraction, the colour is used as given, its own alpha included.
		XTool.fillRect(c, 0, 0, 10, 10, 0x331547B6);
		assertEquals(0x331547B6, drawn[0]);
	}
}
