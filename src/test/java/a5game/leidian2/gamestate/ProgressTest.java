/*
 * Writes progress straight into the "gameSP" preferences, starts the game and checks that the gold
 * was loaded. After the menu and the gift box, it clears the in-memory fields and restarts from
 * GS_Logo, the next start. That start must reload stage, gold and a login index of 1, land on the
 * menu (ST2) and show no further toast.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start loads the saved progress; what the game saves, the next start loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProgressTest {
	@Test
	public void savedProgressIsLoadedOnNextStart() throws Exception {
		// Written before GameHost.start() so the logo's load sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putInt("stageNext", 1).putInt("gameGold", 1234).putBoolean("bShowBuymust", true).commit();
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		assertEquals(1234, UserData.gameGold);
		host.run(4000);
		host.tap(240, 400);
		host.run(3000);
		// Second tap dismisses the gift box, whose failure is what gets saved for the next start.
		host.tap(240, 400);
		host.run(1000);
		// Toast count at this point; the restart must not add any.
		int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		// next start: fresh memory, the logo loads what the gift's failure saved
		Leidian2View.leidian2game.pause();
		host.run(200);
		// Zeroed so that the restored values can only come from the load, not from leftover
		// memory.
		UserData.stageNext = UserData.gameGold = UserData.loginIndex = 0;
		UserData.loginTime = 0;
		Common.getGame().setGameState(new GS_Logo());
		Leidian2View.leidian2game.resume();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		assertEquals(1, UserData.stageNext);
		assertEquals(1234, UserData.gameGold);
		// A login index of 1 shows that the first start's login was saved and read back.
		assertEquals(1, UserData.loginIndex);
		host.run(4000);
		host.tap(240, 400);
		host.run(3000);
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
		assertEquals(toasts, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
	}
}
