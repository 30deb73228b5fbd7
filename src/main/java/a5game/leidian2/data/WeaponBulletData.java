/*
 * Reads one bullet pattern from a data stream: images and animation settings, firing counts and
 * intervals, speed and optional acceleration, per-shot position offsets, type-specific integer
 * params, attack and hit effect. Speeds, acceleration and offsets are multiplied by
 * Common.imageScale, but the intervals are not. The fields must be read in this exact order, which
 * differs from their declaration order: bulletInterval comes before bulletNum and shootInterval.
 */
package a5game.leidian2.data;

import a5game.common.Common;
import a5game.common.XTool;

import java.io.DataInputStream;

/**
 * 本类存放每种武器子弹的数据；
 *
 */
public class WeaponBulletData {
	public static final int ANIMATION_APPEAR = 0;
	public static final int ANIMATION_LOOP = 1;
	/**
	 * Number of ANIMATION_ slots above, namely appear and loop.
	 */
	public static final int ANIMATION_NUM = 2;
	public static final byte SHOW_TYPE_CYCLE = 0;
	public static final byte SHOW_TYPE_LAST = 1;
	public static final byte SHOW_TYPE_ORDER = 2;
	public static final byte SHOW_TYPE_APPEAR_LOOP = 3;

	//只用来在数据文件中辨认特性数据的编号
	public final static short TYPE_LINE_VERTICAL = 0;			//直线  垂直按中心线向上
	public final static short TYPE_LINE_AIM = 1;				//直线瞄准
	public final static short TYPE_DIVERGENT = 2;				//直线发散
	public final static short TYPE_LOTUS = 3;					//莲花
	public final static short TYPE_WHIP = 4;					//长鞭
	public final static short TYPE_MULTI_LINE_VERTICAL = 9;		//直线  垂直按中心线向上  多根
	public final static short TYPE_MULTI_LINE_AIM = 10;			//直线瞄准  多根
	public final static short TYPE_DOUBLE_MISSILE = 15;			//双向导弹
	public final static short TYPE_LASER = 12;					//镭射
	public final static short TYPE_MISSILE = 13;				//导弹
	public final static short TYPE_FOLLOW = 14;					//跟弹
	public final static short TYPE_DOUBLE_FOLLOW_MISSILE = 16;	//双向跟弹
	
	public int id;
	public String amStr;
	public String[] imageStrs;								
	public short animationIndex;
	
	public byte showType;		//显示类型
	public byte animationSetNum;
	
	public short bulletNum;  //每发的发数
	public float shootInterval;// 发射子弹间隔
	public float bulletInterval;//同圈子弹间隔
	
	public short type;    //按type决定params参数个数和内容
						
	public float initV;   //出现时速度
	public boolean bAccelerate;   //是否有加速
	public int accelerateStartTime;  //加速开始时间（帧）
	public int accelerateLastTime;  //加速持续时间 小于0表示未设置
	public float a;      //加速度
	
	
	public int posOffNum;           //子弹偏移个数
    public int[] posOffXs;
    public int[] posOffYs;
    
    public int attack;  //单个子弹的攻击力
    
    public int[] params;  
    public boolean bTurnDir;
    
    public boolean bSetAccelerateLastTime;
    
    public byte hitBlastType;//子弹击中特效
	
	public void load(DataInputStream din,int version) throws Exception{
		// 编号
		id = din.readInt();
		// 动画
		amStr = din.readUTF().trim();
		String str = din.readUTF().trim();
		String[] strs = str.split(",");
		imageStrs = new String[strs.length];
		for(int j = 0;j < imageStrs.length;j ++){
			imageStrs[j] = strs[j].trim();
		}
		// 动画图片ID
		animationIndex = din.readShort();
		// 显示类型
		showType = din.readByte();
		// 动画套数
		animationSetNum = din.readByte();	
				
		// 子弹间隔
		bulletInterval = din.readFloat();
		bulletNum = din.readShort();
		shootInterval = din.readFloat();
		
		//子弹种类
		type = din.readShort();
		
		//子弹速度(float)
		initV = din.readFloat() * Common.imageScale;
		
		//子弹加速开始时间(float)，秒换算为帧
		float startTime = din.readFloat();
		// A negative start time disables acceleration and leaves accelerateStartTime untouched.
		// Otherwise seconds are converted to 33 ms frames: 0.5 s gives round(500/33) = 15.
		if(startTime < 0){
			bAccelerate = false;
		}else{
			bAccelerate = true;
			accelerateStartTime = Math.round( 1000*startTime/33.0f) ;
		}
		
		//子弹加速
		a = din.readFloat() * Common.imageScale;
		accelerateLastTime = din.readInt();
		// A negative duration means none was set, but the raw value is still kept in
		// accelerateLastTime.
		if(accelerateLastTime < 0){
			bSetAccelerateLastTime = false;
		}else{
			bSetAccelerateLastTime = true;
		}
		
		// 是否转向
		bTurnDir = din.readByte() != 0;
		
		//发射弹的偏移
		String offStr = XTool.stringRemoveChars(din.readUTF());
		// Each "x,y" pair, separated by ';', gives one offset, rounded after scaling. At scale
		// 1.5, "-10,5;10,5" gives xs {-15,15} and ys {8,8}. An empty string still yields a single
		// (0,0) offset.
		if(offStr.length() > 0){
			String[] offStrs = offStr.split(";");
			posOffNum = offStrs.length;
			posOffXs = new int[posOffNum];
			posOffYs = new int[posOffNum];
			for(int i=0; i<posOffNum; i++){
				String[] xyStrs = offStrs[i].split(",");
				posOffXs[i] = Math.round(Integer.parseInt(xyStrs[0])*Common.imageScale);
				posOffYs[i] = Math.round(Integer.parseInt(xyStrs[1])*Common.imageScale);
			}
		}else{
			posOffNum = 1;
			posOffXs = new int[posOffNum];
			posOffXs[0] = 0;
			posOffYs = new int[posOffNum];
			posOffYs[0] = 0;
		}
		
		//具体的params类型由编号type指定
		//params  //如果给bullet设置有特殊的属性 比如镭射的宽高
		String paramsStr = XTool.stringRemoveChars(din.readUTF());
		// With an empty string, params is not assigned and stays null on a fresh object. How the
		// values are read depends on type.
		if(paramsStr.length() > 0){
			String[] paramStrs = paramsStr.split(",");
			params = new int[paramStrs.length];
			for(int i=0; i<params.length; i++){
				params[i] = Integer.parseInt(paramStrs[i]);
			}
		}
		
		// 攻击力
		attack = din.readInt();
		
		//子弹攻击特效
		hitBlastType = din.readByte();
	}
}
