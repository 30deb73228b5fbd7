package a5game.leidian2.gamestate;

import static org.junit.Assert.assertTrue;

import a5game.common.MessageBox;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XLabel;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Tests of GS_Game in play: saved progress, the way from the cover into a stage, and reads. */
class InPlay {
	/** Saved progress a test adds to before play(); today's gift already claimed. */
	static SharedPreferences.Editor save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putLong("loginTime", System.currentTimeMillis()).putBoolean("bShowBuymust", true);
	}

	/** Starts the game, taps cover, Start, Go and the briefing's Go; returns in play. */
	static GameHost play(SharedPreferences.Editor save) throws Exception {
		save.commit();
		GameHost h = GameHost.start();
		assertTrue(h.runUntil(GS_Cover.class, 30000));
		h.run(4000);
		h.tap(240, 400);
		h.run(3000);
		h.tap(240, 327);
		assertTrue(h.runUntil(GS_Peek.class, 30000));
		h.run(3000);
		h.tap(240, 695);
		assertTrue(h.runUntil(GS_Game.class, 30000));
		assertTrue(until(h, () -> g(h).loadingState == 7));
		h.tap(240, 660);
		assertTrue(until(h, () -> g(h).state == 0));
		return h;
	}

	static boolean until(GameHost h, Callable<Boolean> c) throws Exception {
		for (long end = System.currentTimeMillis() + 120000; !c.call(); h.run(100))
			if (System.currentTimeMillis() > end) return false;
		return true;
	}

	static GS_Game g(GameHost h) {
		return (GS_Game) h.state();
	}

	/** The text of the message box on screen, or null. */
	static String msg() throws Exception {
		Object box = GameHost.get(Utilities.class, null, "messageBox");
		return box == null ? null : (String) GameHost.get(XLabel.class, GameHost.get(MessageBox.class, box, "label"), "string");
	}
}
