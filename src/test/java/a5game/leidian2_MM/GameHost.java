package a5game.leidian2_MM;

import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import a5game.common.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.Permission;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the game under Robolectric, as Android would: builds the activity on a
 * 480x800 screen, hands the game view a surface whose canvas draws into a bitmap, and keeps the
 * main looper running while the game thread runs. Tests and Play start the game through it.
 */
public class GameHost implements SurfaceHolder {
	public final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	public ActivityController<Leidian2Activity> controller;
	public Leidian2View view;
	private Object lastState, lastDialog;
	private static volatile boolean exited;
	private int toasts;

	/** Records the statistics server received, decoded, for tests started with start(). */
	public static final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	/** How many of the next records the server answers with 500. */
	public static volatile int refusals;

	/** Starts the game with a statistics server of the test's own on a free loopback port. */
	public static GameHost start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			reports.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8));
			ex.sendResponseHeaders(refusals-- > 0 ? 500 : 200, -1);
			ex.close();
		});
		server.start();
		Context ctx = RuntimeEnvironment.getApplication();
		ApplicationInfo ai = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo;
		ai.metaData.putString("a5_report_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
		return launch();
	}

	/** Starts the game as the manifest sets it up. */
	public static GameHost launch() {
		ShadowLog.stream = System.out;
		// the device plays every media file it is given (Robolectric's player needs to be told)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		GameHost host = new GameHost();
		host.controller = Robolectric.buildActivity(Leidian2Activity.class).setup();
		host.view = findView(host.controller.get().getWindow().getDecorView());
		host.view.surfaceCreated(host);
		host.view.surfaceChanged(host, 1, 480, 800);
		return host;
	}

	private static Leidian2View findView(android.view.View v) {
		if (v instanceof Leidian2View) return (Leidian2View) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				Leidian2View found = findView(g.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Runs the main looper for ms milliseconds of real time while the game thread plays. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			report();
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the current state is of the given class, at most ms; true when it is. */
	public boolean runUntil(Class<?> state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!state.isInstance(state()) && System.currentTimeMillis() < end) run(50);
		return state.isInstance(state());
	}

	public Object state() {
		return Common.getGame() == null ? null : Common.getGame().getCurGameState();
	}

	/** Reads a field the game keeps private (obj null for a static one). */
	public static Object get(Class<?> cls, Object obj, String name) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(obj);
	}

	private void report() {
		Object s = state();
		if (s != null && s != lastState) System.out.println("state: " + s.getClass().getSimpleName());
		lastState = s;
		java.util.List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d != lastDialog && d.isShowing()) System.out.println("dialog: " + shadowOf(d).getMessage());
		lastDialog = d;
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	public void drag(float x1, float y1, float x2, float y2, long ms) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (long t = 0; t <= ms; t += 60) {
			run(60);
			float f = ms == 0 ? 1 : Math.min(1, t / (float) ms);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f);
		}
		run(60);
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(100);
	}

	public void back() {
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** Types text through the game view's input connection, as the soft keyboard commits it. */
	public void type(String text) {
		view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
		run(100);
	}

	/** Presses the keyboard's delete key n times. */
	public void del(int n) {
		press(KeyEvent.KEYCODE_DEL, n);
	}

	/** Presses a key of the keyboard n times, down and up. */
	public void press(int keyCode, int n) {
		InputConnection ic = view.onCreateInputConnection(new EditorInfo());
		for (int i = 0; i < n; i++) {
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		run(100);
	}

	/**
	 * Presses the shown dialog's button with this text. True when that ended the program: the
	 * game's System.exit is refused here, and the game thread is waited for.
	 */
	@SuppressWarnings("removal")
	public boolean button(String text) throws Exception {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Thread loop = (Thread) get(Leidian2Game.class, Leidian2View.leidian2game, "thread");
		exited = false;
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { exited = true; throw new SecurityException(); }
		});
		try {
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
				Button b = d.getButton(which);
				if (b != null && text.contentEquals(b.getText())) b.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
		} finally {
			if (exited) loop.join(5000);
			System.setSecurityManager(null);
		}
		if (!exited) run(100);
		return exited;
	}

	public void shot(String file) throws Exception {
		synchronized (this) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	// SurfaceHolder: one bitmap-backed canvas, as a real surface hands the game.
	@Override public Canvas lockCanvas() { return new Canvas(frame); }
	@Override public Canvas lockCanvas(Rect dirty) { return new Canvas(frame); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { }
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
	@Override public Surface getSurface() { return null; }
}
