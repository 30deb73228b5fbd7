/*
 * Reads one plane's definition from a data stream in a fixed order: id, grade, animation and image
 * names, hp, bullet IDs, firing-effect animation and images, firing offsets and destruction effect
 * type. The read order differs from the field declaration order, so the reads must keep this
 * sequence to match the file. The offsets are read as shorts and scaled by Common.imageScale.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

/**
 * 本类存放每个飞机外形的数据；
 *
 */
public class PlaneData {
	public int id;				// id		// plane_index
	public byte grade;			// 星级
	public String amStr;
	public String[] imageStrs;	//图片
	public int[] bullIDs;		//攻击-->子弹
	public int hp;
	public byte destoryBlastType;
	public String shootAmStr;
	public String[] shootImageStrs;
	public float shootDX;
	public float shootDY;
	
	public void load(DataInputStream din,int version) throws Exception{
			
		id = din.readInt();
		grade = din.readByte();
		
		// 动画名称
		amStr = din.readUTF().trim();
		
		// 飞机图片名
		String str = din.readUTF().trim();
		String[] strs = str.split(",");
		imageStrs = new String[strs.length];
		for(int j = 0;j < imageStrs.length;j ++){
			imageStrs[j] = strs[j].trim();
		}
		
		// 耐久
		hp = din.readInt();
		
		// 攻击
		str = din.readUTF().trim();
		strs = str.split(",");
		bullIDs = new int[strs.length];
		for(int j = 0;j < bullIDs.length;j ++){
			// An empty attack list makes parseInt throw, which aborts the whole load.
			bullIDs[j] = Integer.parseInt(strs[j].trim());	// 子弹ID
		}
		
		// 子弹发射动画
		shootAmStr = din.readUTF().trim();
		// 子弹发射图片名
		str = din.readUTF().trim();
		strs = str.split(",");
		shootImageStrs = new String[strs.length];
		for(int j = 0;j < shootImageStrs.length;j ++){
			shootImageStrs[j] = strs[j].trim();
		}

		// 发射特效X方向偏移
		shootDX = din.readShort() * Common.imageScale;
		// 发射特效Y方向偏移
		shootDY = din.readShort() * Common.imageScale;
			
		// 爆炸类型
		destoryBlastType = din.readByte();

	}
}
