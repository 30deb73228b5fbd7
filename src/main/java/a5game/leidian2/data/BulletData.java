/*
 * Loads one bullet definition from a binary stream. It reads the id, animation string and image
 * list, then the pattern type (one of the TYPE_ constants), velocities and acceleration settings.
 * After those come the turn flag, position offsets, integer params and finally the hit blast type.
 * Velocities, acceleration and offsets are multiplied by Common.imageScale. Negative values in the
 * file turn off the acceleration start and duration through bAccelerate and
 * bSetAccelerateLastTime.
 */
package a5game.leidian2.data;

import a5game.common.Common;
import a5game.common.XTool;

import java.io.DataInputStream;

public class BulletData 
{
	
	public static final short TYPE_LINE_VERTICAL = 0;
	public static final short TYPE_LINE_AIM = 1;
	public static final short TYPE_DIVERGENT = 2;
	public static final short TYPE_LOTUS = 3;
	public static final short TYPE_WHIP = 4;
	public static final short TYPE_GRID = 5;
	public static final short TYPE_CROSS = 6;
	public static final short TYPE_EXPRESSIONS = 7;
	public static final short TYPE_WHEEL = 8;
	public static final short TYPE_MULTI_LINE_VERTICAL = 9;
	public static final short TYPE_MULTI_LINE_AIM = 10;
	public static final short TYPE_DIVERGENT_AIM = 11;
	public static final short TYPE_GRID_AIM = 12;
	public static final short TYPE_GRID_R = 13;
	public static final short TYPE_GRID_R_AIM = 14;
	public static final short TYPE_LOTUS_AIM = 15;
	public static final short TYPE_WHIP_AIM = 16;
	public static final short TYPE_WHIP_GROUP = 17;
	public static final short TYPE_WHIP_AIM_GROUP = 18;

	public int id;
	public String amStr;
	public String[] imageStrs;
	public short type;
	public float initV;
	public float initDV;
	public boolean bAccelerate;
	public int accelerateStartTime;
	public float a;
	public boolean bSetAccelerateLastTime;
	public int accelerateLastTime;
	public boolean bTurnDir;
	public byte hitBlastType;
	public int posOffNum;
	public int[] posOffXs;
	public int[] posOffYs;
	public int[] params;
	
	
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
		
		type = din.readShort();
		initV = din.readFloat() * Common.imageScale;
		initDV = din.readFloat() * Common.imageScale;
		float f = din.readFloat();
		// A negative start disables acceleration. Otherwise the value is multiplied by 1000,
		// divided by 33 and rounded, so 0.66 gives 20.
		if (f < 0)
		{
			bAccelerate = false;
		}
		else
		{
			bAccelerate = true;
			accelerateStartTime = Math.round(1000 * f / 33.0f);
		}
		
		a = din.readFloat() * Common.imageScale;
		
		accelerateLastTime = din.readInt();
		// A negative duration clears bSetAccelerateLastTime, but the number itself is still
		// stored.
		if (accelerateLastTime < 0)
		{
			bSetAccelerateLastTime = false;
		}
		else
		{
			bSetAccelerateLastTime = true;
		}
		// Any nonzero byte means true.
		bTurnDir = (din.readByte() == 0) ? false : true; 
		
		String str = XTool.stringRemoveChars(din.readUTF());
		
		// An empty offset string stores a single (0,0) offset, so posOffNum is 1 in that case.
		if (str.length() > 0)
		{
			strs = str.split(";");
			posOffNum = strs.length;
			posOffXs = new int[posOffNum];
			posOffYs = new int[posOffNum];
			for (int i = 0; i < posOffNum; ++i)
			{
				String[] xyStrs = strs[i].split(",");
				// With imageScale 0.5, "-20,10" becomes -10 and 5.
				posOffXs[i] = Math.round(Integer.parseInt(xyStrs[0]) * Common.imageScale);
				posOffYs[i] = Math.round(Integer.parseInt(xyStrs[1]) * Common.imageScale);
			}
		}
		else
		{
			posOffNum = 1;
			posOffXs = new int[posOffNum];
			posOffXs[0] = 0;
			posOffYs = new int[posOffNum];
			posOffYs[0] = 0;
		}
		
		str = XTool.stringRemoveChars(din.readUTF());
		// params stays null when the string is empty.
		if (str.length() > 0)
		{
			strs = str.split(",");
			params = new int[strs.length];
			for (int i = 0; i < params.length; i++)
			{
				params[i] = Integer.parseInt(strs[i]);
			}
		}
		
		// The hit blast byte comes last in the stream, after params.
		hitBlastType = din.readByte();		
	}
	
}
