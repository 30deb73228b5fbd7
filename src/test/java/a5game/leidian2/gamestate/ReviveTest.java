/*
 * Starts stage 2 activated with 1 hp and wraps the payment object to record each fee it is asked
 * for. The death opens one revive purchase, "006". That payment fails, the game returns to the
 * cover and the failure message is left on screen.
 */
package a5game.leidian2.gamestate;

import static a5game.leidian2.gamestate.InPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2Activity;

import android.content.Context;

import com.syvinex.sdk.offlinegame.Syvinex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After activation a death opens the revive shop "006"; not paid, the game is over. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ReviveTest {
	@Test
	public void unpaidReviveEndsGame() throws Exception {
		GameHost h = play(save().putBoolean("bBuyMust", true).putInt("stageNext", 1).putInt("arcadeStageID", 1)
				.putInt("planeHp", 1));
		List<String> fees = new ArrayList<String>();
		// The subclass only records the fee before passing the call on, so payment keeps its
		// default outcome.
		Leidian2Activity.syvinex = new Syvinex(Leidian2Activity.getInstance(), 1015) {
			@Override public void pay(Context c, String fee, String p, PayResultListener l) {
				fees.add(fee);
				super.pay(c, fee, p, l);
			}
		};
		// Waits up to 120 s for the death, the failed revive and the return to the cover.
		assertTrue(h.runUntil(GS_Cover.class, 120000));
		// Exactly one purchase, of fee "006".
		assertEquals("[006]", fees.toString());
		assertEquals("购买失败", msg());
	}
}
