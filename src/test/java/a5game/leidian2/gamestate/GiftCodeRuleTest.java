/*
 * Drives the cover's gift-code box with four malformed codes and checks that each gets its own
 * refusal message, that no crystals are granted and that the cover stays in ST4. Each attempt goes
 * through enter(), which clears the field, commits the code, taps confirm, reads the message box
 * and then dismisses it.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;

import a5game.leidian2_MM.GameHost;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gift-code rule's refusals: length, no digits, zero, more than nine digits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GiftCodeRuleTest {
	private GameHost host;
	private InputConnection ic;

	/**
	 * The eleven delete key events empty the field of whatever the previous attempt left. The
	 * message is read before the tap at (240, 400) closes the box, so the text is captured while
	 * the box is still on screen.
	 */
	private String enter(String code) throws Exception {
		for (int i = 0; i < 11; i++) ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		ic.commitText(code, 1);
		host.tap(240, 402);
		String m = InPlay.msg();
		host.tap(240, 400);
		host.run(1000);
		return m;
	}

	@Test
	public void badCodesRefused() throws Exception {
		host = InPlay.menu(InPlay.save());
		host.tap(240, 552);
		// Opens the gift-code box (cover state ST4). The input connection is taken once here and
		// reused by every enter() call.
		host.tap(240, 354);
		ic = host.view.onCreateInputConnection(new EditorInfo());
		assertEquals("礼包码为11位，您输入的不符合长度！！", enter("123"));
		assertEquals("输入有误，请重新输入！", enter("abcdefghijk"));
		assertEquals("输入有误，请重新输入！", enter("ab000000000"));
		// 271000000 + "00" concatenates to "27100000000": eleven characters, all digits. That
		// passes the length check but is refused as an incorrect code.
		assertEquals("输入的礼包码不正确，请重新输入！", enter(271000000 + "00"));
		assertEquals(0, UserData.gameGold);
		assertEquals(GS_Cover.ST4, GameHost.get(GS_Cover.class, null, "state"));
	}
}
