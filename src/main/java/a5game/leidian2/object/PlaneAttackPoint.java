/*
 * Drives one firing point of a plane: each cycle() call advances tick counters and, when due,
 * spawns bullets for the configured weapon pattern at the owner's current attack position. Timing
 * comes from WeaponBulletData converted into counts of cycle() calls: a burst of bulletNum shots
 * spaced by bulletInterval, then a pause of shootInterval before the next burst. Each pattern sets
 * direction, offset, aiming, homing or standby on the new bullets. createWeaponBullet hands each
 * bullet to the active GS_Game or GS_Peek state. setShootPause freezes firing; a laser sets it
 * itself.
 */
package a5game.leidian2.object;

import a5game.common.Common;
import a5game.leidian2.data.WeaponBulletData;
import a5game.leidian2.gamestate.GS_Game;
import a5game.leidian2.gamestate.GS_Peek;

import android.util.FloatMath;

/**
 * 飞机攻击点
 */
public class PlaneAttackPoint {
	/** 发射的子弹计数 */
	private int bulletCount;
	/** 子弹创建计时 */
	private int bulletCreateTime;
	/** 子弹创建间隔 */
	private int bulletInterval;
	/** 子弹数量 */
	private int bulletNum;
	/** 射击间隔 */
	private int shootInterval;
	/** 子弹射击基础攻击 */
	private int bulletAttack;
	/** 镜像发射 */
	private boolean bMirror;
	/** 攻击点主人 */
	private AttackAble owner;
	/** 子弹属性 */
	private WeaponBulletData weaponBulletData;
	/** 射击暂停时间 */
	private int shootPauseTime;
	/** 停止发射攻击 */ 
	private boolean bShootPause;
	/** 当前子弹角度 */
	private int curDegree;
	/** 转向子弹角度 */
	private int destDegree;

	/**
	 * @param owner
	 */
	public PlaneAttackPoint(AttackAble owner) {
		// Delegates to reset so the burst and pause counters start at zero; with no bullet data
		// every timing field stays 0 and cycle() returns at once.
		this.owner = owner;
		reset();		
	}
	
	/**
	 * @param owner
	 * @param pbData
	 */
	public PlaneAttackPoint(AttackAble owner, WeaponBulletData pbData) {
		this(owner);
		weaponBulletData = pbData;		
		
		if (weaponBulletData != null) {			
			// Scales the configured times by 1000/33 into cycle() counts, e.g. 0.5 gives round(500
			// / 33) = 15 calls.
			bulletInterval = Math.round(weaponBulletData.bulletInterval
					* 1000.0f / 33.0f);
			bulletNum = weaponBulletData.bulletNum;
			shootInterval = Math.round(weaponBulletData.shootInterval
					* 1000.0f / 33.0f);
			// Damage is fixed here from the owner's attack rate at construction; later rate
			// changes do not reach this point.
			bulletAttack = Math.round(pbData.attack * owner.getAttackRate());		
		}
	}
	
	/**
	 * @param owner
	 * @param pbData
	 * @param bMirror
	 */
	public PlaneAttackPoint(AttackAble owner, WeaponBulletData pbData, boolean bMirror) {
		this(owner, pbData);
		this.bMirror = bMirror;
	}
	/**
	 * 重置
	 */
	public void reset() {
		// 子弹计数
		bulletCount = 0;
		// 子弹创建时间
		bulletCreateTime = 0;
		// 射击暂停时间
		shootPauseTime = 0;
	}

	/**
	 * 创建子弹
	 * @param poX 坐标
	 * @param poY 坐标
	 * @return 创建的子弹
	 */
	public WeaponBullet createWeaponBullet(float poX, float poY) {
		// The bullet is only registered when the current state is GS_Game or GS_Peek; in any other
		// state it is just returned.
		WeaponBullet wb = new WeaponBullet(weaponBulletData, bulletAttack,
				poX, poY, bulletCount, bMirror);

		if (Common.getGame().getCurGameState() instanceof GS_Game) {
			((GS_Game) Common.getGame().getCurGameState()).addWeaponBullet(wb);
		}
		if (Common.getGame().getCurGameState() instanceof GS_Peek) {
			((GS_Peek) Common.getGame().getCurGameState()).addWeaponBullet(wb);
		}

		return wb;
	}
	
	/**
	 * 创建发散子弹
	 * @param poX 坐标
	 * @param poY 坐标
	 * @param beginDegrees 起始角度
	 * @param endDegrees 结束角度
	 * @param num 数量
	 */
	public void createDivergentBullet(float poX, float poY, int beginDegrees, int endDegrees, int num) {
		// Expects num of at least 2, since the angle step divides by num - 1; integer division, so
		// 0 to 100 with num 4 gives steps of 33 (0, 33, 66, 99).
		int diffDegrees = (endDegrees - beginDegrees) / (num - 1);

		for (int i = 0; i < num; i++) {
			WeaponBullet wb = createWeaponBullet(poX, poY);
			wb.setDir(diffDegrees * i + beginDegrees);
		}
	}	
	
	/**
	 * 写入内容参照<br>
	 * {@link WeaponBullet#WeaponBullet(WeaponBulletData, int, float, float, int, boolean)}
	 */
	public void cycle() {
		// A laser sets bShootPause, so after one laser shot nothing fires until
		// setShootPause(false).
		if (weaponBulletData == null || bShootPause) {
			return;
		}

		float poX = owner.getAttackX();
		float poY = owner.getAttackY();

		// 子弹发射数量
		if (bulletCount < bulletNum) {
			// A shot fires on the call after the counter reaches bulletInterval, so shots are
			// bulletInterval + 1 calls apart; with 0 a shot fires every call.
			if (bulletCreateTime >= bulletInterval) {
				bulletCreateTime = 0;

				switch (weaponBulletData.type) {
				case WeaponBulletData.TYPE_LINE_VERTICAL:
					// 直线
					createWeaponBullet(poX, poY);
					break;
				case WeaponBulletData.TYPE_LINE_AIM:
					// 瞄准发射
					WeaponBullet wb = createWeaponBullet(poX, poY);
					wb.setAim();
					break;
				case WeaponBulletData.TYPE_DIVERGENT:
					// 扇形发射
					if (weaponBulletData.params != null) {
						// params holds count, start angle and end angle, e.g. 3, 60, 120 gives
						// step 30 and bullets at 60, 90 and 120.
						int num = weaponBulletData.params[0];
						int sDegrees = weaponBulletData.params[1];
						int eDegrees = weaponBulletData.params[2];
						// Mirroring reflects angles about 90, so 60 becomes 120 and 120 becomes
						// 60.
						if (bMirror) {
							sDegrees = 180 - sDegrees;
							eDegrees = 180 - eDegrees;
						}

						if (num > 0) {
							int shootRO = 0;
							// The optional fourth value is a spawn radius, scaled by
							// Common.imageScale like the other distances.
							if (weaponBulletData.params.length > 3) {
								shootRO = Math.round(weaponBulletData.params[3]
										* Common.imageScale);
							}

							if (num == 1) {
								// 当子弹为1个的时候 不发散
								int averageDegrees = (sDegrees + eDegrees) >> 1;
								float tempx = poX;
								float tempy = poY;

								// 处理偏移的部分
								if (shootRO != 0) {
									float degR = (float) Math
											.toRadians(averageDegrees);
									tempx = poX - shootRO * FloatMath.cos(degR);
									tempy = poY - shootRO * FloatMath.sin(degR);
								}
								wb = createWeaponBullet(tempx, tempy);
								wb.setDir(averageDegrees);
							} else {
								int diffDegrees = (eDegrees - sDegrees)
										/ (num - 1);
								if (shootRO == 0) {
									for (int i = 0; i < num; i++) {
										wb = createWeaponBullet(poX, poY);
										wb.setDir(diffDegrees * i + sDegrees);
									}
								} else {
									// Bullets spawn on an arc: the centre is pulled shootRO back
									// along the mean angle, then each bullet is pushed shootRO out
									// along its own angle, so the middle bullet lands at the
									// attack point.
									int averageDegrees = (sDegrees + eDegrees) >> 1;
									float degR = (float) Math
											.toRadians(averageDegrees);
									float tempX = poX - shootRO
											* FloatMath.cos(degR);
									float tempY = poY - shootRO
											* FloatMath.sin(degR);
									float shiftX, shiftY;
									int nowDegrees;
									for (int i = 0; i < num; i++) {
										nowDegrees = sDegrees + diffDegrees * i;
										degR = (float) Math
												.toRadians(nowDegrees);
										shiftX = shootRO
												* FloatMath.cos(degR);
										shiftY = shootRO
												* FloatMath.sin(degR);
										wb = createWeaponBullet(tempX + shiftX,
												tempY + shiftY);
										wb.setDir(nowDegrees);
									}
								}
							}
						}
					}
					break;
				case WeaponBulletData.TYPE_LOTUS:
					// 角度转换子弹
					if (weaponBulletData.params != null) {
						// Same spread as the divergent pattern, but params[3] is read without a
						// length check and the whole fan turns by rotate degrees per shot in the
						// burst.
						int num = weaponBulletData.params[0];
						int sDegrees = weaponBulletData.params[1];
						int eDegrees = weaponBulletData.params[2];
						int rotate = weaponBulletData.params[3];
						if (bMirror) {
							sDegrees = 180 - sDegrees;
							eDegrees = 180 - eDegrees;
							rotate = -rotate;
						}

						if (num == 1) {
							wb = createWeaponBullet(poX, poY);
							// bulletCount restarts at 0 each burst, so with rotate 10 the third
							// shot (count 2) is turned by 20 degrees.
							wb.setDir(((sDegrees + eDegrees) >> 1) + bulletCount
									* rotate);
						} else if (num > 0) {
							int diffDegrees = (eDegrees - sDegrees)
									/ (num - 1);
							for (int i = 0; i < num; i++) {
								wb = createWeaponBullet(poX, poY);
								wb.setDir(diffDegrees * i + sDegrees
										+ bulletCount * rotate);
							}
						}
					}
					break;
				case WeaponBulletData.TYPE_WHIP:
				// 角度转正子弹
					if (weaponBulletData.params != null) {
						// Sweeps one bullet per shot between the two angles by |rotate| degrees,
						// reversing at each end.
						int sDegrees = weaponBulletData.params[0];
						int eDegrees = weaponBulletData.params[1];
						int rotate = Math.abs(weaponBulletData.params[2]);

						// The first shot of each burst restarts the sweep at the start angle;
						// curDegree and destDegree carry over between shots.
						if (bulletCount == 0) {
							curDegree = sDegrees;
							destDegree = eDegrees;
						} else {
							// The angle is not clamped, so it can pass the end: 60 to 120 by 25
							// gives 60, 85, 110, 135, then turns back to 110, 85, 60.
							boolean bChange = false;
							if (curDegree < destDegree) {
								curDegree += rotate;
								if (curDegree >= destDegree) {
									bChange = true;
								}
							} else {
								curDegree -= rotate;
								if (curDegree <= destDegree) {
									bChange = true;
								}
							}

							if (bChange) {
								if (destDegree == eDegrees) {
									destDegree = sDegrees;
								} else {
									destDegree = eDegrees;
								}
							}
						}

						wb = createWeaponBullet(poX, poY);
						wb.setDir(curDegree);
					}
					break;
				case WeaponBulletData.TYPE_MULTI_LINE_VERTICAL:
					// 横向散开
					// 仅创建
					if (weaponBulletData.params != null) {
						int num = weaponBulletData.params[0];
						int shiftX = Math.round(weaponBulletData.params[1]
								* Common.imageScale);
						if (num > 0) {
							// Centres the row on the attack point: 3 bullets 20 apart span 40, so
							// x starts at poX - 20 and bullets sit at -20, 0 and +20.
							int totalWidth = shiftX * (num - 1);
							float x = poX - (totalWidth >> 1);
							for (int i = 0; i < num; i++) {
								createWeaponBullet(x + shiftX * i, poY);
							}
						}
					}
					break;
				case WeaponBulletData.TYPE_MULTI_LINE_AIM:
					// 横向导弹 附赠瞄准
					if (weaponBulletData.params != null) {
						int num = weaponBulletData.params[0];
						int shiftX = Math.round(weaponBulletData.params[1]
								* Common.imageScale);

						if (num > 0) {
							int totalWidth = shiftX * (num - 1);
							float x = poX - (totalWidth >> 1);
							for (int i = 0; i < num; i++) {
								wb = createWeaponBullet(x + shiftX * i, poY);
								wb.setAim();
							}
						}
					}
					break;
				case WeaponBulletData.TYPE_LASER:
					// 激光
					// 仅创建
					bShootPause = true;
					wb = createWeaponBullet(poX, poY);
					wb.setbLaser(true);
					wb.setOwner(owner);
					break;
				case WeaponBulletData.TYPE_MISSILE:
					// 集中打击
					if (weaponBulletData.params != null) {
						// Alternates sides per shot (odd counts mirrored) and writes the field
						// before spawning so the new bullet gets it; the value stays for later
						// shots.
						bMirror = (bulletCount % 2 == 1);
						wb = createWeaponBullet(poX, poY);
						int delayTime = weaponBulletData.params[0];
						float standbyW = weaponBulletData.params[1] * Common.imageScale;
						float standbyH = weaponBulletData.params[2] * Common.imageScale;;
						wb.setbStandby(delayTime, standbyW, standbyH);
					}
					break;
				case WeaponBulletData.TYPE_FOLLOW:
					// 追踪弹
					if (weaponBulletData.params != null) {
						int num = weaponBulletData.params[0];
						int sDegrees = weaponBulletData.params[1];
						int eDegrees = weaponBulletData.params[2];
						// The homing value is stored in thousandths, so 250 becomes 0.25.
						float followRatio = weaponBulletData.params[3] / 1000.0f;

						if (bMirror) {
							sDegrees = 180 - sDegrees;
							eDegrees = 180 - eDegrees;
						}

						if (num > 0) {
							int shootRO = 0;
							// Here the spawn radius is the fifth value, since params[3] holds the
							// homing value.
							if (weaponBulletData.params.length > 4) {
								shootRO = Math.round(weaponBulletData.params[4]
										* Common.imageScale);
							}

							if (num == 1) {
								// 当子弹为1个的时候 不发散
								int averageDegrees = (sDegrees + eDegrees) >> 1;
								float tempx = poX;
								float tempy = poY;

								// 处理偏移的部分
								if (shootRO != 0) {
									float degR = (float) Math
											.toRadians(averageDegrees);
									tempx = poX - shootRO * FloatMath.cos(degR);
									tempy = poY - shootRO * FloatMath.sin(degR);
								}
								wb = createWeaponBullet(tempx, tempy);
								wb.setDir(averageDegrees);
								wb.setFollow(followRatio);
							} else {
								int diffDegrees = (eDegrees - sDegrees)
										/ (num - 1);
								if (shootRO == 0) {
									for (int i = 0; i < num; i++) {
										wb = createWeaponBullet(poX, poY);
										wb.setDir(diffDegrees * i + sDegrees);
										wb.setFollow(followRatio);
									}
								} else {
									int averageDegrees = (sDegrees + eDegrees) >> 1;
									float degR = (float) Math
											.toRadians(averageDegrees);
									float tempX = poX - shootRO
											* FloatMath.cos(degR);
									float tempY = poY - shootRO
											* FloatMath.sin(degR);
									float shiftX, shiftY;
									int nowDegrees;
									for (int i = 0; i < num; i++) {
										nowDegrees = sDegrees + diffDegrees * i;
										degR = (float) Math
												.toRadians(nowDegrees);
										shiftX = shootRO
												* FloatMath.cos(degR);
										shiftY = shootRO
												* FloatMath.sin(degR);
										wb = createWeaponBullet(tempX + shiftX,
												tempY + shiftY);
										wb.setDir(nowDegrees);
										wb.setFollow(followRatio);
									}
								}
							}
						}
					}
					break;
				case WeaponBulletData.TYPE_DOUBLE_MISSILE:
					// 集中打击（2连脉冲）
					if (weaponBulletData.params != null) {
						// Each shot spawns a pair, first unmirrored then mirrored, leaving bMirror
						// true afterwards.
						for (int i=0; i<2; i++) {
							bMirror = (i % 2 == 1);
							wb = createWeaponBullet(poX, poY);
							
							int delayTime = weaponBulletData.params[0];
							float standbyW = weaponBulletData.params[1] * Common.imageScale;
							float standbyH = weaponBulletData.params[2] * Common.imageScale;
							wb.setbStandby(delayTime, standbyW, standbyH);
						}
					}
					break;
				case WeaponBulletData.TYPE_DOUBLE_FOLLOW_MISSILE:
					// 追踪集中打击（2连脉冲）
					if (weaponBulletData.params != null) {
						for (int i=0; i<2; i++) {
							bMirror = (i % 2 == 1);
							wb = createWeaponBullet(poX, poY);
							
							int delayTime = weaponBulletData.params[0];
							float standbyW = weaponBulletData.params[1] * Common.imageScale;
							float standbyH = weaponBulletData.params[2] * Common.imageScale;
							// Same pair as the double missile plus a homing value read from
							// params[3] in thousandths.
							float followRatio = weaponBulletData.params[3] / 1000.0f;
							wb.setbStandby(delayTime, standbyW, standbyH);
							wb.setFollow(followRatio);
						}
					}
					break;
				default:
					break;
				}

				// Counted once per shot, whatever the number of bullets that shot produced.
				bulletCount++;
				// With no positive pause the burst restarts at once, giving continuous fire
				// without passing through the pause branch.
				if (shootInterval <= 0 && bulletCount >= bulletNum) {
					bulletCount = 0;
				}
			} else {
				// Counts up only while waiting; the call that fires resets it instead of counting.
				bulletCreateTime++;
			}
		} else {
			// 检测射击间隔时间
			if (shootPauseTime >= shootInterval) {
				// The call that ends the pause fires nothing; shooting resumes on the next calls
				// as the create counter climbs again.
				bulletCount = 0;
				bulletCreateTime = 0;
				shootPauseTime = 0;
			} else {
				shootPauseTime++;
			}
		}
	}

	/**
	 * @return shootPauseTime
	 */
	public int getShootPauseTime() {
		// Counts cycle() calls spent in the pause after a burst; it is 0 while firing and after
		// reset.
		return shootPauseTime;
	}

	/**
	 * 设置停止发射攻击
	 * @param bShootPause
	 */
	public void setShootPause(boolean bShootPause) {
		// Pausing keeps all counters, so clearing it resumes the burst where it stopped.
		this.bShootPause = bShootPause;
	}
}
