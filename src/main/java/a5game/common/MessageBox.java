/*
 * A modal message panel made of a full-screen black layer, a character picture and a text box that
 * opens and closes with a squash-and-stretch scale. setTouchType chooses how the box is dismissed:
 * not at all, a tap anywhere, or confirm and cancel buttons. A button press sets result, notifies
 * the MessageBoxDelegate and starts close(). When the shrink motion ends, onMotionFinish sets
 * bClosed, which the owner can poll through isClosed. The owner drives the box each frame through
 * cycle, draw, handleEvent and handleKeyDown.
 */
package a5game.common;

import a5game.leidian2_MM.Utilities;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

public class MessageBox implements XActionListener, XMotionDelegate{
	public static final int TITLE_TIP	= 0;
	public static final int TITLE_WARN	= 1;	
	public static final int TITLE_SHARE	= 2;		
	
	public static final int TOUCH_UNABLE		= 0;
	public static final int TOUCH_CLOSE			= 1;
	public static final int TOUCH_CONFIRM		= 2;
	
	/**
	 * result stays -1 until the confirm or cancel button fires; closing with a tap anywhere leaves
	 * it at -1.
	 */
	public static final int RESULT_YES			= 0;
	public static final int RESULT_NO			= 1;
	public static final int DEFAULT_TITLE		= 0;
	
	public static final int TAG_FINISH			= 999;

	
	/**
	 * These shared images must be loaded before a box is built. messageRectImg is measured in the
	 * constructor, messageSkipImg is used in tap-to-close mode, and msgOKImg is measured in
	 * confirm mode.
	 */
	public static Bitmap messageSkipImg;
	public static Bitmap messageRectImg;
	public static Bitmap messageGirlImg;
	public static Bitmap msgOKImg;
	public static Bitmap msgCancelImg;

	XSprite layerSprite;
	XColorRect colorRect;
	XSprite messageSprite;
	XSprite skipSprite;

	Bitmap titleImg;
	int titleX;
	int titleY;
	
	String title;
	String[] text;


	Bitmap rectImg;
	int posX;
	int posY;
	int width;
	int height;
	private int bgNum;
	
	/**
	 * bClosing is set when the close animation starts and bClosed when it ends; input stops
	 * reaching the buttons from the first of these.
	 */
	private boolean bClosing;
	private boolean bClosed;
	private boolean bClosable;	//是否能关闭
	
	public int titleType;
	public int touchType;
	
	public int tag = -1;
	private int result = -1;
	private MessageBoxDelegate delegate = null;
	
	private XLabel label;
	
	XButtonGroup buttonGroup;
	XButton closeBtn;
	XButton confirmBtn;
	XButton cancelBtn;
	
	int lineSpace = 3;
	
	private float alpha;

	public int getResult() {
		return result;
	}
	public void setDelegate(MessageBoxDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Builds an empty box with no sprites or buttons, so draw and handleEvent do nothing.
	 */
	public MessageBox(){
		alpha = 1.0f;
	}
	
	public MessageBox(String content) {
		this(content, TOUCH_CLOSE);
	}
	
	public MessageBox(String content, int touchType) {
		alpha = 1.0f;
		
		layerSprite = new XSprite();
		colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff000000);
		layerSprite.addChild(colorRect);

		// The character picture is anchored at its bottom-right corner, 60 px past the right edge
		// of the view (40 px on the small layout).
		float posX = Common.viewWidth + 60;
		float posY = Common.viewHeight;
		if (Common.viewType == Common.VIEW_320480) {
			posX = Common.viewWidth + 40;
			posY = Common.viewHeight;
		}
		
		XSprite objSprite = new XSprite(messageGirlImg);
		objSprite.setAnchorPoint(1.0f, 1.0f);
		objSprite.setPos(posX, posY);
		layerSprite.addChild(objSprite);

		posX = 10;
		posY = 290;
		if (Common.viewType == Common.VIEW_320480) {
			posX = 7;
			posY = 174;
		}
		messageSprite = new XSprite();
		messageSprite.setAnchorPoint(0, 0);
		messageSprite.setPos(posX, posY);
		layerSprite.addChild(messageSprite);

		objSprite = new XSprite(messageRectImg);
		objSprite.setAnchorPoint(0, 0);
		messageSprite.addChild(objSprite);
		width = messageRectImg.getWidth();

		posX = 10;
		// The label starts at half the box image height, for example 60 for a 120 px image, and
		// wraps at 270 px (186 px on the small layout).
		posY = messageRectImg.getHeight() >> 1;
		if (Common.viewType == Common.VIEW_320480) {
			posX = 7;
		}
		//新建一个label
		int fontSize = 24;
		int maxWidth = 270;
		if(Common.viewType == Common.VIEW_320480) {
			fontSize = 16;
			maxWidth = 186;
		}
		label = new XLabel(content, fontSize, 0x6);
		label.setPos(posX, posY);
		label.setColor(0xFFFFFFFF);
		label.setLineSpace(lineSpace);
		label.setMaxWidth(maxWidth);
		messageSprite.addChild(label, 1);
		
		//设置触摸类型
		setTouchType(touchType);
		
		float duration0 = 0.05f;
		float duration1 = 0.02f;
		colorRect.setAlpha(0.0f);
		// Opening animation: X scale grows from 0.001 to 1 in 0.05 s while Y stays at 0.2, then Y
		// grows to 1 in 0.02 s.
		XFiniteTimeMotion[] motions = { new XScaleTo(duration0, 1.0f, 0.2f), new XScaleTo(duration1, 1.0f, 1.0f) };
		XSequence sequence = new XSequence(motions);
		messageSprite.setScaleX(0.001f);
		messageSprite.setScaleY(0.2f);
		messageSprite.runMotion(sequence);
	}
	
	public void setTexts(String[] texts) {
		// Wraps each string greedily, character by character, to 40 px less than the box width,
		// measured with font20, and stores the result in text.
		int stringWidth = this.width - 40;	//每行最大字串宽度
		Vector<String> strings = new Vector<String>();

		for (int i = 0; i < texts.length; i++) {
			String string = texts[i];
			// The whole-string test uses > while the split loop uses <. A string exactly at the
			// limit therefore stays whole, but split pieces stay strictly under it. A 300 px box
			// gives a limit of 260 px.
			if (Utilities.font20.stringWidth(string) > stringWidth) {
				while (string.length() > 0) {
					int count = 0;
					// Takes the longest prefix whose width stays strictly under the limit. If even
					// one character is too wide, that character alone makes the line.
					while ((count + 1 <= string.length()) && Utilities.font20.stringWidth(string.substring(0, count + 1)) < stringWidth) {
						count++;
					}
					if (count == 0) {
						count = 1;
					}
					strings.addElement(string.substring(0, count));
					if (count < string.length()) {
						string = string.substring(count, string.length());
					} else {
						string = "";
					}
				}
			} else {
				strings.addElement(string);
			}
		}
		// An empty input array leaves text as an empty array.
		text = new String[strings.size()];
		for (int i = 0; i < strings.size(); i++) {
			text[i] = strings.elementAt(i);
		}		
	}
	
	public void setClosabale(boolean b) {
		this.bClosable = b;
	}
	

	/**
	 * The delegate is cleared first so it is not notified again. The sequence snaps to scale 1 x
	 * 0.2, then shrinks to 0.001 x 0.002. Only that last step carries TAG_FINISH and this object
	 * as its delegate, which leads to bClosed.
	 */
	public void close() {
		setDelegate(null);
		float duration0 = 0.02f;
		float duration1 = 0.05f;
		XFiniteTimeMotion[] motions = {new XScaleTo(duration0, 1.0f, 0.2f), new XScaleTo(duration1, 0.001f, 0.002f) };
		motions[1].tag = TAG_FINISH;
		motions[1].setDelegate(this);
		XSequence sequence = new XSequence(motions);
		messageSprite.runMotion(sequence);
		bClosing = true;
	}

	
	public boolean isClosed() {
		return bClosed;
	}
	
	public void handleEvent(XMotionEvent event) {
		// Touches reach the buttons only while the box is closable and neither closing nor closed.
		if (bClosable && !bClosed && !bClosing) {
			if(buttonGroup != null && buttonGroup.handleEvent(event)) {
				return;
			}
		}		
	}
	
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In tap-to-close mode it sets the close button's status to
		// S_RELEASED. In the other modes closeBtn is null, and back does nothing more.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (closeBtn != null) {
				closeBtn.setStatus(XButton.S_RELEASED);
			}
			return true;
		}
		return false;
	}
	
	public void cycle() {
		if(buttonGroup != null) buttonGroup.cycle();
	}
	
	public void draw(Canvas canvas, Paint paint) {
		if (layerSprite != null) {
			layerSprite.visit(canvas, paint);
		}
		if (buttonGroup != null) {
			buttonGroup.draw(canvas, paint);
		}
	}
	
	/**
	 * Can be called again to change the mode. Old buttons and the skip arrow are removed and the
	 * references cleared before the new ones are made.
	 */
	public void setTouchType(int touchType) {
		this.touchType = touchType;
		if(buttonGroup == null) buttonGroup = new XButtonGroup();
		else {
			buttonGroup.removeAllButton();
		}
		closeBtn = null;
		confirmBtn = null;
		cancelBtn = null;
		if (skipSprite != null) {
			skipSprite.cleanup();
			skipSprite.removeFromParent();
			skipSprite = null;
		}
		// TOUCH_UNABLE makes no buttons. An unknown value also makes none and leaves bClosable as
		// it was.
		if(touchType == TOUCH_UNABLE) {
			bClosable = false;
		}else if(touchType == TOUCH_CLOSE) {
			bClosable = true;
			// The close button covers the whole view, so a tap anywhere dismisses the box.
			closeBtn = new XButton(0, 0, Common.viewWidth, Common.viewHeight);
			closeBtn.setActionListener(this);
			buttonGroup.addButton(closeBtn);
			float posX = messageRectImg.getWidth() - 25;
			float posY = messageRectImg.getHeight() - 20;
			if(Common.viewType == Common.VIEW_320480) {
				posX = messageRectImg.getWidth() - 16;
				posY = messageRectImg.getHeight() - 12;
			}
			skipSprite = new XSprite(messageSkipImg);
			skipSprite.setAnchorPoint(1.0f, 1.0f);
			skipSprite.setPos(posX, posY);
			messageSprite.addChild(skipSprite);

			float time0 = 0.1f;
			float time1 = 0.5f;
			// The skip arrow bobs down 10 px in 0.1 s and back up in 0.5 s, repeated forever.
			XFiniteTimeMotion[] motions = {new XMoveBy(time0, 0, 10),new XMoveBy(time1, 0, -10)};
			skipSprite.runMotion(new XRepeatForever(new XSequence(motions)));
			
		}else if(touchType == TOUCH_CONFIRM) {
			bClosable = true;
			// On a box made with the no-argument constructor, no buttons are created here, even
			// though bClosable is now true.
			if(layerSprite != null){
				label.setPosY(-30);
				confirmBtn = XButton.createImgsButton(msgOKImg);
				// Both buttons sit at messageSprite's y. Confirm ends 24 px left of
				// messageSprite's x, and cancel starts 24 px right of it.
				confirmBtn.setPos((int)(messageSprite.getPosX() - 24 - msgOKImg.getWidth()), (int)messageSprite.getPosY());
				confirmBtn.setActionListener(this);
				buttonGroup.addButton(confirmBtn);
				
				cancelBtn = XButton.createImgsButton(msgCancelImg);
				cancelBtn.setAnchorPoint(0, 0.5f);
				cancelBtn.setPos((int)(messageSprite.getPosX() + 24), (int)messageSprite.getPosY());
				cancelBtn.setActionListener(this);
				buttonGroup.addButton(cancelBtn);			
			}
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		// Each button records result before notifying the delegate, so the delegate can read
		// getResult; close() then drops the delegate.
		Object source = e.getSource();
		if(source == closeBtn) {
			if(delegate != null) {
				delegate.onMessageBoxClose(this);
			}
			close();
		}else if(source == confirmBtn) {
			result = RESULT_YES;
			if(delegate != null) {
				delegate.onMessageBoxClose(this);
			}
			close();
		}else if(source == cancelBtn) {
			result = RESULT_NO;
			if(delegate != null) {
				delegate.onMessageBoxClose(this);
			}
			close();
		}
	}
	
	public void cleanup(){
		if(layerSprite != null) {
			layerSprite.cleanup();
		}
	}
	
	//-----------------XMotionDelegate-------------------
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion.tag == 99 && node == this) {
			close();
		}
		// Marks the box closed when the TAG_FINISH shrink step ends on messageSprite.
		if(node == this.messageSprite && motion.tag == MessageBox.TAG_FINISH) {
			bClosed = true;
		}
	}
}
