/*
 * Runs an escort craft that follows a Plane at an offset per slot, animates, and fires through one
 * PlaneAttackPoint per bullet type in its WingmanData. The constructor loads its sprites, preloads
 * resources for each non-null bullet type, takes mirroring from the slot's x offset, and builds
 * the attack points with itself as their AttackAble, so they read its getAttackX, getAttackY and
 * getAttackRate. Each cycle eases it toward the target set by moveToPos, advances the stay or fade
 * animation, and then drives shooting unless paused.
 */
package a5game.leidian2.object;

import a5game.common.Rectangle;
import a5game.leidian2.data.WeaponBulletData;
import a5game.leidian2.data.WingmanData;
import a5game.leidian2.gamestate.UserData;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;

public class Wingman extends MapElement implements AttackAble
{
	
	final static public int ANIMATION_STAY = 0;
	final static public int ANIMATION_FADE = 1;
	WingmanData wingmanData;
	Plane owner;
	
	public int posType;	// 位置类型
	public AnimationFile animationFile;
	public Bitmap[] images;
	public String animationName;
	public String[] imageNames;
	private int animationID;	// 当前动画索引
	
	private WeaponBulletData[] wingmanBulletDatas;	// 各种子弹类型
	private boolean bMirror;
	private boolean bMoving;
	private FrameData curFrame;
	private float moveToX, moveToY;
	private float moveSpeed;
	private float alpha;
	private boolean bVisible = true;
	final static private int WINGMAN_BULLET_NUM = 4;

	private boolean bPauseShoot;	// 暂停射击
	private PlaneAttackPoint[] attackPoints;
	
	public Wingman(WingmanData wData, Plane plane, int posType)
	{
		wingmanData = wData;
		owner = plane;
		this.posType = posType;
		animationName = wingmanData.amStr + ".am";
		animationFile = (AnimationFile)ResManager.sharedInstance().loadRes(ResData.TYPE_ANIMATION, "wing/" + animationName);
		imageNames = new String[wingmanData.imageStrs.length];
		images = new Bitmap[imageNames.length];
		for(int i = 0; i < images.length; i++) {
			imageNames[i] = wingmanData.imageStrs[i] + ".png";
			images[i] = (Bitmap)ResManager.sharedInstance().loadRes(ResData.TYPE_IMAGE, "wing/" + imageNames[i]);
		}

		// 准备僚机子弹数据
		wingmanBulletDatas = new WeaponBulletData[wingmanData.bullIDs.length];
		for(int i = 0; i < wingmanBulletDatas.length; i++) {
			wingmanBulletDatas[i] = Leidian2Data.getWeaponBulletData(wingmanData.bullIDs[i]);
		}
		for(int i = 0; i < wingmanBulletDatas.length; i++) {
			if(wingmanBulletDatas[i] == null) continue;
			ResManager.sharedInstance().loadRes(ResData.TYPE_ANIMATION, "bullet/" + wingmanBulletDatas[i].amStr + ".am");
			for(int j = 0; j < wingmanBulletDatas[i].imageStrs.length; j++) {
				ResManager.sharedInstance().loadRes(ResData.TYPE_IMAGE, "bullet/" + wingmanBulletDatas[i].imageStrs[j] + ".png");
			}
		}

		// 偏移在x=0左侧时不镜像，否则镜像
		if(wingmanData.wingOffs[posType][0] < 0) {
			bMirror = false;
		}
		else {
			bMirror = true;
		}

		moveSpeed = wingmanData.speedMaxs[posType];
		
		setBulletIndex();
		alpha = 1f;
	}

	public boolean isMirror()
	{
		return bMirror;
	}

	/**
	 * Replaces every attack point, dropping its state, and passes bMirror through to each.
	 */
	public void setBulletIndex() 
	{
		attackPoints = new PlaneAttackPoint[wingmanBulletDatas.length];
		for(int i = 0; i < attackPoints.length; i++) {
			attackPoints[i] = new PlaneAttackPoint(this, wingmanBulletDatas[i], this.bMirror);
		}
	}
	
	public void cycleShoot()	// 驱动僚机子弹射击
	{
		if(bPauseShoot || attackPoints == null) return;
		for(int i = 0; i < attackPoints.length; i++) {
			attackPoints[i].cycle();
		}
	}
	
	public void moveToPos(float px, float py)
	{
		bMoving = true;
		moveToX = px + wingmanData.wingOffs[posType][0];
		moveToY = py + wingmanData.wingOffs[posType][1];
	}
	
	/**
	 * An immediate move skips easing: position is set to the target and bMoving is cleared.
	 */
	public void moveToPos(float px, float py, boolean bImmediately)
	{
		moveToPos(px, py);
		if(bImmediately) {	// 立即移动到指定位置
			bMoving = false;
			posX = moveToX;
			posY = moveToY;
		}
	}
	
	/**
	 * Each step is moveSpeed times the remaining distance, divided by 110 when farther than
	 * moveSpeed and by 130 when within it, rounded to whole units. E.g. moveSpeed 11 and dx 100
	 * step 10. Within range, dx 5 rounds to 0, so the wingman snaps to the target on both axes and
	 * stops.
	 */
	private void cycleMove()
	{
		if(bMoving) {
			float dx = moveToX - posX;
			float dy = moveToY - posY;
			float ds = FloatMath.sqrt(dx * dx + dy * dy);	// 移动距离
			float mx, my;	// 本次移动距离
			if(ds <= moveSpeed) {
				mx = Math.round(moveSpeed * dx / 130);
				my = Math.round(moveSpeed * dy / 130);
				if(Math.abs(mx) <= 1e-3) {
					mx = moveToX - posX;
					my = moveToY - posY;
					bMoving = false;
				}
			}
			else {
				mx = Math.round(moveSpeed * dx / 110);
				my = Math.round(moveSpeed * dy / 110);
			}
			posX += mx;
			posY += my;
		}
	}
	
	@Override
	public void cycle()
	{
		countTime++;
		cycleMove();
		// 处理僚机动画
		AnimationData curAnimation = animationFile.getAnimation(animationID);
		// curFrame is picked before cycleShoot, so attack points read this cycle's attack
		// rectangle.
		curFrame = curAnimation.getAnimationFrameAtTime(countTime % curAnimation.getAnimationTime()).getFrameData();
		if(animationID == ANIMATION_FADE) {	// 消失动画单播
			if(countTime >= curAnimation.getAnimationTime()) {
				bVisible = false;
			}
		}
		
		cycleShoot();
	}

	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) 
	{
		if(!bVisible) return;
		
		float drawX = offX + posX;
		float drawY = offY + posY;
		
		if(animationFile == null || curFrame == null) {
			return;
		}
		animationFile.drawFrame(canvas, images, curFrame, drawX, drawY, 1f, 1f, 0, bMirror, alpha);
	}

	/**
	 * Center of the current frame's attack rectangle; width >> 1 halves and drops the remainder,
	 * e.g. posX 100.4, x -10, width 21 gives round(100.4) = 100. Falls back to posX before the
	 * first cycle.
	 */
	@Override
	public int getAttackX() 
	{
		if(curFrame != null) {
			Rectangle attackRect = curFrame.attackRect;
			return Math.round(posX + attackRect.x + (attackRect.width >> 1));		
		}
		else {
			return Math.round(posX);
		}
	}

	@Override
	public int getAttackY() 
	{
		if(curFrame != null) {
			Rectangle attackRect = curFrame.attackRect;
			return Math.round(posY + attackRect.y + (attackRect.height >> 1));			
		}
		else {
			return Math.round(posY);
		}
	}

	@Override
	public float getAttackRate()
	{
		// With an integer level the rate rises every two levels: 0 or 1 gives 1.0, 2 or 3 gives
		// 1.5, 4 gives 2.0.
		return 1 + UserData.wingmanLevel / 2 * 0.5f;
	}
	
	/**
	 * Setting the current value again does nothing; unpausing clears each attack point's own pause
	 * flag.
	 */
	public void setbPauseShoot(boolean enable)
	{
		if(bPauseShoot == enable) return;
		
		bPauseShoot = enable;
		if(!enable) {
			resetAttackPoints();
		}
	}
	
	public void resetAttackPoints()
	{
		if(attackPoints != null) {
			for(int i = 0; i < attackPoints.length; i++) {
				attackPoints[i].setShootPause(false);
			}
		}
	}
	
	/**
	 * Restarting countTime makes the new animation play from its first frame and makes the fade's
	 * play-once end check count from now; it also shows the wingman again.
	 */
	public void setAnimationID(int id)
	{
		animationID = id;
		bVisible = true;
		countTime = 0;
	}
	
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}
}
