/*
 * Reads one wingman definition from a data stream: id, grade, animation and image names, position
 * offsets, maximum speeds and bullet IDs. Offsets and speeds are parsed as integers and multiplied
 * by Common.imageScale.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

/**
 * 本类存放每个僚机的属性数据
 *
 */
public class WingmanData {
	public int id;			// 编号		// wingman_index
	public byte grade;		// 僚机等级		grade
	public String amStr;					// 动画
	public String[] imageStrs;				// 图片
	public float[][] wingOffs;				// 僚机位置偏移
	public float[] speedMaxs;				// 僚机最大速度
	public int[] bullIDs;					// 僚机子弹ID
	
	public void load(DataInputStream din,int version) throws Exception{
			
		id = din.readInt();
		
		// 僚机等级
		grade = din.readByte();
		
		// 动画名称
		amStr = din.readUTF().trim();
		
		// 僚机图片名
		String str = din.readUTF().trim();
		String[] strs = str.split(",");
		imageStrs = new String[strs.length];
		for(int j = 0;j < imageStrs.length;j ++){
			imageStrs[j] = strs[j].trim();
		}
		
		// 僚机位置偏移
		str = din.readUTF();
		// Offsets are ';'-separated groups of ','-separated numbers, so "-30,10;30,10" gives two
		// rows of two values each. An empty string gives a zero-length array rather than null. The
		// string is not trimmed first, so whitespace alone makes parseInt throw.
		if(str.length() > 0){
			strs = str.split(";");
			wingOffs = new float[strs.length][];
			for(int j = 0;j < wingOffs.length;j ++){
				String[] strs2 = strs[j].trim().split(",");
				wingOffs[j] = new float[strs2.length];
				for(int k = 0;k < wingOffs[j].length;k ++){
					wingOffs[j][k] = Integer.parseInt(strs2[k].trim()) * Common.imageScale;
				}
			}
		}else{
			wingOffs = new float[0][];
		}

		// 僚机最大速度
		strs = din.readUTF().trim().split(",");
		speedMaxs = new float[strs.length];
		for(int j = 0;j < speedMaxs.length;j ++){
			speedMaxs[j] = Integer.parseInt(strs[j].trim()) * Common.imageScale;
		}
		
		// 僚机子弹
		strs = din.readUTF().trim().split(",");
		bullIDs = new int[strs.length];
		for(int j = 0;j < bullIDs.length;j ++){
			bullIDs[j] = Integer.parseInt(strs[j].trim());	// 子弹ID
		}
	}
}
