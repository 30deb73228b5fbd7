/*
 * Holds one training type read from a stream in the order type byte, money, intensity.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class ExpTrainTypeData 
{

	public byte type;
	public int money;
	public int intensity;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		type = din.readByte();
		money = din.readInt();
		intensity = din.readInt();
	}
	
}
