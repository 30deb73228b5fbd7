package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import a5game.leidian2.ui.object.LotteryAnimation;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 8 (and job 9's first clear): stage 1 cleared, GS_Robot grants plane 2 and asks "003" (not paid), the stage-2 panel's OK activates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ActivationTest {
	@Test
	public void firstClearRobotThenPanelOkActivates() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putLong("loginTime", System.currentTimeMillis()).commit();
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		host.run(4000);
		host.tap(240, 400);
		host.run(2000);
		host.tap(240, 327);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		host.run(2000);
		host.tap(240, 400);
		host.run(1000);
		host.tap(240, 695);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		host.run(8000);
		host.tap(240, 660);
		Object g = host.state();
		while ((Integer) GameHost.get(GS_Game.class, g, "state") != 0) host.run(20);
		// Shortcut: the enemy schedule ends at once, so the game's own checkGameOver clears the stage.
		Field f = GS_Game.class.getDeclaredField("enemyActionIndex");
		f.setAccessible(true);
		f.set(g, ((Object[]) GameHost.get(GS_Game.class, g, "enemyActions")).length);
		host.run(8000);
		host.tap(240, 580);
		host.run(3000);
		assertEquals("太棒了，第二架“雷鸣TD-02”战机提前开启！", ((LotteryAnimation) GameHost.get(GS_Game.class, g, "lotteryAnimation")).awardString);
		host.tap(240, 400);
		assertTrue(host.runUntil(GS_Robot.class, 10000));
		assertTrue(host.runUntil(GS_Peek.class, 30000));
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
		assertTrue(UserData.bBuyMust);
		assertTrue(UserData.gameSP.getBoolean("bBuyMust", false));
		assertEquals(1000, UserData.gameGold);
		assertEquals(1, UserData.bombNum);
	}
}
