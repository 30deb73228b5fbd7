/*
 * Holds one blast group read from a stream: which blast, when, a scaled position offset and a
 * count.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

public class BlastGroupData 
{

	public int id;
	public short blastID;
	public float time;
	public int posDX;
	public int posDY;
	public int num;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		blastID = din.readShort();
		time = din.readFloat();
		
		String[] strs = din.readUTF().trim().split(",");
		// The offset is set only when exactly two values are given; otherwise it stays 0 on a new
		// object. With imageScale 1.5, "10,-4" gives 15 and -6.
		if (strs.length == 2)
		{
			posDX = Math.round(Integer.parseInt(strs[0]) * Common.imageScale);
			posDY = Math.round(Integer.parseInt(strs[1]) * Common.imageScale);
		}
		
		num = din.readInt();
	}
	
}
