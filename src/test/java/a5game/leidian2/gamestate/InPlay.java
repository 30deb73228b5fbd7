package a5game.leidian2.gamestate;

import static org.junit.Assert.assertTrue;

import a5game.common.MessageBox;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XLabel;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Tests' way through the game: saved progress, the cover's menu, into a stage, and reads. */
public class InPlay {
	/** Saved progress a test adds to before menu() or play(); today's gift already claimed. */
	public static SharedPreferences.Editor save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gameSP", 0).edit()
				.putLong("loginTime", System.currentTimeMillis()).putBoolean("bShowBuymust", true);
	}

	/** Commits the saved progress and starts the game; returns on the cover's menu. */
	public static GameHost menu(SharedPreferences.Editor save) throws Exception {
		save.commit();
		return menu(GameHost.start());
	}

	/** Waits for the cover and taps it through to the menu. */
	public static GameHost menu(GameHost h) {
		assertTrue(h.runUntil(GS_Cover.class, 30000));
		h.run(4000);
		h.tap(240, 400);
		h.run(3000);
		return h;
	}

	/** Taps a message box's OK and lets it close. */
	static void ok(GameHost h) {
		h.tap(240, 400);
		h.run(1000);
	}

	/** From the menu: Start, then GS_Peek settled. */
	static void peek(GameHost h) {
		h.tap(240, 327);
		assertTrue(h.runUntil(GS_Peek.class, 30000));
		h.run(3000);
	}

	/** From the menu: boss mode, then GS_Stage settled. */
	static void boss(GameHost h) {
		h.tap(240, 403);
		assertTrue(h.runUntil(GS_Stage.class, 30000));
		h.run(2000);
	}

	/** From GS_Peek: Go, then the stage's briefing loaded. */
	static void brief(GameHost h) throws Exception {
		h.tap(240, 695);
		assertTrue(h.runUntil(GS_Game.class, 30000));
		assertTrue(until(h, () -> g(h).loadingState == 7));
	}

	/** From the briefing: Go, then in play. */
	static void go(GameHost h) throws Exception {
		h.tap(240, 660);
		assertTrue(until(h, () -> g(h).state == 0));
	}

	/** Starts the game with the saved progress and goes from the menu into play. */
	static GameHost play(SharedPreferences.Editor save) throws Exception {
		GameHost h = menu(save);
		peek(h);
		brief(h);
		go(h);
		return h;
	}

	/** Shortcut: the enemy schedule ends at once, so the game's own checkGameOver clears the stage. */
	static void clear(GameHost h) {
		g(h).enemyActionIndex = g(h).enemyActions.length;
		h.run(8000);
	}

	static boolean until(GameHost h, Callable<Boolean> c) throws Exception {
		return until(h, c, 120000);
	}

	static boolean until(GameHost h, Callable<Boolean> c, long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !c.call(); h.run(100))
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
