/*
 * Holds one frame's body and attack boxes and a flat table of image pieces, and draws them. draw
 * moves the canvas to the frame origin, rotates and scales it, then copies each piece's source
 * rectangle to its offset.
 */
package a5game.lucidanimation;

import a5game.common.Rectangle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A drawable frame: image pieces plus body and attack boxes relative to the frame origin.
 */
public class FrameData {
	/**
	 * Shared by every frame and overwritten on each draw.
	 */
	private static final Paint paint = new Paint();
	private static final Rect src = new Rect();
	private static final RectF dst = new RectF();
	public Rectangle bodyRect, attackRect;
	// Per piece: imageIndex, srcX, srcY, srcW, srcH, dstX, dstY (scaled).
	int[] pieces = new int[0];

	public void draw(Canvas canvas, Bitmap[] imgs, float x, float y) {
		draw(canvas, imgs, x, y, 1.0f, 1.0f, 0.0f, false, 1.0f);
	}

	public void draw(Canvas canvas, Bitmap[] imgs, float x, float y, boolean bHFlip) {
		draw(canvas, imgs, x, y, 1.0f, 1.0f, 0.0f, bHFlip, 1.0f);
	}

	public void drawRotate(Canvas canvas, Bitmap[] imgs, float x, float y, float degree, boolean bHFlip) {
		draw(canvas, imgs, x, y, 1.0f, 1.0f, degree, bHFlip, 1.0f);
	}

	public void draw(Canvas canvas, Bitmap[] imgs, float x, float y, float scaleX,
			float scaleY, float degree, boolean bHFlip, float alpha) {
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(degree);
		// A negative x scale mirrors the frame about its origin line x = 0.
		canvas.scale(bHFlip ? -scaleX : scaleX, scaleY);
		paint.setAlpha(Math.round(alpha * 255));
		for (int i = 0; i < pieces.length; i += 7) {
			int k = pieces[i];
			// Pieces whose image index has no bitmap are skipped.
			if (imgs == null || k >= imgs.length || imgs[k] == null) {
				continue;
			}
			src.set(pieces[i + 1], pieces[i + 2], pieces[i + 1] + pieces[i + 3], pieces[i + 2] + pieces[i + 4]);
			// Example: a 16x8 piece from (0,0) placed at (-8,-4) copies (0,0,16,8) to (-8,-4,8,4).
			dst.set(pieces[i + 5], pieces[i + 6], pieces[i + 5] + pieces[i + 3], pieces[i + 6] + pieces[i + 4]);
			canvas.drawBitmap(imgs[k], src, dst, paint);
		}
		canvas.restore();
	}
}
