/*
 * Reaches screens that no menu path starts by swapping them in as the current game state, and
 * checks where each one leads. The start cut scenes chain on to GS_Robot and then GS_Peek,
 * granting plane 1. The logo returns to the cover, the result screen leads through GS_Choice to
 * GS_Peek, GS_Choice draws a Back in its corner that returns to the cover, and GS_Test draws
 * something.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The screens no menu starts run when set as the state; the boss choice shows its Back, which returns to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoRouteScreensTest {
	/**
	 * Pauses the game loop and waits 200 ms before replacing the state, then resumes, so the swap
	 * happens while the game thread is held.
	 */
	private static void set(GameHost host, A5GameState s) {
		Leidian2View.leidian2game.pause();
		host.run(200);
		Common.getGame().setGameState(s);
		Leidian2View.leidian2game.resume();
	}

	/** Taps (x, y) every 2 s until the state is of the class, at most 20 times. */
	private static boolean tapUntil(GameHost host, Class<?> state, int x, int y) {
		// Stops as soon as the state matches. A match that arrives after the last tap is still
		// caught by the final runUntil, which waits up to 5 s more.
		for (int i = 0; i < 20 && !state.isInstance(host.state()); i++) {
			host.run(2000);
			host.tap(x, y);
		}
		return host.runUntil(state, 5000);
	}

	@Test
	public void cutScenesLogoAnimResultChoiceAndTest() throws Exception {
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		set(host, new GS_StartCG1());
		assertTrue(host.runUntil(GS_StartCG2.class, 60000));
		assertTrue(host.runUntil(GS_StartCG3.class, 60000));
		assertTrue(host.runUntil(GS_Robot.class, 60000));
		// The cut-scene chain has to end on GS_Peek with plane 1 marked as bought.
		assertTrue(tapUntil(host, GS_Peek.class, 240, 400) && UserData.bBuyPlane1);
		set(host, new GS_LogoAnim());
		assertTrue(host.runUntil(GS_Cover.class, 60000));
		set(host, new GS_Result());
		assertTrue(tapUntil(host, GS_Choice.class, 240, 663));
		assertTrue(tapUntil(host, GS_Peek.class, 183, 697));
		set(host, new GS_Choice());
		// Polls for up to 10 s until the pixel at (20, 100) differs from the one at (20, 20). A
		// difference means something is drawn at the corner where Back is then tapped.
		for (int i = 0; i < 20 && host.frame.getPixel(20, 100) == host.frame.getPixel(20, 20); i++) {
			host.run(500);
		}
		assertNotEquals(host.frame.getPixel(20, 100), host.frame.getPixel(20, 20));
		assertTrue(tapUntil(host, GS_Cover.class, 20, 20));
		set(host, new GS_Test());
		host.run(1000);
		// An opaque black centre pixel would mean GS_Test drew nothing.
		assertNotEquals(0xFF000000, host.frame.getPixel(240, 400));
	}
}
