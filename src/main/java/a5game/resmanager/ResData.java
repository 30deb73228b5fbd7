/*
 * Holds one resource's type and path and, after loadData, the loaded object: an image from XTool
 * or a parsed AnimationFile. Any other type leaves data null.
 */
package a5game.resmanager;

import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;

public class ResData
{
	public static final int TYPE_NULL = 0;
	public static final int TYPE_IMAGE = 1; 
	public static final int TYPE_ANIMATION = 2; 
	
	private int type;
	private String key;		// 文件路径
	private Object data;	// 资源数据
	private int size;		// 所占RAM大小
	
	public ResData(int rType, String rKey)
	{
		type = rType;
		key = rKey;		
	}
	  
	public int 			        getType() { return type;}		
	public String               getKey() { return key;}		
	public Object               getData() { return data;}		
	public int                  getSize() { return size;}

	/**
	 * Loads synchronously on the caller's thread, and calling it again replaces data with a fresh
	 * load.
	 */
	public void loadData()
	{
		if(type == TYPE_IMAGE)
		{
			data = XTool.createImage(key);
		}		
		else if(type == TYPE_ANIMATION)
		{						
			data = new AnimationFile();
			((AnimationFile)data).load(key);
		}		
	}
}
