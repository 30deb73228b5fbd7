/*
 * From a stage-6 save, GS_Peek announces plane 3 and GS_Robot grants and selects it (curplaneId
 * 2), then shows the mech's start notice. Back on GS_Peek, the mech purchase fails, so the mech
 * stays unbought.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.leidian2_MM.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** At stage 6 GS_Peek announces plane 3, GS_Robot builds it; the mech purchase "002" is not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RobotTest {
	@Test
	public void plane3SceneThenMechUnpaid() throws Exception {
		GameHost host = InPlay.menu(InPlay.save().putInt("stageNext", 6).putBoolean("bBuyMust", true).putBoolean("bBuyPlane2", true));
		InPlay.peek(host);
		// The announcement is read as soon as GS_Peek has settled; its OK leads to GS_Robot.
		assertEquals("“冰狐WE-03”研发完成！", InPlay.msg());
		host.tap(240, 400);
		assertTrue(host.runUntil(GS_Robot.class, 5000));
		assertTrue(InPlay.until(host, () -> "机甲战神将在第十关后启动。".equals(InPlay.msg())));
		assertTrue(UserData.bBuyPlane3);
		assertEquals(2, UserData.curplaneId);
		host.tap(240, 400);
		assertTrue(host.runUntil(GS_Peek.class, 5000));
		host.run(1000);
		// The mech button under the default payment object, which does not pay.
		host.tap(240, 597);
		host.run(1000);
		assertEquals("购买失败", InPlay.msg());
		assertFalse(UserData.bBuyRobot);
	}
}
