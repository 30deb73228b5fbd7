/*
 * Moves and animates one bullet per cycle from its WeaponBulletData. The constructor loads its
 * sprites, places it by bulletNumber and mirror, and points it along -90 degrees through setDir.
 * Setters called after construction turn on optional modes: setbStandby eases it along a
 * square-root curve, setFollow flies a cubic Bezier whose end point setFollowEnd moves toward one
 * enemy, and setbLaser clips the sprite to a shrinking attack rectangle with hit blasts. cycle
 * must run before draw or isInView, because it picks curFrame, which stays null until then.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.XTool;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.BlastGroupData;
import a5game.leidian2.data.WeaponBulletData;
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

public class WeaponBullet extends MapElement
{
	/**
	 * setDir treats this angle specially, using initV and a directly as negative y values, so the
	 * default shot gets no sin/cos rounding in x.
	 */
	final static public int DEFAULT_DIR_DEGREES = -90;
	/**
	 * Margins added on each side of the view in isInView, so a bullet still counts as in view
	 * until its body is more than 30 units past a side edge or 50 past the top or bottom.
	 */
	final static public int MOVE_RANGE_X = 30;
	final static public int MOVE_RANGE_Y = 50;

	WeaponBulletData weaponBulletData;
	public int attack;	// 攻击力
	public AnimationFile animationFile;
	public Bitmap[] images;
	public String animationName;
	public String[] imageNames;
	int animationID;
	int bulletNumber;	// 编号，决定位置取值

	private int dirDegrees;
	float vX, vY;	// 速度
	float aX, aY;	// 加速度
	private int moveTime;
	private int accelerateTime;
	private boolean bDead;
	private boolean bStandby;
	private float startX, startY;
	private int standbyTime;	// 等待时间
	private float standbyWidth, standbyHeight;
	private float prePosX, prePosY;
	private boolean bFollow;
	/**
	 * Bezier control and end points, laid out by setFollow along dirDegrees at 100, 300 and 1100
	 * scaled units from the start; setFollowEnd may later move the end point.
	 */
	private float control1X, control1Y;
	private float control2X, control2Y;
	private float endX, endY;
	/**
	 * Bezier parameter starting at 0 and advanced by trackSpeed each cycle; the bullet dies once
	 * it passes 1.
	 */
	private float trackTime;
	private float trackSpeed;
	/**
	 * Stays -1 until setFollowEnd locks onto the first id it receives; a value of -2 makes
	 * setFollowEnd ignore every update.
	 */
	private int enemyId;
	private AttackAble owner;	// 子弹拥有者
	private boolean bLaser;	// 是否为激光
	/**
	 * Part of the attack rectangle hidden from its top down: it starts at the full rectangle
	 * height, which shows nothing, and cycleLaser lowers it, so the visible top edge of the beam
	 * rises.
	 */
	private float laserHeight;
	private AnimationFile[] laserHitAFs;
	private Bitmap[][] laserHitImgs;
	private int[] laserAnimationIDs;

	private boolean bMirror;
	private boolean bAim;	// 是否瞄准
	private boolean bAimDir;	// 是否已设定瞄准方向
	
	private FrameData curFrame;

	/**
	 * bulletCount picks the spawn offset cyclically, e.g. with posOffNum 3, bullet 4 uses offset
	 * index 1; a mirrored bullet subtracts the x offset, so its spread lies on the other side of
	 * px.
	 */
	public WeaponBullet(WeaponBulletData wbData, int atk, float px, float py, int bulletCount, boolean mirror)
	{
		weaponBulletData = wbData;
		attack = atk;
		animationName = weaponBulletData.amStr + ".am";
		animationFile = (AnimationFile)ResManager.sharedInstance().getRes("bullet/" + animationName);
		imageNames = new String[weaponBulletData.imageStrs.length];
		images = new Bitmap[imageNames.length];
		for(int i = 0; i < images.length; i++) {
			imageNames[i] = weaponBulletData.imageStrs[i] + ".png";
			images[i] = (Bitmap)ResManager.sharedInstance().getRes("bullet/" + imageNames[i]);
		}

		bulletNumber = bulletCount;
		bMirror = mirror;
		// 根据固定位置与镜像，计算子弹出生位置
		if(bMirror) {
			posX = px - weaponBulletData.posOffXs[bulletNumber % weaponBulletData.posOffNum];
		}
		else {
			posX = px + weaponBulletData.posOffXs[bulletNumber % weaponBulletData.posOffNum];			
		}
		posY = py + weaponBulletData.posOffYs[bulletNumber % weaponBulletData.posOffNum];

		// setDir returns early while weaponBulletData is null, so this call has to follow that
		// field's assignment.
		setDir(DEFAULT_DIR_DEGREES);	// set velocity and acceleration		
		animationID = WeaponBulletData.ANIMATION_APPEAR;	// 初始动画
		moveTime = 0;
		accelerateTime = 0;
	}
	
	/**
	 * Reads frame 0 of animationFile, so the animation must already be loaded. For a hit blast
	 * type it loads one animation, image set and animation id per entry of that blast group, which
	 * draw plays at the beam's visible top.
	 */
	public void setbLaser(boolean enable)
	{
		bLaser = enable;
		if(bLaser) {
			laserHeight = animationFile.getFrame(0).attackRect.height;
			// 加入爆炸动画
			if(isHitBlast()) {
				BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[getHitBlastType()];
				laserHitAFs = new AnimationFile[bgds.length];
				laserHitImgs = new Bitmap[bgds.length][];
				laserAnimationIDs = new int[bgds.length];
	
				for(int i = 0; i < bgds.length; i++) {
					BlastData blastData = Leidian2Data.blastDatas[bgds[i].blastID];
					String laserHitAFStr = blastData.amStr + ".am";
					laserHitAFs[i] = (AnimationFile)ResManager.sharedInstance().loadRes(ResData.TYPE_ANIMATION, "effect/" + laserHitAFStr);
					String[] laserHitStrs = new String[blastData.imageStrs.length];
					laserHitImgs[i] = new Bitmap[laserHitStrs.length];
					for(int j = 0; j < laserHitImgs[i].length; j++) {
						laserHitStrs[j] = blastData.imageStrs[j] + ".png";
						laserHitImgs[i][j] = (Bitmap)ResManager.sharedInstance().loadRes(ResData.TYPE_IMAGE, "effect/" + laserHitStrs[j]);
					}
					laserAnimationIDs[i] = blastData.animID;
				}
			}
		}
	}
	
	public void setbStandby(int time, float width, float height)
	{
		bStandby = true;
		// At 33 ms per cycle, e.g. 500 ms gives round(15.15) = 15 cycles.
		standbyTime = Math.round(time / 33.0F);	// 毫秒转刷新频率
		startX = posX;
		startY = posY;
		
		// cycleMove subtracts standbyWidth from startX, so negating it makes a mirrored bullet
		// drift the other way in x.
		if(bMirror) {
			standbyWidth = -width;
		}
		else {
			standbyWidth = width;
		}
		standbyHeight = height;
	}
	
	/**
	 * Lays a straight Bezier along the current direction from the present position; the curve
	 * bends only when setFollowEnd moves the end point. cycleMove calls this again when standby
	 * ends, so tracking restarts from where standby left the bullet.
	 */
	public void setFollow(float speed)
	{
		float r = (float)Math.toRadians(dirDegrees);
		float siny = FloatMath.sin(r);
		float cosx = FloatMath.cos(r);
		
		bFollow = true;
		startX = posX;
		startY = posY;
		// 设置第一个控制点
		control1X = startX + 100 * cosx * Common.imageScale;
		control1Y = startY + 100 * siny * Common.imageScale;
		
		control2X = control1X + 200 * cosx * Common.imageScale;
		control2Y = control1Y + 200 * siny * Common.imageScale;
		
		endX = control2X + 800 * cosx * Common.imageScale;
		endY = control2Y + 800 * siny * Common.imageScale;

		trackTime = 0;
		trackSpeed = speed;
		enemyId = -1;
	}
	
	/**
	 * The first id passed is locked in, and later calls move the end point only for that id, so
	 * the bullet keeps chasing one target.
	 */
	public void setFollowEnd(int id, float endX, float endY)
	{
		if(enemyId == -1) {	// not set enemyId
			enemyId = id;
		}
		if(enemyId == -2) {	// -2：不再更新终点
			return;
		}
		
		if(enemyId == id) {
			this.endX = endX;
			this.endY = endY;
		}
	}
	
	public int getEnemyId() {
		return enemyId;
	}
	
	public boolean isFollow()
	{
		return this.bFollow;
	}
	
	public boolean isAim()
	{
		return this.bAim;
	}
	
	public void setAim()
	{
		this.bAim = true;
	}
	
	/**
	 * Only the first call takes effect, so an aimed bullet keeps the direction it was first given.
	 */
	public void setAimDir(int d)
	{
		if(!bAimDir) {	// 未设置过方向
			this.bAimDir = true;
			setDir(d);
		}
	}
	
	public void setVelocity(float vx, float vy)
	{
		vX = vx;
		vY = vy;
	}
	
	public void setAcceleration(float ax, float ay)
	{
		aX = ax;
		aY = ay;
	}
	
	/**
	 * These overloads scale the current values; a later setDir recomputes both from initV and a
	 * and drops the scaling.
	 */
	public void setVelocity(float factor)
	{
		vX *= factor;
		vY *= factor;
	}
	
	public void setAcceleration(float factor)
	{
		aX *= factor;
		aY *= factor;
	}
	
	/**
	 * Angles follow screen axes: d = 0 gives vX = initV, vY = 0, aX = a, aY = 0, and d = 90 points
	 * toward positive y.
	 */
	public void setDir(int d)
	{
		this.dirDegrees = d;
		if(weaponBulletData == null) return;
		
		if(dirDegrees == DEFAULT_DIR_DEGREES) {
			vX = 0;
			vY = -weaponBulletData.initV;
			aX = 0;
			aY = -weaponBulletData.a;
		}
		else {		
			float r = (float)Math.toRadians(dirDegrees);
			float siny = FloatMath.sin(r);
			float cosx = FloatMath.cos(r);
			vX = weaponBulletData.initV * cosx;
			vY = weaponBulletData.initV * siny;
			aX = weaponBulletData.a * cosx;
			aY = weaponBulletData.a * siny;
		}
	}
	
	public void die()
	{
		bDead = true;
	}
	
	public boolean isDead()
	{
		return bDead;
	}
	
	public FrameData getCurFrame()
	{
		return curFrame;
	}
	
	private void cycleMove()
	{
		moveTime++;
		if(bStandby) {	// 子弹待机，平方根曲线运动
			// With progress p = moveTime / standbyTime, the offset is sqrt(p) times width or
			// height, so the bullet moves fast at first and then slows; at a quarter of the time
			// it has covered half the offset.
			posX = (float)(startX - standbyWidth * Math.pow((float)moveTime / (float)standbyTime, 0.5));
			posY = (float)(startY + standbyHeight * Math.pow((float)moveTime / (float)standbyTime, 0.5));
			// At the end the bullet rests at startX - standbyWidth, startY + standbyHeight, and
			// moveTime restarts so acceleration delays count from here.
			if(moveTime >= standbyTime) {
				moveTime = 0;
				bStandby = false;
				if(bFollow) {
					setFollow(trackSpeed);	// 同时设置追踪
				}
			}
		}
		else if(bFollow) {	// 贝塞尔曲线运动
			prePosX = posX;
			prePosY = posY;
			posX = XTool.getBezier(startX, control1X, control2X, endX, trackTime);
			posY = XTool.getBezier(startY, control1Y, control2Y, endY, trackTime);
			// On the first step the previous and current points are both the start, so no
			// direction is taken; later steps turn dirDegrees along the curve for bTurnDir
			// drawing.
			if(trackTime > 0f) {
				int d = Math.round(XTool.getLineDegrees(prePosX, prePosY, posX, posY));
				setDir(d);
			}
			trackTime += trackSpeed;
			if(trackTime > 1f) {	// 完成一次贝塞尔曲线
				die();
			}
		}
		else {	// 直线运动
			posX += vX;
			posY += vY;
			
			// Acceleration starts after accelerateStartTime cycles and, when
			// bSetAccelerateLastTime is set, lasts accelerateLastTime cycles; e.g. start 10 and
			// last 5 add aX and aY on moveTime 11 to 15.
			if(weaponBulletData.bAccelerate && 
					moveTime > weaponBulletData.accelerateStartTime) {
				accelerateTime++;
				if(!weaponBulletData.bSetAccelerateLastTime ||
						accelerateTime <= weaponBulletData.accelerateLastTime) {
					vX += aX;
					vY += aY;
				}
			}
		}
	}
	
	@Override
	public void cycle()
	{
		if(bDead) return;
		
		countTime++;		
		cycleMove();
		
		cycleLaser();
		
		// 动画
		int animationIndex = weaponBulletData.animationIndex;
		if(weaponBulletData.showType == WeaponBulletData.SHOW_TYPE_APPEAR_LOOP) {	// 后跟循环动画
			// Each animation set takes two consecutive indices, appear then loop, and bulletNumber
			// picks the set; e.g. base 4, animationSetNum 3, bullet 5 gives 4 + (5 % 3) * 2 +
			// animationID = 8 + animationID.
			animationIndex += bulletNumber % weaponBulletData.animationSetNum * 2 + animationID;
		}
		AnimationData curAnimation = animationFile.getAnimation(animationIndex);
		int liveTime = countTime - 1;	// 计时从0开始
		// An animation with no frames or no length kills the bullet, which also keeps the modulo
		// below from dividing by zero.
		if(curAnimation.getAnimationFrameNum() <= 0 || curAnimation.getAnimationTime() <= 0) {
			curFrame = null;
			die();
		}
		else if(weaponBulletData.showType == WeaponBulletData.SHOW_TYPE_LAST) {	// 1播放1次
			if(liveTime < curAnimation.getAnimationTime()) {	// 动画期间
				curFrame = curAnimation.getAnimationFrameAtTime(liveTime).getFrameData();
			}
			else {	// 超过动画时间就显示最后一帧
				curFrame = curAnimation.getLastAnimationFrame().getFrameData();
			}
		}
		else if(weaponBulletData.showType == WeaponBulletData.SHOW_TYPE_ORDER) {	// 2播放一帧
			// The frame is fixed per bullet: with 4 frames, bullet 6 always shows frame 2.
			curFrame = curAnimation.getAnimationFrame(bulletNumber % curAnimation.getAnimationFrameNum()).getFrameData();
		}
		// 前出现一次后循环
		else if(weaponBulletData.showType == WeaponBulletData.SHOW_TYPE_APPEAR_LOOP) {
			if(animationID == WeaponBulletData.ANIMATION_APPEAR) {
				if(liveTime < curAnimation.getAnimationTime()) {	// 动画期间
					curFrame = curAnimation.getAnimationFrameAtTime(liveTime).getFrameData();
				}
				else {	// 初始动画播放结束
					animationID = WeaponBulletData.ANIMATION_LOOP;
					// curFrame keeps the last appear frame for this cycle; with countTime at 0 the
					// next cycle gets liveTime 0 and starts the loop at its first frame.
					countTime = 0;	// 重新开始计时
				}
			}
			else {
				curFrame = curAnimation.getAnimationFrameAtTime(liveTime % curAnimation.getAnimationTime()).getFrameData();				
			}
		}
		else {	// 循环播放
			curFrame = curAnimation.getAnimationFrameAtTime(liveTime % curAnimation.getAnimationTime()).getFrameData();
		}
	}
	
	private void cycleLaser()
	{
		if(bLaser) {
			laserHeight -= Common.viewHeight;
			if(laserHeight <= 0f) {
				laserHeight = 0f;
			}
		}
	}
		
	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) 
	{
		if(bDead) return;
		
		float drawX = offX + posX;
		float drawY = offY + posY;
		
		if(animationFile == null || curFrame == null) {
			return;
		}
		
		if(weaponBulletData.bTurnDir) {
			// Adding 90 makes the default -90 direction draw with rotation 0; rotated bullets get
			// no laser clipping.
			curFrame.drawRotate(canvas, images, drawX, drawY, dirDegrees + 90, bMirror);
		}
		else {
			if(bLaser) {
				// save and restore bracket the clip, so it limits only this bullet's frame and not
				// the hit blasts drawn after the restore.
				canvas.save();
				
				float rectLeft = drawX + curFrame.attackRect.x;
				float rectTop = drawY + curFrame.attackRect.y + laserHeight;
				float rectRight = drawX + curFrame.attackRect.x + curFrame.attackRect.width;
				float rectBottom = drawY + curFrame.attackRect.y + curFrame.attackRect.height;
				canvas.clipRect(rectLeft, rectTop, rectRight, rectBottom);
			}
			
			curFrame.draw(canvas, images, drawX, drawY, bMirror);
			
			if(bLaser) {
				canvas.restore();
				// Only a laser with a hit blast has hit animations.
				for(int i = 0; laserHitAFs != null && i < laserHitAFs.length; i++) {
					laserHitAFs[i].drawAnimationCycle(canvas, laserHitImgs[i], 
							laserAnimationIDs[i], countTime, 
							drawX, drawY + curFrame.attackRect.y + laserHeight);
				}
			}
		}
	}
	
	public boolean isbLaser()
	{
		return this.bLaser;
	}
	
	public float getLaserHeight()
	{
		return laserHeight;
	}
	
	public void setLaserHeight(float laserHeight)
	{
		this.laserHeight = laserHeight;
	}

	/**
	 * Returns false before the first cycle, because there is no frame yet.
	 */
	public boolean isInView(float viewX, float viewY, float viewWidth, float viewHeight) 
	{
		if(curFrame == null) {
			return false;
		}
		Rectangle rect = curFrame.bodyRect;	// 碰撞体尺寸
		
		return XTool.isRectIntersected(posX + rect.x, posY + rect.y, 
				rect.width, rect.height, 
				viewX - MOVE_RANGE_X, viewY - MOVE_RANGE_Y, 
				viewWidth + 2 * MOVE_RANGE_X, viewHeight + 2 * MOVE_RANGE_Y);
	}

	public boolean isHitBlast() 
	{
		return weaponBulletData.hitBlastType >= 0;
	}

	public byte getHitBlastType() 
	{
		return weaponBulletData.hitBlastType;
	}
	
	public void setPos(int attackX, int attackY) // 根据攻击点刷新子弹位置
	{
		// A mirrored bullet takes the x offset on the other side, as at its spawn.
		posX = attackX + (bMirror ? -1 : 1) * weaponBulletData.posOffXs[bulletNumber % weaponBulletData.posOffNum];
		posY = attackY + weaponBulletData.posOffYs[bulletNumber % weaponBulletData.posOffNum];
	}
	
	
	public AttackAble getOwner() 
	{	
		return owner;
	}
	
	public void setOwner(AttackAble owner)
	{
		this.owner = owner;
	}
	
	public void setPosByOwner()	// 根据拥有者的攻击点刷新子弹位置
	{
		if(owner != null) {
			setPos(owner.getAttackX(), owner.getAttackY());
		}
	}
}
