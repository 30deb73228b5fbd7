/*
 * Holds one daily task whose name, maximum times and value are read from a stream; times is not
 * read here and starts at 0.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class DailyData 
{

	public static final int TYPE_PVE = 0;
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_PK = 2;
	public static final int TYPE_AID = 3;
	public static final int TYPE_LEAVY = 4;
	public static final int TYPE_ENHANCE = 5;
	public static final int TYPE_SUPPLY = 6;
	public static final int TYPE_TRAIN = 7;
	
	public String name;
	public int maxTimes;
	public int value;
	public int times;	
	
	/**
	 * Reads only name, maxTimes and value, in that order; the saveVersion argument is not
	 * consulted.
	 */
	public void load(DataInputStream din, int saveVersion) throws Exception 
	{
		name = din.readUTF();
		maxTimes = din.readInt();
		value = din.readInt();
	}	
	
}
