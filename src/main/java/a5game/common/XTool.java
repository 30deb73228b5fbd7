/*
 * Static toolkit shared by the game. init must run first, because it stores the Activity and
 * FrameLayout and creates the base paint that asset loading, view pruning and getBasePaint read.
 * Image loaders read an asset and scale it by the requested factor times Common.imageScale; on
 * failure they log and return null. The draw helpers all lead into one drawImage that transforms
 * the canvas about the image centre. Geometry helpers use half-open or strict edge tests, and the
 * random helpers all draw from one shared Random.
 */
package a5game.common;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Static helpers: assets, bitmaps, drawing, geometry and random numbers. Images are scaled by
 * Common.imageScale; draw helpers ignore a null bitmap and never touch the base paint.
 */
public final class XTool {
	/**
	 * When set on a canvas, it turns on anti-aliasing and bitmap filtering for every paint drawn
	 * through that canvas.
	 */
	public static final DrawFilter ALIAS_DRAW_FILTER =
			new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private static Activity activity;
	private static FrameLayout frameLayout;
	private static Paint basePaint;
	/**
	 * Scratch paint and rectangles shared by every draw call and overwritten each time.
	 */
	private static final Paint imgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static final Paint fillPaint = new Paint();
	private static final Rect srcRect = new Rect();
	private static final RectF dstRect = new RectF();
	private static final Random random = new Random();

	private XTool() {
	}

	public static void init(Activity _activity, FrameLayout _frameLayout) {
		activity = _activity;
		frameLayout = _frameLayout;
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static AssetManager getAssets() {
		return activity.getAssets();
	}

	public static Paint getBasePaint() {
		return basePaint;
	}

	/** Drops every view but the game's SurfaceView (called from the game thread). */
	public static void keepGameViewOnly() {
		// View changes are posted to the UI thread, and walking backwards keeps each removal from
		// shifting children not yet visited.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) {
					if (!(frameLayout.getChildAt(i) instanceof SurfaceView)) {
						frameLayout.removeViewAt(i);
					}
				}
			}
		});
	}

	// ---------------------------------------------------------------- assets

	public static Bitmap createImage(String path) {
		return loadImage(path, 1, 1);
	}

	public static Bitmap createScaleImage(String path, float scale) {
		return loadImage(path, scale, 1);
	}

	/** A strip of 10 digit cells: the width stays a multiple of 10. */
	public static Bitmap createNumImage(String path) {
		return loadImage(path, 1, 10);
	}

	public static Bitmap createScaleNumImage(String path, float scale) {
		return loadImage(path, scale, 10);
	}

	private static Bitmap loadImage(String path, float scale, int unit) {
		InputStream in = null;
		try {
			in = activity.getAssets().open(path);
			Bitmap b = BitmapFactory.decodeStream(in);
			float s = scale * Common.imageScale;
			// Width is rounded to a multiple of unit and is at least one unit; example: 95 wide at
			// scale 1.5 with unit 10 gives 142.5, which is 14.25 cells, so 140.
			int w = Math.max(unit, Math.round(b.getWidth() * s / unit) * unit);
			int h = Math.max(1, Math.round(b.getHeight() * s));
			// A new bitmap is made only when the size changed.
			if (w != b.getWidth() || h != b.getHeight()) {
				b = Bitmap.createScaledBitmap(b, w, h, true);
			}
			return b;
		} catch (Exception e) {
			Log.e("XTool", "cannot load image " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static DataInputStream getXdFileDataInput(String path) throws IOException {
		return new DataInputStream(new BufferedInputStream(activity.getAssets().open(path)));
	}

	/** Strips all whitespace from a data field. */
	public static String stringRemoveChars(String s) {
		return s.replaceAll("\\s", "");
	}

	// ---------------------------------------------------------------- drawing

	public static void drawImage(Canvas c, Bitmap b, float x, float y) {
		drawImage(c, b, x, y, 1, 1, 0, false, 1);
	}

	public static void drawImage(Canvas c, Bitmap b, float x, float y, float alpha) {
		drawImage(c, b, x, y, 1, 1, 0, false, alpha);
	}

	public static void drawImage(Canvas c, Bitmap b, float x, float y, float degree, boolean mirror) {
		drawImage(c, b, x, y, 1, 1, degree, mirror, 1);
	}

	public static void drawImage(Canvas c, Bitmap b, float x, float y,
			float sx, float sy, float degree, boolean mirror, float alpha) {
		if (b != null) {
			drawImage(c, b, 0, 0, b.getWidth(), b.getHeight(), x, y, sx, sy, degree, mirror, alpha);
		}
	}

	public static void drawImage(Canvas c, Bitmap b, int srcX, int srcY, int srcW, int srcH, float x, float y) {
		drawImage(c, b, srcX, srcY, srcW, srcH, x, y, 1, 1, 0, false, 1);
	}

	/** Draws the source rectangle with its top-left at (x,y), scaled/rotated/mirrored about its centre. */
	public static void drawImage(Canvas c, Bitmap b, int srcX, int srcY, int srcW, int srcH, float x, float y,
			float sx, float sy, float degree, boolean mirror, float alpha) {
		if (b == null || srcW <= 0 || srcH <= 0) {
			return;
		}
		imgPaint.setAlpha(toByte(alpha));
		// save and restore leave the caller's canvas matrix unchanged.
		c.save();
		// Moving the origin to the image centre before rotating and scaling makes every transform
		// pivot on the centre, and a negative x scale mirrors the image; example: srcW 40 at x 10
		// puts the centre at 30 and the destination at -20..20.
		c.translate(x + srcW / 2f, y + srcH / 2f);
		c.rotate(degree);
		c.scale(mirror ? -sx : sx, sy);
		srcRect.set(srcX, srcY, srcX + srcW, srcY + srcH);
		dstRect.set(-srcW / 2f, -srcH / 2f, srcW / 2f, srcH / 2f);
		c.drawBitmap(b, srcRect, dstRect, imgPaint);
		c.restore();
	}

	public static void drawTile(Canvas c, Bitmap b, int index, int tileW, int tileH, float x, float y) {
		drawTile(c, b, index, tileW, tileH, x, y, 1, 1, 0, false, 1);
	}

	/** Draws cell index of a row-major grid of tileW x tileH cells. */
	public static void drawTile(Canvas c, Bitmap b, int index, int tileW, int tileH, float x, float y,
			float sx, float sy, float degree, boolean mirror, float alpha) {
		if (b == null || tileW <= 0) {
			return;
		}
		// Cells per row, at least one; example: width 100 and tileW 20 give 5 columns, so index 7
		// reads column 2, row 1, at (40, tileH).
		int cols = Math.max(1, b.getWidth() / tileW);
		drawImage(c, b, index % cols * tileW, index / cols * tileH, tileW, tileH, x, y, sx, sy, degree, mirror, alpha);
	}

	/** Draws num from a strip of the digits 0..9, left-aligned at (x,y), with gap pixels between digits. */
	public static void drawNum(Canvas c, Bitmap numImg, int num, int x, int y, int gap) {
		if (numImg == null) {
			return;
		}
		String s = String.valueOf(num);
		int w = numImg.getWidth() / 10;
		// Each character takes a slot, so a minus sign leaves a blank one; example: 305 with
		// 12-pixel cells and gap 2 puts the digits at x, x+14 and x+28.
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9') {
				drawTile(c, numImg, ch - '0', w, numImg.getHeight(), x + i * (w + gap), y);
			}
		}
	}

	public static void drawNumCenter(Canvas c, Bitmap numImg, int num, int x, int y, int gap) {
		if (numImg == null) {
			return;
		}
		int n = String.valueOf(num).length();
		// Total width is n cells plus n-1 gaps; for three 12-pixel digits with gap 2 that is 40,
		// so drawing starts at x-20.
		drawNum(c, numImg, num, x - (n * (numImg.getWidth() / 10 + gap) - gap) / 2, y, gap);
	}

	public static void fillRect(Canvas c, float x, float y, float w, float h, int argb) {
		fillPaint.setColor(argb);
		c.drawRect(x, y, x + w, y + h, fillPaint);
	}

	/** alpha (0..1) replaces the colour's own alpha. */
	public static void fillRect(Canvas c, float x, float y, float w, float h, int color, float alpha) {
		// Example: alpha 0.5 rounds to 128, which gives 0x80 in the top byte over the colour's
		// RGB.
		fillRect(c, x, y, w, h, (toByte(alpha) << 24) | (color & 0xFFFFFF));
	}

	private static int toByte(float alpha) {
		// Rounds and then clamps, so 1.2 becomes 255 and -0.1 becomes 0.
		return Math.max(0, Math.min(255, Math.round(alpha * 255)));
	}

	// ---------------------------------------------------------------- geometry and random numbers

	public static boolean isPointInRect(int px, int py, int x, int y, int w, int h) {
		// Half-open test: a point on the right or bottom edge is outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean isRectIntersected(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		// Strict comparisons, so rectangles that only touch at an edge do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** The overlap of two rectangles, or null when they do not overlap. */
	public static RectangleF getRectIntersected(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		if (!isRectIntersected(x1, y1, w1, h1, x2, y2, w2, h2)) {
			return null;
		}
		float x = Math.max(x1, x2);
		float y = Math.max(y1, y2);
		// Example: (0,0,10,10) and (5,5,10,10) overlap in (5,5,5,5).
		return new RectangleF(x, y, Math.min(x1 + w1, x2 + w2) - x, Math.min(y1 + h1, y2 + h2) - y);
	}

	public static boolean isEqual(float a, float b) {
		// Fixed tolerance with a strict test; the three-argument form includes its eps.
		return Math.abs(a - b) < 0.0001f;
	}

	public static boolean isEqual(float a, float b, float eps) {
		return Math.abs(a - b) <= eps;
	}

	/** Cubic Bezier coordinate at t (0..1). */
	public static float getBezier(float p0, float p1, float p2, float p3, float t) {
		float u = 1 - t;
		// Returns p0 at t 0 and p3 at t 1.
		return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
	}

	/** Direction from (x1,y1) to (x2,y2) in degrees; 90 points down the screen. */
	public static float getLineDegrees(float x1, float y1, float x2, float y2) {
		// atan2 gives -180 to 180; screen y grows downward, so positive angles turn clockwise.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	public static int getNextRnd() {
		return random.nextInt();
	}

	/** Uniform in [min, max], both inclusive. */
	public static int getNextRnd(int min, int max) {
		// Example: 3..5 calls nextInt(3), giving 3, 4 or 5; a max not above min returns min.
		return max <= min ? min : min + random.nextInt(max - min + 1);
	}

	public static float getNextFloat(float min, float max) {
		// nextFloat is below 1, so the result lies in [min, max).
		return min + random.nextFloat() * (max - min);
	}

	public static boolean getRndBoolean() {
		return random.nextBoolean();
	}

	public static int getRndInArray(int[] a) {
		// An empty array makes nextInt throw IllegalArgumentException.
		return a[random.nextInt(a.length)];
	}

	public static float getRndInArray(float[] a) {
		return a[random.nextInt(a.length)];
	}

	/** Index i with probability weights[i] / sum of weights. */
	public static int getRndIndexInPercents(int[] weights) {
		int sum = 0;
		for (int w : weights) {
			sum += w;
		}
		// Example: weights {2,3,5} sum to 10; r = 4 leaves 2 after the first weight and -1 after
		// the second, giving index 1. An all-zero list draws 0 and falls through to the last
		// index.
		int r = random.nextInt(Math.max(1, sum));
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			if (r < 0) {
				return i;
			}
		}
		return weights.length - 1;
	}
}
