package a5game.motion;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Node with an optional texture (or one tile of it), drawn around the anchor. A negative scale
 * mirrors the texture within its own box.
 */
public class XSprite extends XNode {
	private Bitmap texture;
	private int tileIndex = -1;

	public XSprite() {
	}

	public XSprite(Bitmap texture) {
		setTexture(texture);
	}

	public XSprite(String path) {
		this(XTool.createImage(path));
	}

	public void setTexture(Bitmap texture) {
		this.texture = texture;
		tileIndex = -1;
		width = texture != null ? texture.getWidth() : 0;
		height = texture != null ? texture.getHeight() : 0;
	}

	public int getTextureHeight() {
		return texture != null ? texture.getHeight() : 0;
	}

	/** Shows only cell index of a grid of tileW x tileH cells. */
	public void setTile(int index, int tileW, int tileH) {
		tileIndex = index;
		width = tileW;
		height = tileH;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if (texture == null) {
			return;
		}
		float x = -(scaleX < 0 ? 1 - anchorX : anchorX) * width;
		float y = -(scaleY < 0 ? 1 - anchorY : anchorY) * height;
		if (tileIndex >= 0) {
			XTool.drawTile(c, texture, tileIndex, width, height, x, y, 1, 1, 0, false, alpha);
		} else {
			XTool.drawImage(c, texture, x, y, alpha);
		}
	}
}
