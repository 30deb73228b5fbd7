package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stage 1 from its briefing through guides, enemies, loot and the boss to the clear. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StoryStageTest {
	@Test
	public void briefingGuidesBossClear() throws Exception {
		GameHost host = InPlay.play(InPlay.save());
		GS_Game game = InPlay.g(host);
		int gold = game.gameGold;
		// guides 1 and 2 hold play until the bomb, then the shield button is pressed
		assertTrue(InPlay.until(host, () -> game.state == 5, 60000));
		assertTrue(game.enemySet.size() + game.hitEnemy > 0);
		host.tap(60, 760);
		assertTrue(InPlay.until(host, () -> game.state == 0, 5000));
		assertTrue(InPlay.until(host, () -> game.state == 5, 60000));
		host.tap(420, 760);
		assertTrue(InPlay.until(host, () -> game.bBossWarning, 90000));
		assertTrue(InPlay.until(host, () -> game.boss != null && !game.bBossWarning, 30000));
		host.drag(game.plane.posX, 700, game.boss.posX, 700, 500);
		assertTrue(InPlay.until(host, () -> game.state == 9, 90000));
		assertTrue(game.hitEnemy > 0 && game.gameScore > 0);
		assertTrue(game.gameGold > gold);
		assertEquals(1, UserData.stageNext);
	}
}
