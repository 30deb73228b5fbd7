/*
 * A touchable button node that shows one of three image slots (normal, pressed, disable) and
 * reports a click through an action listener. The four statuses map to image slots through
 * statusImgIDs. The background comes from a vertically tiled bitmap, a bitmap array, a sprite
 * array or nothing, and the label from a string, bitmaps or sprites. handleEvent moves the status
 * from normal to pressed to released. cycle then turns released back to normal, plays releaseSnd
 * and calls the listener. setUpTouchRage recomputes the touch rectangle whenever position, touch
 * settings or content sizes change.
 */
package a5game.common;

import a5game.common.media.XSound;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class XButton extends XNode{
	
	/**
	 * Status values index statusImgIDs, so they must stay within 0 to NUM_STATUS - 1.
	 */
	public static final byte S_NORAML = 0;
	public static final byte S_PRESSED = 1;
	public static final byte S_RELEASED = 2;
	public static final byte S_DISABLE = 3;
	public static final byte NUM_STATUS = 4;
	/**
	 * Shared by all buttons and loaded once by the static initializer; cycle plays it just before
	 * calling a listener.
	 */
	public static XSound releaseSnd = null;
	static {
		loadStaticRes();
	}
	
	public static final int DEFAULT_TOUCH_WIDTH = 100;
	public static final int DEFAULT_TOUCH_HEIGHT = 100;
	
	/**
	 * Image slot indices into every per-slot array: sizes, offsets, bgImgs, bgSprites, letter
	 * images and tile frames.
	 */
	public static final int IMAGE_INDEX_NORMAL = 0;
	public static final int IMAGE_INDEX_PRESSED = IMAGE_INDEX_NORMAL + 1;
	public static final int IMAGE_INDEX_DISABLE = IMAGE_INDEX_NORMAL + 2;
	public static final int NUM_IMAGE_INDEX = 3;
	
	// 触摸范围
	int touchX, touchY, touchOffX, touchOffY;
	/**
	 * Touch rectangle in the same coordinates as posX/posY; touchOffX/touchOffY are offsets from
	 * the position, and touchX/touchY are the computed corner.
	 */
	int touchWidth, touchHeight;
	/**
	 * A custom size is used only when both values are positive; otherwise setUpTouchRage falls
	 * back to the content size.
	 */
	private int customTouchWidth;
	private int customTouchHeight;
	/**
	 * Maps status to image slot; by default released shows the normal image, so a button looks
	 * unpressed while its click waits for cycle.
	 */
	public int[] statusImgIDs = new int[NUM_STATUS];
	{
		statusImgIDs[S_NORAML] = IMAGE_INDEX_NORMAL;
		statusImgIDs[S_PRESSED] = IMAGE_INDEX_PRESSED;
		statusImgIDs[S_RELEASED] = IMAGE_INDEX_NORMAL;
		statusImgIDs[S_DISABLE] = IMAGE_INDEX_DISABLE;
	}
	private Bitmap customDisableBgImg;
	// 背景
	private XSprite bgSprites[];
	private Bitmap bgImgs[];
	/**
	 * Per-slot offsets added to the canvas translation in draw, so a pressed image can shift; any
	 * replacement array needs at least NUM_IMAGE_INDEX entries.
	 */
	private int btnOffXs[] = new int[NUM_IMAGE_INDEX];
	private int btnOffYs[] = new int[NUM_IMAGE_INDEX];
	private int bgWidth[] = new int[NUM_IMAGE_INDEX];
	private int bgHeight[] = new int[NUM_IMAGE_INDEX];
	/**
	 * Frames are stacked vertically, each tileImg height / tileNum tall, and draw picks frame
	 * number statusIndex.
	 */
	public Bitmap tileImg;
	private int tileNum = 0;
	
	// 文字
	private XSprite letterSprites[];
	private Bitmap letterImgs[];
	private int letterWidth[] = new int[NUM_IMAGE_INDEX];
	private int letterHeight[] = new int[NUM_IMAGE_INDEX];
	
	/**
	 * When set, the string takes priority over letter images and letter sprites in draw.
	 */
	String letterString = null;
	private XFont font;
	public int fontColor;
	public int fontSize;
	public int letterOffX;
	public int letterOffY;
	
	private int posX = 0;
	private int posY = 0;
	/**
	 * Integer.MIN_VALUE means no custom position; setUpTouchRage uses these values only when both
	 * are greater than it.
	 */
	private int customTouchX = Integer.MIN_VALUE;
	private int customTouchY = Integer.MIN_VALUE;
	
	public boolean bBgMirror = false;
	public boolean bLetterMirror = false;
	
	public boolean bVisible;
	private byte status;
	public int command; // 指令码
	
	private XActionListener actionListener;
	
	/**
	 * Does nothing if the sound already exists, so calling it again does not reload it.
	 */
	public static void loadStaticRes() {
		if (releaseSnd == null) {
			releaseSnd = new XSound("media/menuselect.ogg");
		}
	}

	public XButton(Bitmap tileImg, int tileNum) {
		this.tileImg = tileImg;
		this.tileNum = tileNum;
		
		// With tileNum 1 every status uses frame 0; with 2, pressed and disable use frame 1; with
		// 3 or more, disable uses frame 2.
		statusImgIDs[S_PRESSED] = 
			tileNum >= 2 ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL;
		statusImgIDs[S_DISABLE] = 
			tileNum >= 3 ? IMAGE_INDEX_DISABLE : 
			tileNum >= 2 ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL;

		for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
			bgWidth[i] = this.tileImg != null ? tileImg.getWidth() : 0;
			// Every slot gets one frame's size, e.g. a 120x240 image with tileNum 2 gives 120x120;
			// tileNum must be positive when tileImg is non-null, because integer division by zero
			// throws.
			bgHeight[i] = this.tileImg != null ? tileImg.getHeight() / tileNum : 0;
		}
		
		// init runs after the sizes are filled, so the touch range it computes comes from the
		// frame size.
		init();
		
	}
	
	/**
	 * Two frames: normal on top, pressed below.
	 */
	public static XButton createTileButton (
			String tileImgPath) {
		Bitmap tileImg = XTool.createImage(tileImgPath);
		return new XButton(tileImg, 2);
	}
	
	public static XButton createTileButton (
			Bitmap tileImg) {
		return new XButton(tileImg, 2);
	}
	
	
	public XButton(Bitmap bgImgs[]) {
		this.bgImgs = bgImgs;
		// Arrays shorter than NUM_IMAGE_INDEX leave every size at zero, so the touch size falls
		// back to letter sizes or the default.
		if (this.bgImgs != null && this.bgImgs.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				Bitmap image = this.bgImgs[i];
				bgWidth[i] = image != null ? image.getWidth() : 0;
				bgHeight[i] = image != null ? image.getHeight() : 0;
			}
		}
		
		init();
		
		
	}
	
	public static XButton createImgsButton (
			String bgImgPath) {
		Bitmap img = XTool.createImage(bgImgPath);
		// The same bitmap fills all three slots, so every status shows it.
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = img;
		}
		
		return new XButton(imgs);
	}
	
	public static XButton createImgsButton (
			Bitmap bgImg) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = bgImg;
		}
		
		return new XButton(imgs);
	}
	
	public static XButton createImgsButton (
			Bitmap[] bgImgs) {
		return new XButton(bgImgs);
	}
	
	/*
	 * 创建精灵按钮
	 * */
	public XButton (XSprite[] bgSprites) {
		this.bgSprites = bgSprites;
		if (this.bgSprites != null && this.bgSprites.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				XSprite sprite = bgSprites[i];
				bgWidth[i] = sprite != null ? sprite.getWidth() : 0;
				bgHeight[i] = sprite != null ? sprite.getHeight() : 0;
			}
		}
		
		init();
	}
	
	public static XButton createSpriteButton (XSprite bgSprite) {
		XSprite[] bgSprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i = 0; i < bgSprites.length; i++) {
			bgSprites[i] = bgSprite;
		}
		return new XButton(bgSprites);
	}
	
	public static XButton createSpriteButton (XSprite[] bgSprites) {
		return new XButton(bgSprites);
	}
	
	/*
	 * 创建无背景图片的按钮
	 * */
	public XButton (int posX, int posY, int touchW, int touchH) {
		this.posX = posX;
		this.posY = posY;
		for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
			bgWidth[i] = touchW;
			bgHeight[i] = touchH;
		}
		
		setTouchRange(0, 0, touchW, touchH);
		
		bVisible = true;
		status = S_NORAML;
	}
	
	public static XButton createNoImgButton (int posX, int posY, int touchW, int touchH) {
		return new XButton(posX, posY, touchW, touchH);
	}
	
	
	public void setCustomDisableBg(Bitmap customDisableBgImg) {
		this.customDisableBgImg = customDisableBgImg;
	}
	
	public void setLetterSprite(XSprite letterSprite) {
		// The same sprite fills every slot, so the label looks the same in all statuses.
		XSprite[] letterSprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i = 0; i < letterSprites.length; i++) {
			letterSprites[i] = letterSprite;
		}
		setLetterSprites(letterSprites);
	}
	
	public void setLetterSprites(XSprite[] letterSprites) {
		this.letterSprites = letterSprites;
		if (this.letterSprites != null && this.letterSprites.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				XSprite sprite = this.letterSprites[i];
				letterWidth[i] = sprite != null ? sprite.getWidth() : 0;
				letterHeight[i] = sprite != null ? sprite.getHeight() : 0;
			}
		}
		// Recomputed because the touch size may fall back to the letter size.
		setUpTouchRage();
	}
	
	public void setLetterString(String string, int fontSize, int color) {
		letterString = string;
		this.fontSize = fontSize;
		font = new XFont(this.fontSize);
		fontColor = color;
		
		// Letter sizes are remeasured from the font only when letter sprites were set earlier;
		// otherwise they keep their previous values.
		if (letterSprites != null) {
			int letterSpriteWidth = font.stringWidth(letterString);
			int letterSpriteHeight = font.stringHeight(letterString);
			for (int i = 0; i < bgWidth.length; i++) {
				letterWidth[i] = letterSpriteWidth;
				letterHeight[i] = letterSpriteHeight;
			}
		}
		
		setUpTouchRage();
	}
	
	public void setLetterImg(String imagePath) {
		setLetterImg(XTool.createImage(imagePath));
	}
	
	public void setLetterImg(Bitmap image) {
		Bitmap[] letterImgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < letterImgs.length; i++) {
			letterImgs[i] = image;
		}
		setLetterImgs(letterImgs);
	}
	
	public void setLetterImgs(Bitmap letterImgs[]) {
		this.letterImgs = letterImgs;
		
		if (this.letterImgs != null && this.letterImgs.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				Bitmap image = this.letterImgs[i];
				letterWidth[i] = image != null ? image.getWidth() : 0;
				letterHeight[i] = image != null ? image.getHeight() : 0;
			}
		}
		
		setUpTouchRage();
	}
	
	@Override
	public void init() {
		// Constructors call this after filling the background sizes, so the touch range reflects
		// them.
		super.init();
		
		bVisible = true;
		status = S_NORAML;
		setUpTouchRage();
	}
	
	@Override
	public void cleanup() {
		// Only sprites are cleaned up here; bitmaps and the font are left as they are.
		if (bgSprites != null && bgSprites.length > 0) {
			for (int i = 0; i < bgSprites.length; i++) {
				if (bgSprites[i] != null) {
					bgSprites[i].cleanup();
				}
			}
		}
		
		if (letterSprites != null && letterSprites.length > 0) {
			for (int i = 0; i < letterSprites.length; i++) {
				if (letterSprites[i] != null) {
					letterSprites[i].cleanup();
				}
			}
		}
	}
	
	public void setPos(int x, int y) {
		posX = x;
		posY = y;
		setUpTouchRage();
	}
	
	public int getX() {
		return posX;
	}
	
	public int getY() {
		return posY;
	}
	
	@Override
	public int getWidth() {
		// The size follows the current status, so a button whose pressed image differs in size
		// reports a different width while pressed.
		return bgWidth[statusImgIDs[status]];
	}
	
	@Override
	public int getHeight() {
		return bgHeight[statusImgIDs[status]];
	}
	
	public int getLetterWidth() {
		return letterWidth[statusImgIDs[status]];
	}
	
	public int getLetterHeigth() {
		return letterHeight[statusImgIDs[status]];
	}
	
	public XSprite[] getBgSprites() {
		return bgSprites;
	}
	
	
	public void setBtnOffXs(int[] btnOffXs) {
		// The caller's array is stored, so later changes to it affect drawing.
		this.btnOffXs = btnOffXs;
	}
	
	public void setBtnOffYs(int[] btnOffYs) {
		this.btnOffYs = btnOffYs;
	}
	
	
	/**
	 * x and y are offsets from the button position and follow it when it moves. A custom touch
	 * position set by setCustomTouchPos is absolute and overrides them.
	 */
	public void setTouchRange(int x, int y, int width, int height) {
		this.touchOffX = x;
		this.touchOffY = y;
		this.customTouchWidth = width;
		this.customTouchHeight = height;
		setUpTouchRage();
	}
	
	public void setCustomTouchRage(int x, int y, int width, int height) {
		setCustomTouchPos(x, y);
		setCustomTouchSize(width, height);
	}
	
	public void setCustomTouchPos(int x, int y) {
		customTouchX = x;
		customTouchY = y;
		setUpTouchRage();
	}
	
	public void setCustomTouchSize(int width, int height) {
		customTouchWidth = width;
		customTouchHeight = height;
		setUpTouchRage();
	}
	
	/**
	 * Size priority is custom size, then background size, then letter size, then 100x100. Example:
	 * position (50,80), offset (0,0), a normal background of 120x60 and no custom values give the
	 * rectangle (50,80,120,60). Sizes are read for the current status.
	 */
	private void setUpTouchRage() {
		// 设置位置
		if (customTouchX > Integer.MIN_VALUE && customTouchY > Integer.MIN_VALUE) {
			touchX = customTouchX;
			touchY = customTouchY;
		} else {
			touchX = posX + touchOffX;
			touchY = posY + touchOffY;
		}
		
		// 设置大小
		if (customTouchWidth > 0 && customTouchHeight > 0) {
			touchWidth = customTouchWidth;
			touchHeight = customTouchHeight;
		} else if (getWidth() > 0 && getHeight() > 0){
			touchWidth = getWidth();
			touchHeight = getHeight();
		} else if (getLetterWidth() > 0 && getLetterHeigth() > 0) {
			touchWidth = getLetterWidth();
			touchHeight = getLetterHeigth();
		} else {
			touchWidth = DEFAULT_TOUCH_WIDTH;
			touchHeight = DEFAULT_TOUCH_HEIGHT;
		}
	}
	
	public byte getStatus() { return status; }
	/**
	 * Not checked; a value outside 0..3 makes later lookups through statusImgIDs throw.
	 */
	public void setStatus(byte s) { status = s; }
	
	public void setActionListener(XActionListener listener) {
		actionListener = listener;
	}
	
	/**
	 * Returns true only when the event causes a transition. Any event outside the rectangle resets
	 * the status to normal, so sliding off cancels a press. A move inside the rectangle keeps the
	 * current status.
	 */
	public boolean handleEvent(XMotionEvent e) {
		if(!bVisible || status == S_DISABLE || status == S_RELEASED)
			return false;
		//判断是否触摸到按钮
		if(XTool.isPointInRect((int)e.getX(), (int)e.getY(), 
				touchX, touchY, touchWidth, touchHeight)) {
			if(status == S_NORAML) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					setStatus(S_PRESSED);
					return true;
				}
			}
			else if(status == S_PRESSED) {
				if(e.getAction() == MotionEvent.ACTION_UP) {
					setStatus(S_RELEASED);
					return true;
				}
			}
		}
		else {//没有触摸到按钮时恢复正常状态
			setStatus(S_NORAML);
		}
		return false;
	}
	
	/**
	 * The click fires on the next cycle after the up event, and the sound plays only when a
	 * listener is set.
	 */
	public void cycle() {
		if(!bVisible)
			return;
		//按钮已松开，触发动作
		if(status == S_RELEASED) {
			// Reset before the listener runs, so a status the listener sets, such as disable, is
			// not overwritten.
			setStatus(S_NORAML);
			if (actionListener != null) {
				if (releaseSnd != null) {
					releaseSnd.play();
				}
				
				actionListener.actionPerformed(new XActionEvent(this));
			}
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if(!bVisible) {
			return;
		}
		int statusIndex = statusImgIDs[status];

		// Every slot is centred on the normal slot's size; e.g. normal 100 wide and pressed 90
		// give bgImgX = 5. The shift halves the difference, rounding toward negative infinity.
		int bgImgX = (bgWidth[IMAGE_INDEX_NORMAL] - bgWidth[statusIndex]) >> 1;
		int bgImgY = (bgHeight[IMAGE_INDEX_NORMAL] - bgHeight[statusIndex]) >> 1;
		
		int letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[statusIndex]) >> 1;
		int letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[statusIndex]) >> 1;
		
		// save/restore keeps the translation from leaking into whatever is drawn next.
		c.save();
		c.translate(posX + btnOffXs[statusIndex], 
				posY + btnOffYs[statusIndex]);
		
		//draw background
		if (status == S_DISABLE && customDisableBgImg != null) {
			// Centred on the custom image's own size, not the disable slot's size.
			bgImgX = (bgWidth[IMAGE_INDEX_NORMAL] - customDisableBgImg.getWidth()) >> 1;
			bgImgY = (bgHeight[IMAGE_INDEX_NORMAL] - customDisableBgImg.getHeight()) >> 1;
			
			// 绘制自定义的禁用状态的背景图片
			XTool.drawImage(c, customDisableBgImg, bgImgX, bgImgY);
			
			letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[statusIndex]) >> 1;
			letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[statusIndex]) >> 1;
			
		} else if (bgImgs != null) {
			XTool.drawImage(c, bgImgs[statusIndex], bgImgX, bgImgY, 
					 0.0f, bBgMirror);
		} else if (tileImg != null) {
			XTool.drawTile(c, tileImg, statusIndex, 
					tileImg.getWidth(), tileImg.getHeight() / tileNum, 
					bgImgX, bgImgY, 1.0f, 1.0f, 0.0f, bBgMirror, 1.0f);
		} else if (bgSprites != null && bgSprites[statusIndex] != null) {
			// Sprites draw themselves through visit at their own positions, so bgImgX/bgImgY are
			// not applied.
			bgSprites[statusIndex].visit(c, p);
		}
		
		// 绘制文字
		if (letterString != null) {
			font.drawString(c, letterString, 
					letterOffX + letterX, letterOffY + letterY, 
					fontColor, 3);
		} else if (letterImgs != null) {
			XTool.drawImage(c, letterImgs[statusIndex], 
					letterOffX + letterX, letterOffY + letterY, 0.0f, bLetterMirror);
			
		} else if (letterSprites != null && letterSprites[statusIndex] != null) {
			letterSprites[statusIndex].visit(c, p);
		}
		
		c.restore();
	}
	
	@Override
	public float getPosX() {
		return getX();
	}
	@Override
	public void setPosX(float posX) {
		// The fractional part is dropped, rounding toward zero.
		this.posX = (int) posX;
		setUpTouchRage();
	}
	@Override
	public float getPosY() {
		return getY();
	}
	@Override
	public void setPosY(float posY) {
		this.posY = (int) posY;
		setUpTouchRage();
		
	}
	@Override
	public boolean getVisible() {
		return bVisible;
	}
	@Override
	public void setVisible(boolean isShow) {
		// Only visibility changes; the status is kept, so a pending release still fires once the
		// button is visible again.
		bVisible = isShow;
		
	}
}
