/*
 * Holds one experience training entry read from a stream in the order exp, period, gold, money.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class ExpTrainData 
{

	public int exp;
	public short period;
	public int gold;
	public int money;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		exp = din.readInt();
		period = din.readShort();
		gold = din.readInt();
		money = din.readInt();
	}
	
}
