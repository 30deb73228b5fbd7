/*
 * Starts the game and checks that the first state is GS_Logo, that within 20 s the statistics
 * server receives a run report of type 1 flagged as the first run, and that the cover then reaches
 * the menu (ST2).
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Activity, logo, cover intro, tap, main menu; the run report reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {
	@Test
	public void logoThenCoverMenuAndRunReport() throws Exception {
		GameHost host = GameHost.start();
		assertTrue(host.state() instanceof GS_Logo);
		// Blocks up to 20 s; a null run fails the next assertion, which prints the report as its
		// message.
		String run = GameHost.reports.poll(20, TimeUnit.SECONDS);
		assertTrue(run, run.startsWith("data=uid=") && run.endsWith(";type=1;first=1;"));
		InPlay.menu(host);
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
	}
}
