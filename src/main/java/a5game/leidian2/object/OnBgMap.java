/*
 * Draws a background decoration that drifts by a fixed speed each cycle, as either a single bitmap
 * or a looping animation. The camera offset passed to draw is divided by offRate, so layers with
 * larger rates shift less. After 60 cycles it reports removable. isInView tests its bounds at its
 * raw position, without those offsets.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 背景贴图
 *
 */
public class OnBgMap extends MapElement{

	private float speedX,speedY;
	private float alpha;
	private float offRate;//不同layers 移动速率差
	private boolean bDead;
	private AnimationFile af;
	private int animationID;
	private Bitmap img;
	private Bitmap[] imgs;
	/**
	 * These hide MapElement's width and height, and they are set only for the bitmap form.
	 */
	private int width,height;
	private boolean bMirror;
	private boolean bRemovable;
	private int removableTime;//移除前延时
	
	public OnBgMap(float x,float y,float speedX,float speedY,float alpha,float offRate){
		initPos(x, y);
		this.speedX=Common.imageScale*speedX;
		this.speedY=Common.imageScale*speedY;
		this.alpha=alpha;
		this.offRate=offRate;
		
		bRemovable=false;
		// This is the number of cycles before isbRemovable turns true.
		removableTime=60;
		
	}
	
	public OnBgMap(Bitmap bg,float x,float y,float speedX,float speedY,float alpha,float offRate){
		this(x,y,speedX,speedY,alpha,offRate);
		initRes(bg);
	}
	
	public OnBgMap(AnimationFile af,Bitmap[] imgs,int animationID,float x,float y,float speedX,float speedY,float alpha,float offRate){
		this(x,y,speedX,speedY,alpha,offRate);
		initRes(af, imgs, animationID);
	}
	
	private void initRes(AnimationFile af,Bitmap[] imgs,int animationID){
		this.af=af;
		this.imgs=imgs;
		this.animationID=animationID;
	}
	
	private void initRes(Bitmap bg){
		this.img=bg;
		width=img.getWidth();
		height=img.getHeight();
	}
	
	public void initPos(float x,float y){
		this.posX=x;
		this.posY=y;
	}


	public void die(){
		bDead=true;
	}
	
	public boolean isDead(){
		return bDead;
	}


	@Override
	public void cycle() {
		if (bDead) {
			return;
		}
		countTime++;
		if (!bRemovable&&countTime>=removableTime) {
			bRemovable=true;
		}
		this.posX+=speedX;
		this.posY+=speedY;
	}


	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) {
		if (bDead) {
			return;
		}
		// An offRate of 2 moves the layer half as far as the camera; offRate must not be zero.
		offX=offX/this.offRate;
		offY=offY/this.offRate;
		float drawX=this.posX+offX;
		float drawY=this.posY+offY;
		if (imgs!=null&&af!=null) {
			// countTime is passed as the time, so the animation advances as the element lives.
			af.drawAnimationCycle(canvas, imgs, animationID, countTime, drawX, drawY);
		}
		if (img!=null) {
			XTool.drawImage(canvas, img, drawX, drawY, 1, 1, 0f, bMirror, alpha);
		}
	}
	
	public boolean isInView(int viewX,int viewY,int viewWidth,int viewHeight){
		boolean bVal=false;
		if (af!=null) {
			// The animated form uses the body rect that af.getFrame gives for animationID. With
			// neither resource set, the result is false.
			Rectangle r=af.getFrame(animationID).bodyRect;
			return XTool.isRectIntersected(posX+r.x, posY+r.y, r.width, r.height, viewX, viewY, viewWidth, viewHeight);
		}else if(img!=null){
			return XTool.isRectIntersected(posX, posY, width, height, viewX, viewY, viewWidth, viewHeight);
		
		}
		return bVal;
	}

	public void setMirror(boolean bMirror) {
		this.bMirror = bMirror;
	}

	public boolean isbRemovable() {
		return bRemovable;
	}
	
}
