/*
 * Holds one achievement record read from a binary stream; type is one of the bronze, silver or
 * gold constants.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class AchievementData 
{

	public static final byte TYPE_BRONZE = 0;
	public static final byte TYPE_SILVER = 1;
	public static final byte TYPE_GOLD = 2;
	
	public int id;
	public String name;
	public String description;
	public byte type;
	
	/**
	 * The stream must hold an int id, two UTF strings, then one byte, in that order.
	 */
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		name = din.readUTF();
		description = din.readUTF();
		type = din.readByte();
	}
	
}
