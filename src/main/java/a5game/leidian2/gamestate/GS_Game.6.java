/*
 * Runs the per-frame combat rules of a shooting stage. Player bullets, enemy bullets, enemies and
 * explosions each live in a Vector, and a cycle method for each one removes dead entries, advances
 * live ones and tests rectangle overlaps. Hits go to hurtEnemy, hurtBoss and hurtPlane, which
 * update score, gold and kill counters, spawn grouped explosions from the blast group tables and
 * drop loot. When a boss loses its last health bar, bossBlast starts a timed death sequence that
 * cycleBossBlast steps through. drawBossWarning animates the pre-boss banner as a small state
 * machine driven by bossWarningStep and bossWarningCount.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.RectangleF;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.BlastGroupData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.object.Blast;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.motion.XMotionDelegate;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener, AnimationDelegate, XMotionDelegate{
	/**
	 * Set by bossBlast and cleared by cycleBossBlast once the boss is gone, so repeated hits on a
	 * finished boss cannot restart the death sequence.
	 */
	boolean bBossBlast;
	boolean bBossWarning;
	boolean bEnemyCreate;
	boolean bEnemyLeave;
	boolean bInjury;
	BlastData[] blastDatas;
	Boss boss;
	/**
	 * Phase of the boss death sequence (0, 1, 2); bossBlastTime counts frames within the current
	 * phase.
	 */
	int bossBlastStep;
	int bossBlastTime;
	Bitmap bossDangerImg;
	Bitmap bossWarningBgImg;
	/**
	 * Elapsed count within the current warning step; it is reset to 0 whenever bossWarningStep
	 * advances.
	 */
	int bossWarningCount;
	Bitmap bossWarningImg;
	int bossWarningStep;
	int gameGold;
	int gameScore;
	int hitEnemy;
	Plane plane;
	StageInfoData stageInfo;
	int transInitNum;
	/**
	 * While greater than zero, enemy bullet hits only call showTrans instead of hurting the plane;
	 * hurtPlane refills it from transInitNum after every injury.
	 */
	int transNum;
	
	// 游戏UI滚动时相关参数
	float viewOffX;
	/**
	 * Snapshot of viewOffX taken at the moment the player is hurt.
	 */
	float viewOffBackupX;
	/**
	 * Widens the cull boxes so objects in the horizontally scrollable area beyond the screen are
	 * not killed early.
	 */
	float viewOffMaxX;
	
	/**
	 * All four sets are walked by index with removeElementAt(i) then i--, so the element shifted
	 * into slot i is not skipped.
	 */
	Vector<EnemyPlane> enemySet = new Vector<EnemyPlane>();
	Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet>();
	Vector<EnemyBullet> enemyBulletSet = new Vector<EnemyBullet>();
	Vector<Blast> blastSet = new Vector<Blast>();
	

	// 更新所有主角子弹
	private void cycleWeaponBulletSet() {
		for (int i = 0; i < weaponBulletSet.size(); i++) {
			WeaponBullet b = weaponBulletSet.elementAt(i);
			if (b.isDead()) {
				weaponBulletSet.removeElementAt(i);
				i--;
			} else {
				b.cycle();
				// 出界死掉
				if(!b.isInView(-viewOffMaxX / 2, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
					b.die();
				}
				
				// 激光移动时跟随主角
				if(b.isbLaser()){
					b.setPosByOwner();
				}
				
				// 制导导弹跟随敌机
				if(b.isFollow()){
					// While a boss exists, homing bullets always follow the boss and store target
					// id 0.
					if (this.boss != null){
						b.setFollowEnd(0, boss.posX, boss.posY);
					}else{
						// Id -1 means no target yet, so a random enemy is chosen; with no enemies,
						// id -2 and point (0,0) are stored, and the else-if below then never
						// retargets that bullet.
						if(b.getEnemyId() == -1){
							// 随机找一个敌机跟随
							int id = -2;
							float endX = 0;
							float endY = 0;
							if(!enemySet.isEmpty()){
								EnemyPlane ep = enemySet.elementAt(XTool.getNextRnd(0, enemySet.size() - 1));
								id = ep.getId();
								endX = ep.posX;
								endY = ep.posY;
							}
							b.setFollowEnd(id, endX, endY);
						}else if(b.getEnemyId() != -2){
							// If the tracked enemy is no longer in enemySet, getEnemy gives null
							// and the bullet keeps its previous end point.
							EnemyPlane ep = getEnemy(b.getEnemyId());
							if(ep != null){
								b.setFollowEnd(ep.getId(),ep.posX,ep.posY);
							}
						}
					}
				}
				if(b.isAim()){
					// -90 is used when there is nothing to aim at; without a boss, a random enemy
					// is re-picked every frame, so the aim can jump between enemies.
					int curDegree = -90;
					if (this.boss != null){
						curDegree = Math.round(XTool.getLineDegrees(b.posX,b.posY, boss.posX,boss.posY));
					}else{
						if(!enemySet.isEmpty()){
							EnemyPlane ep = enemySet.elementAt(XTool.getNextRnd(0,enemySet.size() - 1));
							curDegree =	Math.round(XTool.getLineDegrees(b.posX,b.posY,ep.posX,ep.posY));
						}							
					}
					b.setAimDir(curDegree);	
				}
				
				// 碰撞(只检测boss，enemy)
				if(b.getCurFrame() != null){
					Rectangle attackRect = b.getCurFrame().attackRect;
					boolean bAttackEnemy = false;

					// The boss is tested first, and a boss hit sets bAttackEnemy, which skips the
					// enemy loop, so one bullet never damages the boss and enemies in the same
					// frame.
					if(this.boss != null && !this.boss.isDead() && this.boss.bDamageable) {
						if(this.boss.getCurFrame() != null){
							Rectangle eBody = boss.getCurFrame().bodyRect;
							// The bullet's attack box is moved down by the stored laser height and
							// shortened by the same amount, so a laser only collides below the
							// point where it last struck.
							RectangleF rectF = XTool.getRectIntersected(
									b.posX + attackRect.x, b.posY + attackRect.y + b.getLaserHeight(), attackRect.width, attackRect.height - b.getLaserHeight(), 
									boss.posX + eBody.x, boss.posY + eBody.y, eBody.width, eBody.height);
							// 碰撞到
							if(rectF != null){
								// 如果是激光，存储碰撞高度
								if(b.isbLaser()) {
									// Stores the distance from the laser's attack top to four
									// fifths of the way down the target body; with the laser top
									// at y 0 and a body from y 100 with height 50, this is 100 +
									// 40 - 0 = 140.
									b.setLaserHeight(boss.posY + eBody.y + eBody.height * 4 / 5 - b.posY - attackRect.y );
								}
								// 对Boss造成伤害
								hurtBoss(b.attack);
								
								// 命中爆炸(激光不出现)
								if(!b.isbLaser()){
									if(b.isHitBlast()){
										// 散发爆炸(组爆炸)
										BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
										float time = 0;
										for (int k = 0; k < bgds.length; k++) {
											for (int j = 0; j < bgds[k].num; j++) {
												time += bgds[k].time;
												// 击中敌人爆炸是基于子弹的随机范围
												int dy = XTool.getNextRnd(-3, 4) * 10;
												Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + dy + bgds[k].posDY, time);
												addBlast(blast);
											}
										}
									}
								}
								bAttackEnemy = true;
							}
						}
					}
					// This loop does not stop at the first hit, so a non-laser bullet overlapping
					// two enemies damages both before it dies.
					if(!bAttackEnemy){
						for (int j = 0; j < enemySet.size(); j++) {
							EnemyPlane e = enemySet.elementAt(j);
							if (!e.isDead() && e.getCurFrame() != null) {
								Rectangle eBody = e.getCurFrame().bodyRect;
								RectangleF rectF = XTool.getRectIntersected(
										b.posX + attackRect.x, b.posY + attackRect.y + b.getLaserHeight(), attackRect.width, attackRect.height - b.getLaserHeight(), 
										e.posX + eBody.x, e.posY + eBody.y, eBody.width, eBody.height);
								// 碰撞到
								if(rectF != null){
									// 如果是激光，存储碰撞高度									
									if(b.isbLaser()) {
										b.setLaserHeight(e.posY + eBody.y + eBody.height * 4 / 5 - b.posY - attackRect.y );
									}
									// 对敌人造成伤害
									hurtEnemy(e,b.attack);
									
									// 命中爆炸(激光不出现)
									if(!b.isbLaser()){
										if(b.isHitBlast()){
											// 散发爆炸(组爆炸)
											BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
											float time = 0;
											for (int k = 0; k < bgds.length; k++) {
												for (int j2 = 0; j2 < bgds[k].num; j2++) {
													time += bgds[k].time;
													// 击中敌人爆炸是基于子弹的随机范围
													int dy = XTool.getNextRnd(-3, 4) * 10;
													Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + dy + bgds[k].posDY, time);
													addBlast(blast);
												}
											}
										}
									}
									bAttackEnemy = true;
								}
							}
						}
					}	
					// Lasers survive their hits and are only shortened; other bullets die after
					// hitting anything.
					if(!b.isbLaser() && bAttackEnemy){
						b.die();
					}
				}					
			}
		}
	}

	// 玩家受伤
	private void hurtPlane(int attack) {
		
		// 掉落物品
		generatePlaneLoot();
			
		// 散发爆炸(组爆炸)
		if(plane.isDestoryBlast()){
			// The same accumulated-delay group explosion is centred on the plane before damage is
			// applied.
			BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[plane.getDestroyBlastType()];
			float time = 0;
			for (int k = 0; k < bgds.length; k++) {
				for (int j2 = 0; j2 < bgds[k].num; j2++) {
					time += bgds[k].time;
					Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 0, plane.posX + bgds[k].posDX, plane.posY + bgds[k].posDY, time);
					addBlast(blast);
				}
			}
		}

		// 受伤并削减武器
		plane.hurt(attack);
		// An injury also costs weapon level and ends any active laser, because laser bullets keep
		// following the plane.
		plane.reduceWeapon(5);
		this.killLaser();
		// Restoring the protection counter makes the following enemy bullet hits harmless while it
		// stays above zero.
		transNum = transInitNum;
		
		this.bInjury = true;
		// 玩家受伤成就积累
		Utilities.showAchPop(6);
		this.viewOffBackupX = viewOffX;
	}
	
	// 更新所有敌弹
	private void cycleEnemyBulletSet() {
		for (int i = 0; i < enemyBulletSet.size(); i++) {
			EnemyBullet b = enemyBulletSet.elementAt(i);
			if (b.isDead()) {
				enemyBulletSet.removeElementAt(i);
				i--;
			} else {
				// 碰撞(检测主角)
				if (!plane.isAgainstAttack() && !plane.isAlpha() && !plane.isDead()&& !plane.isStandby()&&b.getCurFrame()!=null && plane.getCurFrame() != null) {
						Rectangle attackRect = b.getCurFrame().attackRect;
						// 碰撞到主角
						Rectangle pBody = plane.getCurFrame().bodyRect;
						RectangleF rectF = XTool.getRectIntersected(
								b.posX + attackRect.x,b.posY + attackRect.y, attackRect.width, attackRect.height, 
								plane.posX + pBody.x, plane.posY + pBody.y, pBody.width, pBody.height);
						if (rectF != null) {
							int attack = b.attack;
							// 平衡设计
							if (b.getOwnerType() == 0) {
								attack = Math.round(attack * stageInfo.enemyAttackRate);
							} else {
								attack = Math.round(attack * stageInfo.bossAttackRate);
							}
							// With protection left, the bullet is not killed, so it keeps flying
							// and can overlap again on later frames.
							if (transNum <= 0) {
								hurtPlane(b.attack);
								// 命中爆炸
								if(b.isHitBlast()){
									// 散发爆炸(组爆炸)
									BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
									float time = 0;
									for (int k = 0; k < bgds.length; k++) {
										for (int j2 = 0; j2 < bgds[k].num; j2++) {
											time += bgds[k].time;
											Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + bgds[k].posDY, time);
											addBlast(blast);
										}
									}
								}
								b.die();
							}else{
								showTrans(false);
							}
						}
				}
				// 敌弹出界检测
				b.cycle();
				if(!b.isInView(-viewOffMaxX / 2, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
					b.die();
				}
			}
		}
	}

	// 更新所有爆炸
	private void cycleBlastSet() {
		for (int i = 0; i < blastSet.size(); i++) {
			Blast b = blastSet.elementAt(i);
			if (b.isDead()) {
				blastSet.removeElementAt(i);
				i--;
			} else {
				b.cycle();
			}
		}
	}

	/**
	 * Guards against a missing plane, which the other cycle methods do not check.
	 */
	private void cyclePlane() {
		if(plane != null){
			plane.cycle();
		}
	}	
	
	// 主角暂停射击并关闭激光
	private void planePauseShoot() {
		// Shooting is resumed only by cycleBossBlast, through setbPauseShoot(false), after the
		// boss is removed.
		plane.setbPauseShoot(true);
		killLaser();
	}
	
	private void cycleEnemy() {
		for (int i = 0; i < enemySet.size(); i++) {
			EnemyPlane e = enemySet.elementAt(i);
			if (e.canBeRemove()){
				// Enemies removed without being hurt to death count as having left, which raises
				// bEnemyLeave.
				if(!e.isHurtToDie()){
					this.bEnemyLeave = true;
				}
				enemySet.removeElementAt(i);
				i--;
			} else {
				e.cycle();
				// 轨迹结束且敌机已离开窗口范围
				if(e.isTrackOver()){
					// Enemies are culled only after their track ends and they are outside the full
					// viewOffMaxX margin, so enemies entering from off-screen survive.
					if(!e.isInView(-viewOffMaxX, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
						e.die();
					}
				}
				// 检测敌机的属性
				if(e.isPauseEnemyCreate()){
					// Any single enemy with this property clears bEnemyCreate during that frame.
					this.bEnemyCreate = false;
				}				
			}
		}
	}
	
	/**
	 * The three steps are separate ifs rather than else-ifs, so when one step advances, the next
	 * step draws in the same frame.
	 */
	public void drawBossWarning(Canvas paint, Paint p) {
		if(this.bBossWarning){
			int gridWidth = this.bossWarningBgImg.getWidth();
			int gridHeight = this.bossWarningBgImg.getHeight();
			int srcGridSpaceWidth = Math.round(55 * Common.imageScale);
			// 网格起始位置
			int srcStartX = (Common.viewWidth - (gridWidth + srcGridSpaceWidth * 9)) >> 1;
			int srcStartY = Math.round(240 * Common.imageScale);
			if(this.bossWarningStep == 0){
				// 绘制中间x粒
				int num = bossWarningCount;
				// Tiles appear one per count; at count 11 the step advances with all ten shown.
				if(num<=10){
					for (int i = 0; i < num; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
				}else{
					this.bossWarningStep++;
					this.bossWarningCount = 0;
				}
			}
			
			if(this.bossWarningStep == 1){
				// 中间10粒保持
				if (this.bossWarningCount <= 65){
					// 提示背景
					int num = 10;
					for (int i = 0; i < num; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
					
					// 提示条
					int rectangleWidth = this.bossDangerImg.getWidth();
					int rectangleHeight = this.bossDangerImg.getHeight();
					int srcGrowStartY1 = srcStartY + Math.round(8 * Common.imageScale);
					int srcGrowStartY2 = srcStartY + gridHeight - rectangleHeight - Math.round(8 * Common.imageScale);

					// 宽度间隔
					int rectangleSpaceWidth = Math.round(55 * Common.imageScale);
					// 移动速度
					int morveSpeed = Math.round(20 * Common.imageScale);
					// 对称方向移动第一个x
					int srcGrowStartX1 = -rectangleWidth + morveSpeed * this.bossWarningCount;
					int srcGrowStartX2 = Common.viewWidth - morveSpeed * this.bossWarningCount;
					// 一共绘制7个	
					for (int i = 0; i < 7; i++) {
						// 位置
						int tempX = srcGrowStartX1 - (rectangleSpaceWidth + rectangleWidth) * i;	
						if (tempX > -rectangleWidth && tempX < Common.viewWidth) {
							XTool.drawImage(paint, this.bossDangerImg,
									tempX, srcGrowStartY1);
						}
						tempX = srcGrowStartX2 + (rectangleSpaceWidth + rectangleWidth) * i;
						if (tempX > -rectangleWidth && tempX < Common.viewWidth) {
							XTool.drawImage(paint, this.bossDangerImg,
									tempX, srcGrowStartY2);								
						}
					}
					
					// 绘制警告
					int xOffset = (Common.viewWidth - this.bossWarningImg.getWidth()) >> 1;
					int yOffset = srcStartY + ((gridHeight - this.bossWarningImg.getHeight()) >> 1);
					// The banner fades in by 0.1 per count until count 10, then blinks, showing on
					// counts where count % 6 is 0, 1 or 2.
					float alp = 0.1f * this.bossWarningCount;
					if(alp < 1){
						XTool.drawImage(paint, this.bossWarningImg, xOffset, yOffset, alp);
					}else if (this.bossWarningCount % 6 < 3) {
						XTool.drawImage(paint, this.bossWarningImg, xOffset, yOffset);
					}
				}else{
					this.bossWarningStep++;
					this.bossWarningCount = 0;
				}
			}
			
			if(this.bossWarningStep == 2){
				// 中间x粒逝去
				int num = bossWarningCount;
				if(num<=10){
					// Tiles vanish from the left: at count n, only tiles n to 9 are drawn.
					for (int i = num; i < 10; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
				}else{
					// boss警告完成
					this.bBossWarning = false;
					// 播放背景音乐
					XMusic.setData("media/bossbeijing.ogg");
					XMusic.play(true);
					// 限时购买未完成时强制进入商店购买
					if (UserData.bBuyMust && this.transNum<=0) {
						this.gotoShop(2, true);
						this.goumaibuy(2, true);
					}					
				}
			}			
		}
	}
	
	// Boss死亡过程
	public void bossBlast() {
		if(!this.bBossBlast){
			// 散发爆炸(组爆炸)
			if(boss.isDestoryBlast()){
				BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[boss.getDestroyBlastType()];
				float time = 0;
				for (int k = 0; k < bgds.length; k++) {
					for (int j2 = 0; j2 < bgds[k].num; j2++) {
						time += bgds[k].time;
						Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, boss.posX + bgds[k].posDX, boss
								.posY
								+ bgds[k].posDY, time);
						addBlast(b);
					}
				}
			}// 准备爆炸
			// boss.blast starts the boss's own death animation, and the timers are reset for
			// cycleBossBlast.
			boss.blast();
			this.bBossBlast = true;
			this.bossBlastTime = 0;
			this.bossBlastStep = 0;
		}
	}
	
	public void cycleBossBlast() {
		if(this.bBossBlast){
			// 开始死亡
			if(this.bossBlastStep == 0 && this.bossBlastTime<=30){
				// boss爆炸掉落敌锁
				if(this.bossBlastTime%3 == 0 && boss.isEnemyLoot()){
					generateEnemyLoot(boss);
				}
			}
			this.bossBlastTime++;
			// Phase 0 lasts until the time passes 50. Phase 1 then restarts the time and kills the
			// boss at 40. Phase 2 waits for isDead before scoring and removing the boss.
			if(this.bossBlastStep == 0 && this.bossBlastTime>50){
				this.bossBlastStep++;
				this.bossBlastTime = 0;
			}
			// 爆炸结束
			if(this.bossBlastStep == 1 && this.bossBlastTime == 40){
				// 爆炸
				boss.die();
				this.bossBlastStep++;
			}		
			// 爆炸效果结束
			if(this.bossBlastStep == 2 && boss.isDead()){
				addGameScore(boss.getScore());		
				this.boss = null;
				this.bBossBlast = false;
				this.plane.setbPauseShoot(false);
			}
		}
	}
	
	public void addGameScore(int value){
		this.gameScore += value;
		// 分数成就
		if(this.gameScore >= 1000000){
			Utilities.showAchPop(18);
		}else if(this.gameScore >= 500000){
			Utilities.showAchPop(17);
		}else if(this.gameScore >= 200000){
			Utilities.showAchPop(16);
		}
	}
	
	public void addGameGold(int value){
		this.gameGold += value;
		UserData.gameGoldTotal += value;
		// The gold achievements use the lifetime total in UserData, not this stage's gold.
		if(UserData.gameGoldTotal>=100000){
			Utilities.showAchPop(15);
		}else if(UserData.gameGoldTotal>=50000){
			Utilities.showAchPop(14);
		}else if(UserData.gameGoldTotal>=10000){
			Utilities.showAchPop(13);
		}
	}
	
	public void addHitEnemy(int value) {
		this.hitEnemy += value;
		if(this.hitEnemy >= 2000){
			Utilities.showAchPop(12);
		}else if(this.hitEnemy >= 1000){
			Utilities.showAchPop(11);
		}else if(this.hitEnemy >= 500){
			Utilities.showAchPop(10);
		}
	}
	
	public boolean useGameGold(int value) {
		// Subtract first, then roll back if the result is negative. With 30 gold, spending 50
		// gives -20, which is restored to 30 and returns false; spending exactly 30 leaves 0 and
		// returns true.
		this.gameGold -= value;
		if(this.gameGold < 0 ){
			this.gameGold += value;
			return false;
		}
		return true;
	}
	
	// 对敌机造成伤害(敌机，受伤值)
	public void hurtEnemy(EnemyPlane e,int attack){
		e.hurt(attack);
		// Score, the kill count, explosions and loot are granted only when this hit leaves the
		// enemy dead; callers skip enemies that are already dead.
		if(e.isDead()){
			// 得分
			addGameScore(e.getScore());
			addHitEnemy(1);
			// 散发爆炸(组爆炸)
			if(e.isDestoryBlast()){
				BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[e.getDestroyBlastType()];
				float time = 0;
				for (int k = 0; k < bgds.length; k++) {
					for (int j2 = 0; j2 < bgds[k].num; j2++) {
						time += bgds[k].time;
						Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, e.posX + bgds[k].posDX, e
								.posY
								+ bgds[k].posDY, time);
						addBlast(b);
					}
				}
			}
			// 敌锁展开
			if(e.isEnemyLoot()){
				generateEnemyLoot(e);
			}
		}
	}

	// 检测boss是否被击破了
	public void hurtBoss(int attack) {
		if (this.boss != null){
			this.boss.hurt(attack);
			// 是否破坏了一个在攻击状态的boss血量
			int bossFormIndex = boss.getFormIndex();
			// Only the current form's health is checked. When it reaches zero, the boss moves to
			// the next form, or the death sequence starts on the last one: with three forms, index
			// 2 becomes 3, which exceeds 2, so bossBlast runs.
			if(boss.hps[bossFormIndex] <= 0){
				bossFormIndex++;
				if(bossFormIndex > boss.getFormNum() - 1 ){
					bossFormIndex = boss.getFormNum() - 1;
					// 最后一条血
					bossBlast();				
				}else{
					// boss变身
					bossTransform(bossFormIndex);
				}
				// 清除敌弹
				this.clearEnemyBullets(true);
				// 主角暂时停止射击和制导导弹
				planePauseShoot();
			}
		}
	}

	private void bossTransform(int bossFormIndex) {
		// 散发爆炸(组爆炸)
		if(boss.isDestoryBlast()){
			BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[boss.getDestroyBlastType()];
			float time = 0;
			for (int k = 0; k < bgds.length; k++) {
				for (int j2 = 0; j2 < bgds[k].num; j2++) {
					time += bgds[k].time;
					Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, boss.posX + bgds[k].posDX, boss
							.posY
							+ bgds[k].posDY, time);
					addBlast(b);
				}
			}
		}
		// boss小变身,展开势力
		if(boss.isEnemyLoot())
		{
			generateEnemyLoot(boss);
		}
		// After its transform explosion and loot, the boss takes the new form and moves to a fixed
		// point scaled by imageScale at a scaled speed.
		boss.setFormIndex(bossFormIndex);
		// boss移动到中心位置变身
		boss.moveToPos(240 * Common.imageScale, 200 * Common.imageScale, 10 * Common.imageScale);					
		boss.setAction((byte) 1);	
	}
}
