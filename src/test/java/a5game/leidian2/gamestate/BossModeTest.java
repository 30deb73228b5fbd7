/*
 * Enters boss mode on a first visit, plays page 0 on normal to the end, and checks the class that
 * is stored.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Boss mode page 1, normal difficulty, played to the end, earns class 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BossModeTest {
	@Test
	public void bossPageNormalPlayedEarnsClass() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putInt("stageNext", 1).putBoolean("bBuyMust", true).putInt("transNum", 5));
		InPlay.boss(host);
		InPlay.ok(host); // first-visit message
		host.tap(240, 720);
		host.run(1000);
		host.tap(240, 306);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		assertEquals(0, UserData.bossStageID);
		host.run(1000);
		InPlay.brief(host);
		host.tap(240, 660);
		// Allows up to three minutes of play; the return to GS_Stage marks the end, after which
		// page 0's class is 1 both in memory and under transLevel0.
		assertTrue(host.runUntil(GS_Stage.class, 180000));
		assertEquals(1, UserData.bossModeClass[0]);
		assertEquals(1, UserData.gameSP.getInt("transLevel0", 0));
	}
}
