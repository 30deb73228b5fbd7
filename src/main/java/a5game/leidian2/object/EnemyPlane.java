/*
 * Runs one enemy plane from spawn to removal. The constructor loads its animation file, normal and
 * white bitmaps and attack points from EnemyData. initTrack must then place it on a chain of
 * Bezier segments before cycle runs. Each cycle moves it along the current segment or holds it in
 * a stay, picks the animation frame, advances either the shooting countdown or the running volley,
 * and ends a hit flash. hurt and the path's end lead to die, after which cycle only counts toward
 * canBeRemove. draw layers the fire-back animation, then the body frame (white during a flash),
 * then the fire-front animation.
 */
package a5game.leidian2.object;

import a5game.common.Rectangle;
import a5game.common.XTool;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.TrackData;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class EnemyPlane extends EnemyElement implements AttackAble{

	public static final int ENEMY_DESTROY_Y = 33;
	
	private boolean bDead;
	
	//enemy data
	EnemyData enemyData;
	//animation
	public String animationName ;
    public AnimationFile animationFile;
    int animationIndex;
    public String imageNames[];
    public Bitmap[] images;
    public String whiteImageNames[];
    public Bitmap[] whiteImages;
    private FrameData curFrame;	
	public static final byte ANIMATION_NORMAL = 0;
	public static final byte ANIMATION_MOVE_LEFT = 1;
	public static final byte ANIMATION_MOVE_RIGHT = 2;
	public static final byte ANIMATION_START_STAY = 3;
	public static final byte ANIMATION_STAY = 4;
	public static final byte ANIMATION_FIRE_BACK = 5;
	public static final byte ANIMATION_FIRE_FRONT = 6;
	public static final byte ANIMATION_LEAVE = 7;
	
	//state
	public static final byte ACTION_TRACK = 0;
	public static final byte ACTION_STAY = 1;
	private byte action;
	private byte preAction;
	private int actionTime;
	//显示早离开stay
	private boolean bShowStartStay;
	private boolean bShowLeave;

	//track
	int trackIndex;
	float trackTime;//点的时间
	float trackOffX,trackOffY;//整体偏移
	int trackStayTime;
	float prePosX,prePosY;
 	TrackData[] tracks;// 运动趋势
	float[] speeds;//速度
	float[] trackIntervals;// 时差
	boolean bTrackOver;//是否跑完
	boolean bTrackOverDie;//跑完后死否
	
	//transform 
	public float vX,vY;
	
	//attack
	private boolean bShooting;
	private int shootInterval;
	private int shootTime;
	AttackPoint[] attackPoints;
	
	//hurt
	public int hp;
	private boolean bStandby;// hurt 后的静止
	private int standByTime;
	private boolean bRemovable;
	private int removeCount;
	private int removeTime;
	
	private boolean bWinkWhite;//从白到透明
	private float winkAlpha;
	private int winkCount;
	private boolean bHurtToDie;
	
	//other
	private int id;
	private boolean bPauseEnemyCreate;
	
	public EnemyPlane (EnemyData enemyData){
		this.enemyData=enemyData;
		// animation
		animationName = enemyData.amStr + ".am";
		animationFile = (AnimationFile) ResManager.sharedInstance().getRes("enemy/" + animationName);
		imageNames = new String[enemyData.imageStrs.length];
		images = new Bitmap[imageNames.length];
		for (int i = 0; i < images.length; i++) {
			imageNames[i] = enemyData.imageStrs[i] + ".png";
			images[i] = (Bitmap) ResManager.sharedInstance().getRes("enemy/"  + imageNames[i]);
		}
		whiteImageNames=new String[enemyData.whiteImageStrs.length];
		whiteImages=new Bitmap[whiteImageNames.length];
		for (int i = 0; i < whiteImages.length; i++) {
			whiteImageNames[i] = enemyData.whiteImageStrs[i] + ".png";
			whiteImages[i] = (Bitmap) ResManager.sharedInstance().getRes("enemy/"  + whiteImageNames[i]);			
		}
		
		bShooting=false;
		// Seconds become cycles at 33 ms each. For example, an attackInterval of 1.5 gives
		// round(1500/33) = 45, and because shootTime must exceed it, a volley starts on the 46th
		// counted cycle.
		shootInterval=Math.round(enemyData.attackInterval*1000 / 33.0f);
		shootTime=0;
		
		attackPoints=new AttackPoint[enemyData.attackPointNum];
		for (int i = 0; i < attackPoints.length; i++) {
			attackPoints[i]=new AttackPoint(this,enemyData.attackPoints[i]);
			// Points start idle, and reset() is called on them only when a volley begins in cycle.
			attackPoints[i].setAttackOver(true);
		}
		//hp
		hp=enemyData.hp;
		bStandby=false;
		standByTime=0;
		bRemovable=false;
		removeCount=0;
		removeTime=0;
		
		bWinkWhite=false;
		winkAlpha=0;
	}
	
	//hp change
	public void initHpRate(float hpRate){
		// This scales the data's base hp, not the current hp, so a base hp of 100 with rate 1.5
		// becomes 150 however often it is called.
		this.hp=Math.round(enemyData.hp*hpRate);
	}
	//init 
	public void initTrack(TrackData[] trackDatas,float[] speeds,float[] trackIntervals){
		this.tracks=trackDatas;
		this.speeds=speeds;
		this.trackIntervals=trackIntervals;
		
		trackIndex=0;
		trackTime=0;
		
		setAction(ACTION_TRACK);
		bShowLeave=false;
		bTrackOver=false;
		
		// A negative final interval makes the plane stay in place for good after the last segment,
		// instead of dying there.
		if (trackIntervals[trackIntervals.length-1]<0) {
			bTrackOverDie=false;
		}else {
			bTrackOverDie=true;
		}
		
		// Offsets start at zero, so the path is followed at its own coordinates.
		posX=tracks[trackIndex].startX;
		posY=tracks[trackIndex].startY;
		trackOffX=0;
		trackOffY=0;
		
	}
	
	public void initTrack(TrackData[] trackDatas,float[] speeds,float[] trackIntervals,float startX,float startY){
		initTrack(trackDatas, speeds, trackIntervals);
		posX=startX;
		posY=startY;
		// This shifts the whole path so its first segment starts at the given point. A segment
		// starting at x 100 with startX 150 gives trackOffX 50, which cycle adds to every curve
		// point.
		trackOffX=startX-tracks[trackIndex].startX;
		trackOffY=startY-tracks[trackIndex].startY;
	}
	
	/**
	 * Switching into STAY resets the stay clock, and shows the start-stay intro only if that
	 * animation has a length. Any real change of action also cancels a running volley and its
	 * countdown.
	 */
	public void setAction(byte action){
		this.preAction=this.action;
		this.action=action;
		this.actionTime=0;
		
		if (this.action==EnemyPlane.ACTION_STAY) {
			trackStayTime=0;
			if (animationFile.getAnimationTime(ANIMATION_START_STAY)>0) {
				bShowStartStay=true;
			}else {
				bShowStartStay=false;
			}
		}
		if (this.action!=this.preAction) {
			bShooting=false;
			shootTime=0;
		}
	}
	
	
	
	
	public FrameData getCurFrame() {
		return curFrame;
	}

	//消灭效果
	public boolean isDestoryBlast(){
		// A negative blast type means no destruction effect.
		return enemyData.destoryBlastType>=0;
	}
	
	public byte getDestroyBlastType(){
		return enemyData.destoryBlastType;
	}
	
	//得分
	public int getScore(){
		return enemyData.score;
	}
	
	public void die(){
		bDead=true;
	}
	
	public boolean isDead(){
		return bDead;
	}
	
	public boolean canBeRemove(){
		return this.bRemovable;
	}
	
	//是否可以被攻击
	public boolean isDamageable(){
		// Damage is accepted only once posY exceeds ENEMY_DESTROY_Y; above that line, hits are
		// ignored.
		if (posY>EnemyPlane.ENEMY_DESTROY_Y) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Hits are ignored while the plane is not damageable, and hp may drop below zero. A fatal hit
	 * sets bHurtToDie, which a death at the path's end never sets, so callers can tell the two
	 * apart. Non-fatal hits start the white flash.
	 */
	public void hurt(int demage){
		if (isDamageable()) {
			hp-=demage;
			if (hp<=0) {
				die();
				bHurtToDie=true;
			}else {
				winkWhite();
			}
		}
	}
	
	private void trackOver(){
		// This guard keeps an already dead plane from being switched into a stay.
		if (bDead) {
			return;
		}
		bTrackOver=true;
		if (bTrackOverDie) {
			die();
		}else {
			setAction(EnemyPlane.ACTION_STAY);
		}
	}
	
	public boolean isTrackOver(){
		return bTrackOver;
	}
	
	/**
	 * Tests the current frame's body rect, placed at the plane's position, against the view. It
	 * returns false before a frame is chosen or when the animation is empty.
	 */
	public boolean isInView(float viewX,float viewY,float viewWidth,float viewHeight){
		if (curFrame==null) {
			return false;
		}
		Rectangle r=curFrame.bodyRect;
		if (XTool.isRectIntersected(posX+r.x, posY+r.y, r.width, r.height, viewX, viewY, viewWidth, viewHeight)) {
			return true;
		}else {
			return false;
		}
	}
	
	private void gotoNextTrack(boolean fromStay){
		//进入新轨道
		trackIndex++;
		if (trackIndex>=tracks.length) {
			trackOver();
		}else {
			// Offsets are recomputed so the new segment starts exactly where the plane is now.
			// This keeps the path continuous even if the segment's own start point differs.
			trackOffX=posX-tracks[trackIndex].startX;
			trackOffY=posY-tracks[trackIndex].startY;
			trackTime=0;
			setAction(EnemyPlane.ACTION_TRACK);
			// The leave animation plays only when leaving a stay, and only if it has a length.
			if (fromStay) {
				if (animationFile.getAnimationTime(ANIMATION_LEAVE)>0) {
					bShowLeave=true;
				}else {
					bShowLeave=false;
				}
			}else {
				bShowLeave=false;
			}
		}
		
	}
	
	@Override
	public void cycle() {
		if (bDead) {
			// removeTime stays 0 from the constructor, so the first cycle after death already
			// makes the plane removable.
			removeCount++;
			if (removeCount>removeTime) {
				bRemovable=true;
			}
			return;
		}
		
		// countTime keeps running during standby and is zeroed when standby ends. It also times
		// the looping animations, which therefore restart from zero.
		countTime++;
		// During standby the plane does not move, animate, shoot or end its flash.
		if (bStandby) {
			if (countTime>standByTime) {
				bStandby=false;
				countTime=0;
			}
		}else {
			actionTime++;
			int time=0;
			switch (action) {
			case ACTION_TRACK:
				//track
				prePosX=posX;//绝对坐标
				prePosY=posY;//绝对坐标
				TrackData track=tracks[trackIndex];
				
				float x=XTool.getBezier(track.startX, track.control1X, track.control2X, track.endX, trackTime);
				float y=XTool.getBezier(track.startY, track.control1Y, track.control2Y, track.endY, trackTime);
				// Position is the curve point at trackTime plus the path offset.
				posX=trackOffX+x;
				posY=trackOffY+y;
				if (bShowLeave) {
					animationIndex=ANIMATION_LEAVE;
					// The leave animation is timed by actionTime, which restarts with each
					// segment, while normal flight uses countTime.
					time=actionTime-1;
					if (actionTime>=animationFile.getAnimationTime(animationIndex)) {
						bShowLeave=false;
					}
				}
				if (!bShowLeave) {
					float dx=posX-prePosX;
					// More than half a unit of horizontal movement per cycle selects the left or
					// right animation; anything less shows the normal one.
					if (dx<-0.5f) {
						animationIndex=ANIMATION_MOVE_LEFT;
					}else if (dx>0.5f) {
						animationIndex=ANIMATION_MOVE_RIGHT;
					}else {
						animationIndex=ANIMATION_NORMAL;
					}
					time=countTime-1;
				}
				
				// trackTime is the curve parameter, advanced by this segment's speed each cycle
				// after the point is computed. The segment ends once trackTime passes 1, so a
				// speed of 0.05 ends it after about 20 cycles.
				trackTime+=speeds[trackIndex];
				if (trackTime>1) {
					//下一段
					if (trackIntervals[trackIndex]>0) {
						setAction(ACTION_STAY);
					}else {
						gotoNextTrack(false);
					}
				}
				break;
			case ACTION_STAY:
				//animation
				if (bShowStartStay) {
					animationIndex=ANIMATION_START_STAY;
					time=actionTime-1;
					if (actionTime>=animationFile.getAnimationTime(animationIndex)) {
						bShowStartStay=false;
					}
				}
				if (!bShowStartStay) {
					animationIndex=ANIMATION_STAY;
					time=countTime-1;
				}
				// The stay clock counts milliseconds at 33 per cycle, so a 2 second interval is
				// exceeded after 61 cycles (2013 ms).
				trackStayTime+=33;
				// Once the path is over, the plane never leaves the stay.
				if (!bTrackOver) {
					if (trackStayTime>trackIntervals[trackIndex]*1000) {
						gotoNextTrack(true);
					}
				}
				break;
			}
			
			AnimationData ad=animationFile.getAnimation(animationIndex);
			// An empty animation leaves no frame, which also hides the plane in draw and makes
			// isInView false.
			if (ad.getAnimationFrameNum()<=0||ad.getAnimationTime()<=0) {
				curFrame=null;
			}else {
				// time wraps by the animation length, so animations loop. The -1 in countTime-1
				// and actionTime-1 makes the first cycle show time 0.
				curFrame=ad.getAnimationFrameAtTime(time%ad.getAnimationTime()).getFrameData();				
			}
			
			//attack
			if (enemyData.bAttackAble) {
				// While a volley runs, every attack point is cycled. The volley ends only when all
				// of them report over, and the countdown then restarts from zero.
				if (bShooting) {
					boolean bAttackOver=true;
					for (int i = 0; i < attackPoints.length; i++) {
						attackPoints[i].cycle();
						if (!attackPoints[i].isAttackOver()) {
							bAttackOver=false;
						}
					}
					if (bAttackOver) {
						shootTime=0;
						bShooting=false;
					}
				}else {
					// The countdown advances only in the states the data allows shooting in.
					switch (action) {
					case ACTION_TRACK:
						if (enemyData.bMoveAttack) {
							shootTime++;
						}
						break;
					case ACTION_STAY:
						if (enemyData.bStayAttack) {
							shootTime++;
						}
						break;
					}
					if (shootTime>shootInterval) {
						bShooting=true;
						for (int i = 0; i < attackPoints.length; i++) {
							attackPoints[i].reset();
						}
					}
				}
			}
			
			//白光
			if (bWinkWhite) {
				// The flash lasts two cycles: the first after the hit clears winkAlpha, and the
				// second ends it.
				winkCount++;
				if (winkCount>0) {
					winkAlpha=0;
				}
				if (winkCount>1) {
					bWinkWhite=false;
					winkCount=0;
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) {
		// A dead plane still draws until it becomes removable.
		if (bDead&&bRemovable) {
			return;
		}
		float drawX=posX+offX;
		float drawY=posY+offY;
		if (animationFile==null||curFrame==null) {
			return ;
		}else {
			animationFile.drawAnimationCycle(canvas, images, ANIMATION_FIRE_BACK, countTime, drawX, drawY, 1f);
			// winkCount is even only between the hit and the next cycle, so the white bitmaps show
			// for that span.
			if (bWinkWhite&&winkCount%2==0) {
				//渲染白色
				animationFile.drawFrameZoom(canvas, whiteImages, curFrame, drawX, drawY, 1f);
			}else {
				animationFile.drawFrameZoom(canvas, images, curFrame, drawX, drawY, 1f);
			}
			animationFile.drawAnimationCycle(canvas, images, ANIMATION_FIRE_FRONT, countTime, drawX, drawY, 1f);
		}
	}
	
	//shoot
	public int getCollideAttack() {
		return enemyData.attack;
	}
	
	public int getAttack() {
		return enemyData.attack;
	}

	public void setStandByTime(float standByTime) {
		// Converts seconds to cycles at 33 ms each, truncating, so 0.5 gives 15.
		this.standByTime = (int) (standByTime*1000/33.0f);
	}

	/**
	 * Standby ends once countTime exceeds standByTime. countTime is not reset here, so it keeps
	 * counting from its current value.
	 */
	public void setbStandby(boolean bStandby) {
		this.bStandby = bStandby;
	}
	
	public void winkWhite(){
		// A hit during a running flash does not restart it.
		if (!bWinkWhite) {
			bWinkWhite=true;
			winkAlpha=0.4f;
			winkCount=0;			
		}
	}

	@Override
	public int getAttackX() {
		// The attack origin is the rounded position.
		return Math.round(posX);
	}

	@Override
	public int getAttackY() {
		return Math.round(posY);
	}

	@Override
	public float getAttackRate() {
		return 1;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isPauseEnemyCreate() {
		return bPauseEnemyCreate;
	}

	public void setPauseEnemyCreate(boolean isPauseEnemyCreate) {
		this.bPauseEnemyCreate = isPauseEnemyCreate;
	}

	public boolean isHurtToDie() {
		return bHurtToDie;
	}

	@Override
	public boolean isEnemyLoot() {
		return enemyData.bEnemyLoot;
	}

	@Override
	public int getEnemyLootType() {
		return enemyData.enemyLootType;
	}
	
}
