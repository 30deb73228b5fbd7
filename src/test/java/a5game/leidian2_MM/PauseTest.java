/*
 * Runs the game under Robolectric on a 480x800 mdpi screen with native graphics, through GameHost.
 * The test reaches the cover state, pauses through the activity controller and then checks three
 * things: the game's pause flag, the text of the pause label (read by field name with
 * GameHost.get) and pixels of the rendered frame. It checks them once while paused and again after
 * a tap.
 */
package a5game.leidian2_MM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2.gamestate.GS_Cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Pausing the activity shows "请触屏继续" on black and freezes the game; a touch resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseTest {
	@Test
	public void pauseShowsTipAndTouchResumes() throws Exception {
		GameHost host = GameHost.start();
		// Waits up to 20000 for the cover state; the test fails here if the game never gets there.
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		host.controller.pause();
		host.run(1000);
		// The state object is kept so the last check can compare it by identity after the resume.
		Object cover = host.state();
		assertTrue(Leidian2View.leidian2game.isPause());
		assertEquals("请触屏继续", GameHost.get(a5game.motion.XLabel.class, GameHost.get(Leidian2Game.class, Leidian2View.leidian2game, "pauseLabel"), "string"));
		// An opaque black corner pixel shows that the pause screen covers the scene.
		assertEquals(0xFF000000, host.frame.getPixel(20, 20));
		int lit = 0;
		// The tip must light at least one pixel in the band x 180..299 on row 400; it need not
		// fill the band.
		for (int x = 180; x < 300; x++) if (host.frame.getPixel(x, 400) != 0xFF000000) lit++;
		assertTrue(lit > 0);
		host.tap(240, 400);
		host.run(1000);
		assertFalse(Leidian2View.leidian2game.isPause());
		assertNotEquals(0xFF000000, host.frame.getPixel(20, 20));
		// The comparison uses ==, so resuming must keep the very same state object rather than
		// build a new cover.
		assertTrue(cover == host.state());
	}
}
