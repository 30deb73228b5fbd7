/*
 * Draws a non-negative integer from a strip image of equal-width digit tiles. setImg derives tile
 * width from the image width divided by unitDigitCount. setNum splits the value into digits, least
 * significant first. setLayout turns the total width into a horizontal offset, so draw can place
 * the tiles left-aligned, centred or right-aligned around posX. Each setter that can change the
 * width calls setLayout again, which keeps the offset in step. minDigitNum pads the left with tile
 * 0.
 */
package a5game.leidian2.ui.object;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

/** 由image构成的数字 */
public class BitmapNumber {
	/** 图片长 */
	int width; 
	/** 图片高 */
	int height; 
	/** 源图片 */
	Bitmap img; 
	/** 数字的值 */
	int num; 
	/** 由多少位数构成 */
	int digitNum; 
	int posX;
	int posY;	
	/** 最少输出几位数字，若最少位数比实际实际输出字符位数多，则高位补0 */
	int minDigitNum = 1;
	/** 每个数字的长度 */
	float unitWidth; 
	/** 每个数字的高度 */
	float unitHeight; //每个数字的高度
	
	/**
	 * Shift from posX applied to every tile: 0 for left, minus half the total width for centred,
	 * minus the full width for right.
	 */
	private float offX;
	private static final int MAX_DIGIT_NUM = 15;
	
	/**
	 * Digits are stored least significant first. Fifteen slots cover the ten digits an int can
	 * have.
	 */
	byte[]	digits		= new byte[MAX_DIGIT_NUM]; 
	
	/** 显示位置布局：左对齐 */
	public static final byte LAYOUT_LEFT 	= 1;
	/** 显示位置布局：居中 */
	public static final byte LAYOUT_HCENTER = 1<<1;
	/** 显示位置布局：右对齐 */
	public static final byte LAYOUT_RIGHT 	= 1<<2;
	byte   layout  = LAYOUT_HCENTER; //显示位置布局
	
	int startIndex = 0; //数字在图片中的起始ID
	int unitDigitCount = 10; //数字总个数
	/** 每个数字间的间隔*/
	int unitGap; 
	
	/** 预定义的的数字类型 */
	public static final int TYPE_CUSTOM			= 0;
	public static final int TYPE_HOLLOW_BLUE	= 1;
	public static final int TYPE_BLUE			= 3;
	public static final int TYPE_RED			= 4;
	public static final int TYPE_HOLLOW_GRAY	= 5;
	
	public BitmapNumber(int num, String imgName) {
		Bitmap img = XTool.createImage(imgName);
		setImg(img);
		setNum(num);
	}
	
	public BitmapNumber(int num, Bitmap img) {
		setImg(img);
		setNum(num);
	}
	
	/** 设置小图在大图中的起始绘制位置 */
	public void setStartIndex(int index) {
		startIndex = index;
		// Tile width becomes image width / (10 + index), and each call adds to the count again.
		// For example, index 2 on a 240-wide image gives 20-px tiles, and digit 7 is drawn from
		// tile 9.
		unitDigitCount += index;
		setImg(img);
	}
	
	/**
	 * 获取数字的大小
	 * @return
	 */
	public int getNum() {
		return num;
	}
	
	public void setGap(int gap) {
		unitGap = gap;
		// unitWidth is truncated to int before multiplying, so this width can differ slightly from
		// the float width used in setLayout.
		width = (int)unitWidth * getDigitNum() + (getDigitNum() - 1) * gap;
		setLayout(layout);
	}
	
	/**
	 * 设置数字位最小数，若实际输出的字符位数比这个最小值小，则在前面补0
	 * @param num
	 */
	public void setMinDigitNum( int num ) {
		minDigitNum = num;
		setLayout(layout);
	}
	
	public void draw(Canvas g, Paint paint) {
		for (int i = 0; i < getDigitNum(); i++) {
			int digitID; 
			// Padding example: num 7 with minDigitNum 3 gives digitNum 1. At i = 0 and 1, tile 0
			// is drawn with no startIndex added. At i = 2, digits[1-2-1+2] = digits[0] = 7 is
			// drawn.
			if ( minDigitNum > digitNum ) {
				//若最小字符位数比当前实际位数多，则需要补0
				if (i < minDigitNum-digitNum ) {
					//小于0的部分由于高位都补0，其实只要填充图片的第0张图即可
					digitID	= 0;
				} else {
					digitID = digits[digitNum - i - 1 + (minDigitNum-digitNum)] + startIndex;
				}
			} else {
				// Reads digits in reverse so the most significant is drawn first. 305 is stored as
				// {5,0,3}, so i = 0 reads digits[2] = 3.
				digitID = digits[digitNum - i - 1] + startIndex;
			}
			
			// Tile i is placed at posX + offX + i * (unitWidth + unitGap).
			XTool.drawTile(g, img, digitID, (int)unitWidth,(int)unitHeight, (int)(posX+offX+(unitWidth+unitGap)*i), posY);
		}
	}
	
	/**
	 * 设置图片坐标
	 * @param x
	 * @param y
	 */
	public void setPos(int x, int y) {
		posX = x;
		posY = y;
	}
	
	public int getPosX() {
		return posX;
	}
	
	public int getPosY() {
		return posY;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	/** 设置数字图片 */
	public void setImg(Bitmap img) {
		this.img = img;
		// img must not be null here. The String constructor passes XTool.createImage's result
		// straight in.
		unitWidth = (float) img.getWidth() / unitDigitCount;
		unitHeight = img.getHeight();
		setLayout(layout);
	}
	
	/** 设置数字值 */
	public void setNum(int num) {
		this.num = num;
		// Without an image, digitNum, width and height keep their old values, but num is still
		// stored.
		if ( img == null ) {
			Log.i("Number", "设置数字前必须先设置数字图片");
		} else {
			digitNum = getDigitNumOfNum(num);
			// For example, three digits of 20-px tiles with gap 2 give a width of 60 + 4 = 64.
			width = (int)unitWidth * getDigitNum() + (getDigitNum() - 1) * unitGap;
			height = (int)unitHeight;
			
		}
		setLayout(layout);
	}
	
	private int getDigitNum() {
		return Math.max(digitNum, minDigitNum);
	}
	
	/** 得到数字的实际有效位数 */
	private int getDigitNumOfNum(int p_num) {
		int digitNum = 0;
		int number 	= p_num;
		// Zero still yields one digit. A negative value skips the loop and yields 0 digits, so
		// draw shows only minDigitNum padding tiles.
		if ( p_num == 0 ) {
			digits[0]	= 0;
			digitNum++;
		}
		while(number > 0) {
			digits[digitNum] = (byte)(number % 10);
			number = number / 10;
			digitNum++;
		}
		return digitNum;
	}
	
	/** 设置数字显示部分的位置布局 */
	public void setLayout(byte l) {
		layout	= l; 
		offX	= 0;
		if ( layout == LAYOUT_HCENTER ) {
			// Centred example: 3 tiles of 20 px with gap 2 give 64, so offX is -32 and the digits
			// straddle posX.
			offX	-= (unitWidth * getDigitNum() + unitGap * ( getDigitNum()-1 ))*1.0f/2;
		} else if ( layout == LAYOUT_RIGHT ) {
			// With the same 64 width, offX is -64, so the last tile ends at posX.
			offX	-= unitWidth * getDigitNum() + unitGap * ( getDigitNum()-1 );
		}
	}
	
}
