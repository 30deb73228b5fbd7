/*
 * Checks unlock rules from a fresh save. Boss mode and upgrades answer with tips and leave the
 * cover in place, and the mech button on GS_Peek shows its stage-10 tip. Raising stageNext to 10
 * in memory then makes GS_Peek grant the mech, set achievement 8, select it (curplaneId 3) and
 * unlock plane 3's sprite.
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

/** Unlock rules: boss mode and upgrades after stage 1, the mech tip before activation, the mech at stage 10. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UnlockTest {
	/**
	 * Text of the newest fade-out tip, taken as the last element of the tip vector.
	 */
	private static Object tip() throws Exception {
		return GameHost.get(FadeOutTip.class, ((Vector<?>) GameHost.get(Utilities.class, null, "fadeOutTips")).lastElement(), "tipString");
	}

	@Test
	public void locksByProgressAndMechAtTen() throws Exception {
		GameHost host = InPlay.menu(InPlay.save());
		host.tap(240, 403);
		assertEquals("第1关后开启", tip());
		// The upgrade button before stage 1 only adds a tip; the state stays GS_Cover.
		host.tap(240, 477);
		host.run(500);
		assertTrue(host.state() instanceof GS_Cover);
		// Two tips so far: boss mode's and the upgrade's.
		assertEquals(2, ((Vector<?>) GameHost.get(Utilities.class, null, "fadeOutTips")).size());
		InPlay.peek(host);
		host.tap(240, 597);
		assertEquals("第10关后开启", tip());
		// Set directly in memory; the tap that follows lets GS_Peek act on it.
		UserData.stageNext = 10;
		host.run(1000);
		host.tap(240, 400);
		host.run(1000);
		assertTrue(UserData.bBuyRobot && UserData.bAchievements[8]);
		assertEquals(3, UserData.curplaneId);
		assertFalse(((XSprite) GameHost.get(GS_Peek.class, host.state(), "lockSpr3")).getVisible());
	}
}
