/*
 * Starts play holding one bomb and one shield, spends both, then taps each empty button to check
 * the shop that opens and its failed purchase.
 */
package a5game.leidian2.gamestate;

import static a5game.leidian2.gamestate.InPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A shield and a bomb in play; with none left each button opens its shop, not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BombShieldTest {
	@Test
	public void useThenShopAnswersNotPaid() throws Exception {
		GameHost h = play(save().putBoolean("bBuyMust", true).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putInt("bombNum", 1).putInt("transNum", 1));
		// The tap at 415,760 spends the shield and the one at 60,760 the bomb; each effect is
		// waited out before the next tap.
		h.tap(415, 760);
		assertEquals(0, g(h).transNum);
		assertTrue(until(h, () -> !g(h).bShowTrans));
		h.tap(60, 760);
		assertEquals(0, g(h).bombNum);
		assertTrue(until(h, () -> !g(h).bShowBomb));
		// With nothing left, the bomb button opens shop 1 and the shield button shop 2; each shows
		// the failed-purchase message in state 0, and a tap at 20,150 closes it.
		for (int shop = 1; shop <= 2; shop++) {
			h.tap(shop == 1 ? 60 : 415, 760);
			assertTrue(until(h, () -> "购买失败".equals(msg())));
			assertEquals(shop, g(h).shopIndex);
			assertEquals(0, g(h).state);
			h.tap(20, 150);
			assertTrue(until(h, () -> msg() == null));
		}
		assertEquals(0, g(h).bombNum);
		assertEquals(0, g(h).transNum);
	}
}
