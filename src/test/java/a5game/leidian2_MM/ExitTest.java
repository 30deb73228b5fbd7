/*
 * Opens settings (ST3), where Back only closes them (ST2). Back on the menu then raises the exit
 * confirmation. Pressing its confirm button must end the program, with the game's exit caught by
 * GameHost.button(), the game-loop thread stopped and the activity finishing.
 */
package a5game.leidian2_MM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.leidian2.gamestate.GS_Cover;
import a5game.leidian2.gamestate.InPlay;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back in settings closes them; Back on the menu asks, and confirming ends the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ExitTest {
	@Test
	public void backClosesSettingsThenConfirmEndsGame() throws Exception {
		GameHost host = InPlay.menu(InPlay.save());
		// Corner button that opens settings (ST3).
		host.tap(445, 765);
		host.run(2000);
		assertEquals(GS_Cover.ST3, GameHost.get(GS_Cover.class, null, "state"));
		host.back();
		host.run(2000);
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
		host.back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定退出游戏", shadowOf(d).getMessage());
		// Taken before confirming so that the thread can be checked after the exit.
		Thread loop = (Thread) GameHost.get(Leidian2Game.class, Leidian2View.leidian2game, "thread");
		assertTrue(host.button("确定"));
		// button() waits up to 5 s for this thread after the exit; it must have ended by then.
		assertFalse(loop.isAlive());
		assertTrue(host.controller.get().isFinishing());
	}
}
