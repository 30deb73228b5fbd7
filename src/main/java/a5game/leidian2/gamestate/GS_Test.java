/*
 * Shows one still frame of the loading animation. init loads the animation file and the eight
 * bitmaps loading0 to loading7, and draw renders frame 54 centred on the view. cycle, input and
 * cleanup do nothing, except that the back key is reported as handled.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class GS_Test implements A5GameState,XActionListener,AnimationDelegate,XMotionDelegate{
	
	
	@Override
	public void onAnimationFinish(AnimationElement anim) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	@Override
	public void init() {
		// Until init runs, loadingAF is null and draw skips drawing.
		loadingAF = new AnimationFile();
		loadingAF.load("ui/loading.am");
		loadingImgs = new Bitmap[8];
		for (int i = 0; i < loadingImgs.length; i++){
			loadingImgs[i] = XTool.createImage("ui/loading" + i + ".png");
		}
	}
	AnimationFile loadingAF;
	Bitmap[] loadingImgs;
	@Override
	public void cycle() {
	}
	@Override
	public void draw(Canvas c, Paint p) {		
		if (loadingAF != null){
			// Frame 54 is fixed and cycle never advances it, so the picture stays still; the
			// remaining arguments are literal values.
			loadingAF.drawFrame(c, loadingImgs, loadingAF.getFrame(54), Common.viewWidth >> 1, Common.viewHeight >> 1, 1.0f, 1.0f, 0, false, 0.8f);
		}
	}
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	@Override
	public void cleanup() {
	}
}
