/*
 * Opens settings from the cover's corner (ST3), toggles the sound off and on again, opens help and
 * checks that its panel sprite is visible and the user-id label reads "USERID:", then closes
 * settings back to the menu (ST2).
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings on the cover toggle the sound; help shows the user id; close returns to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SettingsTest {
	@Test
	public void soundToggleHelpUserIdClose() throws Exception {
		GameHost host = InPlay.menu(InPlay.save());
		// Corner button that opens settings (ST3).
		host.tap(444, 764);
		assertEquals(GS_Cover.ST3, GameHost.get(GS_Cover.class, null, "state"));
		host.tap(240, 425);
		assertEquals(0, UserData.soundOn);
		host.tap(240, 425);
		assertEquals(1, UserData.soundOn);
		// Help button; its panel is layerSprite108 and label4 holds the user-id text.
		host.tap(367, 678);
		Object cover = host.state();
		assertTrue(((XSprite) GameHost.get(GS_Cover.class, cover, "layerSprite108")).getVisible());
		assertEquals("USERID:", GameHost.get(XLabel.class, GameHost.get(GS_Cover.class, cover, "label4"), "string"));
		// Close button; settings give way to the menu state ST2.
		host.tap(452, 388);
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
	}
}
