/*
 * Starts from a save at stage 3 with activation not bought and checks that each activation prompt,
 * once unpaid, leaves the player where they were.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The "003" activation prompts of cover Start, boss mode and GS_Peek from stage 3 answer not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BuyMustTest {
	@Test
	public void unpaidPromptsKeepThePlayerOut() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putBoolean("bShowBuymust", false).putInt("stageNext", 3).putInt("arcadeStageID", 3));
		InPlay.ok(host);
		// Start on the cover raises the prompt; the failed payment keeps the cover.
		host.tap(240, 327);
		host.run(2000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.state() instanceof GS_Cover);
		host.tap(240, 780);
		host.run(1000);
		InPlay.boss(host);
		host.tap(240, 780);
		host.run(1000);
		host.tap(240, 720);
		host.run(2000);
		// Boss mode's prompt gives the second failed toast, and the stage screen does not reach
		// ST_SELECT.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNotEquals(GS_Stage.ST_SELECT, GameHost.get(GS_Stage.class, host.state(), "state"));
		// As after an activation: Start now opens GS_Peek, whose Go asks "003" again from stage 3.
		UserData.bBuyMust = true;
		host.tap(240, 780);
		host.run(1000);
		// The tap at 50,30 leads back to the cover.
		host.tap(50, 30);
		assertTrue(host.runUntil(GS_Cover.class, 10000));
		host.run(3000);
		InPlay.peek(host);
		host.tap(240, 695);
		host.run(2000);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.state() instanceof GS_Peek);
		// Bflownext stays false after the failed purchase.
		assertEquals(false, UserData.getBflownext());
	}
}
