/*
 * Builds, in one pass, the sprite tree for a stage's loading and result screens. The tree is
 * rooted at a centred, initially hidden sprite and holds a boss introduction panel, an optional
 * purchase panel, a result panel with three counters, a lottery strip and three buttons, and an
 * optional tutorial overlay. loadLoadingRes reads stageID, stageMode and stageInfo, so those must
 * be assigned before it runs. The state object is the action listener for every button and for the
 * lottery animation, and every animation sprite it creates is also recorded in
 * loadingAnimationSet. Layout numbers come in pairs, and viewType 1 uses values about two thirds
 * of the default ones (260 becomes 173, 24 becomes 16).
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XTool;
import a5game.leidian2.data.BossData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotionDelegate;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.resmanager.ResManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Registers itself through setActionListener on every button and on the lottery animation built in
 * loadLoadingRes, so all their actions arrive at this one object.
 */
public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener, AnimationDelegate, XMotionDelegate
{	
	int stageID;
	StageInfoData stageInfo;
	/**
	 * Chooses how stageID maps to a boss: mode 0 wraps the stage into a cycle of 12, and any other
	 * value uses stageID directly.
	 */
	int stageMode;
	
	XButtonGroup loadingButtonGroup;
	XButtonGroup resultButtonGroup;
	/**
	 * Every XAnimationSprite created in loadLoadingRes is appended here, including the boss
	 * sprites that are not kept in fields.
	 */
	Vector<XAnimationSprite> loadingAnimationSet = new Vector<XAnimationSprite>();
	
	XSprite loadingSprite;	
	XSprite LoadingDownSprite;
	
	XSprite loadingBossUpSprite;
	XAnimationSprite loadingUpAS;
	XAnimationSprite loadingBossUpAboveAS;
	XSprite loadingUpSprite;
	XSprite loadingBossDownSprite;
	XAnimationSprite loadingDownAS;
	XAnimationSprite loadingBossDownAboveAS;
	
	XAnimationSprite loadingWordAS;
	XButton loadingNextBtn;
	XSprite loadingBuyMustSprite;

	int doIndex;
	
	int smsSendType;
	
	
	XAnimationSprite loadingResultUpAboveAS;
	XSprite loadingResultUpSprite;
	XSprite loadingResultDownSprite;
	XAnimationSprite loadingResultDownAboveAS;
	
	XSprite strengthenTutorialSprite;	
	XButton returnBtn;
	XButton okBtn;
	
	XBitmapLabel hitEnemyLabel;
	XBitmapLabel moneyLabel;
	XBitmapLabel scoreLabel;
	
	LotteryAnimation lotteryAnimation;
	
	XButton lotteryBtn;
	XButton strengthenBtn;
	XButton strengthenTutorialBtn;
	XButton nextBtn;

	/**
	 * Set to true only when the purchase panel is built, which happens for stage 1 while
	 * UserData.bBuyMust is false.
	 */
	boolean bLoadingBuyMust;
	
	private void loadLoadingRes()
	{
		loadingSprite = new XSprite();
		// The root sits at the view centre, so every child position below is an offset from the
		// middle of the screen.
		loadingSprite.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		loadingSprite.setVisible(false);
		
		loadingUpSprite = new XSprite();
		loadingSprite.addChild(loadingUpSprite);
		
		LoadingDownSprite = new XSprite();
		loadingSprite.addChild(LoadingDownSprite);
		
		AnimationFile loadingAF = new AnimationFile();
		loadingAF.load("ui/loading.am");
		
		// Eight frames, loading0 to loading7, are shared by all loading animation elements, while
		// loading8.png is loaded separately as a plain decoration sprite.
		Bitmap[] loadingImgs = new Bitmap[8];
		for (int i=0; i<loadingImgs.length; i++)
		{
			String PngStr = "ui/loading" + i + ".png";
			loadingImgs[i] = XTool.createImage(PngStr);
		}
		
		// Each sprite gets its own AnimationElement over the same file and bitmaps, so each one
		// can play a different animation index without affecting the others.
		AnimationElement loadingAE = new AnimationElement(loadingAF, loadingImgs);
		loadingUpAS = new XAnimationSprite(loadingAE);
		loadingUpSprite.addChild(loadingUpAS);
		loadingAnimationSet.addElement(loadingUpAS);
		
		AnimationElement loadingAE1 = new AnimationElement(loadingAF, loadingImgs);
		loadingDownAS = new XAnimationSprite(loadingAE1);
		LoadingDownSprite.addChild(loadingDownAS);
		loadingAnimationSet.addElement(loadingDownAS);
		
		AnimationElement loadingAE2 = new AnimationElement(loadingAF, loadingImgs);
		loadingWordAS = new XAnimationSprite(loadingAE2);
		loadingSprite.addChild(loadingWordAS, 1);
		loadingAnimationSet.addElement(loadingWordAS);
		
		// Clips the boss panel to a box around the centre: with imageScale 1 it runs from -180 to
		// 180 across and from -315 to 50 down, which is 360 by 365.
		int left = Math.round(-180*Common.imageScale);
		int top = Math.round(-315*Common.imageScale);
		int right = Math.round(180*Common.imageScale);
		int bottom = Math.round(50*Common.imageScale);
		Rect clipRect = new Rect(left, top, right, bottom);
		
		loadingBossUpSprite = new XSprite();
		loadingBossUpSprite.setClipRect(clipRect);
		loadingUpSprite.addChild(loadingBossUpSprite);
		
		loadingBossDownSprite = new XSprite();
		LoadingDownSprite.addChild(loadingBossDownSprite);
				
		float posX;
		float posY;
		
		posX = 0;
		posY = 47;
		
		// Reads stageInfo.mapID here, so stageInfo must already be set or this call fails.
		XSprite bossBgSprite = new XSprite("ui/loadingBg" + (int)stageInfo.mapID + ".png");
		bossBgSprite.setAnchorPoint(0.5f, 1.0f);
		
		if(Common.viewType == 1)
			posY = 31;
		
		bossBgSprite.setPos(posX, posY);
		loadingBossUpSprite.addChild(bossBgSprite);
		
		//boss
		int bossID;
		switch(stageMode)
		{
		case 0:
			// Example: in mode 0, stageID 14 gives (14 % 12) * 3 = 6, so bosses are taken three
			// entries apart and repeat every 12 stages.
			bossID = (stageID % 12) * 3;
			break;
		case 1:
			bossID = stageID;
			break;
		default:
			bossID = stageID;
			break;
		}
		
		// Only the first entry for the boss is used, and bossID must be a valid row of bossDatas.
		BossData bd = Leidian2Data.bossDatas[bossID][0];
		AnimationFile bossAF = new AnimationFile();
		// The boss animation file and images come from the shared ResManager cache, not from files
		// loaded here.
		bossAF = (AnimationFile)ResManager.sharedInstance().getRes("enemy/" + bd.amStr + ".am");
		Bitmap[] bossImgs = new Bitmap[bd.imageStrs.length];
		for (int i=0; i<bossImgs.length; i++)
		{
			bossImgs[i] = (Bitmap)ResManager.sharedInstance().getRes("enemy/" + bd.imageStrs[i] + ".png");
		}
		
		float bossY = -120;
		if(Common.viewType == 1)	bossY = -80;
		
		// Example: bossID 21 gives 21/3/6 = 1, so animations 6, 5 and 7 start below; bossID 33
		// gives bossID/3 = 11 and is forced to form 0.
		int formIndex = bossID/3/6;
		if(bossID/3 == 11)	formIndex = 0;
		
		AnimationElement bossAE = new AnimationElement(bossAF, bossImgs);
		XAnimationSprite bossAS = new XAnimationSprite(bossAE);
		// Three layered sprites play indices form*5+1, form*5+0 and form*5+2, stacked in that add
		// order at the same height.
		bossAS.getAnimationElement().startAnimation(formIndex*5+1);
		bossAS.setPosY(bossY);
		loadingBossUpSprite.addChild(bossAS);
		loadingAnimationSet.addElement(bossAS);
		
		AnimationElement bossAE1 = new AnimationElement(bossAF, bossImgs);
		XAnimationSprite bossAS1 = new XAnimationSprite(bossAE1);
		bossAS1.getAnimationElement().startAnimation(formIndex*5+0);
		bossAS1.setPosY(bossY);
		loadingBossUpSprite.addChild(bossAS1);
		loadingAnimationSet.addElement(bossAS1);
		
		AnimationElement bossAE2 = new AnimationElement(bossAF, bossImgs);
		XAnimationSprite bossAS2 = new XAnimationSprite(bossAE2);
		bossAS2.getAnimationElement().startAnimation(formIndex*5+2);
		bossAS2.setPosY(bossY);
		loadingBossUpSprite.addChild(bossAS2);
		loadingAnimationSet.addElement(bossAS2);
		
		posX = 0;
		posY = -18;
		if(Common.viewType == 1)	posY = -12;
		
		XSprite loadingDecoSprite = new XSprite("ui/loading8.png");
		loadingDecoSprite.setPos(posX, posY);
		loadingBossUpSprite.addChild(loadingDecoSprite);
				
		posX = -36;
		posY = -30;
		if(Common.viewType == 1)
		{
			posX = -24;
			posY = -20;
		}
		// bossID/3 is integer division before Math.round, so bossID 7 selects bossName2.
		XSprite bossNameSprite = new XSprite("ui/bossName" + Math.round(bossID/3) + ".png");
		bossNameSprite.setAnchorPoint(0, 0);
		bossNameSprite.setPos(posX, posY);
		loadingBossUpSprite.addChild(bossNameSprite);
		
		AnimationElement loadingAE3 = new AnimationElement(loadingAF, loadingImgs);
		loadingBossUpAboveAS = new XAnimationSprite(loadingAE3);
		loadingBossUpSprite.addChild(loadingBossUpAboveAS);
		loadingAnimationSet.addElement(loadingBossUpAboveAS);
		
		AnimationElement loadingAE4 = new AnimationElement(loadingAF, loadingImgs);
		loadingBossDownAboveAS = new XAnimationSprite(loadingAE4);
		loadingBossDownSprite.addChild(loadingBossDownAboveAS);
		loadingAnimationSet.addElement(loadingBossDownAboveAS);
		
		//Stage Info
		posX = 0;
		posY = 116;
		if(Common.viewType == 1)
			posY = 77;
		
		XSprite stageNameSprite = new XSprite("ui/stageName" + Math.round(bossID/3) + ".png");
		stageNameSprite.setPos(posX, posY);
		loadingBossDownSprite.addChild(stageNameSprite);
		
		int fontSize = 24;
		int maxWidth = 272;
		
		posX = -136;
		posY = 165;
		if(Common.viewType == 1)
		{
			fontSize = 16;
			maxWidth = 181;
			posX = -91;
			posY = 110;
		}
			
		// The description wraps at maxWidth; posX is minus half of maxWidth (-136 of 272), so the
		// text block is centred.
		XLabel stageInfoLabel = new XLabel(stageInfo.description, fontSize);
		stageInfoLabel.setMaxWidth(maxWidth);
		stageInfoLabel.setPos(posX, posY);
		loadingBossDownSprite.addChild(stageInfoLabel);
		
		int btnX = 0;
		int btnY = 260;
		if(Common.viewType == 1)	btnY = 173;
		
		Bitmap[] smsOkImgs = new Bitmap[3];
		smsOkImgs[0] = XTool.createImage("ui/smsBtn0.png");
		smsOkImgs[1] = XTool.createImage("ui/smsBtn1.png");
		// The third image slot reuses the first image, and this image set is shared by
		// loadingNextBtn and okBtn.
		smsOkImgs[2] = smsOkImgs[0];
		Bitmap loadingNextImg = XTool.createImage("ui/shopOk.png");
		loadingNextBtn = XButton.createImgsButton(smsOkImgs);
		loadingNextBtn.setVisible(false);
		loadingNextBtn.setLetterImg(loadingNextImg);
		loadingNextBtn.setPos(btnX - loadingNextBtn.getWidth()/2, btnY - loadingNextBtn.getHeight()/2);
		// Touch areas are in screen coordinates, so the local position is shifted by half the view
		// size, the point where the root sprite sits.
		loadingNextBtn.setCustomTouchPos((int)((Common.viewWidth>>1) + loadingNextBtn.getPosX()), (int)((Common.viewHeight>>1) + loadingNextBtn.getPosY()));
		loadingBossDownSprite.addChild(loadingNextBtn);
		loadingNextBtn.setActionListener(this);
		
		loadingButtonGroup = new XButtonGroup();
		loadingButtonGroup.addButton(loadingNextBtn);
		
		// The purchase panel is built only for stage 1 when UserData.bBuyMust is false, and it
		// sets doIndex to 1 and smsSendType to 0.
		if(stageID == 1 && !UserData.bBuyMust)
		{
			loadingBuyMustSprite = new XSprite();
			loadingBossDownSprite.addChild(loadingBuyMustSprite);
			
			doIndex = 1;
			smsSendType = 0;
			
			bLoadingBuyMust = true;
			
			AnimationElement loadingAE5 = new AnimationElement(loadingAF, loadingImgs);
			XAnimationSprite loadingbuyMustBgAS = new XAnimationSprite(loadingAE5);
			// This background plays animation index 7 of the shared loading file.
			loadingbuyMustBgAS.getAnimationElement().startAnimation(7);
			loadingBuyMustSprite.addChild(loadingbuyMustBgAS);
			loadingAnimationSet.addElement(loadingbuyMustBgAS);

			posX = 0;
			posY = 80;
			if(Common.viewType == 1)
				posY = 53;
			
			XSprite buymustTitleSprite = new XSprite("ui/smsBuyMust.png");
			buymustTitleSprite.setAnchorPoint(0.5f, 0.0f);
			buymustTitleSprite.setPos(posX, posY);
			loadingBuyMustSprite.addChild(buymustTitleSprite);
			
			fontSize = 20;
			maxWidth = 274;
			posX = -136;
			posY = 167;
			if(Common.viewType == 1)
			{
				fontSize = 12;
				maxWidth = 183;
				posX = -91;
				posY = 111;
			}
			// The label starts with empty text.
			XLabel buymustLabel = new XLabel("", fontSize);
			buymustLabel.setMaxWidth(maxWidth);
			buymustLabel.setPos(posX, posY);
			loadingBuyMustSprite.addChild(buymustLabel);
			
			btnX = 0;
			btnY = 260;
			if(Common.viewType == 1)	btnY = 173;
			
			Bitmap smsOkImg = XTool.createImage("ui/smsOK.png");
			// okBtn uses the same spot as the hidden loadingNextBtn (0, 260), so the two overlap
			// on screen.
			okBtn = XButton.createImgsButton(smsOkImgs);
			okBtn.setLetterImg(smsOkImg);
			okBtn.setPos(btnX - okBtn.getWidth()/2, btnY - okBtn.getHeight()/2);
			okBtn.setCustomTouchPos((int)((Common.viewWidth>>1) + okBtn.getPosX()), (int)((Common.viewHeight>>1) + okBtn.getPosY()));
			loadingBuyMustSprite.addChild(okBtn);
			okBtn.setActionListener(this);
			loadingButtonGroup.addButton(okBtn);
			
			btnX = 145;
			btnY = 105;
			if(Common.viewType == 1)
			{
				btnX = 97;
				btnY = 70;
			}
			// The close image is top-left anchored and shifted by half its size, which centres it
			// on (145, 105), or on (97, 70) in the compact layout.
			XSprite smsXSprite = new XSprite("ui/smsX.png");
			smsXSprite.setAnchorPoint(0, 0);
			smsXSprite.setPos(btnX - smsXSprite.getWidth()/2, btnY - smsXSprite.getHeight()/2);
			loadingBuyMustSprite.addChild(smsXSprite);
			// returnBtn has no image and is only a touch rectangle laid over the close sprite, in
			// screen coordinates.
			returnBtn = new XButton((Common.viewWidth>>1)+btnX - (smsXSprite.getWidth()>>1), (Common.viewHeight>>1)+btnY - (smsXSprite.getHeight()>>1), smsXSprite.getWidth(), smsXSprite.getHeight());
			returnBtn.setActionListener(this);
			loadingButtonGroup.addButton(returnBtn);
		}
		
		loadingResultUpSprite = new XSprite();
		loadingUpSprite.addChild(loadingResultUpSprite);
		loadingResultDownSprite = new XSprite();
		LoadingDownSprite.addChild(loadingResultDownSprite);
		
		AnimationElement loadingAE5 = new AnimationElement(loadingAF, loadingImgs);
		loadingResultUpAboveAS = new XAnimationSprite(loadingAE5);
		loadingResultUpSprite.addChild(loadingResultUpAboveAS);
		loadingAnimationSet.addElement(loadingResultUpAboveAS);
		
		// The three counters are 70 units apart (-178, -108, -38), or about 47 apart in the
		// compact layout, and they share one digit image and a negative gap.
		posX = 133;
		posY = -178;
		int gap = -4;
		if(Common.viewType == 1)	
		{
			posX = 89;
			posY = -119;
			gap = -3;
		}
		Bitmap rstNumImg = XTool.createNumImage("ui/rstNum0.png");
		hitEnemyLabel = new XBitmapLabel(0, rstNumImg);
		hitEnemyLabel.setLayout((byte)4);
		hitEnemyLabel.setPos(posX, posY);
		hitEnemyLabel.setGap(gap);
		loadingResultUpSprite.addChild(hitEnemyLabel);
		
		posY = -108;
		if(Common.viewType == 1)	posY = -72;
		
		moneyLabel = new XBitmapLabel(0, rstNumImg);
		moneyLabel.setLayout((byte)4);
		moneyLabel.setPos(posX, posY);
		moneyLabel.setGap(gap);
		loadingResultUpSprite.addChild(moneyLabel);
		
		posY = -38;
		if(Common.viewType == 1)	posY = -25;
		
		scoreLabel = new XBitmapLabel(0, rstNumImg);
		scoreLabel.setLayout((byte)4);
		scoreLabel.setPos(posX, posY);
		scoreLabel.setGap(gap);
		loadingResultUpSprite.addChild(scoreLabel);
		
		
		AnimationElement loadingAE6 = new AnimationElement(loadingAF, loadingImgs);
		loadingResultDownAboveAS = new XAnimationSprite(loadingAE6);
		loadingResultDownSprite.addChild(loadingResultDownAboveAS);
		loadingAnimationSet.addElement(loadingResultDownAboveAS);
		
		int lotteryY = 177;
		int lotteryWidth = 350;
		int lotteryHeight = 80;
		if(Common.viewType == 1)
		{
			lotteryY = 118;
			lotteryWidth = 233;
			lotteryHeight = 53;
		}
		
		// Unary minus binds before the shift, so -350>>1 is -175; in the compact layout -233>>1
		// rounds down to -117 while 233>>1 is 116, so the box runs from -117 to 116.
		Rect lotteryClipRect = new Rect(-lotteryWidth>>1, lotteryY-(lotteryHeight>>1), lotteryWidth>>1, lotteryY+(lotteryHeight>>1));
		lotteryAnimation = new LotteryAnimation();
		lotteryAnimation.setPos(0, lotteryY);
		lotteryAnimation.setClipRect(lotteryClipRect);
		lotteryAnimation.setActionListener(this);
		loadingResultDownSprite.addChild(lotteryAnimation);
		
		XSprite lotteryRect = new XSprite("ui/rstLotteryRect.png");
		lotteryRect.setPos(0, lotteryY);
		loadingResultDownSprite.addChild(lotteryRect);
		
		Bitmap LotteryUgImg = XTool.createImage("ui/rstLotteryUg.png");
		// The same floor rounding puts the left edge at -117 in the compact layout, and the +1
		// moves it to -116 to match the right edge at 116 - 1 + 1.
		posX = -lotteryWidth>>1;
		posY = lotteryY;
		if(Common.viewType == 1)
			posX += 1;
		XSprite lotteryUg0 = new XSprite(LotteryUgImg);
		lotteryUg0.setAnchorPointX(0);
		lotteryUg0.setPos(posX, posY);
		loadingResultDownSprite.addChild(lotteryUg0);
		
		// The default right edge is 175 - 1 = 174.
		posX = (lotteryWidth>>1)-1;
		if(Common.viewType == 1)
			posX += 1;
		// mirrored copy of the left edge decoration
		XSprite lotteryUg1 = new XSprite(LotteryUgImg);
		lotteryUg1.setAnchorPointX(1);
		lotteryUg1.setScaleX(-1.0f);
		lotteryUg1.setPos(posX, posY);
		loadingResultDownSprite.addChild(lotteryUg1);
		
		resultButtonGroup = new XButtonGroup();
		
		Bitmap[] lotteryBtnImgs = new Bitmap[3];
		lotteryBtnImgs[0] = XTool.createImage("ui/resultBtn0_0.png");
		lotteryBtnImgs[1] = XTool.createImage("ui/resultBtn0_1.png");
		lotteryBtnImgs[2] = lotteryBtnImgs[0];
		
		Bitmap[] strengthenBtnImgs = new Bitmap[3];
		strengthenBtnImgs[0] = XTool.createImage("ui/resultBtn1_0.png");
		strengthenBtnImgs[1] = XTool.createImage("ui/resultBtn1_1.png");
		strengthenBtnImgs[2] = strengthenBtnImgs[0];
		
		Bitmap[] nextBtnImgs = new Bitmap[3];
		nextBtnImgs[0] = XTool.createImage("ui/resultBtn2_0.png");
		nextBtnImgs[1] = XTool.createImage("ui/resultBtn2_1.png");
		nextBtnImgs[2] = nextBtnImgs[0];
		
		int btnWidth = lotteryBtnImgs[0].getWidth();
		int btnHeight = lotteryBtnImgs[0].getHeight();
		// All three result buttons share one row; the lottery button is centred, while strengthen
		// (at -width) and next (at 0) sit on either side of the centre line.
		btnX = -(btnWidth>>1);
		btnY = -(btnHeight>>1) + 260;
		if(Common.viewType == 1)
			btnY = -(btnHeight>>1) + 173;
		
		lotteryBtn = XButton.createImgsButton(lotteryBtnImgs);
		lotteryBtn.setPos(btnX, btnY);
		// The lottery touch area spans from the top of the lottery strip (177 - 40 = 137 below
		// centre) down to the bottom of the button row and is the full strip width, so taps on the
		// strip count as lottery taps.
		lotteryBtn.setCustomTouchRage((Common.viewWidth>>1) + (-lotteryWidth>>1), (Common.viewHeight>>1) + lotteryY-(lotteryHeight>>1), lotteryWidth, (btnY+btnHeight) - (lotteryY-(lotteryHeight>>1)));
		lotteryBtn.setActionListener(this);
		resultButtonGroup.addButton(lotteryBtn);
		loadingResultDownSprite.addChild(lotteryBtn);
		
		btnX = -btnWidth;
		strengthenBtn = XButton.createImgsButton(strengthenBtnImgs);
		strengthenBtn.setPos(btnX, btnY);
		strengthenBtn.setCustomTouchPos((Common.viewWidth>>1) + btnX, (Common.viewHeight>>1) + btnY);
		strengthenBtn.setActionListener(this);
		resultButtonGroup.addButton(strengthenBtn);
		loadingResultDownSprite.addChild(strengthenBtn);
		
		btnX = 0;
		nextBtn = XButton.createImgsButton(nextBtnImgs);
		nextBtn.setPos(btnX, btnY);
		nextBtn.setCustomTouchPos((Common.viewWidth>>1) + btnX, (Common.viewHeight>>1) + btnY);
		nextBtn.setActionListener(this);
		resultButtonGroup.addButton(nextBtn);
		loadingResultDownSprite.addChild(nextBtn);
		
		// tutorial overlay that highlights the strengthen button
		if(!UserData.bStrengthenTutorial)
		{
			strengthenTutorialSprite = new XSprite();
			strengthenTutorialSprite.setVisible(false);
			loadingSprite.addChild(strengthenTutorialSprite);
			
			// The rect covers the whole view from its centre-relative corner, and alpha 0.4 dims
			// everything behind the overlay.
			XColorRect colorRect = new XColorRect(-Common.viewWidth>>1, -Common.viewHeight>>1, Common.viewWidth, Common.viewHeight, 0);
			colorRect.setAlpha(0.4f);
			strengthenTutorialSprite.addChild(colorRect);
			
			btnX = -btnWidth;
			// The tutorial copy sits exactly over strengthenBtn, uses its images and is also added
			// to resultButtonGroup.
			strengthenTutorialBtn = XButton.createImgsButton(strengthenBtnImgs);
			strengthenTutorialBtn.setPos(btnX, btnY);
			strengthenTutorialBtn.setCustomTouchPos((Common.viewWidth>>1) + btnX, (Common.viewHeight>>1) + btnY);
			strengthenTutorialBtn.setActionListener(this);
			strengthenTutorialBtn.setStatus((byte)3);
			resultButtonGroup.addButton(strengthenTutorialBtn);
			strengthenTutorialSprite.addChild(strengthenTutorialBtn);
			
			// This sprite shows the second strengthen image on top of the tutorial button.
			XSprite strengthenTutorialBtnSprite = new XSprite(strengthenBtnImgs[1]);
			strengthenTutorialBtnSprite.setAnchorPoint(0, 0);
			strengthenTutorialBtnSprite.setPos(btnX, btnY);
			float time = 0.2f;
			
			// The sequence fades to full opacity in 0.2 s and back to 0.2 in 0.2 s, so the repeat
			// pulses every 0.4 s.
			XFiniteTimeMotion[] motions = new XFiniteTimeMotion[2];
			motions[0] = new XFadeTo(time, 1);
			motions[1] = new XFadeTo(time, 0.2f);
			strengthenTutorialBtnSprite.runMotion(new XRepeatForever(new XSequence(motions)));
			
			strengthenTutorialSprite.addChild(strengthenTutorialBtnSprite);
		}
	}

}
