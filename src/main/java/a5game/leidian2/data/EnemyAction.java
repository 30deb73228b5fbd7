/*
 * Loads one timed spawn action from a binary stream: id, guide id, pause flag, time, action type,
 * enemy id, optional start position and a track string. For boss actions the enemy id is copied to
 * bossID and the track string is ignored. For other non-null types the track string is parsed into
 * parallel arrays of track ids, speeds and intervals.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

public class EnemyAction 
{

	public static byte TYPE_NULL = -1;
	public static byte TYPE_ENEMY = 0;
	public static byte TYPE_ENEMY_GROUP = 1;
	public static byte TYPE_BOSS = 2;
	
	public int id;
	public byte guideID;
	public boolean bGuide;
	public boolean bPauseEnemyCreate;
	public float time;
	public byte type;
	public short enemyID;
	public boolean bSetStartPos;
	public int startPosX;
	public int startPosY;
	public short[] trackIDs;
	public float[] speeds;
	public float[] trackIntervals;
	public short bossID;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		
		guideID = din.readByte();
		// -1 means no guide; bGuide is only ever set to true here.
		if (guideID != -1)
		{
			bGuide = true;
		}
		
		byte pause = din.readByte();
		// Only the byte value 1 pauses enemy creation.
		if (pause == 1)
		{
			bPauseEnemyCreate = true;
		}
		else
		{
			bPauseEnemyCreate = false;
		}		
		
		time = din.readFloat();
		
		type = din.readByte();
		
		enemyID = din.readShort();
		
		String[] strs = din.readUTF().trim().split(",");
		// The start position is used only when exactly two numbers are given, such as "120,-40";
		// both are scaled.
		if (strs.length == 2)
		{
			bSetStartPos = true;
			startPosX = Math.round(Integer.parseInt(strs[0]) * Common.imageScale);
			startPosY = Math.round(Integer.parseInt(strs[1]) * Common.imageScale);
		}
		else
		{
			bSetStartPos = false;
		}
		
		// The track string is read in every case so the stream stays aligned, even for TYPE_NULL
		// or boss actions.
		String str = din.readUTF().trim();
		
		if (type != TYPE_NULL)
		{
			if (type == TYPE_BOSS)
			{
				bossID = enemyID;
			}
			else
			{
				// Each ';' entry is "trackID,speed,interval". For example, "3,1.5,2" gives track
				// 3, speed 1.5 and interval 2; these speeds are not scaled.
				strs = str.split(";");
				int num = strs.length;
				trackIDs = new short[num];
				speeds = new float[num];
				trackIntervals = new float[num];
				
				for (int i = 0; i < num; ++i)
				{
					String[] vStrs = strs[i].trim().split(",");
					// An entry with fewer than three values aborts the whole load, and the entry
					// appears in the message.
					if (vStrs.length < 3)
					{
						throw new Exception("data error: " + strs[i]);
					}
					
					trackIDs[i] = Short.parseShort(vStrs[0].trim());
					speeds[i] = Float.parseFloat(vStrs[1].trim());
					trackIntervals[i] = Float.parseFloat(vStrs[2].trim());
				}	
			}
		}
	}
}
