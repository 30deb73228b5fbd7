/*
 * Starts from a save with known lifetime totals, opens the achievement screen, checks its card
 * count and total labels, and scrolls the list with a drag. It then goes back to the cover, plays
 * on until the next achievement flag is set, and checks the pop-up.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XBitmapLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The achievement screen lists 30 cards and the lifetime totals; reaching stage 2 pops one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AchievementTest {
	@Test
	public void cardsTotalsAndPopInPlay() throws Exception {
		// The save values 321, 4567 and 8900 are the totals read back from the labels below.
		GameHost host = InPlay.menu(InPlay.save().putInt("stageNext", 1).putInt("arcadeStageID", 1).putBoolean("bBuyMust", true).putInt("hitEnemy", 321)
				.putInt("gameGoldTotal", 4567).putInt("gameScore", 8900));
		host.tap(240, 738);
		assertTrue(host.runUntil(GS_Achievement.class, 10000));
		Object ach = host.state();
		assertEquals(30, ((XSprite) GameHost.get(GS_Achievement.class, ach, "scrollSprite")).getChildren().size());
		// The third child of the layer sprite holds the three total labels in save order.
		Vector<XNode> totals = ((XSprite) GameHost.get(GS_Achievement.class, ach, "layerSprite")).getChildren().get(2).getChildren();
		assertEquals(321, ((XBitmapLabel) totals.get(0)).getNum());
		assertEquals(4567, ((XBitmapLabel) totals.get(1)).getNum());
		assertEquals(8900, ((XBitmapLabel) totals.get(2)).getNum());
		// Drags up from y=600 to y=200; after two seconds the scroll must have gone negative but
		// stayed above -1000.
		host.drag(240, 600, 240, 200, 300);
		host.run(2000);
		// The release takes its speed from the drag's last moves, so the list glides on a little,
		// far from a full-speed fling's 1125 px.
		float y = ((GS_Achievement) ach).getScrollY();
		assertTrue(y + "", y < 0 && y > -1000);
		host.back();
		assertTrue(host.runUntil(GS_Cover.class, 5000));
		host.run(2000);
		// From the cover, peek and brief lead into play, and the test runs until
		// UserData.bAchievements[1] turns true.
		InPlay.peek(host);
		InPlay.brief(host);
		host.tap(240, 660);
		assertTrue(InPlay.until(host, () -> UserData.bAchievements[1]));
		host.run(300);
		// achPops is read from Utilities with no instance, and its first sprite must be visible
		// shortly after the flag is set.
		assertTrue(((XSprite) ((Vector<?>) GameHost.get(Utilities.class, null, "achPops")).get(0)).getVisible());
	}
}
