/*
 * Builds and runs the achievement screen: a background with top and bottom frames, a clipped
 * vertically scrolling list with one row per achievement, a scroll indicator, three player totals
 * and a back button. init creates the sprite tree under layerSprite, and loadList fills
 * scrollSprite and stores the overflow as the scroll handler's top limit. The XScrollHandler is
 * given this class as its XScrollNode, so it moves the list through setScrollY, which also places
 * the indicator flag. cycle, handleEvent and draw pass each frame to the button group, the scroll
 * handler and the sprite tree, and the back button or back key leads to GS_Cover.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.common.XTool;
import a5game.leidian2_MM.Leidian2Data;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

public class GS_Achievement implements A5GameState, XActionListener, XScrollNode {
	
	
	/**
	 * Root of every sprite on this screen; draw and cleanup only touch this node, so anything not
	 * added under it is neither drawn nor released.
	 */
	XSprite layerSprite;
	XButtonGroup buttonGroup;
	XButton backBtn;
	
	XScrollHandler scrollHandler;
	XSprite scrollSprite;
	XSprite scrollFlagSprite;
	
	/**
	 * Top and bottom screen y of the visible list area, chosen per view type; the list clip rect,
	 * the scroll track and the indicator all use them.
	 */
	int listRimTop;
	int listRimBottom;
	int listRimHeight;
	
	/**
	 * Sum of the row heights added by loadList. It starts at 0 and is only ever added to, so
	 * loadList assumes it runs once per instance.
	 */
	private int totalHeight;
	
	@Override
	public void init() {
		layerSprite = new XSprite();
		XSprite sprite;
		
		sprite = new XSprite("ui/bgmuohu_menu.jpg");
		sprite.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		layerSprite.addChild(sprite);
		
		//top
		sprite = new XSprite("ui/achTop.png");
		sprite.setAnchorPoint(0.5f, 0.0f);
		sprite.setPos(Common.viewWidth>>1, 0.0f);
		layerSprite.addChild(sprite);
		
		//bottom
		XSprite bottomSprite;
		bottomSprite = new XSprite("ui/achBottom.png");
		bottomSprite.setAnchorPoint(0.5f, 1.0f);
		bottomSprite.setPos(Common.viewWidth>>1, Common.viewHeight);
		layerSprite.addChild(bottomSprite);
		
		//list
		listRimTop = 65;
		listRimBottom = Common.viewHeight-100;
		if (Common.viewType==1) {
			listRimTop = 39;
			listRimBottom = Common.viewHeight-66;
		}
		listRimHeight = listRimBottom-listRimTop;
		
		// The same rect clips both the list and the indicator flag, so neither draws over the top
		// or bottom frame.
		Rect clipRect = new Rect(0, listRimTop, Common.viewWidth, listRimBottom);
		scrollSprite = new XSprite();
		scrollSprite.setClipRect(clipRect);
		layerSprite.addChild(scrollSprite);
		scrollHandler = new XScrollHandler(this);
		// Both limits start at 0; loadList, called just after, replaces the top limit once the
		// list height is known. scrollSprite and scrollHandler must already exist at that point
		// because loadList uses both.
		scrollHandler.setRimBottom(0);
		scrollHandler.setRimTop(0);
		
		loadList();

		
		//scroll
		int spX = Common.viewWidth-12;
		// Thin scroll track at x = viewWidth-12, running the full list height, with a dot image at
		// each end.
		XColorRect crect = new XColorRect(spX, listRimTop, 2, listRimHeight, 0xFF008BCC);
		layerSprite.addChild(crect);
		
		Bitmap pointImg = XTool.createImage("ui/achPoint.png");
		XSprite point = new XSprite(pointImg);
		point.setAnchorPoint(0.5f, 0.5f);
		point.setPos(spX, listRimTop);
		layerSprite.addChild(point);
		
		XSprite point1 = new XSprite(pointImg);
		point1.setAnchorPoint(0.5f, 0.5f);
		point1.setPos(spX, listRimBottom);
		layerSprite.addChild(point1);
		
		
		scrollFlagSprite = new XSprite("ui/achFlag.png");
		scrollFlagSprite.setClipRect(clipRect);
		scrollFlagSprite.setAnchorPoint(0.5f, 0.0f);
		scrollFlagSprite.setPos(spX+1, listRimTop);
		if (Common.viewType==1) {
			scrollFlagSprite.setPosX(spX);
		}
		layerSprite.addChild(scrollFlagSprite);
		
		//bottom label
		int bottomOffX = 150;
		int bottomOffY = -70;
		int gap = -6;
		if (Common.viewType==1) {
			bottomOffX = 100;
			bottomOffY = -44;
			gap = -4;
		}
		
		Bitmap numBmp = XTool.createNumImage("ui/rstNum0.png");
		Log.v("num", "width = "+numBmp.getWidth());
		// The three totals are children of bottomSprite, placed at -bottomOffX, 0 and +bottomOffX
		// with one y offset, and share one digit bitmap and gap.
		XBitmapLabel xblabel = new XBitmapLabel(UserData.hitEnemy, numBmp);
		xblabel.setPos(-bottomOffX, bottomOffY);
		xblabel.setGap(gap);
		bottomSprite.addChild(xblabel);
		
		xblabel = new XBitmapLabel(UserData.gameGoldTotal, numBmp);
		xblabel.setPos(0, bottomOffY);
		xblabel.setGap(gap);
		bottomSprite.addChild(xblabel);
		
		xblabel = new XBitmapLabel(UserData.gameScore, numBmp);
		xblabel.setPos(bottomOffX, bottomOffY);
		xblabel.setGap(gap);
		bottomSprite.addChild(xblabel);
		
		
		//button group
		buttonGroup = new XButtonGroup();
		Bitmap[] imgs = new Bitmap[3];
		imgs[0] = XTool.createImage("ui/back_peek0.png");
		imgs[1] = XTool.createImage("ui/back_peek1.png");
		// The third button image reuses the first one.
		imgs[2] = imgs[0];
		backBtn = XButton.createImgsButton(imgs);
		backBtn.setActionListener(this);
		layerSprite.addChild(backBtn);
		buttonGroup.addButton(backBtn);
	}
	
	/**
	 * Stacks one row per achievement inside scrollSprite. Each row goes at listRimTop+totalHeight
	 * and then adds its own height, so rows stay in array order with no gaps. An unlocked
	 * achievement gets the second row image, a type card chosen by its type (0 to 2) and a blue
	 * description. A locked one gets the first row image, no card and a cyan description.
	 */
	private void loadList() {
		Bitmap[] listImgs = new Bitmap[2];
		listImgs[0] = XTool.createImage("ui/achList0.png");
		listImgs[1] = XTool.createImage("ui/achList1.png");
		Bitmap[] typeImgs = new Bitmap[3];
		typeImgs[0] = XTool.createImage("ui/stageClass0.png");
		typeImgs[1] = XTool.createImage("ui/stageClass1.png");
		typeImgs[2] = XTool.createImage("ui/stageClass2.png");
		
		XSprite sprite;
		XSprite sprite1;
		XLabel nameLabel;
		XLabel descriptionLabel;
		
		int nameOffX = 130;
		int nameOffY = 20;
		int nameSize = 22;
		int descriptionOffX = 130;
		int descriptionOffY = 80;
		int descriptionSize = 24;
		int lineSpace = 8;
		int labelWidth = 300;
		
		if (Common.viewType==1) {
			nameOffX = 87;
			nameOffY = 16;
			nameSize = 14;
			
			descriptionOffX = 87;
			descriptionOffY = 52;
			descriptionSize = 16;
			lineSpace = 5;
			labelWidth = 200;
		}
		
		// UserData.bAchievements and Leidian2Data.achievementDatas are both indexed by i, so each
		// needs at least ACHIEVEMENT_NUM entries.
		for (int i=0 ; i<UserData.ACHIEVEMENT_NUM ; i++) {
			
			if (UserData.bAchievements[i]) {
				sprite = new XSprite(listImgs[1]);
				sprite.setAnchorPoint(0, 0);
				sprite.setPos(0, listRimTop+totalHeight);
				scrollSprite.addChild(sprite);
				int cardOffX = 66;		//card
				int cardOffY = 66;
				if (Common.viewType==1) {
					cardOffX = 44;
					cardOffY = 44;
				}
				sprite1 = new XSprite(typeImgs[Leidian2Data.achievementDatas[i].type]);
				sprite1.setPos(cardOffX, cardOffY);
				sprite.addChild(sprite1);
				
				//name
				nameLabel = new XLabel(Leidian2Data.achievementDatas[i].name, nameSize);
				nameLabel.setPos(nameOffX, nameOffY);
				nameLabel.setColor(0xFFFFFF00);
				sprite.addChild(nameLabel);
				
				//desc
				descriptionLabel = new XLabel(Leidian2Data.achievementDatas[i].description, descriptionSize, 6);
				descriptionLabel.setPos(descriptionOffX, descriptionOffY);
				descriptionLabel.setColor(0xFF0045D7);
				descriptionLabel.setLineSpace(lineSpace);
				descriptionLabel.setMaxWidth(labelWidth);
				sprite.addChild(descriptionLabel);
			}
			else {
				sprite = new XSprite(listImgs[0]);
				sprite.setAnchorPoint(0, 0);
				sprite.setPos(0, listRimTop+totalHeight);
				scrollSprite.addChild(sprite);

				//name
				nameLabel = new XLabel(Leidian2Data.achievementDatas[i].name, nameSize);
				nameLabel.setPos(nameOffX, nameOffY);
				nameLabel.setColor(0xFFFFFF00);
				sprite.addChild(nameLabel);
				
				//desc
				descriptionLabel = new XLabel(Leidian2Data.achievementDatas[i].description, descriptionSize, 6);
				descriptionLabel.setPos(descriptionOffX, descriptionOffY);
				descriptionLabel.setColor(0xFF00FFFC);
				descriptionLabel.setLineSpace(lineSpace);
				descriptionLabel.setMaxWidth(labelWidth);
				sprite.addChild(descriptionLabel);
			}
			
			totalHeight += sprite.getHeight();
		}
		
		// The top limit is the negative overflow. For example, 10 rows of 150 give totalHeight
		// 1500, and with a 700 list height the list can move up to -800. A list that fits gets 0
		// and cannot scroll upward.
		if (totalHeight>listRimHeight) {
			scrollHandler.setRimTop(-(totalHeight-listRimHeight));
		}
		else {
			scrollHandler.setRimTop(0);
		}
	}
	
	@Override
	public void cycle() {
		if (buttonGroup!=null) {
			buttonGroup.cycle();
		}
		if (scrollHandler!=null) {
			scrollHandler.cycle();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (layerSprite!=null) {
			layerSprite.visit(canvas, paint);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (buttonGroup!=null) {
			buttonGroup.handleEvent(event);
		}
		if (scrollHandler!=null) {
			scrollHandler.handleEvent(event);
		}
		return false;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// The back key does not switch state here; it sets the back button's status to 2 and
			// consumes the key.
			backBtn.setStatus((byte) 2);
			result = true;
		}
		return result;
	}
	
	@Override
	public void cleanup() {
		if (layerSprite!=null) {
			layerSprite.cleanup();
		}
		if (buttonGroup!=null) {
			buttonGroup.cleanup();
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob==backBtn) {
			// GS_Cover.setState is called before the new GS_Cover is created and set as the game
			// state, the same order GS_CG3 uses.
			GS_Cover.setState(2, 1);
			Common.getGame().setGameState(new GS_Cover());
		}

	}

	/**
	 * Horizontal scrolling is not used: setScrollX does nothing and getScrollX returns 0.
	 */
	@Override
	public void setScrollX(float x) {

	}

	@Override
	public float getScrollX() {
		return 0;
	}

	/**
	 * Moves the list to y and maps its offset onto the track. With top 65, height 700, flag height
	 * 40 and totalHeight 1500, y=-400 gives ratio -0.5 and places the flag at 65+660*0.5=395. At
	 * y=-800 the flag's top is at 725, so its bottom meets the track end at 765.
	 */
	@Override
	public void setScrollY(float y) {
		scrollSprite.setPosY(y);
		if (totalHeight>listRimHeight) {
			scrollFlagSprite.setPosY(listRimTop-(listRimHeight-scrollFlagSprite.getHeight())*(scrollSprite.getPosY()/(totalHeight-listRimHeight)));
		}
		else {
			// When the list does not overflow, the flag moves opposite to the list offset, one
			// pixel per pixel.
			scrollFlagSprite.setPosY(listRimTop-scrollSprite.getPosY());
		}
	}

	@Override
	public float getScrollY() {
		return scrollSprite.getPosY();
	}

}
