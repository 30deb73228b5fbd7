/*
 * Shows a number drawn from a digit bitmap as a sprite: the number object does the layout and
 * painting, and this class passes the value, layout, minimum digit count and gap settings through
 * to it.
 */
package a5game.motion;

import a5game.leidian2.ui.object.BitmapNumber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XBitmapLabel extends XSprite {

    private BitmapNumber bitmapNumber_;

    public XBitmapLabel(int num, Bitmap numImg) {
    	this(new BitmapNumber(num, numImg));
    }

    public XBitmapLabel(BitmapNumber bitmapNumber) {
    	this.bitmapNumber_ = bitmapNumber;
    }

	@Override
	public void draw(Canvas c, Paint p) {
		// Nothing, not even the base sprite, is drawn while the label is hidden.
		if (this.getVisible()) {
			super.draw(c, p);
            if (bitmapNumber_ != null) {
            	bitmapNumber_.draw(c, p);
            }
		}
	}

	public void setLayout(Byte layout) {
		bitmapNumber_.setLayout(layout);
	}

	public int getNum() {
		return bitmapNumber_.getNum();
	}

	public void setNum(int num) {
		bitmapNumber_.setNum(num);
	}

	public void setMinDigitNum(int num) {
		bitmapNumber_.setMinDigitNum(num);
	}

	public void setGap(int gap) {
		bitmapNumber_.setGap(gap);
	}

    @Override
	public int getWidth() {
		// Reports zero size when no number object is held.
		return bitmapNumber_ != null ? bitmapNumber_.getWidth() : 0;
	}

    @Override
	public int getHeight() {
		return bitmapNumber_ != null ? bitmapNumber_.getHeight() : 0;
	}
}
