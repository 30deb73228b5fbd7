/*
 * Reads one map's settings from a data stream in this order: map id, comma-separated background
 * image names, scroll speed, an optional overlay image with its own speed, and the order of the
 * background segments. Both speeds are multiplied by Common.imageScale as they are read.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

/**
 * 本类存放每个地图的数据；
 *
 */
public class MapData {
	public byte id;							// id		// map_index
	
	public String[] bgIimageStrs;			// 地图各个卷轴的图片名
	public float bgSpeed;					// 地图卷动速度
	
	public String ugImageStr;				// 疏云的图片名
	public float ugSpeed;					// 疏云卷动速度
	public boolean bUgImage;				// 是否有疏云
	
	public int[] mapIndexArray;				// 地图各个卷轴的顺序
	
	public void load(DataInputStream din,int version) throws Exception{
		// 地图id
		id = din.readByte();
		
		// 地图各卷轴的图片名
		String imageStr = din.readUTF().trim();
		String[] strs = imageStr.split(",");
		bgIimageStrs = new String[strs.length];
		for(int j = 0;j < bgIimageStrs.length;j ++){
			bgIimageStrs[j] = strs[j].trim();
		}
		
		// 地图卷轴卷动速度
		bgSpeed = din.readFloat() * Common.imageScale;
		
		// 疏云的图片名
		ugImageStr = din.readUTF().trim();
		
		ugSpeed = din.readFloat() * Common.imageScale;
		
		// bUgImage is only ever set to true here, so an empty name leaves it at its previous
		// value, which is false on a fresh object.
		if(ugImageStr.length() > 0){	// 配置表中如果有图片名
			bUgImage = true;
		}
		
		// 地图各卷轴的顺序
		strs = din.readUTF().split(",");
		mapIndexArray = new int[strs.length];
		for(int i = 0;i < strs.length;i ++){
			mapIndexArray[i] = Integer.parseInt(strs[i].trim());
		}
	}
}
