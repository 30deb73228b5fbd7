/*
 * Plays the final stage from a save that owns everything, backs out of the ending, and checks the
 * saved counters and the stage the next run starts on.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Clearing stage 12 plays the ending GS_CG3, returns to the menu, and Start opens the second loop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EndingTest {
	@Test
	public void lastStageEndingSecondLoop() throws Exception {
		GameHost host = InPlay.play(InPlay.save().putInt("stageNext", 11).putInt("arcadeStageID", 11)
				.putBoolean("bBuyMust", true).putBoolean("Bflownext", true).putBoolean("bBuyPlane2", true)
				.putBoolean("bBuyPlane3", true).putBoolean("bBuyRobot", true).putInt("transNum", 5).putInt("planeHp", 50));
		assertEquals(11, InPlay.g(host).stageID);
		// Allows up to three minutes for stageID 11 to be cleared and the ending to start.
		assertTrue(host.runUntil(GS_CG3.class, 180000));
		host.back();
		// After the ending, one clear is counted and the saved arcade stage is back at 0.
		assertEquals(1, UserData.gameSP.getInt("stageClearCount", 0));
		assertEquals(0, UserData.gameSP.getInt("arcadeStageID", -1));
		assertTrue(host.runUntil(GS_Cover.class, 30000));
		host.run(2000);
		assertEquals(GS_Cover.ST2, GameHost.get(GS_Cover.class, null, "state"));
		InPlay.peek(host);
		InPlay.brief(host);
		// The next run starts at stageID 12.
		assertEquals(12, InPlay.g(host).stageID);
	}
}
