package a5game.motion;

import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Filled rectangle in local coordinates; its opacity is the node alpha, not the colour's.
 */
public class XColorRect extends XSprite {
	private int x, y, w, h, color;

	public XColorRect(int x, int y, int w, int h, int color) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.color = color;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		XTool.fillRect(c, x, y, w, h, color, alpha);
	}
}
