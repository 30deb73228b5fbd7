/*
 * Moves a projectile fired by an enemy by per-tick velocity plus optional acceleration and loops
 * one animation. The constructor loads the bullet's art, offsets its spawn using the offset slot
 * picked by bulletCount, and sets straight downward motion. setDir, setAim and the scaling setters
 * then reshape velocity and acceleration. cycle advances position and frame, killing the bullet if
 * its animation has no frames or zero length. isInView tests the frame body against a widened
 * view.
 */
package a5game.leidian2.object;

import a5game.common.Rectangle;
import a5game.common.XTool;
import a5game.leidian2.data.BulletData;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

public class EnemyBullet extends MapElement{
    /**
     * On the Android canvas y grows downward, so 90 degrees means straight down: vY positive, vX
     * zero.
     */
    public static final int DEFAULT_DIR_DEGREES = 90;
    public static final byte ANIMATION_NORMAL = 0;
    /**
     * Margins added on each side of the view so bullets slightly off screen still count as
     * visible.
     */
    public static final int MOVE_RANGE_X = 30;
    public static final int MOVE_RANGE_Y = 50;
    public AnimationFile animationFile; 
    public int animationIndex;
    public String animationName;
    public Bitmap[] images;
    public String[] imageNames;
    public int attack;
    private FrameData curFrame;
    private boolean bDead;
    private int dirDegrees;
    float vX,vY;
    float aX,aY;
    private int bulletCount;
    private byte ownerType;
    private int moveTime;
    private int accelerateTime;
    BulletData bulletData;
    
    public EnemyBullet(BulletData bData,int atk,float px,float py,byte oType,
    		int bulletCount)
    {
    	this.bulletData = bData;
    	attack = atk;
    	animationName = this.bulletData.amStr+".am";
        animationFile = (AnimationFile)ResManager.sharedInstance().getRes("bullet/"+animationName);
        imageNames = new String[bulletData.imageStrs.length];
        images = new Bitmap[imageNames.length];
        
        for (int i = 0; i < images.length; ++i)
        {
        	imageNames[i] = bulletData.imageStrs[i] + ".png";
            images[i] = (Bitmap)ResManager.sharedInstance().getRes("bullet/"+imageNames[i]);
        }
        animationIndex = ANIMATION_NORMAL;
        this.bulletCount = bulletCount;
		// Offset slot is bulletCount modulo posOffNum, for example count 5 with 3 offsets uses
		// slot 2.
		this.posX = this.bulletData.posOffXs[bulletCount%bulletData.posOffNum]+px;
		this.posY = this.bulletData.posOffYs[bulletCount%bulletData.posOffNum]+py;
		// Called after bulletCount is stored because setDir's speed depends on it.
		setDir(DEFAULT_DIR_DEGREES);
		ownerType = oType;
		moveTime = 0;
		accelerateTime = 0;
    }
    
    public byte getOwnerType()
    {
    	return ownerType;
    }
    
    public void setVelocity(float vx,float vy)
    {
    	this.vX = vx;
    	this.vY = vy;
    }
    
    public void setAcceleration(float ax,float ay)
    {
    	aX = ax;
    	aY = ay;
    }
    
    /**
     * These overloads multiply the current values instead of replacing them, for example 0.5
     * halves the speed.
     */
    public void setVelocity(float factor)
    {
    	this.vX*=factor;
    	this.vY*=factor;
    }
    
    public void setAcceleration(float factor)
    {
    	aX*=factor;
    	aY*=factor;
    }
	
    /**
     * Speed grows with bulletCount: initV 4, initDV 0.5, count 2 gives 5. The 90 degree case is
     * set directly without trigonometry.
     */
    public void setDir(int d)
    {
    	this.dirDegrees = d;
    	if (bulletData != null)
    	{
	    	float initV = bulletData.initV+bulletData.initDV*bulletCount;
	    	if (dirDegrees == DEFAULT_DIR_DEGREES)
	    	{
	    		vX = 0;
	    		vY = initV;
	    		aX = 0;
	    		aY = bulletData.a;
	    	}
	    	else
	    	{
	    		float r = (float)Math.toRadians(dirDegrees);
	    		float sinR = FloatMath.sin(r);
	    		float cosR = FloatMath.cos(r);
	    		vX = initV*cosR;
	    		vY = initV*sinR;
	    		aX = bulletData.a*cosR;
	    		aY = bulletData.a*sinR;
	    	}
    	}
    }
    
    /**
     * Aims velocity and acceleration along the line to the target, using initV without the
     * per-count increase.
     */
    public void setAim(float aimX,float aimY)
    {
    	if (bulletData != null)
    	{
    		// Kept so a rotated bullet is drawn facing the aim.
    		this.dirDegrees = Math.round(XTool.getLineDegrees(this.posX, this.posY, aimX, aimY));
    		float dx = aimX-posX;
    		float dy = aimY-posY;
    		float d = FloatMath.sqrt(dx*dx+dy*dy);
    		vX = bulletData.initV*dx/d;
    		vY = bulletData.initV*dy/d;
    		aX = bulletData.a*dx/d;
    		aY = bulletData.a*dy/d;
    	}
    }
    
    public FrameData getCurFrame()
    {
    	return curFrame;
    }
    
    public void die()
    {
    	bDead = true;
    }
    
    public boolean isDead()
    {
    	return bDead;
    }
    
    /**
     * Position moves before velocity changes, so acceleration shows from the next tick. With start
     * 10 and a limit of 5, ticks 11 through 15 add acceleration.
     */
    private void cycleMove()
    {
    	moveTime++;
    	
    	posX+=vX;
    	posY+=vY;
    	
    	if (bulletData.bAccelerate && moveTime>bulletData.accelerateStartTime)
    	{
    		accelerateTime++;
    		if (!bulletData.bSetAccelerateLastTime || accelerateTime <= bulletData.accelerateLastTime)
    		{
    			vX+=aX;
    			vY+=aY;
    		}
    	}
    	
    }
    
    @Override
    public void cycle() {
    	if (!bDead)
    	{
    		countTime++;
    		cycleMove();
    		

    	    AnimationData curAnimation = animationFile.getAnimation(animationIndex);
    	    // A frameless or zero-length animation removes the bullet instead of drawing nothing
    	    // forever.
    	    if (curAnimation.getAnimationFrameNum() > 0 && curAnimation.getAnimationTime() > 0)
    	    {
    	    	curFrame = curAnimation.getAnimationFrameAtTime(countTime%curAnimation.getAnimationTime()).getFrameData();
    	    } 
    	    else 
    	    {
    	    	curFrame = null;
    	    	this.die();
    	    }
    	}
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float offX, float offY) {
    	if (!bDead)
    	{
	        float drawX = posX + offX;
	        float drawY = posY + offY;         

	        if(curFrame != null)
	        {
	        	if (bulletData.bTurnDir)
	        	{
	                // Rotation is taken relative to the 90 degree default, so an unaimed bullet
	                // draws unrotated.
	                curFrame.drawRotate(canvas, images, drawX, drawY, dirDegrees-90, false);
	        	}
	        	else
	        	{
	        		curFrame.draw(canvas, images, drawX, drawY);
	        	}
	            
	        }
    	}
    }

	/**
	 * Returns false when there is no current frame.
	 */
	public boolean isInView(float viewX, float viewY, float viewWidth,
			float viewHeight) {
		boolean b = false;
		if (this.curFrame != null)
		{
			Rectangle rect = this.curFrame.bodyRect;
			b = XTool.isRectIntersected(
							this.posX+rect.x, 
							this.posY+rect.y, rect.width, rect.height, 
							viewX-MOVE_RANGE_X, 
							viewY-MOVE_RANGE_Y, 
							viewWidth+2*MOVE_RANGE_X, 
							viewHeight+2*MOVE_RANGE_Y);
		}
		return b;
	}
	
	public boolean isHitBlast()
	{
		// A negative hit blast type means no blast on impact.
		return bulletData.hitBlastType>=0;
	}
	
	public byte getHitBlastType()
	{
		return bulletData.hitBlastType;
	}
}
