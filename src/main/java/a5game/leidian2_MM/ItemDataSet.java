/*
 * Loads item definition tables from config files into a static two-dimensional array indexed by
 * category, loads the animation and image resources those items name, and looks items up by id and
 * level. Each category has its own file, read in order as an int version, a UTF string that is
 * skipped, an int count, then that many records, each built by ItemData.createItemData and filled
 * by its load with the version. loadData must run before loadRes and the lookups; loadRes
 * tolerates a null table, but the lookups index itemDatas directly.
 */
package a5game.leidian2_MM;

import a5game.common.XTool;
import a5game.leidian2.item.ItemData;
import a5game.resmanager.ResData;
import a5game.resmanager.ResManager;

import android.util.Log;

import java.io.DataInputStream;

public class ItemDataSet
{
	/**
	 * Indexed first by sort ID (0 to SORT_NUM-1), then by position in that category's file; a
	 * category whose read fails stays null, or keeps null slots after the last record read.
	 */
	public static ItemData[][] itemDatas;
	
	/**
	 * Set before any file is read, so a failed load is not retried by later calls.
	 */
	private static boolean bHasLoadData = false;
	
	public static void loadData()
	{
		if(bHasLoadData == false)
		{
			bHasLoadData = true;
			
			itemDatas = new ItemData[ItemData.SORT_NUM][];
			
			DataInputStream din;
			
			int size;
			
			int version;
			
			for(int i = 0; i < ItemData.SORT_NUM; i++)
			{
				din = null;
				
				try 
				{
					// An exception here abandons only this category; the finally block closes the
					// stream and the loop moves on to the next file.
					din = XTool.getXdFileDataInput("cfg/" + ItemData.DATA_FILES[i]);
					
					version = din.readInt();
					
					din.readUTF();
					
					size = din.readInt();
					
					itemDatas[i] = new ItemData[size];
					
					for(int j = 0; j < size; j++)
					{
						itemDatas[i][j] = ItemData.createItemData(i);
						
						itemDatas[i][j].load(din, version);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally
				{
					if(din != null)
					{
						try
						{
							din.close();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public static void loadRes()
	{
		if(ItemDataSet.itemDatas != null)
		{
			ItemData itemData;
			
			for(int i = 0; i < ItemDataSet.itemDatas.length; i++)
			{
				if(ItemDataSet.itemDatas[i] != null)
				{
					for(int j = 0; j < ItemDataSet.itemDatas[i].length; j++)
					{
						itemData = ItemDataSet.itemDatas[i][j];
						
						if(itemData != null)
						{
							// Null or empty names are skipped; paths are built as "item/<name>.am"
							// and "item/<name>.png".
							if(itemData.amStr != null && itemData.amStr.length() > 0)
							{
								ResManager.sharedInstance().loadRes(ResData.TYPE_ANIMATION, "item/" + itemData.amStr + ".am");
							}
							
							if(itemData.imageStrs != null && itemData.imageStrs.length > 0)
							{
								for(int k = 0; k < itemData.imageStrs.length; k++)
								{
									if(itemData.imageStrs[k] != null && itemData.imageStrs[k].length() > 0)
									{
										ResManager.sharedInstance().loadRes(ResData.TYPE_IMAGE, "item/" + itemData.imageStrs[k] + ".png");
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear scan returning the first entry whose id and level both match; the scan ends at the
	 * first null slot, logging and returning null, so entries after a gap are never reached.
	 */
	public static ItemData getItemData(byte sortID, int itemID, int level)
	{
		if(sortID < ItemData.SORT_NUM)
		{
			ItemData[] datas = itemDatas[sortID];
			
			ItemData data;
			
			for(int i = 0; i < datas.length; i++)
			{
				data = datas[i];
				
				if(data != null)
				{
					if(data.id == itemID && data.level == level)
					{
						return data;
					}
				}
				else
				{
					Log.v("获取Item数据失败", "sort:" + sortID + " index:" + itemID + " level:" + level);
					
					return null;
				}
			}
			
			return null;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same scan as getItemData but returns the array position, or -1 when sortID is out of range,
	 * a null slot is hit, or no entry matches.
	 */
	public static int getItemDataIndex(byte sortID, int itemID, int level)
	{
		if(sortID < ItemData.SORT_NUM)
		{
			ItemData[] datas = itemDatas[sortID];
			
			ItemData data;
			
			for(int i = 0; i < datas.length; i++)
			{
				data = datas[i];
				
				if(data != null)
				{
					if(data.id == itemID && data.level == level)
					{
						return i;
					}
				}
				else
				{
					Log.v("获取Item数据失败", "sort:" + sortID + " index:" + itemID + " level:" + level);
					
					return -1;
				}
			}
			
			Log.v("获取Item数据失败", "sort:" + sortID + " index:" + itemID + " level:" + level);
			
			return -1;
		}
		else
		{
			return -1;
		}
	}
}
