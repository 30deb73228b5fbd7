/*
 * Starts with 1 hp and no activation, then plays until the plane is at 3 hp again while passing
 * any guide pause, and checks that play is running (state 0) rather than a shop.
 */
package a5game.leidian2.gamestate;

import static a5game.leidian2.gamestate.InPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Before activation a dead plane is reborn at once with full hp, no shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RespawnTest {
	@Test
	public void freeRespawnBeforeActivation() throws Exception {
		GameHost h = play(save().putInt("planeHp", 1));
		assertTrue(until(h, () -> {
			// State 5 is a guide pause. Guide 1 is answered on the left button (60, 760), any
			// other guide on the right (415, 760).
			if (g(h).state == 5) h.tap(g(h).guideID == 1 ? 60 : 415, 760);
			return g(h).plane.getHp() == 3;
		}));
		assertEquals(0, g(h).state);
	}
}
