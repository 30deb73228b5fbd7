/*
 * Opens boss mode from a save with stageNext 2 and a class 1 stored for page 0, then checks which
 * difficulty locks show on each page and that locked choices keep the stage screen.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;
import a5game.motion.XSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Boss mode: hard needs class 1, extreme class 2; pages beyond stageNext are locked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BossModeLockTest {
	@Test
	public void difficultyAndPageLocks() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putInt("stageNext", 2).putBoolean("bBuyMust", true)
				.putBoolean("bBossModeFirst", true).putInt("transLevel0", 1));
		InPlay.boss(host);
		Object stage = host.state();
		XSprite[] locks = (XSprite[]) GameHost.get(GS_Stage.class, stage, "lockSprites");
		// With class 1 on page 0, the first lock is hidden and the second still shows.
		host.tap(240, 720);
		assertFalse(locks[0].getVisible());
		assertTrue(locks[1].getVisible());
		// Choosing the locked difficulty must leave the same stage state in place.
		host.tap(240, 494);
		host.run(500);
		assertTrue(host.state() == stage);
		host.tap(240, 100);
		host.tap(396, 530);
		host.run(1500);
		// After the same two taps are repeated, both locks show.
		host.tap(240, 720);
		assertTrue(locks[0].getVisible() && locks[1].getVisible());
		host.tap(240, 100);
		host.tap(396, 530);
		host.run(1500);
		// After a further repeat the locked marker is visible, and tapping 240,720 leaves the
		// state at ST_STAGE.
		assertTrue(((XSprite) GameHost.get(GS_Stage.class, stage, "lockedSprite")).getVisible());
		host.tap(240, 720);
		assertEquals(GS_Stage.ST_STAGE, GameHost.get(GS_Stage.class, stage, "state"));
	}
}
