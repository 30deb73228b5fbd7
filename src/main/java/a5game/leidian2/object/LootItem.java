/*
 * Moves a dropped item by speed and heading. Each cycle steps it along the heading, adds
 * acceleration to the speed up to a cap, and reflects the heading at a view edge, with the side
 * edges pushed out by viewOffX. After 30 cycles it becomes attractable. The setters scale speed
 * and acceleration by Common.imageScale, and setMoveParam can store its values as the starting
 * ones. The frame comes from the item data's animation index and loops with countTime.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.leidian2.item.ItemData;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

public class LootItem extends MapElement{

	public static final int LOOT_CRYSTAL_DEAD_OUT_EDGE=15;

	public static final float MOVE_DISTANCE_MIN=0.5f;
	/**
	 * This cap on the per-cycle speed is compared with the already scaled speed.
	 */
	private static final float vMax=60f;

	//移动
	private float initVelocity,initAccel;
	private float initRadians;
	
	private float velocity,accel;//移动的初速度，加速度
	private float radians;//移动角度
	
	private float viewOffX;
	private boolean bDead;
	private ItemData itemData; 
	
	public String animationName ;
    public AnimationFile animationFile;
    public String imageNames[];
    public Bitmap[] images;
    private FrameData curFrame;
    
    public boolean bAttractable;
	public boolean bAttracted;

	
	public LootItem(ItemData itemData){
		this.itemData=itemData;
		//load res
		if (itemData.amStr!=null) {
			// animation
			animationName = itemData.amStr + ".am";
			animationFile = (AnimationFile) ResManager.sharedInstance().getRes("item/" + animationName);			
		}
		if (itemData.imageStrs!=null) {
			imageNames = new String[itemData.imageStrs.length];
			images = new Bitmap[imageNames.length];
			for (int i = 0; i < images.length; i++) {
				imageNames[i] = itemData.imageStrs[i] + ".png";
				images[i] = (Bitmap) ResManager.sharedInstance().getRes("item/"  + imageNames[i]);
			}			
		}
		
		bAttractable=false;
		
		// The first frame is chosen here, so the item has one before its first cycle.
		if (animationFile!=null) {
			AnimationData ad=animationFile.getAnimation(itemData.animationIndex);
			if (ad.getAnimationFrameNum()<=0||ad.getAnimationTime()<=0) {
				curFrame=null;
			}else {
				curFrame=ad.getAnimationFrameAtTime(0).getFrameData();				
			}
		}
		
	}
	
	public ItemData getItemData(){
		return itemData;
	}
	
	public byte getItemSort(){
		return itemData.sortID;
	}

	public FrameData getCurFrame() {
		return curFrame;
	}


	public void die(){
		this.bDead=true;
	}
	
	public boolean isDead(){
		return this.bDead;
	}
	
	public void setMoveV(float v){
		this.velocity=Common.imageScale*v;
	}
	
	public void setMoveA(float a){
		this.accel=Common.imageScale*a;
	}
	
	public void setMoveRadians(float radians){
		this.radians=radians;
	}
	
	public void setMoveDegree(float degree){
		this.radians=(float) Math.toRadians(degree);
	}

	public void setMoveParam(float v,float a,float degree,boolean bInit){
		this.velocity=Common.imageScale*v;
		this.accel=Common.imageScale*a;
		this.radians=(float) Math.toRadians(degree);
		if (bInit) {
			this.initVelocity=this.velocity;
			this.initAccel=this.accel;
			this.initRadians=this.radians;
		}
	}
	
	public void setOffX(float offX){
		this.viewOffX=offX;
	}
	
	public float getInitV(){
		return this.initVelocity;
	}
	
	public float getInitA(){
		return this.initAccel;
	}
	
	public float getInitRadians(){
		return this.initRadians;
	}
	
	/**
	 * Only the heading changes. asin covers -π/2 to π/2, so a target to the left is mirrored: dx
	 * -3, dy 4 gives asin(0.8) ≈ 0.93, then π - 0.93 ≈ 2.21. A target at the item's own position
	 * gives 0/0 and a NaN heading.
	 */
	public void moveTo(float posX,float posY){
		float dx=posX-this.posX;
		float dy=posY-this.posY;
		float distance=FloatMath.sqrt(dx*dx+dy*dy);
		radians=(float) Math.asin(dy/distance);
		if (dx<0) {
			radians=(float) (Math.PI-radians);
		}
	}
	
	@Override
	public void cycle() {
		if (bDead) {
			return;
		}
		countTime++;
		// The item is attractable from the 30th cycle on.
		if (countTime>=30) {
			bAttractable=true;
		}
		// Positive angles move toward larger y.
		float asinRadians=FloatMath.sin(radians);
		float acosRadians=FloatMath.cos(radians);
		posX+=velocity*acosRadians;
		posY+=velocity*asinRadians;
		// Acceleration applies after the step. Only an upper cap exists, so a negative
		// acceleration can push speed below zero and reverse the motion.
		velocity+=accel;
		if (velocity>=vMax) {
			velocity=vMax;
		}
		
		//bound x
		
		if (posX<=-viewOffX) {
			posX=-viewOffX;
			radians=(float) (Math.PI-radians);
		}else if(posX>=Common.viewWidth+viewOffX){
			posX=Common.viewWidth+viewOffX;
			radians=(float) (Math.PI-radians);
		}
		//bound y
		if (posY<=0) {
			// Hitting the top or bottom clamps y and mirrors the heading about the horizontal, 2π
			// - θ.
			posY=0;
			radians=(float) (Math.PI*2-radians);
		}else if(posY>=Common.viewHeight){
			posY=Common.viewHeight;
			radians=(float) (Math.PI*2-radians);
		}
		//死亡
		if (posY>Common.viewHeight+LOOT_CRYSTAL_DEAD_OUT_EDGE||posY<-LOOT_CRYSTAL_DEAD_OUT_EDGE
				||posX>Common.viewWidth+viewOffX+LOOT_CRYSTAL_DEAD_OUT_EDGE||posX<-LOOT_CRYSTAL_DEAD_OUT_EDGE-viewOffX) {
			die();
		}
		
		if (animationFile!=null) {
			AnimationData ad=animationFile.getAnimation(itemData.animationIndex);
			if (ad.getAnimationFrameNum()<=0||ad.getAnimationTime()<=0) {
				curFrame=null;
			}else {
				// The -1 in countTime-1 makes the first cycle show time 0, and the frame loops by
				// the animation length.
				curFrame=ad.getAnimationFrameAtTime((countTime-1)%ad.getAnimationTime()).getFrameData();				
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) {
		if (bDead) {
			return;
		}
		float drawX=posX+offX;
		float drawY=posY+offY;
		// Nothing is drawn without an animation, images and a frame.
		if (animationFile==null||images==null||curFrame==null) {
			return ;
		}else {
			animationFile.drawFrameZoom(canvas, images, curFrame, drawX, drawY, 1f);
		}
	}


	
}
