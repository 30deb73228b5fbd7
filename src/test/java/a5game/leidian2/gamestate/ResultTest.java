/*
 * Clears stage 2 from a save with counters preset, then checks the result screen's counters. The
 * lottery grants 500 crystals (300 + 500 = 800). Strengthen opens GS_Update and its Back returns
 * to the result screen. Next saves stageNext 2 and the gold, and opens GS_Peek.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stage 2 cleared; counters, lottery (500 crystals), Strengthen and back, Next saves and goes to GS_Peek. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ResultTest {
	@Test
	public void countersLotteryStrengthenNext() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putBoolean("bShowBuymust", false).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putBoolean("bBuyMust", true).putBoolean("bStrengthenTutorial", true)
				.putInt("hitEnemy", 50).putInt("gameGold", 300).putInt("gameScore", 1200));
		// Closes the message box the menu shows for this save before Start is tapped.
		InPlay.ok(host);
		InPlay.peek(host);
		InPlay.brief(host);
		InPlay.go(host);
		GS_Game g = InPlay.g(host);
		// Ending the enemy schedule lets the game clear the stage itself and reach the result.
		InPlay.clear(host);
		assertEquals(5, g.resultState);
		assertEquals(50, g.hitEnemyLabel.getNum());
		assertEquals(300, g.moneyLabel.getNum());
		assertEquals(1200, g.scoreLabel.getNum());
		host.tap(240, 580);
		host.run(3000);
		assertEquals("恭喜获得500个水晶", g.lotteryAnimation.awardString);
		// 300 from the save plus the 500 lottery prize.
		assertEquals(800, UserData.gameGold);
		InPlay.ok(host);
		host.tap(170, 660);
		assertTrue(host.runUntil(GS_Update.class, 10000));
		host.run(2000);
		// GS_Update's Back returns to the result screen (GS_Game), not to the cover.
		host.tap(40, 25);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		host.run(3000);
		host.tap(310, 660);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		assertEquals(2, UserData.gameSP.getInt("stageNext", 0));
		assertEquals(800, UserData.gameSP.getInt("gameGold", 0));
	}
}
