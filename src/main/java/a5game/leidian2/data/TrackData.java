/*
 * Reads one movement track: an id, a type byte, and four points (start, two control points, end)
 * packed as "x,y;x,y;x,y;x,y". Each coordinate is parsed as a short and multiplied by
 * Common.imageScale.
 */
package a5game.leidian2.data;

import a5game.common.Common;

import java.io.DataInputStream;

public class TrackData {

	// 轨迹ID
	public int id;
	// 类型
	public byte type;
	
	// 起点
	public float startX;
	public float startY;
	
	// 控制点1
	public float control1X;
	public float control1Y;
	
	// 控制点2
	public float control2X;
	public float control2Y;
	
	// 终点
	public float endX;
	public float endY;
		
	public void load(DataInputStream din,int version) throws Exception{
		id = din.readInt();
		type = din.readByte();
		
		String valueStr = din.readUTF().trim();
		String[] strs = valueStr.split(";");
		// Fewer than four points, or a point with fewer than two numbers, throws an exception
		// carrying the raw text. Extra points or extra numbers are ignored.
		if(strs.length < 4){
			throw new Exception("Data Error: " + valueStr);
		}
		
		String[][] values = new String[4][];
		for(int i = 0;i < values.length;i ++){
			values[i] = strs[i].trim().split(",");
			if(values[i].length < 2){
				throw new Exception("Data Error: " + valueStr);
			}
		}

		// Example: "0,0;10,20;30,40;50,60" at scale 2 gives start (0,0) and end (100,120).
		startX = Short.parseShort(values[0][0].trim()) * Common.imageScale;
		startY = Short.parseShort(values[0][1].trim()) * Common.imageScale;
		control1X = Short.parseShort(values[1][0].trim()) * Common.imageScale;
		control1Y = Short.parseShort(values[1][1].trim()) * Common.imageScale;
		control2X = Short.parseShort(values[2][0].trim()) * Common.imageScale;
		control2Y = Short.parseShort(values[2][1].trim()) * Common.imageScale;
		endX = Short.parseShort(values[3][0].trim()) * Common.imageScale;
		endY = Short.parseShort(values[3][1].trim()) * Common.imageScale;
	}
	
}
