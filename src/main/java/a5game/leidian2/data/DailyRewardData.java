/*
 * Holds one daily reward tier; load reads only the needed value and the gold amount, leaving
 * itemNums and itemDatas unset.
 */
package a5game.leidian2.data;

import a5game.leidian2.item.ItemData;

import java.io.DataInputStream;

public class DailyRewardData 
{

	public int needValue;
	public int gold;
	public int[] itemNums;
	public ItemData[] itemDatas;
	
	public void load(DataInputStream din, int saveVersion) throws Exception 
	{
		needValue = din.readInt();
		gold = din.readInt();
	}
	
}
