/*
 * Runs a multi-form boss enemy as a per-tick state machine covering appearing, transforming,
 * idling, a three-phase attack and blasting, and samples the frame for the current state from one
 * animation file. The constructor loads form 0's art and places the boss above the screen. It then
 * sends the boss down while the appear state fills each form's health, last form first. In the
 * idle and attack states the boss wanders between random way points on timers converted to ticks.
 * Attacks are taken in listed order after a form starts and at random after that, and each runs
 * through AttackPoint objects until all of them report done. hurt only lands while the current
 * action allows damage, and it starts a short white flash that draw shows.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.leidian2.data.BossAttackActionData;
import a5game.leidian2.data.BossAttackPointData;
import a5game.leidian2.data.BossData;
import a5game.lucidanimation.AnimationData;
import a5game.lucidanimation.AnimationFile;
import a5game.lucidanimation.FrameData;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.FloatMath;
import android.util.Log;

import java.util.Vector;

public class Boss extends EnemyElement implements AttackAble{
	/**
	 * Per-form animation slots: the index is ANIMATION_NORMAL_NUM*formIndex+slot, so form 1's
	 * transform is 5*1+4 = 9.
	 */
	public static final byte ANIMATION_NORMAL = 0;
	public static final byte ANIMATION_FIRE_BACK = 1;
	public static final byte ANIMATION_FIRE_FRONT = 2;
	
	public static final byte ANIMATION_APPEAR = 3;
	public static final byte ANIMATION_TRANSFORM = 4;
	public static final int ANIMATION_NORMAL_NUM = 5;
	
	/**
	 * Attack phase slots come after every form's normal block, at
	 * ANIMATION_NORMAL_NUM*formNum+phase+formIndex*ANIMATION_ATTACK_NUM+attackID*formNum*ANIMATION_ATTACK_NUM.
	 * For example, 2 forms, form 1, attack 1, ING gives 10+1+3+6 = 20.
	 */
	public static final byte ANIMATION_ATTACK_PREPARE = 0;
	public static final byte ANIMATION_ATTACK_ING = 1;
	public static final byte ANIMATION_ATTACK_OVER = 2;
	public static final int  ANIMATION_ATTACK_NUM = 3;
	
	/**
	 * Values held in action; setAction resets actionTime and decides damageability from these.
	 */
	public static final byte ACTION_NORMAL = 0;
	public static final byte ACTION_APPEAR = 1;
	public static final byte ACTION_TRANSFORM = 2;
	public static final byte ACTION_ATTACK_PREPARE = 3;
	public static final byte ACTION_ATTACK_ING = 4;
	public static final byte ACTION_ATTACK_OVER = 5;
	public static final byte ACTION_BLAST = 6;
	
	public AnimationFile animationFile; 
	public String animationName;
	public Bitmap[] images;
	public String[] imageNames;
	public Bitmap[] whiteImages;
	public String[] whiteImageNames;
	
    private int animationIndex;
    private int animationNormalTime;
    private byte action;
    private int actionTime;
    private FrameData curFrame;
    
    private boolean bDead;
    private int formIndex;
    /**
     * Current health per form, built up gradually during the appear action. hpMaxs holds the data
     * hp, optionally scaled by initHpRate.
     */
    public int[] hps;
    public int[] hpMaxs;
    public boolean bDamageable;
    
    BossData[] bossDatas;
    Vector<AttackPoint> attackPointSet = new Vector<AttackPoint>();
    
    /**
     * When true, attacks are taken from the form's list in order via orderIndex until the list
     * runs out, then chosen at random.
     */
    boolean bOrderAttack;
    int orderIndex;
    boolean bMoving;
    float moveToX,moveToY;
    float moveSpeed;
    boolean bArriveDes;
    private int formNum;
    
    /**
     * Timers counted in cycle ticks; each interval is redrawn from the form's data every time it
     * expires.
     */
    int nextWayPointInterval;
    int nextWayPointTime;
    int nextAttackInterval;
    int nextAttackTime;
    int nextWayPointX,nextWayPointY;
    int attackID;
    float nextWaySpeed;
    
    /**
     * The first expiry of the way point timer only picks an interval and does not move, so the
     * boss holds its arrival point for one interval.
     */
    boolean bFirstWayPoint;
    
    /**
     * Hit flash state: winkCount counts ticks since the flash started, and winkAlpha is exposed
     * through getWinkAlpha.
     */
    private boolean bWinkWhite;
    private float winkAlpha;
    private int winkCount;
	
	public Boss(BossData[] bData)
	{
		bossDatas = bData;
		// Also arms ordered attacks from the start of form 0's list.
		setFormIndex(0);
		
		formNum = bossDatas.length;
		
		// Art is loaded only from form 0's names; the per-form animation indices all draw from
		// this one file.
		animationName = bossDatas[formIndex].amStr + ".am";
		animationFile = (AnimationFile)ResManager.sharedInstance().getRes("enemy/"+animationName);
		Log.v("Boss","animationName = "+animationName);
		imageNames = new String[bossDatas[formIndex].imageStrs.length];
		images = new Bitmap[imageNames.length];
		int i;
		for (i = 0; i < images.length; ++i)
		{
			imageNames[i] = bossDatas[formIndex].imageStrs[i] + ".png";
			images[i] = (Bitmap)ResManager.sharedInstance().getRes("enemy/"+imageNames[i]);
		}
		
		whiteImageNames = new String[bossDatas[formIndex].whiteImageStrs.length];
		whiteImages = new Bitmap[whiteImageNames.length];
		for (i = 0; i < whiteImages.length; ++i)
		{
			whiteImageNames[i] = bossDatas[formIndex].whiteImageStrs[i] + ".png";
			whiteImages[i] = (Bitmap)ResManager.sharedInstance().getRes("enemy/"+whiteImageNames[i]);
		}
		
		hps = new int[formNum];
		hpMaxs = new int[formNum];
		for (i = 0; i < formNum; ++i)
		{
			hpMaxs[i] = bossDatas[i].hp;
		}
		bDamageable = false;

		// Starts horizontally at 240 scaled units and 200 above the top, and heads to y = 200 at
		// 10 per tick.
		posX = Common.imageScale*240;
		posY = -200*Common.imageScale;
		
		bFirstWayPoint = true;
		
		this.moveToPos(Common.imageScale*240,200*Common.imageScale,10*Common.imageScale);
		setAction(ACTION_APPEAR);
		
		winkAlpha = 0f;
		
		// The health fill starts at the last form and spends initHpTime+1 ticks on each form.
		this.bInitHp = false;
		initHpCount = 0;
		initHpIndex = this.formNum-1;
		initHpTime = Math.round(15);
	}
	
	/**
	 * Scales every form's max health with rounding, for example hp 1000 at rate 1.5 gives 1500.
	 * The appear fill reads hpMaxs, so a call after the fill finishes leaves hps as they were.
	 */
	public void initHpRate(float rate)
	{
		for (int i = 0; i < formNum; ++i)
		{
			hpMaxs[i] = Math.round(bossDatas[i].hp*rate);
		}
	}
	
	public FrameData getCurFrame()
    {
    	return curFrame;
    }
	
	public int getScore()
	{
		return bossDatas[formIndex].score;
	}
	
	public void blast()
	{
		setAction(ACTION_BLAST);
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
	 * Ignored while undamageable. Health is clamped at 0, and a hit that would go below 0 does not
	 * flash. Form changes and death are not decided here.
	 */
	public void hurt(int value) {
		if (bDamageable)
		{
			hps[formIndex]-=value;
			if (hps[formIndex] < 0)
			{
				hps[formIndex] = 0;
			}
			else
			{
				winkWhite();
			}
		}
	}
	
	/**
	 * A hit during a running flash does not restart it.
	 */
	public void winkWhite()
	{
		if (!bWinkWhite)
		{
			bWinkWhite = true;
			winkAlpha = 0.4f;
			winkCount = 0;
		}
	}
	
	/**
	 * Appear, transform and blast make the boss immune; every other action makes it damageable.
	 */
	public void setAction(byte act)
	{
		action = act;
		actionTime = 0;
		
		
		switch (action)
		{
			case ACTION_TRANSFORM: case ACTION_APPEAR: case ACTION_BLAST:
			{
				bDamageable = false;
				break;
			}
			default:
			{
				
				bDamageable = true;
				break;
			}
		}
		
	}
	
	public void moveToPos(float px,float py,float speed)
	{
		moveToX = px;
		moveToY = py;
		moveSpeed = speed;
		bArriveDes = false;
	}
	
	/**
	 * Steps toward moveTo by moveSpeed. When the remaining distance is at most one step, it jumps
	 * the rest, which also avoids dividing by a zero distance. Arrival is set only when the step
	 * was under 0.5 on both axes. So with 3 left at speed 10, it moves 3 this tick and is marked
	 * arrived on the next tick, when the step is 0.
	 */
	private void cycleMove()
	{
		if (!bArriveDes)
		{
			float mX,mY;
			float dx = (moveToX-posX);
			float dy = (moveToY-posY);
			float ds = FloatMath.sqrt(dx*dx+dy*dy);
			if (ds <= moveSpeed)
			{
				mX = moveToX-posX;
				mY = moveToY-posY;
			}
			else
			{
				mX = moveSpeed*dx/ds;
				mY = moveSpeed*dy/ds;
			}
			posX+=mX;
			posY+=mY;
			if (Math.abs(mX) >= 0.5f || Math.abs(mY) >= 0.5f)
			{
				bArriveDes = false;
			}
			else
			{
				bArriveDes = true;
			}
		}
	}
	
	/**
	 * Only counts while the boss is parked at its destination. The interval value times 1000/33
	 * converts to ticks, so 2 becomes 61.
	 */
	private void processNextWayPoint()
	{
		if(bArriveDes)
		{
			nextWayPointTime++;
			if (nextWayPointTime > nextWayPointInterval)
			{
				nextWayPointInterval = Math.round(XTool.getRndInArray(bossDatas[formIndex].wayPointIntervals)*1000/33.0f);
				nextWayPointTime = 0;
				if (bFirstWayPoint)
				{
					bFirstWayPoint = false;
				}
				else
				{
					// One index picks from both wayPointXs and wayPointYs, so the two arrays must
					// have matching lengths.
					int nextWayId = XTool.getNextRnd(0, bossDatas[formIndex].wayPointXs.length-1);
					nextWayPointX = bossDatas[formIndex].wayPointXs[nextWayId];
					nextWayPointY = bossDatas[formIndex].wayPointYs[nextWayId];
					nextWaySpeed = XTool.getRndInArray(bossDatas[formIndex].speeds);
					this.moveToPos(nextWayPointX, nextWayPointY, nextWaySpeed);
				}
			}
		}
	}
	
	/**
	 * Counts only in ACTION_NORMAL, so the attack timer pauses during an attack.
	 */
	private void processNextAttack()
	{
		if (action == ACTION_NORMAL)
		{
			nextAttackTime++;
			if (nextAttackTime > nextAttackInterval)
			{
				nextAttackInterval = Math.round(XTool.getRndInArray(bossDatas[formIndex].attackIntervals)*1000/33.0f);
				nextAttackTime = 0;
				BossAttackActionData aaData;
				if (bOrderAttack)
				{
					aaData = bossDatas[formIndex].attackActions[orderIndex];
					orderIndex++;
					// After the last listed attack is used, selection switches to random for the
					// rest of this form.
					if (orderIndex > bossDatas[formIndex].attackActions.length-1)
					{
						bOrderAttack = false;
					}
				}
				else
				{
					aaData = bossDatas[formIndex].attackActions[XTool.getNextRnd(0, bossDatas[formIndex].attackActions.length-1)];
				}
				if (aaData != null)
				{
					attackID = aaData.attackID;
					// Each new attack discards the previous attack's points.
					attackPointSet.removeAllElements();
					for (int i = 0; i < aaData.attackPointIDs.length; ++i)
					{
						// attackPointIDs index into the current form's attackPoints; points whose
						// data is not available are skipped.
						BossAttackPointData apData = bossDatas[formIndex].attackPoints[aaData.attackPointIDs[i]];
						if (apData.bAvailable)
						{
							AttackPoint ap = new AttackPoint(this,apData);
							attackPointSet.addElement(ap);
						}
					}
					// If no point is available, the boss stays in ACTION_NORMAL and waits another
					// interval.
					if (attackPointSet.size() > 0)
					{
						this.setAction(ACTION_ATTACK_PREPARE);
					}
				}
			}
		}
	}
	
	private boolean bInitHp;
	private int initHpCount;
	private int initHpIndex;
	private int initHpTime;
	
	@Override
	public void cycle(){
		if (!bDead)
		{
			countTime++;
			actionTime++;
			animationNormalTime++;
			// Ticks into the sampled animation; the counters were already incremented this tick,
			// so the first tick after setAction samples time 0.
			int animationTime = 0;
			switch (action)
			{
				case ACTION_NORMAL:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
					animationTime = animationNormalTime-1;
					processNextWayPoint();
					cycleMove();
					processNextAttack();
				    break;
				}
				case ACTION_APPEAR:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_APPEAR;
					animationTime = actionTime-1;
					cycleMove();
					// Appear ends only once the boss has both arrived and finished filling health.
					if (this.bArriveDes)
					{
						if (bInitHp)
							setAction(ACTION_TRANSFORM);
					}
					if (!bInitHp)
					{
						// Fills this form's bar in proportion to initHpCount, for example max
						// 1000, count 6 of 15 gives 400. Once every form is done, all bars are set
						// exactly to max.
						hps[initHpIndex] = Math.round(hpMaxs[initHpIndex]*Math.min(1,(float)initHpCount/(float)initHpTime));
						initHpCount++;
						if (initHpCount > initHpTime)
						{
							initHpCount = 0;
							initHpIndex--;
							if (initHpIndex < 0)
							{
								bInitHp = true;
								for (int i = 0; i < formNum; ++i)
								{
									hps[i] = hpMaxs[i];
								}
							}
						}
					}
				    break;
				}
				case ACTION_TRANSFORM:
				{
					// A form without transform frames goes straight to normal; the attack phases
					// below use the same fallback to the normal animation.
					if (this.animationFile.getAnimationFrameNum(ANIMATION_NORMAL_NUM*formIndex+ANIMATION_TRANSFORM) > 0)
					{
						animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_TRANSFORM;
						animationTime = actionTime-1;
						if (actionTime >= animationFile.getAnimationTime(animationIndex))
						{
							setAction(ACTION_NORMAL);
							// Restarts the idle animation from its first frame.
							animationNormalTime = 0;
						}
					}
					else
					{
						animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
						animationTime = animationNormalTime-1;
						setAction(ACTION_NORMAL);
					}
					break;
				}
				case ACTION_ATTACK_PREPARE:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formNum+ANIMATION_ATTACK_PREPARE+formIndex*ANIMATION_ATTACK_NUM+attackID*formNum*ANIMATION_ATTACK_NUM;
					
					processNextWayPoint();
					cycleMove();
					
					if (this.animationFile.getAnimationFrameNum(animationIndex) > 0)
					{
						animationTime = actionTime-1;
						if (actionTime >= animationFile.getAnimationTime(animationIndex))
						{
							setAction(ACTION_ATTACK_ING);
						}
					}
					else
					{
						animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
						animationTime = animationNormalTime-1;
						setAction(ACTION_ATTACK_ING);
					}
					break;
				}
				case ACTION_ATTACK_ING:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formNum+ANIMATION_ATTACK_ING+formIndex*ANIMATION_ATTACK_NUM+attackID*formNum*ANIMATION_ATTACK_NUM;
					
					processNextWayPoint();
					cycleMove();
					
					if (this.animationFile.getAnimationFrameNum(animationIndex) > 0)
					{
						animationTime = actionTime-1;
					}
					else
					{
						animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
						animationTime = animationNormalTime-1;
					}

					// Every attack point is ticked each cycle, and the attack ends only when all
					// of them report done.
					boolean bAttackOver = true;
					for (int i = 0; i < attackPointSet.size(); ++i)
					{
						AttackPoint ap = attackPointSet.elementAt(i);
						ap.cycle();
						if (!ap.isAttackOver())
						{
							bAttackOver = false;
						}
					}
					if (bAttackOver)
					{
						setAction(ACTION_ATTACK_OVER);
					}
					break;
				}
				case ACTION_ATTACK_OVER:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formNum+ANIMATION_ATTACK_OVER+formIndex*ANIMATION_ATTACK_NUM+attackID*formNum*ANIMATION_ATTACK_NUM;
					
					processNextWayPoint();
					cycleMove();
					
					if (this.animationFile.getAnimationFrameNum(animationIndex) > 0)
					{
						animationTime = actionTime-1;
						if (actionTime >= animationFile.getAnimationTime(animationIndex))
						{
							setAction(ACTION_NORMAL);
							animationNormalTime = 0;
						}
					}
					else
					{
						animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
						animationTime = animationNormalTime-1;
						setAction(ACTION_NORMAL);
					}
					break;
				}
				// Blasting does no moving or attacking; draw makes it blink.
				case ACTION_BLAST:
				{
					animationIndex = ANIMATION_NORMAL_NUM*formIndex+ANIMATION_NORMAL;
					animationTime = animationNormalTime-1;
				    break;
				}
			}
			
			AnimationData curAnimation = animationFile.getAnimation(animationIndex);
			// Time wraps modulo the animation length, so every action's animation loops.
			curFrame = curAnimation.getAnimationFrameAtTime(animationTime%curAnimation.getAnimationTime()).getFrameData();
			
			// hurt sets winkCount to 0, so draws before the next cycle use the white images. The
			// next cycle clears alpha and makes winkCount odd, and the one after ends the flash.
			if (bWinkWhite)
			{
				winkCount++;
				if (winkCount > 0)
					winkAlpha = 0f;
				if (winkCount > 1)
				{
					bWinkWhite = false;
					winkCount = 0;
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, float offX, float offY) {
		if (!bDead)
		{
			float drawX = posX + offX;
			float drawY = posY + offY;
			
			if(animationFile != null)
			{
				if (this.curFrame != null)
				{
					// while blasting, blink by skipping drawing in half of every 6 ticks
					if ((action!=ACTION_BLAST)||(actionTime%6<3))
					{
						if (action != ACTION_APPEAR && action != ACTION_TRANSFORM)
							animationFile.drawAnimationCycle(canvas, images, formIndex*ANIMATION_NORMAL_NUM+ANIMATION_FIRE_BACK, countTime, drawX, drawY, 1.0f);
						if (bWinkWhite && winkCount % 2 == 0)
						{
							animationFile.drawFrameZoom(canvas, whiteImages, curFrame, drawX, drawY, 1.0f);
						}
						else
						{
							animationFile.drawFrameZoom(canvas, images, curFrame, drawX, drawY, 1.0f);
						}
						if (action != ACTION_APPEAR && action != ACTION_TRANSFORM)
							animationFile.drawAnimationCycle(canvas, images, formIndex*ANIMATION_NORMAL_NUM+ANIMATION_FIRE_FRONT, countTime, drawX, drawY, 1.0f);
					}
				}
			}
		}
	}

	@Override
	public int getAttackX() {
		return Math.round(posX);
	}

	@Override
	public int getAttackY() {
		return Math.round(posY);
	}

	public int getAttack() {
		return bossDatas[formIndex].attack;
	}
	
	/**
	 * A negative blast type means no destroy blast.
	 */
	public boolean isDestoryBlast()
	{
		return bossDatas[formIndex].destoryBlastType>=0;
	}
	
	public byte getDestroyBlastType()
	{
		return bossDatas[formIndex].destoryBlastType;
	}

	public int getFormIndex() {
		return formIndex;
	}

	/**
	 * Restarts ordered attacks for the new form but does not reload images or animations.
	 */
	public void setFormIndex(int formIndex) {
		this.formIndex = formIndex;
		bOrderAttack = true;
		orderIndex = 0;
	}

	public int getFormNum() {
		return formNum;
	}

	public boolean isDamageable() {
		return bDamageable;
	}

	@Override
	public float getAttackRate() {
		return 1.0f;
	}

	public float getWinkAlpha() {
		return this.winkAlpha;
	}
	
	public boolean isEnemyLoot()
	{
		return bossDatas[formIndex].bEnemyLoot;
	}
	
	public int getEnemyLootType()
	{
		return bossDatas[formIndex].enemyLootType;
	}
}
