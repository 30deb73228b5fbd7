/*
 * Loads a flat table of integer settings from cfg/util_data.xd when the object is constructed. The
 * constructor reads the version and skips a description, then load keeps only the values, in file
 * order. The TYPE_ constants are positions in that array, so reading TYPE_PK_LIMIT_TIME_PER_PERSON
 * needs at least 13 entries.
 */
package a5game.leidian2.data;

import a5game.common.XTool;

import java.io.DataInputStream;

/**
 * 本类数据包括所有小的数值（各系统用到的数值）
 *
 */
public class UtilData {
	public static final String FILE_DATA_UTIL = "util_data.xd";
	
	/**
	 * These are constants used as indexes into data.
	 */
	public static short TYPE_ENEGERY_RECOVER_TIME = 0;
	public static short TYPE_ENEGERY_RECOVER_VALUE = 1;
	public static short TYPE_COURAGE_RECOVER_TIME = 2;
	public static short TYPE_COURAGE_RECOVER_VALUE = 3;
	public static short TYPE_SUPPLY_SPEEDUP_COST_MONEY = 4;
	public static short TYPE_DEFAULT_ENGINE_NUM = 5; 
	public static short TYPE_PK_LIMIT_TIME = 11;
	public static short TYPE_PK_LIMIT_TIME_PER_PERSON = 12;
	
	public int[] data;

	public UtilData(){
		DataInputStream din = null;
		try{
			din = XTool.getXdFileDataInput("cfg/" + FILE_DATA_UTIL);
			// 版本
			int version = din.readInt();

			// 说明
			din.readUTF();
			load(din, version);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(din != null){
				try{
					din.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public void load(DataInputStream din,int version) throws Exception{
		// 数量
		int num = din.readInt();
		data = new int[num];
		for(int i = 0;i < num;i ++){
			din.readShort();	// 项目
			data[i] = din.readInt();	// 值
		}	
	}
}
