/*
 * Reads one sub-stage record field by field from a data stream. The order is: ids, name, stage
 * file, map, unlock level, energy cost, boss flag, four enemy and boss rate multipliers, three
 * kill-count thresholds, pass rewards and description. None of these values is scaled.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

/**
 * 本类存放stage_info.dat文件数据；
 *
 */
public class StageInfoData {
	public static final int SUB_STAGE_NUM = 5;		// 每个大关有5个小关

	public byte stageID;			// 大关ID
	public byte subID;				// 小关ID
	public String name;	// "name"			大关名
	public String stageFile;					// 关卡配置文件名
	public short mapID;							//地图id
	/**
	 * This is a boxed Short, so the short from readShort is autoboxed on assignment.
	 */
	public Short unlockLevel;					// 解锁主角等级
	public int energyCost;						// 消耗能源
	public boolean bBoss;
	
	public float enemyHpRate;					// 普通怪hp
	public float enemyAttackRate;				// 普通怪attack
	public float bossHpRate;					// bosshp
	public float bossAttackRate;				// bossattack
	
	public int breakEnemyNumOfStar1;
	public int breakEnemyNumOfStar2;
	public int breakEnemyNumOfStar3;

	// 通关奖励
	public int passRewardGold;					// 通关奖励金币
	public int passRewardExp;					// 通关奖励经验值
	
	public String description;					// 关卡描述

	public void load(DataInputStream din, int version) throws Exception {
		// 关卡ID
		stageID = din.readByte();
						
		subID = din.readByte();
		
		// 大关名
		name = din.readUTF();
		
		// 关卡配置文件名
		stageFile = din.readUTF();
		
		// 地图ID
		mapID = din.readShort();
		
		// 解锁主角等级
		unlockLevel = din.readShort();
				
		// 消耗能源
		energyCost = din.readInt();
		
		// Only a byte of exactly 1 marks a boss stage. A value of 0, 2 or any other byte reads as
		// false.
		bBoss = din.readByte() == 1;
		
		enemyHpRate = din.readFloat();
		enemyAttackRate = din.readFloat();
		bossHpRate = din.readFloat();
		bossAttackRate = din.readFloat();
		
		breakEnemyNumOfStar1 = din.readInt();
		breakEnemyNumOfStar2 = din.readInt();
		breakEnemyNumOfStar3 = din.readInt();

		// 通关奖励金币
		passRewardGold = din.readInt();

		// 通关奖励经验
		passRewardExp = din.readInt();

		// 关卡描述
		description = din.readUTF();
	}
}
