/*
 * Opens the upgrade screen with a fixed amount of gold, upgrades until gold runs out, then
 * triggers two purchase prompts and records which payment points were requested.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2Activity;

import android.content.Context;

import com.syvinex.sdk.offlinegame.GimPayRst;
import com.syvinex.sdk.offlinegame.Syvinex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Upgrade costs and the level cap; too few crystals asks "008", upgrade-all asks "007"; neither is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GS_UpdateTest {
	@Test
	public void costsCapAndUnpaidPurchases() throws Exception {
		// Starting gold 6800 is spent by the upgrade taps below, which must leave crystal level 5
		// and gold 0.
		InPlay.save().putBoolean("bShowBuymust", false).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putBoolean("bStrengthenTutorial", true).putInt("gameGold", 6800).commit();
		GameHost host = GameHost.start();
		final List<String> asked = new ArrayList<String>();
		// Replaces the payment object with one that records each requested point before paying as
		// usual.
		Leidian2Activity.syvinex = new Syvinex(Leidian2Activity.getInstance(), 1015) {
			@Override public void pay(Context c, String point, String cp, GimPayRst l) {
				asked.add(point);
				super.pay(c, point, cp, l);
			}
		};
		InPlay.menu(host);
		InPlay.ok(host);
		host.tap(240, 476);
		assertTrue(host.runUntil(GS_Update.class, 10000));
		host.run(2000);
		// Six taps on the upgrade end at crystal level 5 with no gold left.
		for (int i = 0; i < 6; i++) host.tap(440, 235);
		host.run(500);
		assertEquals(5, UserData.crystalLevel);
		assertEquals(0, UserData.gameGold);
		// The first tap here, made with no gold, raises the first prompt; the later taps after
		// moving on raise the second.
		host.tap(338, 700);
		host.run(1000);
		host.tap(240, 780);
		host.run(1000);
		host.tap(440, 625);
		host.tap(300, 655);
		host.tap(338, 700);
		host.run(1000);
		// Both prompts were requested in this order, and neither unpaid prompt changed bomb level,
		// gold or crystal level.
		assertEquals(Arrays.asList("008", "007"), asked);
		assertEquals(0, UserData.bombLevel);
		assertEquals(0, UserData.gameGold);
		assertEquals(5, UserData.crystalLevel);
	}
}
