/*
 * Plays a fresh save through stage 1 and follows the reward and purchase screens that come after
 * it, asserting UserData fields and the reports the host collects.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Stage 1 cleared, GS_Robot grants plane 2 and asks "003" (not paid), the stage-2 panel's OK activates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ActivationTest {
	@Test
	public void firstClearRobotThenPanelOkActivates() throws Exception {
		GameHost host = InPlay.menu(InPlay.save());
		InPlay.peek(host);
		host.tap(240, 400);
		host.run(1000);
		InPlay.brief(host);
		InPlay.go(host);
		InPlay.clear(host);
		host.tap(240, 580);
		host.run(3000);
		// The award text shown after the clear is compared literally.
		assertEquals("太棒了，第二架“雷鸣TD-02”战机提前开启！", InPlay.g(host).lotteryAnimation.awardString);
		host.tap(240, 400);
		assertTrue(host.runUntil(GS_Robot.class, 10000));
		assertTrue(host.runUntil(GS_Peek.class, 30000));
		// The payment is answered as failed through a toast, yet the checks below expect plane 2
		// owned, curplaneId 1 and bBuyMust false.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(UserData.bBuyPlane2);
		assertEquals(1, UserData.curplaneId);
		assertEquals(false, UserData.bBuyMust);
		host.run(2000);
		host.tap(240, 400);
		host.run(1000);
		host.tap(240, 695);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		host.run(6000);
		host.tap(240, 660);
		host.run(2000);
		// After the stage-2 panel is confirmed, bBuyMust is set both in memory and in the saved
		// preferences, along with gold 1000 and one bomb.
		assertTrue(UserData.bBuyMust);
		assertTrue(UserData.gameSP.getBoolean("bBuyMust", false));
		assertEquals(1000, UserData.gameGold);
		assertEquals(1, UserData.bombNum);
		// Reports are polled in order with a 20-second wait each: first the type-1 entry, then the
		// fee entry with the fields checked below.
		assertTrue(GameHost.reports.poll(20, TimeUnit.SECONDS).contains(";type=1;"));
		String fee = GameHost.reports.poll(20, TimeUnit.SECONDS);
		assertTrue(fee, fee.contains(";type=2;feeid=0;") && fee.contains(";price=400;activate=1;success=1;"));
	}
}
