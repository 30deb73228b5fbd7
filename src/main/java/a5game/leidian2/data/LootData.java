/*
 * Holds one loot entry read from a stream: id, sort byte, item id, item level and item count, in
 * that order.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class LootData 
{

	public int id;
	public byte sortID;
	public short itemID;
	public short itemLevel;
	public int itemNum;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		sortID = din.readByte();
		itemID = din.readShort();
		itemLevel = din.readShort();
		itemNum = din.readInt();
	}	
	
	
}
