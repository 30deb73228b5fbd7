/*
 * Draws and measures text with one anti-aliased Paint sized at construction. Both public draw
 * paths set the paint style and then go through draw, which squeezes the text to maxWidth, shifts
 * it by the anchor bits and applies the colour and alpha.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A Paint-based font. Anchors follow J2ME Graphics: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8,
 * TOP 16, BOTTOM 32; 0 means TOP|LEFT.
 */
public class XFont {
	private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return Math.round(paint.measureText(s));
	}

	/** Height of one line. */
	public int stringHeight(String s) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return Math.round(fm.descent - fm.ascent);
	}

	public void drawString(Canvas c, String s, int x, int y, int color) {
		drawString(c, s, x, y, Integer.MAX_VALUE, color, 255, 0);
	}

	public void drawString(Canvas c, String s, int x, int y, int color, int anchor) {
		drawString(c, s, x, y, Integer.MAX_VALUE, color, 255, anchor);
	}

	/** Text wider than maxWidth is squeezed to fit; alpha (0..255) multiplies the colour's. */
	public void drawString(Canvas c, String s, int x, int y, int maxWidth, int color, int alpha, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, maxWidth, color, alpha, anchor);
	}

	public void drawStrokeString(Canvas c, String s, int x, int y, int maxWidth, int strokeWidth,
			int alpha, int color, int strokeColor, int anchor) {
		// The stroke is drawn first and the fill over it, so the fill sits on top of the outline.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		draw(c, s, x, y, maxWidth, strokeColor, alpha, anchor);
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, maxWidth, color, alpha, anchor);
	}

	private void draw(Canvas c, String s, float x, float y, int maxWidth, int color, int alpha, int anchor) {
		float w = paint.measureText(s);
		// Example: text 200 wide with maxWidth 150 gets scale 0.75 and is then treated as 150
		// wide; the default maxWidth of Integer.MAX_VALUE never squeezes.
		paint.setTextScaleX(w > maxWidth ? maxWidth / w : 1);
		w = Math.min(w, maxWidth);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		// HCENTER wins over RIGHT when both bits are set.
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		paint.setColor(color);
		// Example: a colour alpha of 255 with alpha 128 gives 128; alpha is clamped to 0..255
		// first.
		paint.setAlpha(Color.alpha(color) * Math.max(0, Math.min(255, alpha)) / 255);
		// Subtracting the negative ascent turns y from the line's top into the baseline that
		// drawText expects.
		c.drawText(s, x, y - fm.ascent, paint);
	}
}
