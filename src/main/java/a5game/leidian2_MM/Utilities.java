/*
 * Runs the shared overlay layer drawn above the game: at most one message box, a list of fading
 * tips and a queue of achievement popups, all held in static state. init must run first, since it
 * creates the lists and loads the images these overlays use. Each frame, cycle sweeps finished
 * items and draw renders what is left. handleEvent and handleKeyDown send input to the message box
 * while one exists.
 */
package a5game.leidian2_MM;

import a5game.common.Common;
import a5game.common.FadeOutTip;
import a5game.common.MessageBox;
import a5game.common.MessageBoxDelegate;
import a5game.common.MessageContent;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2.gamestate.UserData;
import a5game.leidian2.ui.object.AchievementPop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

public abstract class Utilities {
	
	public static XFont font12 = new XFont(12);
	public static XFont font14 = new XFont(14);
	public static XFont font16 = new XFont(16);
	public static XFont font18 = new XFont(18);
	public static XFont font20 = new XFont(20);
	public static XFont font22 = new XFont(22);
	public static XFont font24 = new XFont(24);
	public static XFont font26 = new XFont(26);
	public static XFont font28 = new XFont(28);
	public static XFont font30 = new XFont(30);
	
	public final static int LIGHT_BLUE_COLOR = 0xff28d5f7;
	public final static int DARK_BLUE_COLOR = 0xff102050;
	
	private static Vector<MessageContent> messages;
	private static Vector<FadeOutTip> fadeOutTips;
	private static Vector<AchievementPop> achPops;
	
	/**
	 * showFadeOutTip and showAchPop add to these lists without a null check, so they depend on
	 * this call having run. cycle and draw do check for null.
	 */
	public static void init() {
		messages = new Vector<MessageContent>();
		fadeOutTips = new Vector<FadeOutTip>();
		achPops = new Vector<AchievementPop>();
		
		MessageBox.messageRectImg = XTool.createImage("ui/messageBg.png");
		MessageBox.messageGirlImg = XTool.createImage("ui/messageGirl.png");
		MessageBox.messageSkipImg = XTool.createImage("ui/messageSkip.png");
		MessageBox.msgOKImg = XTool.createImage("ui/messageOK.png");
		MessageBox.msgCancelImg = XTool.createImage("ui/messageCancel.png");
		
		AchievementPop.bgImg = XTool.createImage("ui/achBg.png");
		AchievementPop.achTypeImgs = new Bitmap[3];
		AchievementPop.achTypeImgs[0] = XTool.createImage("ui/stageClass0.png");
		AchievementPop.achTypeImgs[1] = XTool.createImage("ui/stageClass1.png");
		AchievementPop.achTypeImgs[2] = XTool.createImage("ui/stageClass2.png");
	}
	
	/**
	 * Each show method cleans up the box it replaces before storing the new one, so only one box
	 * is ever live.
	 */
	private static MessageBox messageBox;
	public static void showMessage(String content) {
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = new MessageBox(content);
	}
	public static void showMessage(MessageBox mes) {
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = mes;
	}	
	
	//Show warning up
	public static void showWarnMessage(String content) {
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = new MessageBox(content);
	}	
	
	public static void showMessage(String content, boolean bClosable) {
		int closable = bClosable ? MessageBox.TOUCH_CLOSE : MessageBox.TOUCH_UNABLE;
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = new MessageBox(content, closable);
	}
	public static void showMessage(String content, MessageBoxDelegate delegate, int tag) {
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = new MessageBox(content);
		messageBox.tag = tag;
		messageBox.setDelegate(delegate);
	}

	public static void showConfirmMessage(String content, MessageBoxDelegate delegate, int tag) {
		if(messageBox != null) {
			messageBox.cleanup();
		}
		messageBox = new MessageBox(content, MessageBox.TOUCH_CONFIRM);
		messageBox.setDelegate(delegate);
		messageBox.tag = tag;
	}
	
	public static void showFadeOutTip(String content) {
		showFadeOutTip(content, Common.viewWidth / 2 , Common.viewHeight / 4);
	}
	public static void showFadeOutTip(String content, float posX, float posY) {
		if(content == null || content.equals(""))
			return;
		FadeOutTip tip = new FadeOutTip(content);
		tip.setPos(posX, posY);
		fadeOutTips.addElement(tip);
	}
	
	public static void showAchPop(int achId) {
		// Ids outside 0 to ACHIEVEMENT_NUM-1 and ids already earned are ignored. The flag is set
		// here, before the popup plays, so each achievement pops at most once.
		if(achId < 0 || achId >= UserData.ACHIEVEMENT_NUM)
			return;
		if(UserData.bAchievements[achId]) {
			return;
		}
		UserData.bAchievements[achId] = true;
		AchievementPop ap = new AchievementPop(achId);
		achPops.addElement(ap);
	}
	
	public static void closeMessage() {
		if(messageBox != null)
			messageBox.close();
	}
	
	/**
	 * Returns true only after cycle has dropped the box. A box that has been closed but not yet
	 * swept still counts as open.
	 */
	public static boolean isMessageClosed() {
		return (messageBox != null) ? false : true;
	}
	
	public static void cycle() {
		if(messageBox != null) {
			// A box closed by closeMessage or by touch is cleaned up and released here on the next
			// cycle, not at the moment it closes.
			if(messageBox.isClosed()) {
				messageBox.cleanup();
				messageBox = null;
			} else
				messageBox.cycle();
		}
		if(fadeOutTips != null) {
			// Walking from the end means a removal never shifts elements that have not been
			// visited yet.
			for(int i = fadeOutTips.size() - 1; i >= 0; i--) {
				FadeOutTip tip = fadeOutTips.elementAt(i);
				if(tip.isDone()) {
					tip.cleanup();
					fadeOutTips.removeElement(tip);
				}
			}
		}
		
		// Popups form a queue: only the head is started and removed, so the next one plays only
		// after the previous one closes.
		if(achPops != null && achPops.size() > 0) {
			AchievementPop ap = achPops.elementAt(0);
			if(ap.getVisible() == false) {
				ap.play();
			}
			if(ap.isClosed()) {
				ap.removeFromParent();
				ap.cleanup();
				achPops.removeElementAt(0);
			}
		}
	}
	
	public static boolean handleEvent(XMotionEvent event) {
		boolean bResult = false;
		// Returns true whenever a box exists, whether or not the box acted on the event.
		if(messageBox != null) {
			messageBox.handleEvent(event);
			bResult = true;
		}
		else{
			bResult = false;
		}
		
		return bResult;
	}
	
	public static boolean handleKeyDown(int keyCode, KeyEvent event) {
		return messageBox != null ? messageBox.handleKeyDown(keyCode, event) : false;
	}
	
	public static void draw(Canvas canvas, Paint paint) {
		if(messageBox != null) {
			messageBox.draw(canvas, paint);
		}
		if(fadeOutTips != null) {
			for(FadeOutTip tip : fadeOutTips) {
				tip.visit(canvas, paint);
			}
		}
		if(achPops != null) {
			for(AchievementPop ap : achPops) {
				 ap.visit(canvas, paint);
			}
		}
	}

	/**
	 * Draws a vertical three-part background at x: imgs[0] as the top cap, imgs[1] repeated, a cut
	 * piece of imgs[1] for the remainder, then imgs[2] as the bottom cap.
	 */
	public static void drawRectBg(Canvas canvas, Bitmap[] imgs, int x, int y, int height, Paint paint) {
		if(imgs.length < 3) return;
		int midHeigth = height - imgs[0].getHeight() - imgs[2].getHeight();
		int midNum = midHeigth / imgs[1].getHeight();
		int tileHeight = midHeigth % imgs[1].getHeight();
		// Example: height 100 with 10-pixel caps and a 25-pixel middle gives midHeigth 80, so 3
		// full middles, a 5-pixel tile and the bottom cap at y+90. If the middle space is smaller
		// than one tile, one full middle is still drawn with no tile, so the result is taller than
		// height.
		if(midNum < 1) {
			midNum = 1;
			tileHeight = 0;
		}
		XTool.drawImage(canvas, imgs[0], x, y);
		int midTop = y + imgs[0].getHeight();
		for(int row = 0; row < midNum; row++) {
			XTool.drawImage(canvas, imgs[1], x, midTop + row * imgs[1].getHeight());
		}
		if(tileHeight > 0)
			XTool.drawTile(canvas, imgs[1], 0, imgs[1].getWidth(), tileHeight, x, midTop +  midNum * imgs[1].getHeight());
		XTool.drawImage(canvas, imgs[2], x, midTop +  midNum * imgs[1].getHeight() + tileHeight);
	}
}
