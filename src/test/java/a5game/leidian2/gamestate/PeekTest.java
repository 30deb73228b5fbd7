/*
 * Checks GS_Peek's plane locks against progress, not against purchases. Both planes are bought in
 * the save, yet plane 3 stays locked and a tap on it only shows its unlock tip, while plane 1 can
 * be chosen. Go then loads the stage briefing with that plane still selected.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.common.FadeOutTip;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XSprite;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GS_Peek locks planes by progress (plane 2 after stage 1, plane 3 from stage 6); Go sorties. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PeekTest {
	@Test
	public void lockedPlaneTipsOpenPlaneGoes() throws Exception {
		// Both purchase flags are set, so only progress (stage 0) can explain the lock on plane 3.
		GameHost host = InPlay.menu(InPlay.save().putBoolean("bBuyPlane2", true).putBoolean("bBuyPlane3", true));
		InPlay.peek(host);
		Object peek = host.state();
		assertFalse(((XSprite) GameHost.get(GS_Peek.class, peek, "lockSpr1")).getVisible());
		assertTrue(((XSprite) GameHost.get(GS_Peek.class, peek, "lockSpr3")).getVisible());
		// The locked plane 3 answers with a fade-out tip and leaves the selection at 0.
		host.tap(375, 478);
		Vector<?> tips = (Vector<?>) GameHost.get(Utilities.class, null, "fadeOutTips");
		assertEquals("第6关后开启", GameHost.get(FadeOutTip.class, tips.lastElement(), "tipString"));
		assertEquals(0, UserData.curplaneId);
		host.tap(240, 478);
		assertEquals(1, UserData.curplaneId);
		host.tap(240, 695);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		host.run(3000);
		// loadingState 7 is the same settled briefing that InPlay.brief() waits for.
		assertEquals(7, GameHost.get(GS_Game.class, host.state(), "loadingState"));
		assertEquals(1, UserData.curplaneId);
	}
}
