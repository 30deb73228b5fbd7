/*
 * Pauses play from the corner button (state 3), toggles the music off and on again, tries the bomb
 * shop and sees it fail under the default payment while the pause menu stays open, resumes to
 * state 0, then pauses again and returns to the cover.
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

/** The pause menu's music toggle, bomb shop (not paid), resume and back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PauseMenuTest {
	@Test
	public void musicShopResumeAndBack() throws Exception {
		GameHost h = play(save());
		// The corner at (447, 30) pauses play and opens the pause menu (state 3).
		h.tap(447, 30);
		assertTrue(until(h, () -> g(h).state == 3));
		h.tap(240, 460);
		assertTrue(until(h, () -> UserData.soundOn == 0));
		h.tap(240, 460);
		assertTrue(until(h, () -> UserData.soundOn == 1));
		// No paying object is installed, so the shop purchase ends in the failure message.
		h.tap(240, 580);
		assertTrue(until(h, () -> "购买失败".equals(msg())));
		assertEquals(1, g(h).shopIndex);
		assertEquals(3, g(h).state);
		// Dismisses the failure box; the pause menu is still there for the resume tap.
		h.tap(20, 150);
		assertTrue(until(h, () -> msg() == null));
		h.tap(240, 220);
		assertTrue(until(h, () -> g(h).state == 0));
		h.tap(447, 30);
		assertTrue(until(h, () -> g(h).state == 3));
		h.tap(240, 340);
		assertTrue(h.runUntil(GS_Cover.class, 30000));
	}
}
