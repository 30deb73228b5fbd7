/*
 * Drives one firing point on a boss or enemy plane. Each game tick, cycle() first waits out a
 * pause, then spawns bullets at the owner's attack position plus a fixed offset, in the pattern
 * chosen by the current BulletData type, and adds them to GS_Game.instance. The boss constructor
 * steps through a list of bullet groups from BossAttackPointData, loading each with setBullet and
 * starting it only after the previous group has fired its full count; the enemy constructor builds
 * one group from EnemyAttackPointData. Aiming patterns read the player plane's position from
 * GS_Game.instance, and sweeping patterns keep angle state in fields between ticks, set up again
 * whenever bulletCount is 0.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.leidian2.data.BossAttackPointData;
import a5game.leidian2.data.BulletData;
import a5game.leidian2.data.EnemyAttackPointData;
import a5game.leidian2.gamestate.GS_Game;
import a5game.leidian2_MM.Leidian2Data;

import android.util.FloatMath;

/**
 * One instance belongs to one AttackAble owner and expects cycle() once per tick; isAttackOver
 * tells the owner when every group has been fired.
 */
public class AttackPoint {
	/**
	 * Stored as ownerType and handed to every EnemyBullet this point creates.
	 */
	public static final byte OWNER_ENEMY = 0;
	public static final byte OWNER_BOSS = 1;

	// shoot inner data
	private int shootPauseTime;
	/**
	 * Set only by the boss constructor; setBullet indexes its per-group arrays, so it must be
	 * non-null before setBullet runs, and enemy points leave it null.
	 */
	BossAttackPointData bapData;
	/**
	 * Added to owner.getAttackX()/getAttackY() on every shot, so the firing point moves with its
	 * owner.
	 */
	private int attackOffX;
	private int attackOffY;

	// common
	private AttackAble owner;

	/**
	 * Once true, cycle() does nothing; it becomes true when the last group finishes, or from
	 * outside through setAttackOver.
	 */
	private boolean bAttackOver;

	private byte ownerType;

	// *************
	// single bullet

	// set when create
	private int bulletInterval;
	/**
	 * Damage given to each bullet; a configured value of 0 or less is replaced by the owner's own
	 * attack.
	 */
	private int bulletAttack;
	/**
	 * Looked up in Leidian2Data.bulletDatas by ID; its type picks the branch in cycle() and its
	 * params supply the pattern numbers.
	 */
	private BulletData bulletData;

	// inner data
	private int bulletCount;
	/**
	 * Counts ticks once the pause is over, including ticks with no shot; a bullet fires whenever
	 * it is a multiple of bulletInterval. bulletCount, above it, counts shots fired in the current
	 * group and drives rotation, alternation and first-shot setup in the patterns.
	 */
	private int bulletCreateTime;

	// shoot skill type
	private int curDegree;
	/**
	 * curDegree and destDegree hold the current angle and the end it is heading for in the
	 * single-bullet whip patterns, and curDegree also holds the angle locked at the first shot by
	 * the aiming patterns; a group's first shot (bulletCount 0) overwrites them.
	 */
	private int destDegree;

	private int aimDegrees;// 目标方向，在技能开始计算，整个技能过程不再改变

	// *************
	// multi bullet

	// set when create, singlebullet
	private int shootInterval;
	/**
	 * Shots per group; once bulletCount reaches it, cycle() moves to the next group or ends the
	 * attack. shootInterval, above it, is the tick count to wait before a group's first shot;
	 * enemy points never set it, so it stays 0 and they fire on the first tick.
	 */
	private int bulletNum;

	// inner data
	// normal
	private boolean bRandom;
	/**
	 * bIndex is the current group in bapData's arrays and bNum the number of groups; the enemy
	 * constructor sets 0 and 1 for its single group.
	 */
	private int bIndex, bNum;

	// *************
	// multi dir, both arrays are created at the first bullet
	private int[] curDegrees;
	/**
	 * One entry per bullet of the fan in the group whip patterns, so their length must match
	 * params[0] from the first shot on.
	 */
	private int[] destDegrees;

	/**
	 * Leaves bullet and group fields at their defaults; the two data constructors fill them in
	 * afterwards.
	 */
	public AttackPoint(AttackAble owner) {
		this.owner = owner;

		reset();
	}

	// boss用
	public AttackPoint(AttackAble owner, BossAttackPointData bapData) {
		// Loads group 0 at once so the first cycle() already has an interval, bullet data and
		// count. The owner must be a Boss, because setBullet casts it when a configured attack is
		// not positive.
		this(owner);

		this.bapData = bapData;
		attackOffX = bapData.x;
		attackOffY = bapData.y;
		// With bRandom false, groups play in order from index 0 and bNum is the length of
		// bulletIDs; the random branch takes the index from bapData.getBulletIndex().
		if (bRandom) {
			bIndex = this.bapData.getBulletIndex();
		} else {
			// 开始时第一个,可以配置为random
			bIndex = 0;

			bNum = this.bapData.bulletIDs.length;
		}
		setBullet(bIndex);

		ownerType = OWNER_BOSS;
	}

	// 初始化设置子弹
	private void setBullet(int index) {
		// Zeroing the pause counter makes each new group wait its own shootInterval before its
		// first shot.
		shootPauseTime = 0;
		// The configured value is scaled by 1000/33 and rounded to a tick count: 0.5 gives
		// round(15.15) = 15 ticks, 0.1 gives round(3.03) = 3.
		shootInterval = Math.round(bapData.shootInterval[index] * 1000.0f / 33.0f);
		int bulletID = bapData.bulletIDs[index];
		bulletData = Leidian2Data.bulletDatas[bulletID];
		bulletNum = bapData.bulletNums[index];
		bulletInterval = Math.round(bapData.bulletIntervals[index] * 1000.0f / 33.0f);
		// A result of 0 would make the modulo test in cycle() divide by zero, so the interval is
		// clamped to at least one tick, which fires on every tick.
		if (bulletInterval <= 0) {
			bulletInterval = 1;
		}
		bulletAttack = bapData.bulletAttacks[index];
		// A non-positive configured attack falls back to the owner's attack, which requires the
		// owner to be a Boss.
		if (bulletAttack <= 0) {
			bulletAttack = ((Boss) owner).getAttack();
		}
	}

	// enemy用
	public AttackPoint(AttackAble owner, EnemyAttackPointData eapData) {
		// Builds one group from the enemy data; bapData stays null and setBullet is never called,
		// and shootInterval stays 0, so firing starts on the first cycle().
		this(owner);

		attackOffX = eapData.x;
		attackOffY = eapData.y;
		// a single bullet group
		bIndex = 0;
		bNum = 1;
		int bulletID = eapData.bulletID;
		bulletData = Leidian2Data.bulletDatas[bulletID];
		bulletNum = eapData.bulletNum;
		// Same tick conversion and clamp as setBullet: 0.2 becomes round(6.06) = 6 ticks.
		bulletInterval = Math.round(eapData.bulletInterval * 1000.0f / 33.0f);
		if (bulletInterval <= 0) {
			bulletInterval = 1;
		}
		bulletAttack = eapData.bulletAttack;
		if (bulletAttack <= 0) {
			// A non-positive configured attack falls back to the owner's attack, which requires
			// the owner to be an EnemyPlane.
			bulletAttack = ((EnemyPlane) owner).getAttack();
		}

		ownerType = OWNER_ENEMY;
	}

	/**
	 * Restarts shot counting for the current group without touching shootPauseTime or the group
	 * index; cycle() calls it before loading the next group, and setBullet then zeroes the pause.
	 */
	public void reset() {
		bulletCount = 0;
		bulletCreateTime = 0;

		bAttackOver = false;
	}

	/**
	 * Passing false resumes cycle() from wherever the counters stand; passing true stops it on the
	 * next tick.
	 */
	public void setAttackOver(boolean bAttackOver) {
		this.bAttackOver = bAttackOver;
	}

	public boolean isAttackOver() {
		return bAttackOver;
	}

	public int getAttackOffX() {
		return attackOffX;
	}

	public int getAttackOffY() {
		return attackOffY;
	}

	/**
	 * Creates a bullet at the given point with the current data, damage, owner type and shot
	 * number and registers it with the running game; callers then set its direction or velocity.
	 */
	public EnemyBullet createBullet(float px, float py) {
		EnemyBullet bullet = new EnemyBullet(bulletData, bulletAttack, px, py, ownerType, bulletCount);
		GS_Game.instance.addEnemyBullet(bullet);

		return bullet;
	}

	/**
	 * Variant for patterns that give an explicit velocity; acceleration is cleared so the bullet
	 * keeps that velocity.
	 */
	public EnemyBullet createBullet(float px, float py, float vx, float vy) {
		EnemyBullet bullet = new EnemyBullet(bulletData, bulletAttack, px, py, ownerType, bulletCount);
		GS_Game.instance.addEnemyBullet(bullet);

		bullet.setVelocity(vx, vy);
		bullet.setAcceleration(0.0f, 0.0f);

		return bullet;
	}

	/**
	 * Advances this point by one tick. With shootInterval 5, bulletInterval 3 and bulletNum 4,
	 * ticks 1 to 4 only count the pause, shots fire on ticks 5, 8, 11 and 14 (bulletCreateTime 0,
	 * 3, 6, 9), and tick 15 finishes the group.
	 */
	public void cycle() {
		if (!bAttackOver) {
			shootPauseTime++;
			if (shootPauseTime >= shootInterval) {
				if (bulletCount < bulletNum) {
					if (bulletCreateTime % bulletInterval == 0) {
						// The firing position is recomputed from the owner on each shot.
						int attackX = owner.getAttackX() + attackOffX;
						int attackY = owner.getAttackY() + attackOffY;

						// shoot type
						switch (bulletData.type) {
						// Bullet with no direction or velocity set here, so it moves as
						// EnemyBullet sets it up from its data.
						case BulletData.TYPE_LINE_VERTICAL:
							createBullet(attackX, attackY);
							break;

						// params[0] non-zero locks the angle toward the player at the group's
						// first shot, so the whole burst flies along one line; otherwise each
						// bullet is aimed at the player's position at the moment it is fired.
						case BulletData.TYPE_LINE_AIM:
							boolean bDirSame = false;
							if (bulletData.params != null && bulletData.params[0] != 0) {
								bDirSame = true;
							}

							EnemyBullet bullet;
							if (bDirSame) {
								if (bulletCount == 0) {
									curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
											GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								bullet = createBullet(attackX, attackY);
								bullet.setDir(curDegree);
							} else {
								bullet = createBullet(attackX, attackY);
								bullet.setAim(GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY);
							}
							break;

						// Fan of params[0] bullets from params[1] to params[2] degrees, with an
						// optional spawn radius in params[3] scaled by Common.imageScale.
						case BulletData.TYPE_DIVERGENT:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDegrees = bulletData.params[1];
								int endDegrees = bulletData.params[2];
								if (num > 0) {
									// shoot center range
									int shootRadius = 0;
									if (bulletData.params.length > 3) {
										shootRadius = Math.round(bulletData.params[3] * Common.imageScale);
									}

									// A lone bullet takes the middle angle; with a radius, its
									// spawn point is pulled back by that radius against its
									// direction of travel.
									if (num == 1) {
										int midDegrees = (beginDegrees + endDegrees) >> 1;
										float circleDotX = attackX;
										float circleDotY = attackY;
										if (shootRadius != 0) {
											float midRadians = (float) Math.toRadians(midDegrees);
											circleDotX = attackX - shootRadius * FloatMath.cos(midRadians);
											circleDotY = attackY - shootRadius * FloatMath.sin(midRadians);
										}
										bullet = createBullet(circleDotX, circleDotY);
										bullet.setDir(midDegrees);
									} else {
										// Integer step between bullets: 5 bullets over 0 to 180
										// get a step of 45 and fly at 0, 45, 90, 135 and 180; 4
										// bullets over 0 to 100 get a step of 33, so the last one
										// flies at 99.
										int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
										if (shootRadius == 0) {
											for (int i = 0; i < num; i++) {
												bullet = createBullet(attackX, attackY);
												bullet.setDir(diffDegrees * i + beginDegrees);
											}
										} else {
											// The circle centre sits one radius behind the attack
											// point along the middle angle, and each bullet spawns
											// one radius from that centre along its own angle, so
											// the fan spreads from an arc, and a bullet exactly at
											// the middle angle starts at the attack point itself.
											int midDegrees = (beginDegrees + endDegrees) >> 1;
											float midRadians = (float) Math.toRadians(midDegrees);
											float circleDotX = attackX - shootRadius * FloatMath.cos(midRadians);
											float circleDotY = attackY - shootRadius * FloatMath.sin(midRadians);

											for (int i = 0; i < num; i++) {
												int degrees = beginDegrees + diffDegrees * i;
												float degreesR = (float) Math.toRadians(degrees);
												float offX = shootRadius * FloatMath.cos(degreesR);// 得到半径的方向
												float offY = shootRadius * FloatMath.sin(degreesR);
												bullet = createBullet(circleDotX + offX, circleDotY + offY);
												bullet.setDir(degrees);
											}
										}
									}
								}
							}
							break;

						// Fan without a radius, but the whole fan turns by params[3] degrees per
						// shot: with a rotation of 10, the third shot (bulletCount 2) is turned 20
						// degrees.
						case BulletData.TYPE_LOTUS:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDegrees = bulletData.params[1];
								int endDegrees = bulletData.params[2];
								int rotateDegrees = bulletData.params[3];
								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir(((beginDegrees + endDegrees) >> 1) + bulletCount * rotateDegrees);
								} else if (num > 0) {
									int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees + bulletCount * rotateDegrees);
									}
								}
							}
							break;

						// Single bullet sweeping between params[0] and params[1] degrees by
						// |params[2]| per shot.
						case BulletData.TYPE_WHIP:
							if (bulletData.params != null) {
								int beginDegrees = bulletData.params[0];
								int endDegrees = bulletData.params[1];
								int rotateDegrees = Math.abs(bulletData.params[2]);
								// current
								if (bulletCount == 0) {
									curDegree = beginDegrees;
									destDegree = endDegrees;
								} else {
									// change angle
									boolean bChangeDest = false;
									// Moves toward destDegree and flips the target once it is
									// reached or passed, without clamping: a range of 60 to 120
									// with step 25 gives 60, 85, 110, 135, 110, 85, 60, 85, and so
									// on.
									if (curDegree < destDegree) {
										curDegree += rotateDegrees;
										if (curDegree >= destDegree) {
											bChangeDest = true;
										}
									} else {
										curDegree -= rotateDegrees;
										if (curDegree <= destDegree) {
											bChangeDest = true;
										}
									}

									if (bChangeDest) {
										// The flip compares against endDegrees, so begin and end
										// must have the same values on every shot of the group.
										if (destDegree == endDegrees) {
											destDegree = beginDegrees;
										} else {
											destDegree = endDegrees;
										}
									}
								}

								bullet = createBullet(attackX, attackY);
								bullet.setDir(curDegree);
							}
							break;

						// Odd-numbered shots (bulletCount 1, 3, ...) fire one bullet fewer and
						// spread that count over the same range: 3 bullets over 0 to 180 fire at
						// 0, 90 and 180 on even shots and at 0 and 180 on odd shots.
						case BulletData.TYPE_GRID:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDegrees = bulletData.params[1];
								int endDegrees = bulletData.params[2];
								if ((bulletCount & 0x1) != 0) {
									num -= 1;
								}
								// One bullet after the reduction fires at the middle angle; zero
								// bullets (params[0] of 1 on an odd shot) fire nothing, and this
								// split keeps num - 1 from being zero in the division.
								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir((beginDegrees + endDegrees) >> 1);
								} else if (num > 0) {
									int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees);
									}
								}
							}
							break;

						// Same alternating count as the grid, and odd shots also pass a factor of
						// (params[3] + 100) / 100 to setVelocity and setAcceleration: params[3] of
						// 50 gives 1.5 and -50 gives 0.5, while even shots pass 1.0.
						case BulletData.TYPE_CROSS:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDegrees = bulletData.params[1];
								int endDegrees = bulletData.params[2];
								// scale
								int percents = bulletData.params[3];
								// current
								float changeFactor = 1.0f;
								if ((bulletCount & 0x1) != 0) {
									num -= 1;

									// scale
									changeFactor = (percents + 100) / 100f;
								}

								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir((beginDegrees + endDegrees) >> 1);

									// scale
									bullet.setVelocity(changeFactor);
									bullet.setAcceleration(changeFactor);
								} else if (num > 0) {
									int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees);

										// scale
										bullet.setVelocity(changeFactor);
										bullet.setAcceleration(changeFactor);
									}
								}
							}
							break;

						// Velocity grows linearly with the shot number and no direction is set:
						// with imageScale 1 and params 0, 50, 5, 0, vx is 0.5 * bulletCount and vy
						// is 5, so the fifth shot (bulletCount 4) moves at (2, 5).
						case BulletData.TYPE_EXPRESSIONS:
							if (bulletData.params != null) {
								int initVX = Math.round(bulletData.params[0] * Common.imageScale);
								int factorX = Math.round(bulletData.params[1] * Common.imageScale);
								int initVY = Math.round(bulletData.params[2] * Common.imageScale);
								int factorY = Math.round(bulletData.params[3] * Common.imageScale);
								float vx = initVX + bulletCount * factorX / 100.0f;
								float vy = initVY + bulletCount * factorY / 100.0f;
								bullet = createBullet(attackX, attackY);
								bullet.setVelocity(vx, vy);
							}
							break;

						// Up to eight bullets per shot with explicit velocities from initV scaled
						// by imageScale: params[1] > 0 adds four along the axes and params[2] > 0
						// four along the diagonals. Each also gets a sideways part of bulletCount
						// * params[0] / 100 (times 0.707 on the diagonals), all turning the same
						// rotational way, so later shots leave at a growing angle.
						case BulletData.TYPE_WHEEL:
							if (bulletData.params != null) {
								int factor = Math.round(bulletData.params[0] * Common.imageScale);
								int has0 = bulletData.params[1];
								int has1 = bulletData.params[2];
								float v = bulletData.initV * Common.imageScale;
								float angleChangeV0 = factor / 100.0f;
								float angleChangeV1 = factor * 0.707f / 100.0f;

								if (has0 > 0) {
									createBullet(attackX, attackY, bulletCount * angleChangeV0, -v);
									createBullet(attackX, attackY, -bulletCount * angleChangeV0, v);
									createBullet(attackX, attackY, v, bulletCount * angleChangeV0);
									createBullet(attackX, attackY, -v, -bulletCount * angleChangeV0);
								}

								if (has1 > 0) {
									createBullet(attackX, attackY, v + bulletCount * angleChangeV1, -v + bulletCount
											* angleChangeV1);
									createBullet(attackX, attackY, v - bulletCount * angleChangeV1, v + bulletCount
											* angleChangeV1);
									createBullet(attackX, attackY, -v + bulletCount * angleChangeV1, -v - bulletCount
											* angleChangeV1);
									createBullet(attackX, attackY, -v - bulletCount * angleChangeV1, v - bulletCount
											* angleChangeV1);
								}
							}
							break;

						// Row of params[0] bullets spaced params[1] (scaled) apart, centred on the
						// attack point: 3 bullets 20 apart get x offsets -20, 0 and +20. Changing
						// attackX affects only this shot, since it is recomputed on the next one.
						case BulletData.TYPE_MULTI_LINE_VERTICAL:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int interval = Math.round(bulletData.params[1] * Common.imageScale);
								if (num > 0) {
									int lineLength = interval * (num - 1);
									attackX -= (lineLength >> 1);

									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX + i * interval, attackY);
									}
								}
							}
							break;

						// Same centred row, but every bullet gets one angle measured from the
						// row's centre to the player, so they fly parallel. params[2] non-zero
						// fixes that angle at the group's first shot; otherwise it is recomputed
						// on each shot.
						case BulletData.TYPE_MULTI_LINE_AIM:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int interval = Math.round(bulletData.params[1] * Common.imageScale);
								if (num > 0) {
									int lineLength = interval * (num - 1);
									int lineStartX = attackX - (lineLength >> 1);

									boolean bFollowAimCurAttack = false;
									if (bulletData.params.length > 2 && bulletData.params[2] != 0) {
										bFollowAimCurAttack = true;
									}

									if (bFollowAimCurAttack) {// shoot时决定方向
										if (bulletCount == 0) {
											curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
													GS_Game.instance.getPlane().posX,
													GS_Game.instance.getPlane().posY));
										}
									} else {// 每次攻击时都计算方向
										curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
												GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
									}

									for (int i = 0; i < num; i++) {
										bullet = createBullet(lineStartX + i * interval, attackY);
										bullet.setDir(curDegree);
									}

								}
							}
							break;

						// Fan as in the divergent pattern, but params[1] and params[2] are offsets
						// from the angle toward the player: -30 and 30 around an aim of 90 give 60
						// to 120. params[3] is the spawn radius, and params[4] non-zero fixes the
						// aim at the group's first shot.
						case BulletData.TYPE_DIVERGENT_AIM:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginOffDegrees = bulletData.params[1];
								int endOffDegrees = bulletData.params[2];
								// 使用中心辐射的方法，
								if (num > 0) {
									// shoot center range
									int shootRadius = 0;
									if (bulletData.params.length > 3) {
										shootRadius = bulletData.params[3];
									}

									boolean bFollowAimCurAttack = false;
									if (bulletData.params.length > 4 && bulletData.params[4] != 0) {
										bFollowAimCurAttack = true;
									}

									if (bFollowAimCurAttack) {// shoot时决定方向
										if (bulletCount == 0) {
											curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
													GS_Game.instance.getPlane().posX,
													GS_Game.instance.getPlane().posY));
										}
									} else {
										curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
												GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
									}

									int beginDegrees = curDegree + beginOffDegrees;
									int endDegrees = curDegree + endOffDegrees;

									if (num == 1) {
										int midDegrees = (beginDegrees + endDegrees) >> 1;
										float circleDotX = attackX;
										float circleDotY = attackY;
										if (shootRadius != 0) {
											float midRadians = (float) Math.toRadians(midDegrees);
											circleDotX = attackX - shootRadius * FloatMath.cos(midRadians);
											circleDotY = attackY - shootRadius * FloatMath.sin(midRadians);
										}
										bullet = createBullet(circleDotX, circleDotY);
										bullet.setDir(midDegrees);
									} else {
										int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
										if (shootRadius == 0) {
											for (int i = 0; i < num; i++) {
												bullet = createBullet(attackX, attackY);
												bullet.setDir(diffDegrees * i + beginDegrees);
											}
										} else {
											int midDegrees = (beginDegrees + endDegrees) >> 1;
											float midRadians = (float) Math.toRadians(midDegrees);
											float circleDotX = attackX - shootRadius * FloatMath.cos(midRadians);
											float circleDotY = attackY - shootRadius * FloatMath.sin(midRadians);

											for (int i = 0; i < num; i++) {
												int degrees = beginDegrees + diffDegrees * i;
												float degreesR = (float) Math.toRadians(degrees);
												float offX = shootRadius * FloatMath.cos(degreesR);// 得到半径的方向
												float offY = shootRadius * FloatMath.sin(degreesR);
												bullet = createBullet(circleDotX + offX, circleDotY + offY);
												bullet.setDir(degrees);
											}
										}
									}
								}
							}
							break;

						// Grid alternation around the player: the range is params[1] to params[2]
						// added to the aim angle, and params[3] non-zero keeps the first shot's
						// aim for the whole group.
						case BulletData.TYPE_GRID_AIM:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginOffDegrees = bulletData.params[1];
								int endOffDegrees = bulletData.params[2];
								boolean bFollowAimCurAttack = false;
								if (bulletData.params.length > 3 && bulletData.params[3] != 0) {
									bFollowAimCurAttack = true;
								}

								if (bFollowAimCurAttack) {// shoot时决定方向
									if (bulletCount == 0) {
										curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
												GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
									}
								} else {
									curDegree = Math
											.round(XTool.getLineDegrees(attackX, attackY,
													GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								int beginDegrees = curDegree + beginOffDegrees;
								int endDegrees = curDegree + endOffDegrees;

								if ((bulletCount & 0x1) != 0) {
									num -= 1;
								}
								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir((beginDegrees + endDegrees) >> 1);
								} else if (num > 0) {
									int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees);
									}
								}
							}
							break;

						// Alternating count, but the step comes from the full count and the
						// reduced volley is centred on the middle angle, so it falls between the
						// full volley's bullets: 3 bullets over 0 to 180 fire at 0, 90 and 180,
						// then at 45 and 135. Angles here are absolute, with no aiming.
						case BulletData.TYPE_GRID_R:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginOffDegrees = bulletData.params[1];
								int endOffDegrees = bulletData.params[2];

								int midDegrees = (beginOffDegrees + endOffDegrees) >> 1;
								// Requiring num > 1 keeps a single-bullet setting from dividing by
								// zero.
								int diffDegrees = num > 1 ? (endOffDegrees - beginOffDegrees) / (num - 1) : 0;

								if ((bulletCount & 0x1) != 0) {
									num -= 1;
								}
								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir(midDegrees);
								} else if (num > 0) {
									int beginDegrees = midDegrees - ((num - 1) * diffDegrees / 2);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees);
									}
								}
							}
							break;

						// Aimed form of the centred alternating grid; params[3] non-zero keeps the
						// first shot's aim for the whole group.
						case BulletData.TYPE_GRID_R_AIM:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginOffDegrees = bulletData.params[1];
								int endOffDegrees = bulletData.params[2];
								boolean bFollowAimCurAttack = false;
								if (bulletData.params.length > 3 && bulletData.params[3] != 0) {
									bFollowAimCurAttack = true;
								}

								if (bFollowAimCurAttack) {// shoot时决定方向
									if (bulletCount == 0) {
										curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
												GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
									}
								} else {
									curDegree = Math
											.round(XTool.getLineDegrees(attackX, attackY,
													GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								int beginDegrees = curDegree + beginOffDegrees;
								int endDegrees = curDegree + endOffDegrees;
								int midDegrees = (beginDegrees + endDegrees) >> 1;

								// The step is taken before the odd-shot reduction so both
								// alternating shots use the same spacing and the reduced one lands
								// halfway between. A single bullet has no step.
								int diffDegrees = num > 1 ? (endDegrees - beginDegrees) / (num - 1) : 0;
								if ((bulletCount & 0x1) != 0) {
									num -= 1;
								}
								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir(midDegrees);
								} else if (num > 0) {
									// Offsets of -40 and 40 with 3 bullets and an aim of 90 give a
									// middle of 90 and a step of 40: full shots fly at 50, 90 and
									// 130, reduced shots at 70 and 110.
									int beginDDegrees = midDegrees - ((num - 1) * diffDegrees / 2);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDDegrees);
									}
								}
							}
							break;

						// Rotating fan placed relative to the player; params[4] non-zero keeps the
						// first shot's aim, so the fan turns about one fixed direction, otherwise
						// it is re-centred on the player each shot before the bulletCount *
						// params[3] turn is added.
						case BulletData.TYPE_LOTUS_AIM:
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginOffDegrees = bulletData.params[1];
								int endOffDegrees = bulletData.params[2];
								int rotateDegrees = bulletData.params[3];
								boolean bFollowAimCurAttack = false;
								if (bulletData.params.length > 4 && bulletData.params[4] != 0) {
									bFollowAimCurAttack = true;
								}

								if (bFollowAimCurAttack) {// shoot时决定方向
									if (bulletCount == 0) {
										curDegree = Math.round(XTool.getLineDegrees(attackX, attackY,
												GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
									}
								} else {
									curDegree = Math
											.round(XTool.getLineDegrees(attackX, attackY,
													GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								int beginDegrees = curDegree + beginOffDegrees;
								int endDegrees = curDegree + endOffDegrees;

								if (num == 1) {
									bullet = createBullet(attackX, attackY);
									bullet.setDir(((beginDegrees + endDegrees) >> 1) + bulletCount * rotateDegrees);
								} else if (num > 0) {
									int diffDegrees = (endDegrees - beginDegrees) / (num - 1);
									for (int i = 0; i < num; i++) {
										bullet = createBullet(attackX, attackY);
										bullet.setDir(diffDegrees * i + beginDegrees + bulletCount * rotateDegrees);
									}
								}
							}
							break;

						// Whip sweep between offsets params[0] and params[1] from the aim. The aim
						// is kept in aimDegrees rather than recomputed because the target flip
						// compares destDegree with endDegrees, which works only if the range stays
						// fixed across shots.
						case BulletData.TYPE_WHIP_AIM:
							if (bulletData.params != null) {
								int beginOffDegrees = bulletData.params[0];
								int endOffDegrees = bulletData.params[1];
								int rotateDegrees = Math.abs(bulletData.params[2]);

								// 目标方向只在第一发时计算
								if (bulletCount == 0) {
									aimDegrees = Math.round(XTool.getLineDegrees(attackX, attackY,
											GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								int beginDegrees = aimDegrees + beginOffDegrees;
								int endDegrees = aimDegrees + endOffDegrees;

								// current
								if (bulletCount == 0) {
									curDegree = beginDegrees;
									destDegree = endDegrees;
								} else {
									// change angle
									boolean bChangeDest = false;
									if (curDegree < destDegree) {
										curDegree += rotateDegrees;
										if (curDegree >= destDegree) {
											bChangeDest = true;
										}
									} else {
										curDegree -= rotateDegrees;
										if (curDegree <= destDegree) {
											bChangeDest = true;
										}
									}

									if (bChangeDest) {
										if (destDegree == endDegrees) {
											destDegree = beginDegrees;
										} else {
											destDegree = endDegrees;
										}
									}
								}

								bullet = createBullet(attackX, attackY);
								bullet.setDir(curDegree);
							}
							break;

						// params[0] bullets, each with its own whip: bullet i sweeps around a base
						// angle spread from params[1] to params[2], between base + params[3] and
						// base + params[4], by |params[5]| per shot.
						case BulletData.TYPE_WHIP_GROUP:// 一组往不同方向移动的子弹，方向变化
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDDegrees = bulletData.params[1];
								int endDDegrees = bulletData.params[2];

								int beginOffDegrees = bulletData.params[3];
								int endOffDegrees = bulletData.params[4];
								int rotateDegrees = Math.abs(bulletData.params[5]);

								// A single bullet sweeps around the middle of params[1] and
								// params[2], using the shared curDegree and destDegree fields.
								if (num == 1) {
									int beginDegrees = ((beginDDegrees + endDDegrees) >> 1) + beginOffDegrees;
									int endDegrees = ((beginDDegrees + endDDegrees) >> 1) + endOffDegrees;

									// current
									if (bulletCount == 0) {
										curDegree = beginDegrees;
										destDegree = endDegrees;
									} else {
										// change angle
										boolean bChangeDest = false;
										if (curDegree < destDegree) {
											curDegree += rotateDegrees;
											if (curDegree >= destDegree) {
												bChangeDest = true;
											}
										} else {
											curDegree -= rotateDegrees;
											if (curDegree <= destDegree) {
												bChangeDest = true;
											}
										}

										if (bChangeDest) {
											if (destDegree == endDegrees) {
												destDegree = beginDegrees;
											} else {
												destDegree = endDegrees;
											}
										}
									}

									bullet = createBullet(attackX, attackY);
									bullet.setDir(curDegree);
								} else if (num > 0) {
									// The per-bullet state arrays are created on the group's first
									// shot and reused afterwards, so num must stay the same for
									// the whole group.
									if (bulletCount == 0) {
										curDegrees = new int[num];
										destDegrees = new int[num];
									}
									for (int i = 0; i < num; i++) {
										// Base angles multiply before dividing: 3 bullets over 0
										// to 90 get bases 0, 45 and 90, and with offsets -20 and
										// 20 the first bullet sweeps between -20 and 20.
										int beginDegrees = beginDDegrees + (endDDegrees - beginDDegrees) * i
												/ (num - 1) + beginOffDegrees;
										int endDegrees = beginDDegrees + (endDDegrees - beginDDegrees) * i / (num - 1)
												+ endOffDegrees;
										// current
										if (bulletCount == 0) {
											curDegrees[i] = beginDegrees;
											destDegrees[i] = endDegrees;
										} else {
											// change angle
											boolean bChangeDest = false;
											if (curDegrees[i] < destDegrees[i]) {
												curDegrees[i] += rotateDegrees;
												if (curDegrees[i] >= destDegrees[i]) {
													bChangeDest = true;
												}
											} else {
												curDegrees[i] -= rotateDegrees;
												if (curDegrees[i] <= destDegrees[i]) {
													bChangeDest = true;
												}
											}

											if (bChangeDest) {
												if (destDegrees[i] == endDegrees) {
													destDegrees[i] = beginDegrees;
												} else {
													destDegrees[i] = endDegrees;
												}
											}
										}

										bullet = createBullet(attackX, attackY);
										bullet.setDir(curDegrees[i]);
									}
								}
							}
							break;

						// Same as the whip group, but every base angle is shifted by the player
						// direction taken once at the group's first shot and kept in aimDegrees,
						// so each bullet's range stays fixed while it sweeps.
						case BulletData.TYPE_WHIP_AIM_GROUP:// 一组往不同方向移动的子弹，方向变化
							if (bulletData.params != null) {
								int num = bulletData.params[0];
								int beginDDegrees = bulletData.params[1];
								int endDDegrees = bulletData.params[2];

								int beginOffDegrees = bulletData.params[3];
								int endOffDegrees = bulletData.params[4];
								int rotateDegrees = Math.abs(bulletData.params[5]);

								// 目标方向只在第一发时计算
								if (bulletCount == 0) {
									aimDegrees = Math.round(XTool.getLineDegrees(attackX, attackY,
											GS_Game.instance.getPlane().posX, GS_Game.instance.getPlane().posY));
								}

								if (num == 1) {
									int beginDegrees = aimDegrees + ((beginDDegrees + endDDegrees) >> 1)
											+ beginOffDegrees;
									int endDegrees = aimDegrees + ((beginDDegrees + endDDegrees) >> 1) + endOffDegrees;

									// current
									if (bulletCount == 0) {
										curDegree = beginDegrees;
										destDegree = endDegrees;
									} else {
										// change angle
										boolean bChangeDest = false;
										if (curDegree < destDegree) {
											curDegree += rotateDegrees;
											if (curDegree >= destDegree) {
												bChangeDest = true;
											}
										} else {
											curDegree -= rotateDegrees;
											if (curDegree <= destDegree) {
												bChangeDest = true;
											}
										}

										if (bChangeDest) {
											if (destDegree == endDegrees) {
												destDegree = beginDegrees;
											} else {
												destDegree = endDegrees;
											}
										}
									}

									bullet = createBullet(attackX, attackY);
									bullet.setDir(curDegree);
								} else if (num > 0) {
									if (bulletCount == 0) {
										curDegrees = new int[num];
										destDegrees = new int[num];
									}
									for (int i = 0; i < num; i++) {
										int beginDegrees = aimDegrees + beginDDegrees + (endDDegrees - beginDDegrees)
												* i / (num - 1) + beginOffDegrees;
										int endDegrees = aimDegrees + beginDDegrees + (endDDegrees - beginDDegrees) * i
												/ (num - 1) + endOffDegrees;
										// current
										if (bulletCount == 0) {
											curDegrees[i] = beginDegrees;
											destDegrees[i] = endDegrees;
										} else {
											// change angle
											boolean bChangeDest = false;
											if (curDegrees[i] < destDegrees[i]) {
												curDegrees[i] += rotateDegrees;
												if (curDegrees[i] >= destDegrees[i]) {
													bChangeDest = true;
												}
											} else {
												curDegrees[i] -= rotateDegrees;
												if (curDegrees[i] <= destDegrees[i]) {
													bChangeDest = true;
												}
											}

											if (bChangeDest) {
												if (destDegrees[i] == endDegrees) {
													destDegrees[i] = beginDegrees;
												} else {
													destDegrees[i] = endDegrees;
												}
											}
										}

										bullet = createBullet(attackX, attackY);
										bullet.setDir(curDegrees[i]);
									}
								}
							}
							break;

						// Unknown types fire nothing, yet the shot is still counted below.
						default:
							break;
						}

						// Counted only on ticks that fire, so patterns that read bulletCount see
						// 0, 1, 2, ... one per shot.
						bulletCount++;
					}

					// Advances on every tick after the pause, which spaces the shots
					// bulletInterval ticks apart.
					bulletCreateTime++;

				} else {
					// Group finished: with bRandom the attack ends after this one group; otherwise
					// the next group is loaded, and after the last one the attack is over.
					if (bRandom) {
						bAttackOver = true;
					} else {
						bIndex++;
						if (bIndex >= bNum) {
							bAttackOver = true;
						} else {
							// reset() clears the shot counters so the new group's first shot sees
							// bulletCount 0 and sets up its sweep and aim state again; setBullet
							// then loads that group's data and restarts the pause.
							reset();
							setBullet(bIndex);
						}
					}
				}
			}
		}
	}
}
