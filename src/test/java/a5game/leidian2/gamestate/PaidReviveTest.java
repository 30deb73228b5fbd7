/*
 * Starts stage 2 with 1 hp and a payment object that pays. When the plane dies, the revive
 * purchase succeeds and the plane is reborn with 3 hp, play resumes, the revive flag is cleared,
 * achievement 7 is set and the saved planeHp rises by 3.
 */
package a5game.leidian2.gamestate;

import static a5game.leidian2.gamestate.InPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.PaidSyvinex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A paid revive ("006") reborns the plane, spends the revive and saves +3 hp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PaidReviveTest {
	@Test
	public void paidReviveReborns() throws Exception {
		GameHost h = play(save().putBoolean("bBuyMust", true).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putInt("planeHp", 1));
		// Installed after play has started, so the purchase made at the death uses this paying
		// object.
		Leidian2Activity.syvinex = new PaidSyvinex();
		assertTrue(until(h, () -> "购买成功".equals(msg())));
		// Taps away the purchase message so that the revive can proceed.
		h.tap(20, 150);
		assertTrue(until(h, () -> g(h).plane.getHp() == 3));
		assertEquals(0, g(h).state);
		assertFalse(UserData.bBuyRevive);
		assertTrue(UserData.bAchievements[7]);
		// 4 is the 1 hp the save started with plus the 3 the revive adds.
		assertEquals(4, UserData.gameSP.getInt("planeHp", 0));
	}
}
