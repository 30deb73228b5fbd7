/*
 * Builds and runs the boss-mode stage selection screen: a sliding row of stageNum boss previews,
 * page arrows, a page counter and a pop-up for choosing one of three difficulties before switching
 * to GS_Peek. init puts every element under one root sprite, which draw renders, while cycle and
 * handleEvent drive the button group and the boss animations. The state field moves between
 * ST_STAGE (browsing), ST_MOVE (sliding) and ST_SELECT (difficulty pop-up) through setState, which
 * ignores a request for the state it is already in. The arrow buttons change nextPage, and the
 * slide moves curPage one step per animation, re-entering ST_MOVE from onMotionFinish until the
 * two match. A chosen stage is stored in UserData.bossStageID as (page-1)*3 plus the difficulty.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2.data.BossData;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.StageData;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.resmanager.ResManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

/** Boss模式的选关场景 */
public class GS_Stage implements A5GameState, XActionListener, XMotionDelegate {

	public static final byte ST_STAGE = 0; // 未选择级别
	public static final byte ST_MOVE = 1; // 滚动Boss
	public static final byte ST_SELECT = 2; // 选择级别
	/**
	 * Tag set on the scale motion each boss runs while sliding; onMotionFinish reacts only to
	 * motions that carry it.
	 */
	public static final int TAG_FINISH = 999;

	/**
	 * Refers to the same array as UserData, not a copy. A value above 0 picks stageClass icon
	 * value-1; in ST_SELECT, 1 unlocks the middle difficulty and 2 or more also unlocks the
	 * hardest.
	 */
	int[] bossModeClass = UserData.bossModeClass;
	int stageNum = 12; // 关卡总数
	int stageNext = UserData.stageNext; // 可选择的关卡数
	int bossSpace; // Boss点之间的距离
	/**
	 * 1-based page the player asked for; the arrow handlers clamp it to 1..stageNum.
	 */
	int nextPage; // 下一页码
	/**
	 * 1-based page the row currently shows, so boss index curPage-1 sits in the centre; during
	 * ST_MOVE it steps one page at a time toward nextPage.
	 */
	int curPage; // 当前页码
	float movoToX; // 移动到位置
	
	/**
	 * Holds ST_STAGE, ST_MOVE or ST_SELECT; it is -1 only briefly inside init.
	 */
	byte state;
	int countTime;
	
	/**
	 * Root of the whole scene; draw and cleanup only touch this node, so anything visible must be
	 * added under it.
	 */
	XSprite layerSprite;
	XSprite lightSprite;
	
	XSprite[] bossSprites; // Boss点上显示的Boss
	XSprite[] bossNameSprites; // Boss名字
	XSprite[] bossClassSprites;
	XBitmapLabel nextPageLabel;
	XSprite lockedSprite;
	
	XButtonGroup buttonGroup;
	XButton leftBtn;
	XButton rightBtn;
	XButton nextBtn;
	XButton returnBtn;
	
	XSprite selectSprite; // 难度选择页面
	XButton[] selectBtns; // 难度选择按钮
	XButton[] backBtns; // 难度选择页面返回按钮
	XSprite[] lockSprites; // 加锁
	
	/**
	 * Three animation sprites per boss, kept here so that cycle can call each one's cycle.
	 */
	Vector<XAnimationSprite> animationSet = new Vector<XAnimationSprite>();

	/** A5GameState接口方法 初始化Boss模式的选关场景 */
	public void init() {
		
		layerSprite = new XSprite();
		
		// 背景
		XSprite bgSprite  = new XSprite("ui/stageBg.jpg");
		bgSprite.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		layerSprite.addChild(bgSprite);
		
		// 窥视条
		XSprite frameSprite = new XSprite("ui/frame1_peek.png");
		frameSprite.setAnchorPoint(1, 0);
		frameSprite.setPos(Common.viewWidth, 0);		
		layerSprite.addChild(frameSprite);
		
		// 标题
		XSprite titleSprite = new XSprite("ui/stageTitle.png");
		titleSprite.setAnchorPoint(1, 0);
		titleSprite.setPos(Common.viewWidth-Math.round(10*Common.imageScale),
				Math.round(10*Common.imageScale));
		layerSprite.addChild(titleSprite);
		
		// 光
		lightSprite = new XSprite("ui/stageLight.png");
		lightSprite.setAnchorPoint(0.5f, 1);
		lightSprite.setPos(Common.viewWidth>>1, (Common.viewHeight>>1)-Math.round(20*Common.imageScale));
		lightSprite.setAlpha(0);
		layerSprite.addChild(lightSprite);
		
		// 当前选中页面（最大可选择）
		curPage = (UserData.bossStageID)/3+1;
		// curPage was just derived as bossStageID/3+1, e.g. 7 gives page 3; nextPage starts equal,
		// so nothing slides until an arrow is pressed.
		nextPage = curPage;
		
		// Boss滚动
		bossSpace = Common.viewWidth>>1;
		// With half a view width between neighbours, the current boss sits in the centre and its
		// direct neighbours on the screen edges, e.g. width 480 and curPage 3 put boss 2 at x 240
		// and boss 1 at x 0.
		bossSprites = new XSprite[stageNum];
		// 已开放Boss
		for (int i = 0; i < stageNext; i++) {
			bossSprites[i] = new XSprite();
			layerSprite.addChild(bossSprites[i]);
			
			// i * 3 is evaluated before concatenation, so boss i reads the easy-difficulty stage
			// file of its page, e.g. i = 2 gives "stage/stage-1-6_data.xd", matching the
			// (page-1)*3 encoding of bossStageID.
			StageData stageData = Leidian2Data.createStageData("stage/stage-1-" + i * 3 + "_data.xd");
			// The boss is taken from the stage's last enemy action, using entry 0 of that boss's
			// data.
			EnemyAction ea = stageData.enemyActions[stageData.enemyActions.length-1];
			BossData bd = Leidian2Data.bossDatas[ea.bossID][0];
			
			AnimationFile bossAF = new AnimationFile();
			bossAF = (AnimationFile)ResManager.sharedInstance().loadRes(2, "enemy/" + bd.amStr + ".am");
			Bitmap[] bossImgs;
			bossImgs = new Bitmap[bd.imageStrs.length];
			for(int j=0;j<bossImgs.length;j++){
				bossImgs[j] = 
					(Bitmap)ResManager.sharedInstance().loadRes(1, "enemy/" + bd.imageStrs[j] + ".png");
				}
			// Bosses 0-5 use form 0 and 6-10 use form 1, while the last index is forced back to 0;
			// each form owns five consecutive animation slots, of which slots 0, 1 and 2 are
			// started below.
			int formIndex = i/6;
			if(i == stageNum - 1){
				formIndex = 0;
			}
			// Three AnimationElements share one AnimationFile and one image set, each playing a
			// different slot of the same form.
			AnimationElement bossAE = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS = new XAnimationSprite(bossAE);
			bossAS.getAnimationElement().startAnimation(formIndex*5+1);
			bossSprites[i].addChild(bossAS);
			this.animationSet.addElement(bossAS);
			//*****************   动画一端
			AnimationElement bossAE_1 = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS_1 = new XAnimationSprite(bossAE_1);
			bossAS_1.getAnimationElement().startAnimation(formIndex*5+0);
			bossSprites[i].addChild(bossAS_1);
			this.animationSet.addElement(bossAS_1);
			//*****************   动画二端
			AnimationElement bossAE_2 = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS_2 = new XAnimationSprite(bossAE_2);
			bossAS_2.getAnimationElement().startAnimation(formIndex*5+2);
			bossSprites[i].addChild(bossAS_2);
			this.animationSet.addElement(bossAS_2);
			//************************************
			
			
			
			bossSprites[i].setPos((Common.viewWidth>>1)+bossSpace*(i-curPage+1), 
					(Common.viewHeight>>1)-Math.round(90*Common.imageScale));
			// getBossRate reads curPage, so curPage must be set before this loop; one rate drives
			// both scale and alpha, e.g. the boss two pages right of centre gets 0.25.
			float rate = getBossRate(i);
			bossSprites[i].setScale(rate);
			bossSprites[i].setAlpha(rate);
		}
		movoToX = bossSpace*(1-nextPage);
		// 未开放Boss
		for (int i = stageNext; i < stageNum; i++) {
			bossSprites[i] = new XSprite();
			layerSprite.addChild(bossSprites[i]);
			
			StageData stageData = Leidian2Data.createStageData("stage/stage-1-" + i * 3 + "_data.xd");
			EnemyAction ea = stageData.enemyActions[stageData.enemyActions.length-1];
			BossData bd = Leidian2Data.bossDatas[ea.bossID][0];
			
			AnimationFile bossAF = new AnimationFile();
			bossAF = (AnimationFile)ResManager.sharedInstance().loadRes(2, "enemy/" + bd.amStr + ".am");
			Bitmap[] bossImgs;
			bossImgs = new Bitmap[bd.imageStrs.length];
			for(int j=0;j<bossImgs.length;j++){
				// Locked bosses load blackImageStrs instead of imageStrs, read with the same index
				// j and the length of imageStrs.
				bossImgs[j] = 
					(Bitmap)ResManager.sharedInstance().loadRes(1, "enemy/" + bd.blackImageStrs[j] + ".png");
				}
			
			int formIndex = i/6;
			if(i == stageNum - 1){
				formIndex = 0;
			}
			AnimationElement bossAE = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS = new XAnimationSprite(bossAE);
			bossAS.getAnimationElement().startAnimation(formIndex*5+1);
			bossSprites[i].addChild(bossAS);
			this.animationSet.addElement(bossAS);
			//*****************   动画一端
			AnimationElement bossAE_1 = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS_1 = new XAnimationSprite(bossAE_1);
			bossAS_1.getAnimationElement().startAnimation(formIndex*5+0);
			bossSprites[i].addChild(bossAS_1);
			this.animationSet.addElement(bossAS_1);
			//*****************   动画二端
			AnimationElement bossAE_2 = new AnimationElement(bossAF, bossImgs);
			XAnimationSprite bossAS_2 = new XAnimationSprite(bossAE_2);
			bossAS_2.getAnimationElement().startAnimation(formIndex*5+2);
			bossSprites[i].addChild(bossAS_2);
			this.animationSet.addElement(bossAS_2);
			//************************************
			
			
			
			bossSprites[i].setPos((Common.viewWidth>>1)+bossSpace*(i-curPage+1), 
					(Common.viewHeight>>1)-Math.round(90*Common.imageScale));
			float rate = getBossRate(i);
			bossSprites[i].setScale(rate);
			bossSprites[i].setAlpha(rate);
		}
		
		// Boss名称
		bossNameSprites = new XSprite[stageNum];
		// 已开放Boss名称
		for (int i = 0; i < stageNext; i++) {
			// Layout type 1 pins the name at y 50; other layouts use one eighth of the view
			// height.
			float posY = Common.viewHeight/8f;
			if (Common.viewType == 1) posY = 50;
			bossNameSprites[i] = new XSprite("ui/bossName" + i + ".png");
			bossNameSprites[i].setPos(Common.viewWidth>>1, posY);
			// Names start transparent; setState fades in only the current page's name.
			bossNameSprites[i].setAlpha(0);
			layerSprite.addChild(bossNameSprites[i]);
		}
		// 未开放Boss名称
		for (int i = stageNext; i < stageNum; i++) {
			float posY = Common.viewHeight/8f;
			if (Common.viewType == 1) posY = 50;
			// Every locked boss shares the single bossName12 image.
			bossNameSprites[i] = new XSprite("ui/bossName12" + ".png");
			bossNameSprites[i].setPos(Common.viewWidth>>1, posY);
			bossNameSprites[i].setAlpha(0);
			layerSprite.addChild(bossNameSprites[i]);
		}
		
		// Boss难度
		Bitmap[] bossClassImgs = {
				XTool.createImage("ui/stageClass0.png"),
				XTool.createImage("ui/stageClass1.png"),
				XTool.createImage("ui/stageClass2.png")
		};
		bossClassSprites = new XSprite[stageNum];
		// 已通关过的Boss显示难度
		for (int i = 0; i < stageNum; i++) {
			// Stages whose value is 0 keep a null entry, which is why setState checks for null
			// before using bossClassSprites.
			if (bossModeClass[i] > 0) {
				bossClassSprites[i] = new XSprite(bossClassImgs[bossModeClass[i]-1]);
				bossClassSprites[i].setPos(Math.round(Common.viewWidth*3f/4), 
						(Common.viewHeight>>1)+Math.round(30*Common.imageScale));
				bossClassSprites[i].setAlpha(0);
				layerSprite.addChild(bossClassSprites[i]);
			}
		}
		
		// 数字——Boss总数和下一个Boss
		int numDX = Math.round(30*Common.imageScale);
		int numY = (Common.viewHeight>>1)+Math.round(140*Common.imageScale);
		Bitmap numImg = XTool.createNumImage("ui/numall_update.png");
		// 右边Boss总数
		XBitmapLabel bossTotal = new XBitmapLabel(stageNum, numImg);
		bossTotal.setPos((Common.viewWidth>>1)+(numDX), numY);
		layerSprite.addChild(bossTotal);
		// 左边下一个Boss
		nextPageLabel = new XBitmapLabel(nextPage, numImg);
		nextPageLabel.setPos((Common.viewWidth>>1)-(numDX), numY);
		layerSprite.addChild(nextPageLabel);
		
		// 加锁
		int btnX = Common.viewWidth>>1;	// 中间位置
		// lockedSprite and nextBtn both sit at this point; checkLocked makes exactly one of them
		// visible.
		int btnY = (Common.viewHeight>>1)+320;
		if (Common.viewType == 1) {
			btnY = (Common.viewHeight>>1)+205;
		}
		lockedSprite = new XSprite("ui/stageUnlock.png");
		lockedSprite.setPos(btnX, btnY);
		layerSprite.addChild(lockedSprite);
		
		// 按钮
		buttonGroup = new XButtonGroup();
		
		Bitmap[] backImgs = new Bitmap[3];
		backImgs[0] = XTool.createImage("ui/back_peek0.png");
		backImgs[1] = XTool.createImage("ui/back_peek1.png");
		backImgs[2] = backImgs[0];
		returnBtn = XButton.createImgsButton(backImgs);
		returnBtn.setActionListener(this);
		layerSprite.addChild(returnBtn);
		buttonGroup.addButton(returnBtn);
		
		
		Bitmap[] nextImgs = new Bitmap[3];
		nextImgs[0] = XTool.createImage("ui/go1_peek.png");
		nextImgs[1] = XTool.createImage("ui/go2_peek.png");
		nextImgs[2] = nextImgs[0];
		nextBtn = XButton.createImgsButton(nextImgs);
		nextBtn.setLetterImg("ui/stageBtnWord.png");
		nextBtn.setActionListener(this);
		// Half the button size is subtracted so that nextBtn is centred on the same point as
		// lockedSprite.
		nextBtn.setPos(btnX-(nextBtn.getWidth()>>1), btnY-(nextBtn.getHeight()>>1));
		layerSprite.addChild(nextBtn);
		buttonGroup.addButton(nextBtn);
		
		int dx = Math.round(96*Common.imageScale);
		btnY = Math.round(Common.viewHeight*5f/8);
		Bitmap[] leftImgs = new Bitmap[3];
		leftImgs[0] = XTool.createImage("ui/stageBtn0.png");
		leftImgs[1] = XTool.createImage("ui/stageBtn1.png");
		leftImgs[2] = leftImgs[0];
		leftBtn = XButton.createImgsButton(leftImgs);
		leftBtn.setActionListener(this);
		// The left arrow's right edge sits dx left of centre and the right arrow's left edge dx
		// right of it, keeping the pair symmetric.
		leftBtn.setPos((Common.viewWidth>>1)-dx-leftBtn.getWidth(),
				btnY);
		layerSprite.addChild(leftBtn);
		buttonGroup.addButton(leftBtn);
		
		// The right arrow reuses the left arrow's images, mirrored through bBgMirror.
		rightBtn = XButton.createImgsButton(leftImgs);
		rightBtn.setActionListener(this);
		rightBtn.bBgMirror = true;
		rightBtn.setPos((Common.viewWidth>>1)+dx,
				btnY);
		layerSprite.addChild(rightBtn);
		buttonGroup.addButton(rightBtn);
		

		
		// 难度选择页面
		selectSprite = new XSprite();
		// Hidden until ST_SELECT; placed at the view centre, so its children use centre-relative
		// coordinates.
		selectSprite.setVisible(false);
		selectSprite.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		layerSprite.addChild(selectSprite);
		
		// 半透明色块
		XColorRect colorRect = new XColorRect(
				-Common.viewWidth>>1, -Common.viewHeight>>1, 
				Common.viewWidth, Common.viewHeight, 0);
		// Unary minus binds before >>, so the rect starts at (-viewWidth)>>1 and (-viewHeight)>>1
		// from the centre and covers the whole view; alpha 0.5 dims the row of bosses under the
		// pop-up.
		colorRect.setAlpha(0.5f);
		selectSprite.addChild(colorRect);
		
		// 背景
		Bitmap selectBgImg = XTool.createImage("ui/stageSelectBg.png");
		XSprite selectBgSprite = new XSprite(selectBgImg);
		selectSprite.addChild(selectBgSprite);

		// 难度按钮
		Bitmap[] selectBtnImgs = new Bitmap[3];
		selectBtnImgs[0] = XTool.createImage("ui/blue1_menu.png");
		selectBtnImgs[1] = XTool.createImage("ui/blue2_menu.png");
		selectBtnImgs[2] = XTool.createImage("ui/blue1_menu.png");
		int selectBtnWidth = selectBtnImgs[0].getWidth();
		int selectBtnHeight = selectBtnImgs[0].getHeight();		
		int selectX = -selectBtnWidth>>1;
		int selectY = -selectBtnHeight>>1;
		int selectDY = Math.round(24*Common.imageScale);
		
		// Two full-width strips above and below the centred pop-up background, each (viewHeight -
		// bgHeight)>>1 tall because subtraction binds before the shift; a touch on either closes
		// the pop-up in actionPerformed.
		backBtns = new XButton[2];
		backBtns[0] = new XButton(0, 0,
				Common.viewWidth, Common.viewHeight-(selectBgSprite.getHeight())>>1);
		backBtns[0].setActionListener(this);
		// Status 3 is what setState gives to buttons of the screen that is not active; ST_SELECT
		// switches these two to 0.
		backBtns[0].setStatus((byte) 3);
		buttonGroup.addButton(backBtns[0]);
		
		// y = (viewHeight + bgHeight)>>1 is the bottom edge of the centred background.
		backBtns[1] = new XButton(0, Common.viewHeight+(selectBgSprite.getHeight())>>1,
				Common.viewWidth, Common.viewHeight-(selectBgSprite.getHeight())>>1);
		backBtns[1].setActionListener(this);
		backBtns[1].setStatus((byte) 3);
		buttonGroup.addButton(backBtns[1]);
		
		selectBtns = new XButton[3];
		Bitmap[] bossClassWordImgs = new Bitmap[3];
		bossClassWordImgs[0] = XTool.createImage("ui/stageClassWord0.png");
		bossClassWordImgs[1] = XTool.createImage("ui/stageClassWord1.png");
		bossClassWordImgs[2] = XTool.createImage("ui/stageClassWord2.png");
		Bitmap[] stageBossClassImgs = new Bitmap[3];
		stageBossClassImgs[0] = XTool.createImage("ui/stageBossClass0.png");
		stageBossClassImgs[1] = XTool.createImage("ui/stageBossClass1.png");
		stageBossClassImgs[2] = XTool.createImage("ui/stageBossClass2.png");
		
		for (int i = 0; i < selectBtns.length; i++) {
			selectBtns[i] = XButton.createImgsButton(selectBtnImgs);
			// Rows are offset by (height+gap)*(i-1) from the centre, so row 0 lies above, row 1 is
			// centred and row 2 lies below.
			selectBtns[i].setPos(selectX, (selectBtnHeight+selectDY)*(i-1)+selectY);
			selectBtns[i].setActionListener(this);
			// The buttons are children of selectSprite but hit-test in screen space, so the touch
			// position adds the view centre, e.g. row 1 is touched at y viewHeight/2 - height/2.
			selectBtns[i].setCustomTouchPos((Common.viewWidth>>1)+selectX, 
					(selectBtnHeight+selectDY)*(i-1)+selectY+(Common.viewHeight>>1));
			selectBtns[i].setStatus((byte) 3);
			buttonGroup.addButton(selectBtns[i]);
			selectSprite.addChild(selectBtns[i]);

			int iconX = Math.round(60*Common.imageScale);
			int IconY = Math.round(40*Common.imageScale);
			XSprite selectIconSprite = new XSprite(stageBossClassImgs[i]);
			selectIconSprite.setPos(selectX+iconX,
					(selectBtnHeight+selectDY)*(i-1)+selectY+IconY);
			selectSprite.addChild(selectIconSprite);
			iconX = Math.round(20*Common.imageScale);
			XSprite selectWordSprite = new XSprite(bossClassWordImgs[i]);
			selectWordSprite.setPos(selectX+iconX+(selectBtnWidth>>1),
					(selectBtnHeight+selectDY)*(i-1)+selectY+(selectBtnHeight>>1));
			selectSprite.addChild(selectWordSprite);
		}
		
		// 加锁
		lockSprites = new XSprite[2];
		Bitmap lockImg = XTool.createImage("ui/lock_menu.png");
		// lockSprites[0] uses row offset 0, which is the row of selectBtns[1], and lockSprites[1]
		// the row of selectBtns[2]; the easy row has no lock.
		int iconX = Math.round(90*Common.imageScale);
		lockSprites[0] = new XSprite(lockImg);
		lockSprites[0].setPos(selectX+iconX+(selectBtnWidth>>1),
				(selectBtnHeight+selectDY)*0+selectY+(selectBtnHeight>>1));
		lockSprites[0].setVisible(false);
		selectSprite.addChild(lockSprites[0]);
		
		lockSprites[1] = new XSprite(lockImg);
		lockSprites[1].setPos(selectX+iconX+(selectBtnWidth>>1),
				(selectBtnHeight+selectDY)*1+selectY+(selectBtnHeight>>1));
		lockSprites[1].setVisible(false);
		selectSprite.addChild(lockSprites[1]);
		
		// 检测当前页是否加锁
		checkLocked();
		
		// Fields default to 0, equal to ST_STAGE, so without -1 setState would return at once and
		// the ST_STAGE setup would never run.
		state = -1;
		setState(ST_STAGE);
		
		// The hint is shown once; the flag is kept in UserData.
		if (!UserData.bBossModeFirst) {
			Utilities.showMessage("打过的BOSS都可以在这挑战更高难度。");
			UserData.bBossModeFirst = true;
		}
	}

	/** 设置当前状态 */
	public void setState(byte newState) {
		
		// The early return makes repeats harmless: an arrow pressed mid-slide only changes
		// nextPage, and the running slide picks it up at its next step.
		if (state == newState) return;
		state = newState;
		
		switch (state) {
		case ST_MOVE: // 滚动Boss
			// bCurPageNext has already moved curPage one page when it returns false; true means
			// the target page is reached.
			if (bCurPageNext()) {
				setState(ST_STAGE);
				return;
			}
			
			{
				float duration0 = 0.3F;
				
				// Boss
				for (int i = 0; i < stageNum; i++) {
					// Every boss is re-laid out from the new curPage, but only the scale motion
					// gets the tag and delegate, so each step yields one tagged finish per boss.
					bossSprites[i].runMotion(new XMoveTo(duration0, 
							(Common.viewWidth>>1)+bossSpace*(i-curPage+1), bossSprites[i].getPosY()));
					float rate = getBossRate(i);
					bossSprites[i].runMotion(new XFadeTo(duration0, rate));
					XMotion scaleMotion = new XScaleTo(duration0, rate);
					scaleMotion.tag = TAG_FINISH;
					scaleMotion.setDelegate(this);
					bossSprites[i].runMotion(scaleMotion);
					
					// Stopping motions first cancels the fade-in that ST_STAGE may have started at
					// an intermediate page.
					bossNameSprites[i].stopAllMotions();
					bossNameSprites[i].runMotion(new XFadeTo(duration0, 0));
					
					if (bossClassSprites[i] != null) {
						bossClassSprites[i].stopAllMotions();
						bossClassSprites[i].runMotion(new XFadeTo(duration0, 0));
					}
				}
				
				// 光
				lightSprite.stopAllMotions();
				lightSprite.runMotion(new XFadeTo(duration0, 0));
				
				// Button
				nextBtn.setStatus((byte) 3);
			}
			break;
		case ST_STAGE: // 未选择Boss
			{
				selectSprite.setVisible(false);
				
				// 名称、光
				float duration0 = 0.2F;
				// Only the centred boss's name and class icon fade in; the arrows stay enabled
				// through ST_MOVE because that state only switches off nextBtn.
				bossNameSprites[curPage-1].runMotion(new XFadeTo(duration0, 1));
				if (bossClassSprites[curPage-1] != null) {
					bossClassSprites[curPage-1].runMotion(new XFadeTo(duration0, 1));
				}
				lightSprite.runMotion(new XFadeTo(duration0, 1));
				
				// Button
				returnBtn.setStatus((byte) 0);
				nextBtn.setStatus((byte) 0);
				leftBtn.setStatus((byte) 0);
				rightBtn.setStatus((byte) 0);		
				for (int i = 0; i < selectBtns.length; i++) {
					selectBtns[i].setStatus((byte) 3);
				}
				for (int i = 0; i < backBtns.length; i++) {
					backBtns[i].setStatus((byte) 3);
				}
			}
			break;
		case ST_SELECT: // 难度选择
			{
				selectSprite.setVisible(true);
				
				// Opens in two steps from scale 0.001 by 0.2: it widens to 1 by 0.2 in 0.05 s,
				// then grows to full height in 0.02 s.
				float duration0 = 0.05f;
				float duration1 = 0.02f;
				XFiniteTimeMotion[] motions = {
						new XScaleTo(duration0, 1, 0.2f),						
						new XScaleTo(duration1, 1, 1)
				};
				XSequence sequence = new XSequence(motions);
				selectSprite.setScaleX(0.001f);
				selectSprite.setScaleY(0.2f);				
				selectSprite.runMotion(sequence);
				
				// Button
				returnBtn.setStatus((byte) 3);
				nextBtn.setStatus((byte) 3);
				leftBtn.setStatus((byte) 3);
				rightBtn.setStatus((byte) 3);
				for (int i = 0; i < selectBtns.length; i++) {
					selectBtns[i].setStatus((byte) 0);
				}
				lockSprites[0].setVisible(false);
				// Locks follow the centred stage's bossModeClass, overriding the status 0 set
				// above: 0 leaves only easy, 1 adds middle, 2 or more opens all three.
				if (bossModeClass[curPage-1] <= 0) {
					lockSprites[0].setVisible(true);
					selectBtns[1].setStatus((byte) 3);
				}			
				lockSprites[1].setVisible(false);
				if (bossModeClass[curPage-1] <= 1) {
					lockSprites[1].setVisible(true);
					selectBtns[2].setStatus((byte) 3);
				}
				for (int i = 0; i < backBtns.length; i++) {
					backBtns[i].setStatus((byte) 0);
				}
			}
			break;
		}
	}
	
	/** 检测当前页是否加锁 */
	private void checkLocked() {
		
		// Uses nextPage, so the lock shows for the target page as soon as an arrow is pressed;
		// with stageNext 3, pages 1-3 are open and page 4 shows the lock.
		if (nextPage-1 < stageNext) {
			lockedSprite.setVisible(false);
			nextBtn.setVisible(true);
		} else {
			lockedSprite.setVisible(true);
			nextBtn.setVisible(false);
		}
	}
	
	/** 判断到达下一位置 */
	private boolean bCurPageNext() {
		
		boolean result;
		
		// temp/|temp| is the sign of the gap, so curPage moves one page per call, e.g. nextPage 2
		// and curPage 5 give temp -3 and curPage 4.
		int temp = nextPage-curPage;
		if (temp == 0) {
			result = true;
		} else {		
			curPage += temp/Math.abs(temp);
			result = false;
		}
		
		return result;
	}
	
	/** 获取Boss点的缩放和透明值 */
	private float getBossRate(int bossIndex) {
		
		// d = bossIndex-curPage+1 is the offset from the centre; 0 gives 1, otherwise 1/(2|d|),
		// e.g. d = ±1 gives 0.5 and ±2 gives 0.25.
		return ((bossIndex-curPage+1) == 0 ? 
				1 : 1/(Math.abs(bossIndex-curPage+1f)*2));
	}
	
	/** A5GameState接口方法 循环 */
	public void cycle() {
		
		countTime++;
		
		if (buttonGroup != null) {
			buttonGroup.cycle();
		}
		
		// The boss animations get their cycle call here, separately from being drawn through the
		// layerSprite tree.
		for(XAnimationSprite aniSprite:this.animationSet){
			aniSprite.cycle();
		}
	}

	/** A5GameState接口方法 处理触屏事件 */
	public boolean handleEvent(XMotionEvent event) {
		
		if (buttonGroup != null) {
			// Touches go only to the button group, and the method always returns false.
			buttonGroup.handleEvent(event);
		}
		
		return false;
	}

	/** A5GameState接口方法 绘制 */
	public void draw(Canvas canvas, Paint paint) {
		
		if (layerSprite != null) {
			layerSprite.visit(canvas, paint);
		}
	}

	/** A5GameState接口方法 处理按键事件 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key sets returnBtn's status to 2 instead of calling actionPerformed, and is
			// the only key reported as handled.
			returnBtn.setStatus((byte) 2);
			result = true;
		}
		
		return result;
	}

	/** XMotionDelegate接口方法 当动作运行完毕 */
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
		// Only bossSprites[0]'s tagged motion counts, so each step advances once. ST_STAGE comes
		// first because setState(ST_MOVE) in ST_MOVE would return early; re-entering ST_MOVE
		// either slides one more page or, once curPage equals nextPage, settles in ST_STAGE, e.g.
		// curPage 2 and nextPage 4 give two slides and then a stop.
		if (node == bossSprites[0] && motion.tag == TAG_FINISH) {
			setState(ST_STAGE);
			setState(ST_MOVE);
		}
	}

	/** XActionListener接口方法 按钮事件处理 */
	public void actionPerformed(XActionEvent event) {
		
		Object source = event.getSource();
		
		if (source == leftBtn) {
			// Clamped at page 1, so pressing left on page 1 leaves nextPage unchanged and the
			// slide ends at once in ST_STAGE.
			nextPage--;
			if (nextPage <= 1) {
				nextPage = 1;
			}
			
			checkLocked();
			nextPageLabel.setNum(nextPage);
			setState(ST_MOVE);
		} else if (source == rightBtn) {
			nextPage++;
			// Pages past stageNext can be reached; checkLocked then hides nextBtn and shows the
			// lock.
			if (nextPage >= stageNum) {
				nextPage = stageNum;
			}
			
			checkLocked();
			nextPageLabel.setNum(nextPage);
			setState(ST_MOVE);
		} else if (source == nextBtn) {
			// 进入难度选择页面
			if (!UserData.bBuyMust) {
				// With UserData.bBuyMust false, these two calls run instead of opening the pop-up,
				// and the screen stays in ST_STAGE.
				BuyMustMessageBox.setState(1, 1);
				BuyMustpay37.BuyMust("003");
			} else {
				setState(ST_SELECT);
			}
		} else if (source == returnBtn) {
			// GS_Cover.setState(2, 1) is called before the new GS_Cover state is installed.
			GS_Cover.setState(2, 1);
			Common.getGame().setGameState(new GS_Cover());
		} else if (source == selectBtns[0]) {
			// 难度级别 初级（普通）
			UserData.bossStageID = (curPage-1)*3;
			// The id set just above is (curPage-1)*3 plus the difficulty 0-2, e.g. page 4 on the
			// hardest level gives 11, and init reverses it with 11/3+1 = page 4.
			Common.getGame().setGameState(new GS_Peek());
		} else if (source == selectBtns[1]) {
			// 难度级别 中级（困难）
			UserData.bossStageID = (curPage-1)*3+1;
			Common.getGame().setGameState(new GS_Peek());
		} else if (source == selectBtns[2]) {
			// 难度级别 高级（极限）
			UserData.bossStageID = (curPage-1)*3+2;
			Common.getGame().setGameState(new GS_Peek());
		} else if (source == backBtns[0]) {
			// Both strips return to ST_STAGE, which hides the pop-up and switches the main buttons
			// back on.
			setState(ST_STAGE);
		} else if (source == backBtns[1]) {
			setState(ST_STAGE);
		}
	}

	/** A5GameState接口方法 清理 */
	public void cleanup() {
		
		// Releases the scene tree and then the button group.
		if (layerSprite != null) {
			layerSprite.cleanup();
		}
		
		if (buttonGroup != null) {
			buttonGroup.cleanup();
		}
	}
}
