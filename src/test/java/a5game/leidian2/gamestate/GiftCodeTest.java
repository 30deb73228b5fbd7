/*
 * Enters a wrong eleven-character code and checks that it is refused with no crystals. It then
 * builds a valid code from typed text, digit key presses and formatted digits, checks the grant of
 * 30000 crystals saved to preferences and the return to the menu (ST2), and confirms that
 * reopening the gift box only reports that the gift was already claimed.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;

import a5game.leidian2_MM.GameHost;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A wrong gift code is refused; a valid one, partly from digit keys, grants 30000 crystals once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GiftCodeTest {
	@Test
	public void wrongRefusedValidGrantsOnce() throws Exception {
		GameHost host = InPlay.menu(InPlay.save());
		host.tap(240, 552);
		assertEquals(GS_Cover.ST4, GameHost.get(GS_Cover.class, null, "state"));
		host.tap(240, 354);
		host.type("ab123456789");
		host.tap(240, 402);
		assertEquals("输入的礼包码不正确，请重新输入！", InPlay.msg());
		assertEquals(0, UserData.gameGold);
		host.tap(240, 400);
		host.run(1000);
		// Clears the eleven characters of the refused code before building the new one.
		host.del(11);
		host.type("ab");
		host.press(KeyEvent.KEYCODE_0, 6);
		// 271 * 3 = 813 and %03d keeps it three digits, so the field ends as "ab" + "000000" +
		// "813" = "ab000000813".
		host.type(String.format("%03d", 271 * 3));
		host.tap(240, 402);
		assertEquals("恭喜获得30000水晶！", InPlay.msg());
		assertEquals(30000, UserData.gameSP.getInt("gameGold", 0));
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
		host.tap(240, 400);
		host.run(1000);
		// A second tap on the gift button no longer opens the entry box; the crystals stay at
		// 30000.
		host.tap(240, 552);
		assertEquals("您已经领过礼包，祝您游戏愉快，谢谢！", InPlay.msg());
		assertEquals(30000, UserData.gameGold);
	}
}
