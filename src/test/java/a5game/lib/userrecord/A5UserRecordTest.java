/*
 * Starts at the menu from a save with stageNext set to 1 and reads the records GameHost collects
 * in its reports queue. The first record must be type=1. Then PaidSyvinex is installed,
 * GameHost.refusals is set to 1 and Start is tapped. The test expects the same type=2 fee record
 * (feeid 0, price 400, activated and successful) twice, and then GS_Peek within 5000.
 */
package a5game.lib.userrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2.gamestate.InPlay;
import a5game.leidian2.gamestate.GS_Peek;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.PaidSyvinex;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A paid activation ("003" from the menu's Start) posts its fee record; a refused record is sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class A5UserRecordTest {
	@Test
	public void paidActivationPostsFeeRecord() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putInt("stageNext", 1));
		assertTrue(GameHost.reports.poll(20, TimeUnit.SECONDS).contains(";type=1;"));
		Leidian2Activity.syvinex = new PaidSyvinex();
		// The count is set before the tap, so it applies to the fee record and not to the type=1
		// record already taken.
		GameHost.refusals = 1;
		host.tap(240, 327);
		String fee = GameHost.reports.poll(20, TimeUnit.SECONDS);
		assertTrue(fee, fee.contains(";type=2;feeid=0;") && fee.contains(";price=400;activate=1;success=1;"));
		// Comparing the whole string shows that the second post repeats the first one unchanged
		// rather than building a new record.
		assertEquals(fee, GameHost.reports.poll(20, TimeUnit.SECONDS));
		assertTrue(host.runUntil(GS_Peek.class, 5000));
	}
}
