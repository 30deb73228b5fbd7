package a5game.leidian2.ui.object;

import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Fills a fixed 480 by 800 area with one color, drawn through an offscreen layer whose opacity
 * comes from alpha; for example, alpha 1.0 gives 255.
 */
public class XLayerColorAlpha extends XSprite {

	int color;
	
	public XLayerColorAlpha(int color) {
		init();
		this.color = color;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.saveLayerAlpha(new RectF(0,0,480.0f, 800.0f), (int)(alpha*256)-1, 0);
		canvas.drawColor(color);
		canvas.restore();
	}
}
