/*
 * From a stage-1 save, closes the menu's box and opens GS_Update for the first time. The tutorial
 * grants 500 crystals and buys the wingman for all of them (level 1, gold 0). Back then returns to
 * the cover, marks the tutorial as done and saves wingmanLevel 1.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** First visit of the upgrade screen; the tutorial grants 500 crystals and buys the wingman, Back saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UpgradeTest {
	@Test
	public void tutorialUpgradesWingmanThenBack() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putBoolean("bShowBuymust", false).putInt("stageNext", 1).putInt("arcadeStageID", 1));
		InPlay.ok(host);
		host.tap(240, 476);
		assertTrue(host.runUntil(GS_Update.class, 10000));
		host.run(2000);
		// The tutorial's grant; the save held no gold.
		assertEquals(500, UserData.gameGold);
		host.tap(240, 780);
		host.run(1000);
		// Spends the whole 500 on wingman level 1.
		host.tap(440, 319);
		host.run(1000);
		assertEquals(1, UserData.wingmanLevel);
		assertEquals(0, UserData.gameGold);
		host.tap(240, 780);
		host.run(1000);
		host.tap(40, 25);
		assertTrue(host.runUntil(GS_Cover.class, 10000));
		assertTrue(UserData.bStrengthenTutorial);
		assertEquals(1, UserData.gameSP.getInt("wingmanLevel", 0));
	}
}
