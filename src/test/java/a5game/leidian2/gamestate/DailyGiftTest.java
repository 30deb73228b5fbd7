package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The first cover visit of a day asks for gift "001"; unpaid, it says so and moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DailyGiftTest {
	@Test
	public void unpaidGiftAdvancesLoginIndexToMenu() throws Exception {
		GameHost host = InPlay.menu(GameHost.start());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UserData.loginIndex);
		assertEquals(1, UserData.gameSP.getInt("loginIndex", 0));
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
	}
}
