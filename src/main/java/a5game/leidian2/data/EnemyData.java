/*
 * Loads one enemy definition from a binary stream. It reads the id, animation string, normal and
 * white image lists and optional loot type, then hp, score, attack, two attack-mode flags and the
 * attack interval. The attack point string and the destroy blast type come last. The attack point
 * string alternates position and bullet entries, which are paired and handed to
 * EnemyAttackPointData.
 */
package a5game.leidian2.data;

import a5game.common.XTool;

import java.io.DataInputStream;

public class EnemyData 
{

	public int id;
	public String amStr;
	public String[] imageStrs;
	public String[] whiteImageStrs;
	public int hp;
	public int score;
	public int attack;
	public byte destoryBlastType;
	public boolean bEnemyLoot;
	public int enemyLootType;
	public boolean bAttackAble;
	public boolean bMoveAttack;
	public boolean bStayAttack;
	public float attackInterval;
	public int attackPointNum;
	public EnemyAttackPointData[] attackPoints;
	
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
		
		String str = din.readUTF();
		// An empty loot string means no loot; bEnemyLoot is never reset to false here.
		if (str.length() > 0)
		{
			bEnemyLoot = true;
			
			enemyLootType = Integer.valueOf(str.trim());
		}

		hp = din.readInt();
		
		// Unlike BossData, the score is kept exactly as read.
		score = din.readInt();
		
		attack = din.readInt();

		if (din.readByte() == 0)
		{
			bMoveAttack = false;
		}
		else
		{
			bMoveAttack = true;
		}
		
		if (din.readByte() == 0)
		{
			bStayAttack = false;
		}
		else
		{
			bStayAttack = true;
		}
		
		attackInterval = din.readFloat();
		
		str = din.readUTF();
		str = XTool.stringRemoveChars(str);
		
		strs = str.split(";");
		// Entries come in position;bullet pairs, so the count is half the entry count, rounded
		// down: five entries give two points and the last entry is ignored.
		attackPointNum = strs.length >> 1;
		// With no complete pair, attackPoints is not allocated and the enemy is marked unable to
		// attack.
		if (attackPointNum > 0)
		{
			bAttackAble = true;
			attackPoints = new EnemyAttackPointData[attackPointNum];
			for (int i = 0; i < attackPointNum; ++i)
			{
				EnemyAttackPointData eap = new EnemyAttackPointData();
				// Entry 2i is the position and entry 2i+1 the bullet list, so "10,20;4,3,0.2"
				// builds one point.
				String posStr = strs[i << 1];
				String bulletStr = strs[(i << 1) + 1];
				eap.initWithString(posStr, bulletStr);
				attackPoints[i] = eap;
			}
		}
		else
		{
			bAttackAble = false;
		}

		destoryBlastType = din.readByte();
	}

}
