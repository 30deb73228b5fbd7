/*
 * An XButton built from bitmaps whose handleEvent marks it released on any event inside the touch
 * rectangle, so cycle fires the listener without a separate down step. Its visit draws children
 * with negative zOrder before itself and the remaining children after.
 */
package a5game.common;

import a5game.motion.XNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XButton2 extends XButton{
	
	Bitmap[] bgImgs;
	public XButton2(Bitmap bgImgs[]) {
		super(bgImgs);
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		c.translate(getPosX(), getPosY());
	}
	
	/**
	 * Hides XButton's static factory, so calling it through XButton2 returns an XButton2.
	 */
	public static XButton createImgsButton (
			String bgImgPath) {
		return createImgsButton_2(bgImgPath);
		
	}
	
	public static XButton2 createImgsButton_2 (
			String bgImgPath) {
		Bitmap img = XTool.createImage(bgImgPath);
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = img;
		}
		
		return new XButton2(imgs);
	}
	
	public static XButton2 createImgsButton1 (
			Bitmap bgImg) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = bgImg;
		}
		
		return new XButton2(imgs);
	}
	
	public static XButton2 createImgsButton1 (
			Bitmap[] bgImgs) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = bgImgs[i];
		}
		
		return new XButton2(bgImgs);
	}
	
	int bgWidth[] = new int[3];
	int bgHeight[] = new int[3];
	/*
	 * 绘制自身，以及所有的children
	 * */
	@Override
	public void visit(Canvas c, Paint p) {
		// Checks the node-level visible flag, which is separate from the bVisible flag that draw
		// checks.
		if(!visible)
			return;
		
		c.save();
		transform(c);

		if(!bHasChild) {
			draw(c, p);
		}
		else {
			int i=0;
			// Relies on children being ordered by zOrder, because the first non-negative one ends
			// the "behind" pass.
			for(i=0; i<children.size(); i++) {
				XNode n = children.elementAt(i);
				if(n.getzOrder() >= 0)
					break;
				n.visit(c, p);
			}

			draw(c, p);

			for(; i<children.size(); i++) {
				XNode n = children.elementAt(i);
				n.visit(c, p);
			}
		}
		
		c.restore();
		
	}
	
	@Override
	public boolean handleEvent(XMotionEvent e) {
		if(!bVisible || getStatus() == S_DISABLE || getStatus() == S_RELEASED)
			return false;
		//判断是否触摸到按钮
		if(XTool.isPointInRect((int)e.getX(), (int)e.getY(), 
				touchX, touchY, touchWidth, touchHeight)) {
			// Any event type inside the rectangle, including a down, releases the button at once.
			if(getStatus() != S_RELEASED) {
				setStatus(S_RELEASED);
			}
			
			return true;
		}
		else if(getStatus() != S_NORAML) {//没有触摸到按钮时恢复正常状态
			setStatus(S_NORAML);
		}
		return false;
	}
}
