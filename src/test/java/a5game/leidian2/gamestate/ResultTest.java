package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.GameHost;
import a5game.motion.XBitmapLabel;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 9: stage 2 cleared; counters, lottery (500 crystals), Strengthen and back, Next saves and goes to GS_Peek. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ResultTest {
	@Test
	public void countersLotteryStrengthenNext() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putLong("loginTime", System.currentTimeMillis()).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putBoolean("bBuyMust", true).putBoolean("bStrengthenTutorial", true)
				.putInt("hitEnemy", 50).putInt("gameGold", 300).putInt("gameScore", 1200).commit();
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		host.run(4000);
		host.tap(240, 400);
		host.run(2000);
		host.tap(240, 400);
		host.run(1000);
		host.tap(240, 327);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		host.run(2000);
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
		assertEquals(5, GameHost.get(GS_Game.class, g, "resultState"));
		assertEquals(50, ((XBitmapLabel) GameHost.get(GS_Game.class, g, "hitEnemyLabel")).getNum());
		assertEquals(300, ((XBitmapLabel) GameHost.get(GS_Game.class, g, "moneyLabel")).getNum());
		assertEquals(1200, ((XBitmapLabel) GameHost.get(GS_Game.class, g, "scoreLabel")).getNum());
		host.tap(240, 580);
		host.run(3000);
		assertEquals("恭喜获得500个水晶", ((LotteryAnimation) GameHost.get(GS_Game.class, g, "lotteryAnimation")).awardString);
		assertEquals(800, UserData.gameGold);
		host.tap(240, 400);
		host.run(1000);
		host.tap(170, 660);
		assertTrue(host.runUntil(GS_Update.class, 10000));
		host.run(2000);
		host.tap(40, 25);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		host.run(3000);
		host.tap(310, 660);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		assertEquals(2, UserData.gameSP.getInt("stageNext", 0));
		assertEquals(800, UserData.gameSP.getInt("gameGold", 0));
	}
}
