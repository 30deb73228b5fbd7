/*
 * Loads one boss definition from a binary stream in a fixed order. First come the id, animation
 * string, three image lists, optional loot type, destroy blast type, hp, score and attack. Then
 * come text fields for waypoints, waypoint intervals, speeds, attack intervals, attack actions and
 * exactly 32 attack point strings. Positions and speeds are multiplied by Common.imageScale.
 * Attack actions and points are parsed by BossAttackActionData and BossAttackPointData.
 */
package a5game.leidian2.data;

import a5game.common.Common;
import a5game.common.XTool;

import java.io.DataInputStream;

public class BossData 
{

	/**
	 * Number of attack point strings read from the stream for every boss, used or empty.
	 */
	public static final int ATTACK_POINT_NUM = 32;
	
	public int id;
	public String amStr;
	public String[] imageStrs;
	public String[] whiteImageStrs;
	public String[] blackImageStrs;
	public int hp;
	public int score;
	public int attack;
	public int[] wayPointXs;
	public int[] wayPointYs;
	public float[] wayPointIntervals;
	public float[] speeds;
	public float[] attackIntervals;
	public BossAttackActionData[] attackActions;
	public BossAttackPointData[] attackPoints;
	/**
	 * Set only when the loot string is nonempty; otherwise it keeps its prior value (false on a
	 * new object).
	 */
	public boolean bEnemyLoot;
	public int enemyLootType;
	public byte destoryBlastType;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		
		amStr = din.readUTF().trim();
		
		String[] strs = din.readUTF().trim().split(",");
		imageStrs = new String[strs.length];
		for (int i = 0; i < imageStrs.length; ++i)
		{
			imageStrs[i] = strs[i].trim();
		}

        strs = din.readUTF().trim().split(",");
        whiteImageStrs = new String[strs.length];
        for (int i = 0; i < whiteImageStrs.length; ++i)
        {
            whiteImageStrs[i] = strs[i].trim();
        }
		
		strs = din.readUTF().trim().split(",");
		blackImageStrs = new String[strs.length];
		for (int i = 0; i < blackImageStrs.length; ++i)
		{
			blackImageStrs[i] = strs[i].trim();
		}		
		
		String str = din.readUTF();
		// An empty string means no loot; the length test runs on the untrimmed text.
		if (str.length() > 0)
		{
			bEnemyLoot = true;
			
			enemyLootType = Integer.valueOf(str.trim());
		}
		
		destoryBlastType = din.readByte();
		
		hp = din.readInt();
		// The stored score is half the file value, rounded: 301 becomes 151, because 150.5 rounds
		// up.
		score = Math.round(din.readInt() * 0.5f);
		attack = din.readInt();
		
		str = XTool.stringRemoveChars(din.readUTF());
		// Waypoints are "x,y" pairs separated by ';'. For example, "0,0;100,200" gives two points,
		// and each coordinate is scaled and rounded.
		strs = str.split(";");
		wayPointXs = new int[strs.length];
		wayPointYs = new int[strs.length];
		for (int i = 0; i < strs.length; ++i)
		{
			String[] xy = strs[i].split(",");
			wayPointXs[i] = Math.round(Integer.parseInt(xy[0]) * Common.imageScale);
			wayPointYs[i] = Math.round(Integer.parseInt(xy[1]) * Common.imageScale);
		}		
		
		strs = din.readUTF().trim().split(",");
		wayPointIntervals = new float[strs.length];
		for (int i = 0; i < wayPointIntervals.length; ++i)
		{
			wayPointIntervals[i] = Float.parseFloat(strs[i].trim());
		}
		
		strs = din.readUTF().trim().split(",");
		speeds = new float[strs.length];
		for (int i = 0; i < speeds.length; ++i)
		{
			// Speeds are scaled like positions; waypoint and attack intervals are not.
			speeds[i] = Float.parseFloat(strs[i].trim()) * Common.imageScale;
		}
		
		strs = din.readUTF().trim().split(",");
		attackIntervals = new float[strs.length];
		for (int i = 0; i < attackIntervals.length; ++i)
		{
			attackIntervals[i] = Float.parseFloat(strs[i].trim());
		}
		
		str = XTool.stringRemoveChars(din.readUTF());
		strs = str.split(";");
		// Each ';'-separated entry becomes one action.
		attackActions = new BossAttackActionData[strs.length];
		for (int i = 0; i < strs.length; ++i)
		{
			str = strs[i];
			attackActions[i] = new BossAttackActionData();
			attackActions[i].initWithString(str);
		}

		attackPoints = new BossAttackPointData[ATTACK_POINT_NUM];
		// All 32 strings are read even when empty, so the stream stays aligned; empty ones give
		// points with bAvailable false.
		for (int i = 0; i < ATTACK_POINT_NUM; ++i)
		{
			str = XTool.stringRemoveChars(din.readUTF());
			attackPoints[i] = new BossAttackPointData();
			attackPoints[i].initWithString(str);
		}
	}	
	
}
