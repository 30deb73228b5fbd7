/*
 * Describes one supply station: status constants, delivery period, coin reward, and a list of
 * reward items that load resolves through ItemDataSet.
 */
package a5game.leidian2.data;

import a5game.leidian2.item.ItemData;
import a5game.leidian2_MM.ItemDataSet;

import java.io.DataInputStream;

public class SupplyData {
	public static final byte STATUS_UNABLE = 0;				// 不可用
	public static final byte STATUS_BUSY = 1;					// 已发送
	public static final byte STATUS_ARRIVE = 2;				// 已到达
	public static final byte STATUS_RECEIVED = 3;			// 已领取
		
	public static final int SUPPLY_NUM = 5;

	public byte station;					// 站点ID
	public short period;					// 补给运送时间
	public int reward_coin;					// 奖励游戏币coin
	public ItemData[] rewardItemDatas;		// 补给奖励item列表
	public int[] rewardItemNums;			// 奖励数量
	
	public void load(DataInputStream din, int version) throws Exception {
		station = din.readByte();			// 站点ID
		period = din.readShort();			// 补给运送时间
		
		String string = din.readUTF().trim();	// ItemSortID,身板ID,强化等级,数量;
		String[] itemsStrs = string.split(";");
		int num = 0;
		// "".split(";") returns one empty element, so an empty string is checked separately to
		// give zero items.
		if(string.equals("")){
		}else{
			num = itemsStrs.length;
		}
		rewardItemDatas = new ItemData[num];
		rewardItemNums = new int[num];
		for(int i = 0;i < num;i ++){
			String[] itemStrs = itemsStrs[i].trim().split(",");
			// An entry with fewer than four fields is skipped, which leaves null and 0 in its
			// slot. Example: "1,20,3,5" gives sortID 1, item 20, level 3 and count 5.
			if(itemStrs.length >= 4){
				byte sortID = Byte.parseByte(itemStrs[0]);
				int itemID = Integer.parseInt(itemStrs[1]);	
				int level = Integer.parseInt(itemStrs[2]);
				rewardItemDatas[i] = ItemDataSet.getItemData(sortID, itemID, level);
				rewardItemNums[i] = Integer.parseInt(itemStrs[3]);
			}
		}
		
		reward_coin = din.readInt();				// 奖励游戏币coin
	}
}
