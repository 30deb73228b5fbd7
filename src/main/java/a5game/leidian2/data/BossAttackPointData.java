/*
 * Parses one boss attack point from a string of the form "x,y;group;group...". Each bullet group
 * holds a shoot interval, bullet id, bullet count, bullet interval and an optional attack, and
 * becomes one slot in the parallel arrays. getBulletIndex passes percents to
 * XTool.getRndIndexInPercents to choose a slot index. bAvailable tells whether any group was
 * parsed.
 */
package a5game.leidian2.data;

import a5game.common.Common;
import a5game.common.XTool;

public class BossAttackPointData 
{

	/**
	 * Positions of each value inside one comma-separated bullet group.
	 */
	public static final int PARAM_INDEX_SHOOT_INTERVAL = 0;
	public static final int PARAM_INDEX_BULLET_ID = 1;
	public static final int PARAM_INDEX_BULLET_NUM = 2;
	public static final int PARAM_INDEX_BULLET_INTERVAL = 3;
	public static final int PARAM_INDEX_ATTACK = 4;
	
	public int x;
	public int y;
	public int[] percents;
	public float[] shootInterval;
	public int[] bulletIDs;
	public int[] bulletNums;
	public float[] bulletIntervals;
	public int[] bulletAttacks;
	public boolean bAvailable;
	
	public int getBulletIndex()
	{
		return XTool.getRndIndexInPercents(percents);
	}
	
	public void initWithString(String str)
	{
		// An empty string marks the point as unused and leaves the arrays untouched.
		if (str.length() == 0)
		{
			bAvailable = false;
			return;
		}
		
		String[] strs = str.split(";");
		// A position with no bullet groups also counts as unavailable.
		if (strs.length > 1)
		{
			String[] posStrs = strs[0].split(",");
			// Coordinates are scaled and rounded; with imageScale 0.5, "30,-12" gives 15 and -6.
			x = Math.round(Integer.parseInt(posStrs[0]) * Common.imageScale);
			y = Math.round(Integer.parseInt(posStrs[1]) * Common.imageScale);

			int num = strs.length - 1;
			percents = new int[num];
			shootInterval = new float[num];
			bulletIDs = new int[num];
			bulletNums = new int[num];
			bulletIntervals = new float[num];
			bulletAttacks = new int[num];
			for (int i = 0; i < num; ++i)
			{
				String[] bulletStrs = strs[i + 1].split(",");
				
				// Every slot gets the same weight, 1.
				percents[i] = 1;
				shootInterval[i] = Float.parseFloat(bulletStrs[PARAM_INDEX_SHOOT_INTERVAL]);
				bulletIDs[i] = Integer.parseInt(bulletStrs[PARAM_INDEX_BULLET_ID]);
				bulletNums[i] = Integer.parseInt(bulletStrs[PARAM_INDEX_BULLET_NUM]);
				bulletIntervals[i] = Float.parseFloat(bulletStrs[PARAM_INDEX_BULLET_INTERVAL]);
				// The attack value is optional: "0.5,2,3,0.1" gives attack 0, while
				// "0.5,2,3,0.1,8" gives 8.
				if (bulletStrs.length > PARAM_INDEX_ATTACK)
				{
					bulletAttacks[i] = Integer.parseInt(bulletStrs[PARAM_INDEX_ATTACK]);
				}
				else
				{
					bulletAttacks[i] = 0;
				}
			}
			
			bAvailable = true;
		}
		else
		{
			bAvailable = false;
		}
	}	
	
}
