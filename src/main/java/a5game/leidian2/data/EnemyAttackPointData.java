/*
 * Parses one enemy attack point from two strings: a scaled "x,y" position and a comma list of
 * bullet id, bullet count, bullet interval and an optional attack value.
 */
package a5game.leidian2.data;

import a5game.common.Common;

public class EnemyAttackPointData 
{

	/**
	 * Indices into the bullet list; unlike BossAttackPointData, there is no shoot interval field.
	 */
	public static final int PARAM_INDEX_BULLET_ID = 0;
	public static final int PARAM_INDEX_BULLET_NUM = 1;
	public static final int PARAM_INDEX_BULLET_INTERVAL = 2;
	public static final int PARAM_INDEX_ATTACK = 3;
	
	public int x;
	public int y;	
	public int bulletID;
	public int bulletNum;
	public float bulletInterval;
	public int bulletAttack;
	
	public void initWithString(String posInfo, String bulletInfo)
	{
		String posStr = posInfo;
		String[] posStrs = posStr.split(",");
		x = Math.round(Integer.parseInt(posStrs[0]) * Common.imageScale);
		y = Math.round(Integer.parseInt(posStrs[1]) * Common.imageScale);
		
		String[] bulletStrs = bulletInfo.split(","); 
		bulletID = Integer.parseInt(bulletStrs[PARAM_INDEX_BULLET_ID]);
		bulletNum = Integer.parseInt(bulletStrs[PARAM_INDEX_BULLET_NUM]);
		bulletInterval = Float.parseFloat(bulletStrs[PARAM_INDEX_BULLET_INTERVAL]);
		// A missing attack defaults to 0: "4,3,0.2" gives attack 0, while "4,3,0.2,15" gives 15.
		if (bulletStrs.length > PARAM_INDEX_ATTACK)
		{
			bulletAttack = Integer.parseInt(bulletStrs[PARAM_INDEX_ATTACK]);
		}
		else
		{
			bulletAttack = 0;
		}
	}		
	
	
}
