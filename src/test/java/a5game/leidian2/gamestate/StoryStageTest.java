package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.leidian2.object.Boss;
import a5game.leidian2.object.Plane;
import a5game.leidian2_MM.GameHost;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 4: stage 1 from its briefing through guides, enemies, loot and the boss to the clear. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StoryStageTest {
	private GameHost host;
	private Object game;

	private Object f(String name) throws Exception {
		return GameHost.get(GS_Game.class, game, name);
	}

	private boolean until(Callable<Boolean> c, long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !c.call(); host.run(100))
			if (System.currentTimeMillis() > end) return false;
		return true;
	}

	@Test
	public void briefingGuidesBossClear() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putLong("loginTime", System.currentTimeMillis()).commit();
		host = GameHost.start();
		assertTrue(host.runUntil(GS_Cover.class, 20000));
		host.run(4000);
		host.tap(240, 400);
		host.run(3000);
		host.tap(240, 328);
		assertTrue(host.runUntil(GS_Peek.class, 10000));
		host.run(1000);
		host.tap(240, 695);
		assertTrue(host.runUntil(GS_Game.class, 10000));
		game = host.state();
		assertTrue(until(() -> f("loadingState").equals(7), 20000));
		host.tap(240, 660);
		assertTrue(until(() -> f("state").equals(0), 10000));
		int gold = (Integer) f("gameGold");
		// guides 1 and 2 hold play until the bomb, then the shield button is pressed
		assertTrue(until(() -> f("state").equals(5), 60000));
		assertTrue(((Vector<?>) f("enemySet")).size() + (Integer) f("hitEnemy") > 0);
		host.tap(60, 760);
		assertTrue(until(() -> f("state").equals(0), 5000));
		assertTrue(until(() -> f("state").equals(5), 60000));
		host.tap(420, 760);
		assertTrue(until(() -> (Boolean) f("bBossWarning"), 90000));
		assertTrue(until(() -> f("boss") != null && !(Boolean) f("bBossWarning"), 30000));
		Plane plane = (Plane) f("plane");
		host.drag(plane.posX, 700, ((Boss) f("boss")).posX, 700, 500);
		assertTrue(until(() -> f("state").equals(9), 90000));
		assertTrue((Integer) f("hitEnemy") > 0 && (Integer) f("gameScore") > 0);
		assertTrue((Integer) f("gameGold") > gold);
		assertEquals(1, UserData.stageNext);
	}
}
