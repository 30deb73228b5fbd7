/*
 * Draws a row of three star slots and animates one slot at a time being filled in, followed by a
 * burst of light sprites. The constructor stacks three base stars, three hidden overlay stars at
 * the same spots and 50 hidden light sprites; the left stars are mirrored through a negative X
 * scale. play(dir) records dir and runs a shrink-and-fade-in on that overlay. When its first,
 * tagged stage ends, onMotionFinish uses dir to launch the lights around that star. stop() halts
 * all motion, restores overlay scale and alpha, and hides the lights.
 */
package a5game.leidian2.ui.object;

import a5game.common.XTool;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSpeed;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class StarAnimation extends XSprite implements XMotionDelegate{
	
	public static final int TAG_FINISH = 999;
	
	public static final int DIR_LEFT = 0;
	public static final int DIR_MID = 1;
	public static final int DIR_RIGHT = 2;

	private static final int LIGHT_NUM = 50;

	public static final int STAR_NUM = 3;
	XSprite[] starSprites;
	
	XSprite[] lights;
	
	public int dir;
	
	public StarAnimation(){
		
		init();
		Bitmap starImg0 = XTool.createImage("ui/rstStar0_0.png");
		Bitmap starImg1 = XTool.createImage("ui/rstStar1_0.png");
		
		// Side stars are offset by half the middle image's width to either side. Bottom anchors (y
		// = 1) line all three up on y 0.
		float starPos0 = -(starImg1.getWidth()>>1);
		float starPos2 = (starImg1.getWidth()>>1);
		
		XSprite starSprite0 = new XSprite(starImg0);
		starSprite0.setAnchorPoint(1,1);
		starSprite0.setScaleX(-1);
		starSprite0.setPos(starPos0, 0);
		addChild(starSprite0);
		
		XSprite starSprite1 = new XSprite(starImg1);
		starSprite1.setAnchorPoint(0.5f,1);
		addChild(starSprite1);

		XSprite starSprite2 = new XSprite(starImg0);
		starSprite2.setAnchorPoint(0,1);
		starSprite2.setPos(starPos2, 0);
		addChild(starSprite2);
		
		starImg0 = XTool.createImage("ui/rstStar0_1.png");
		starImg1 = XTool.createImage("ui/rstStar1_1.png");
		
		starSprites = new XSprite[STAR_NUM];
		starSprites[0] = new XSprite(starImg0);
		starSprites[0].setAnchorPoint(1,1);
		starSprites[0].setScaleX(-1);
		starSprites[0].setPos(starPos0, 0);
		starSprites[0].setVisible(false);
		addChild(starSprites[0]);
		
		starSprites[1] = new XSprite(starImg1);
		starSprites[1].setAnchorPoint(0.5f,1);
		starSprites[1].setVisible(false);
		addChild(starSprites[1]);

		starSprites[2] = new XSprite(starImg0);
		starSprites[2].setAnchorPoint(0,1);
		starSprites[2].setPos(starPos2, 0);
		starSprites[2].setVisible(false);
		addChild(starSprites[2]);
		
		Bitmap img = XTool.createImage("ui/ui3027.png");
		lights = new XSprite[LIGHT_NUM];
		for (int i = 0; i < lights.length; i++) {
			lights[i] = new XSprite(img);
			lights[i].setVisible(false);
			addChild(lights[i]);
		}
	}

	/**
	 * dir indexes starSprites, so it must be DIR_LEFT, DIR_MID or DIR_RIGHT. Motions are stopped
	 * first so that a replay restarts from the start values.
	 */
	public void play(int dir){
		
		this.dir = dir;
		
		starSprites[dir].setVisible(true);
		starSprites[dir].stopAllMotions();
		
		float time0 = 0.27f;
		float time1 = 0.2f;
		
		float startScaleX = 0;
		float startScaleY = 0;

		float ctrlScaleX = 0;
		float ctrlScaleY = 0;
		
		float endScaleX = 0;
		float endScaleY = 0;
		
		float startAlpha = 0;
		float endAlpha = 0;
		
		switch (dir) {
		case DIR_LEFT:{
			// The left star keeps negative X scales throughout (-4, then -0.8, then -1) so it
			// stays mirrored.
			startScaleX = -4;
			startScaleY = 4;
			
			ctrlScaleX = -0.8f;
			ctrlScaleY = 0.8f;
			
			endScaleX = -1;
			endScaleY = 1;
			
			startAlpha = 0;
			endAlpha = 1;
			break;
		}
		case DIR_MID:{
			startScaleX = 4;
			startScaleY = 4;
			
			ctrlScaleX = 0.8f;
			ctrlScaleY = 0.8f;
			
			endScaleX = 1;
			endScaleY = 1;
			
			startAlpha = 0;
			endAlpha = 1;
			break;
		}
		case DIR_RIGHT:{
			startScaleX = 4;
			startScaleY = 4;
			
			ctrlScaleX =  0.8f;
			ctrlScaleY =  0.8f;
			
			endScaleX = 1;
			endScaleY = 1;
			
			startAlpha = 0;
			endAlpha = 1;
			break;
		}
		default:
			break;
		}
		
		float rate = 4.0f;
		
		starSprites[dir].setScaleX(startScaleX);
		starSprites[dir].setScaleY(startScaleY);
		
		// Scales down from 4x to 0.8x over 0.27 s with ease-in, then back to 1x over 0.2 s. Only
		// the first stage carries TAG_FINISH, so the lights start when the star reaches its
		// smallest size.
		XScaleTo scale = new XScaleTo(time0, ctrlScaleX, ctrlScaleY);
		XEaseIn ease = new XEaseIn(scale, rate);
		ease.tag = TAG_FINISH;
		ease.setDelegate(this);
		
		XScaleTo scale1 = new XScaleTo(time1, endScaleX, endScaleY);
		XSequence seq = new XSequence(new XFiniteTimeMotion[] {ease, scale1});
		
		starSprites[dir].runMotion(seq);

		starSprites[dir].setAlpha(startAlpha);
		// The fade is a separate motion over the same 0.27 s, taking alpha from 0 to 1.
		XFadeTo fadeTo = new XFadeTo(time0, endAlpha);
		XEaseIn ease1 = new XEaseIn(fadeTo, rate);
		starSprites[dir].runMotion(ease1);
	}
	
	private void playLigthAnim() {
		float time0 = 0.15f;
		float time1 = 0.1f;
		float time2 = 0.15f;
		
		float posX = 0;
		float posY = 0;
		
		// Centre of the chosen star relative to this node. The stars are bottom-anchored, so y is
		// half a height up, and side stars sit half the middle width plus half a side width out.
		switch (dir) {
		case DIR_LEFT:
			posX = -starSprites[1].getWidth()/2 - starSprites[0].getWidth()/2;
			posY = -starSprites[dir].getHeight()/2;
			break;
		case DIR_MID:
			posX = 0;
			posY = -starSprites[dir].getHeight()/2;
			break;
		case DIR_RIGHT:
			posX = starSprites[1].getWidth()/2 + starSprites[0].getWidth()/2;
			posY = -starSprites[dir].getHeight()/2;
			break;

		default:
			break;
		}
		
		for(int i=0;i<lights.length;i++){
			XSprite light = lights[i];
			light.setVisible(true);
			
			// Each light starts at a random angle within one star width and height of the centre.
			// The random sign flips spread the lights across all quadrants.
			float angle =  XTool.getNextFloat(0, 360); 
			float radiusX =  XTool.getNextFloat(0, starSprites[dir].getWidth()); 
			float radiusY =  XTool.getNextFloat(0, starSprites[dir].getHeight()); 
			float x = (float) (Math.sin(Math.toRadians(angle))*radiusX);
			float y = (float) (Math.cos(Math.toRadians(angle))*radiusY);
			x *= (XTool.getNextRnd()%2 == 0?1:-1);
			y *= (XTool.getNextRnd()%2 == 0?1:-1);
			
			light.setPos(posX + x, posY + y);
			
			light.setAlpha(0);
			
			// getNextRnd(6, 10)/10 gives a factor such as 0.8. XSpeed applies it to both motions
			// so each light keeps its own pace.
			float speed =  XTool.getNextRnd(6, 10)/10.0f; 
			
			// Fades in over 0.15 s, holds for 0.1 s and fades out over 0.1 s. Meanwhile a 0.4 s
			// move carries the light out to 2.5 times its starting offset from the centre.
			XFadeTo fadeTo0 = new XFadeTo(time0, 1.0f);
			XDelayTime delay = new XDelayTime(time1);
			XFadeTo fadeTo1 = new XFadeTo(time1, 0.0f);
			XSequence seq = new XSequence(new XFiniteTimeMotion[] {fadeTo0,delay,fadeTo1});
			XSpeed speed0 = new XSpeed(seq, speed);
			light.runMotion(speed0);
			
			XMoveBy moveBy = new XMoveBy(time0+time1+time2, 1.5f * x, 1.5f * y);
			XSpeed speed1 = new XSpeed(moveBy, speed);
			light.runMotion(speed1);
		}
	}

	/**
	 * Overlay visibility is left as is, and only motion, scale and alpha are reset. The left star
	 * goes back to X scale -1 to keep its mirroring.
	 */
	public void stop() {
		starSprites[0].stopAllMotions();
		starSprites[1].stopAllMotions();
		starSprites[2].stopAllMotions();
		starSprites[0].setScaleX(-1);
		starSprites[0].setScaleY(1);
		starSprites[0].setAlpha(1);
		starSprites[1].setScale(1);
		starSprites[1].setAlpha(1);
		starSprites[2].setScale(1);
		starSprites[2].setAlpha(1);
		
		for (int i = 0; i < lights.length; i++) {
			lights[i].setVisible(false);
			lights[i].stopAllMotions();
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Matching starSprites[dir] means only the star from the latest play() call triggers the
		// lights.
		if(node == starSprites[dir] && motion.tag == TAG_FINISH){
			playLigthAnim();
		}
	}
}
