/*
 * A floating tip that fades in, holds, fades out while drifting upward, and then reports itself
 * done. The constructor builds a label over a background sized by line count and starts two motion
 * sequences. Only the fade sequence, tagged 99, has this object as its delegate, and its end sets
 * the flag that isDone returns.
 */
package a5game.common;

import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class FadeOutTip extends XSprite implements XMotionDelegate{

	public static final Bitmap bgImg = XTool.createImage("ui/fadeOutTipBg.png");
	String tipString;
	boolean bDone;
	private XLabel label;
	
	public FadeOutTip(String string) {
		this.tipString = string;
		this.bDone = false;
		int fontSize = 18;
		if(Common.viewType == Common.VIEW_320480) {
			fontSize = 12;
		}
		label = new XLabel(string, fontSize, 0x3);
		label.setLayout(XLabel.LAYOUT_CENTER);
		label.setColor(0xffffff00);
		addChild(label);
		if(label.getLineNum() >= 2) {
			XSprite bSprite = new XSprite();
			XSprite bgSprite = new XSprite(bgImg);
			// height is half the stack of third-height tiles. With a texture height of 60 and 3
			// lines, each tile is 20 and height is 30. The top tile sits at -30, the middle tiles
			// at -10 and 10, and the bottom tile at 30.
			int height = bgSprite.getTextureHeight() * label.getLineNum() / 6;
			bgSprite.setTile(0, bgSprite.getWidth(), (bgSprite.getTextureHeight() / 3));
			bgSprite.setPos(0, 0 - height);
			XSprite[] bgSprites = new XSprite[label.getLineNum()];
			for(int i=1; i<= label.getLineNum() - 1; i++) {
				bgSprites[i] = new XSprite(bgImg);
				bgSprites[i].setTile(1, bgSprite.getWidth(), (bgSprite.getTextureHeight() / 3));
				bgSprites[i].setPos(0, bgSprite.getTextureHeight() / 3 * i - height);
				bSprite.addChild(bgSprites[i]);
			}
			XSprite bg3Sprite = new XSprite(bgImg);
			bg3Sprite.setTile(2, bgSprite.getWidth(), (bgSprite.getTextureHeight() / 3));
			bg3Sprite.setPos(0, height);
			bSprite.addChild(bgSprite);
			bSprite.addChild(bg3Sprite);
			addChild(bSprite, -1);
		} else {
			XSprite bgSprite = new XSprite(bgImg);
			addChild(bgSprite, -1);
		}
		
		float dur0 = 0.2f;
		float dur1 = 1f;
		// Alpha rises to 1 over 0.2 s, holds for 1 s, then falls to 0 over 0.2 s: 1.4 s in total.
		XFiniteTimeMotion[] motions = {new XFadeTo(dur0, 1.0f),new XDelayTime(dur1), new XFadeTo(dur0, 0.0f)};
		XSequence sequence = new XSequence(motions);
		sequence.tag = 99;
		sequence.setDelegate(this);
		runMotion(sequence);
		setAlpha(0);
		
		motions = new XFiniteTimeMotion[]{new XMoveBy(dur0,0, -10),new XDelayTime(dur1), new XMoveBy(dur0, 0, -30)};
		sequence = new XSequence(motions);
		runMotion(sequence);
	}

	public boolean isDone() {
		return bDone;
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion.tag == 99) {
			bDone = true;
		}		
	}
	
}
