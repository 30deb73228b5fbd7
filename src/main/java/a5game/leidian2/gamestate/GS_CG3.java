/*
 * Plays a cutscene: a wide image pans across the screen while a word animation plays, then a black
 * overlay fades in, then the game switches to GS_Cover. setState starts each phase by running a
 * motion tagged TAG_FINISH, and onMotionFinish uses the finishing node to choose the next step.
 * Touches do nothing and the back key is consumed, so the scene cannot be skipped by input.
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
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class GS_CG3 implements A5GameState, XActionListener, AnimationDelegate, XMotionDelegate {
	
	/**
	 * One tag marks both phase-ending motions; onMotionFinish tells them apart by node.
	 */
	public static final int TAG_FINISH = 999;
	
	public static final int ST_SHOW = 0;
	public static final int ST_FADE = 1;
	
	int state;
	
	XSprite layerSprite;
	XSprite cgSprite;
	XAnimationSprite cgWordSprite;
	XColorRect blackRect;
	
	@Override
	public void init() {
		layerSprite = new XSprite();
		cgSprite = new XSprite("ui/cg3.jpg");
		// With its right edge at viewWidth, the image's extra width lies off screen to the left.
		cgSprite.setAnchorPoint(1, 0.5f);
		cgSprite.setPos(Common.viewWidth, Common.viewHeight>>1);
		layerSprite.addChild(cgSprite);
		
		//word
		AnimationFile animationFile;
		animationFile = new AnimationFile();
		animationFile.load("ui/cg3Word.am");
		Bitmap[] frameBmps;
		frameBmps = new Bitmap[1];
		frameBmps[0] = XTool.createImage("ui/cg3Word.png");
		AnimationElement animationElement = new AnimationElement(animationFile, frameBmps);
		float posX;
		float posY;
		posX = 20;
		posY = 700;
		if (Common.viewType==1) {
			posX = 13;
			posY = 420;
		}
		cgWordSprite = new XAnimationSprite(animationElement);
		cgWordSprite.setPos(posX, posY);
		layerSprite.addChild(cgWordSprite);
		
		// The overlay starts fully transparent and hidden; ST_FADE shows it and fades its alpha
		// from 0 to 1.
		blackRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0x00000000);
		layerSprite.addChild(blackRect);
		
		setState(ST_SHOW);
	}
	
	private void setState(int state) {
		XMotion motion;
		float duration0;
		this.state = state;
		switch (this.state) {
		case ST_SHOW:
			duration0 = 8;
			// Moves the image right by its extra width over 8 duration units, bringing its left
			// edge to x=0. For example, a 1200-wide image on a 480-wide view moves 720.
			motion = new XMoveBy(duration0, cgSprite.getWidth()-Common.viewWidth, 0);
			motion.tag = TAG_FINISH;
			motion.setDelegate(this);
			cgSprite.runMotion(motion);
			
			cgWordSprite.getAnimationElement().startAnimation(0, false);
			cgWordSprite.getAnimationElement().setDelegate(this);
			
			blackRect.setVisible(false);
			break;
		case ST_FADE:
			blackRect.setVisible(true);
			blackRect.setAlpha(0);
			
			duration0 = 4;
			motion = new XFadeTo(duration0, 1);
			motion.tag = TAG_FINISH;
			motion.setDelegate(this);
			blackRect.runMotion(motion);
			break;
		}
	}
	
	@Override
	public void cycle() {
		// Only the word animation is advanced here; the pan and fade are run through runMotion.
		cgWordSprite.getAnimationElement().cycle();
	}

	@Override
	public void cleanup() {
		if (layerSprite!=null) {
			layerSprite.cleanup();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (layerSprite!=null) {
			layerSprite.visit(canvas, paint);
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key without doing anything.
		return keyCode==KeyEvent.KEYCODE_BACK;
	}

	@Override
	public void onAnimationFinish(AnimationElement animationElement) {
		
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (node==cgSprite && motion.tag==TAG_FINISH) {
			setState(ST_FADE);
		}
		// Both checks run on every call, but each finished motion matches only the node it ran on.
		if (node==blackRect && motion.tag==TAG_FINISH) {
			GS_Cover.setState(2, 1);
			Common.getGame().setGameState(new GS_Cover());
		}
	}

}
