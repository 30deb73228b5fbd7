/*
 * Sets up a game stage: the player's plane and its bomb animation from UserData, a scrolling
 * background with per-map decorations, the HUD images and touch buttons, the in-game dialog box,
 * and the pause menu. initMap reads stageInfo, so stageInfo must be set before initMap runs.
 * initMap computes planeMoveRate, which initPlane hands to the plane, so initMap must run before
 * initPlane. If initPlane runs first, the plane gets the field default of 0. Every button reports
 * back to this object, and their positions are derived from image sizes and
 * Common.viewWidth/viewHeight.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XTool;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.object.BgMap;
import a5game.leidian2.object.OnBgMap;
import a5game.leidian2.object.Plane;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import android.graphics.Bitmap;

import java.util.Vector;

/**
 * Registers itself as the action listener on every button and as the delegate of the bomb
 * animation, so presses and animation events come back to this object.
 */
public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener,
		AnimationDelegate, XMotionDelegate {
	BgMap bgMap;
	public int bgType;

	/**
	 * Set per map by initMap; bgStarTotal is only assigned for map 3, where it is 50.
	 */
	public int bgStarTime;
	public int bgStarTotal;
	public int bgStarNum;
	Bitmap[] bgStarImgs;

	/**
	 * Computed in initPlane from UserData.bombLevel and grows linearly with it.
	 */
	public int bombTime;

	/**
	 * Only map 2 assigns this (909); other maps leave the earlier or default value.
	 */
	public int ugChangeTime;
	AnimationFile ugAF;

	/**
	 * offRate is fixed at 4 in initMap; viewOffMaxX and planeMoveRate are derived from it and the
	 * map width there.
	 */
	float offRate;
	float viewOffMaxX;
	float planeMoveRate;

	Plane plane;
	StageInfoData stageInfo;

	/**
	 * Cleared and refilled by every initMap call, so decorations from a previous map never carry
	 * over for maps 0 to 3.
	 */
	Vector<OnBgMap> bgStarSet = new Vector<OnBgMap>();
	Vector<XAnimationSprite> uiAnimationSet = new Vector<XAnimationSprite>();

	AnimationElement bombAE;
	AnimationElement guideAE;

	AnimationFile guideAF;
	Bitmap[] guideImgs;

	Bitmap[] uiNumImgs;

	Bitmap uiScoreImg;
	Bitmap uiCrystalImg;
	Bitmap uiPauseImg;
	Bitmap uiEnergyBgImg;
	Bitmap[] uiEnergyImgs;
	Bitmap uiBombImg;
	Bitmap uiTransImg;
	Bitmap uiSupplyImg;
	Bitmap uiPlaneImg;

	Bitmap bossHpBgImg;
	Bitmap[] bossHpImg;
	Bitmap bossWarningBgImg;
	Bitmap bossWarningImg;
	Bitmap bossDangerImg;

	int bombButtonWidth;
	int bombButtonHeight;
	int bombButtonX;
	int bombButtonY;

	int transButtonWidth;
	int transButtonHeight;
	int transButtonX;
	int transButtonY;

	int pauseButtonWidth;
	int pauseButtonHeight;
	int pauseButtonX;
	int pauseButtonY;

	XButtonGroup gameButtonGroup;
	XButton bombBtn;
	XButton transBtn;
	XButton pauseBtn;

	XSprite dialogSprite;
	XLabel dialogLabel;
	XSprite dialogSkipSprite;
	XButton dialogBtn;

	XButtonGroup pauseButtonGroup;
	XButton resumeBtn;
	XButton backRoomBtn;
	XButton soundOnBtn;
	XButton soundOffBtn;
	XButton buyBombBtn;

	/**
	 * (planeLevel + 1) / 2 is integer division, so levels 1 and 2 give 1 and levels 3 and 4 give
	 * 2.
	 */
	public void initPlane() {
		plane = new Plane(UserData.curplaneId, (UserData.planeLevel + 1) / 2);
		plane.initWingman(UserData.curplaneId, UserData.wingmanLevel);
		plane.setMoveRate(planeMoveRate);
		plane.born();
		plane.initHp();

		// Asset names are built from the plane id; for id 2 this loads effect/bisha2.am and
		// effect/bisha2.png.
		AnimationFile bombAF = new AnimationFile();
		bombAF.load("effect/bisha" + UserData.curplaneId + ".am");
		Bitmap[] bombImgs = new Bitmap[] { XTool
				.createImage("effect/bisha" + UserData.curplaneId + ".png") };
		bombAE = new AnimationElement(bombAF, bombImgs);
		bombAE.setDelegate(this);

		// Rounds (bombLevel + 1) * 1000 / 33, so level 0 gives round(30.30) = 30 and level 2 gives
		// round(90.91) = 91.
		bombTime = Math.round((UserData.bombLevel + 1.0f) * 1000f / 33f);
	}

	public void initMap() {
		bgType = stageInfo.mapID;
		offRate = 4f;
		bgMap = new BgMap(Leidian2Data.mapDatas[bgType], offRate);
		// Worked example: a map 600 wide in a 480-wide view gives (600 - 480) * 4 = 480, then
		// planeMoveRate = (480 + 480) / 480 = 2.
		viewOffMaxX = (bgMap.getWidth() - Common.viewWidth) * offRate;
		planeMoveRate = (Common.viewWidth + viewOffMaxX) / Common.viewWidth;

		// A mapID outside 0 to 3 matches no case, so the decoration fields and bgStarSet keep
		// whatever they held before.
		switch (bgType) {
		case 0:
			bgStarTime = 54;
			bgStarNum = 2;
			bgStarImgs = new Bitmap[bgStarNum];
			bgStarImgs[0] = XTool.createImage("map/bg1_1.png");
			bgStarImgs[1] = XTool.createImage("map/jidi-qiao.png");

			ugAF = new AnimationFile();
			ugAF.load("map/jidi-qiao.am");

			bgStarSet.removeAllElements();
			// Map 0 lays four copies of the first image as side strips. Two hug the left edge and
			// are mirrored, two hug the right. One of each pair starts a full image height above
			// the top and the other at 0, so the two tiles stack. Each strip is pushed outward by
			// a quarter of viewOffMaxX and scrolls at half of offRate.
			float xx = -viewOffMaxX / 4f;
			float yy = -bgStarImgs[0].getHeight();
			float sx = 0;
			float sy = 10;
			float al = 1f;
			OnBgMap obm = new OnBgMap(bgStarImgs[0], xx, yy, sx, sy, al,
					offRate / 2f);
			obm.setMirror(true);
			bgStarSet.addElement(obm);

			xx = Common.viewWidth - bgStarImgs[0].getWidth() + viewOffMaxX / 4f;
			yy = -bgStarImgs[0].getHeight();
			sx = 0;
			sy = 10;
			al = 1f;
			OnBgMap obm1 = new OnBgMap(bgStarImgs[0], xx, yy, sx, sy, al,
					offRate / 2f);
			bgStarSet.addElement(obm1);

			xx = -viewOffMaxX / 4f;
			yy = 0;
			sx = 0;
			sy = 10;
			al = 1f;
			OnBgMap obm2 = new OnBgMap(bgStarImgs[0], xx, yy, sx, sy, al,
					offRate / 2f);
			obm2.setMirror(true);
			bgStarSet.addElement(obm2);

			xx = Common.viewWidth - bgStarImgs[0].getWidth() + viewOffMaxX / 4f;
			yy = 0;
			sx = 0;
			sy = 10;
			al = 1f;
			OnBgMap obm3 = new OnBgMap(bgStarImgs[0], xx, yy, sx, sy, al,
					offRate / 2f);
			bgStarSet.addElement(obm3);
			break;
		case 1:
			bgStarTime = 109;
			bgStarNum = 2;
			bgStarImgs = new Bitmap[bgStarNum];
			bgStarImgs[0] = XTool.createImage("map/bg3_1.png");
			bgStarImgs[1] = XTool.createImage("map/bg3_2.png");

			ugAF = new AnimationFile();
			ugAF.load("map/bg3.am");

			bgStarSet.removeAllElements();
			// Map 1 makes one animated decoration from ugAF and both images, starting on a random
			// index. It begins between a quarter and three quarters of the image height above the
			// top edge.
			xx = -viewOffMaxX / 4f;
			yy = -XTool.getNextFloat(bgStarImgs[0].getHeight() / 4f,
					bgStarImgs[0].getHeight() * 3f / 4f);
			sx = 0;
			sy = 10;
			al = 1f;
			obm = new OnBgMap(ugAF, bgStarImgs, XTool.getNextRnd(0, 3), xx, yy,
					sx, sy, al, offRate / 2f);
			bgStarSet.addElement(obm);
			break;
		case 2:
			bgStarTime = 54;
			ugChangeTime = 909;
			bgStarNum = 3;
			bgStarImgs = new Bitmap[bgStarNum];
			bgStarImgs[0] = XTool.createImage("map/bg2_2.png");
			bgStarImgs[1] = XTool.createImage("map/bg2_3.png");
			bgStarImgs[2] = XTool.createImage("map/bg2_4.png");

			bgStarSet.removeAllElements();
			// Map 2 places one image picked at random at a random x across the view. It starts
			// between one and one half image heights above the top and moves with the full
			// offRate.
			xx = XTool.getNextFloat(0, Common.viewWidth);
			yy = XTool.getNextFloat(-bgStarImgs[0].getHeight(),
					-bgStarImgs[0].getHeight() / 2);
			sx = 0;
			sy = 10;
			al = 1f;
			obm = new OnBgMap(bgStarImgs[XTool.getNextRnd(0, 2)], xx, yy, sx,
					sy, al, offRate);
			bgStarSet.add(obm);
			break;
		case 3:
			// Map 3 scatters 50 stars over the whole view. Each gets a slow vertical speed of 0.2
			// to 0.8, an alpha of 0.5 to 1, a parallax factor of offRate * 2, and a random image
			// from the four loaded.
			bgStarTime = 30;
			bgStarNum = 4;
			bgStarTotal = 50;
			bgStarImgs = new Bitmap[bgStarNum];
			for (int i = 0; i < 3; i++) {
				bgStarImgs[i] = XTool.createImage("map/daxingxing" + (i + 1)
						+ ".png");
			}
			bgStarImgs[3] = XTool.createImage("map/xingxing1-2.png");

			bgStarSet.removeAllElements();
			for (int i = 0; i < bgStarTotal; i++) {
				xx = XTool.getNextFloat(0, Common.viewWidth);
				yy = XTool.getNextFloat(0, Common.viewHeight);
				sx = 0;
				sy = XTool.getNextFloat(0.2f, 0.8f);
				al = XTool.getNextFloat(0.5f, 1f);
				obm = new OnBgMap(bgStarImgs[XTool.getNextRnd(0,
						bgStarNum - 1)], xx, yy, sx, sy, al, offRate * 2f);
				bgStarSet.addElement(obm);
			}
			break;
		}
	}
	
	/**
	 * Requires UserData.curplaneId, which picks uiPlane<id>.png. It also registers the game
	 * buttons, including the hidden dialog button.
	 */
	private void loadUIRes() {
		uiScoreImg = XTool.createImage("ui/uiScore.png");
		uiCrystalImg = XTool.createImage("ui/uiCrystal.png");
		uiPauseImg = XTool.createImage("ui/uiPause.png");

		uiEnergyBgImg = XTool.createImage("ui/uiEnergyBg.png");
		uiEnergyImgs = new Bitmap[2];
		uiEnergyImgs[0] = XTool.createImage("ui/uiEnergy0.png");
		uiEnergyImgs[1] = XTool.createImage("ui/uiEnergy1.png");

		uiBombImg = XTool.createImage("ui/uiBomb.png");
		uiTransImg = XTool.createImage("ui/uiTrans.png");
		uiSupplyImg = XTool.createImage("ui/bombSupply.png");

		guideAF = new AnimationFile();
		guideAF.load("effect/guide.am");
		guideImgs = new Bitmap[1];
		guideImgs[0] = XTool.createImage("effect/guide.png");

		uiNumImgs = new Bitmap[2];
		uiNumImgs[0] = XTool.createNumImage("ui/uiNum0.png");
		uiNumImgs[1] = XTool.createNumImage("ui/uiNum1.png");

		bossHpBgImg = XTool.createImage("ui/bosshp0.png");
		bossHpImg = new Bitmap[4];
		bossHpImg[0] = XTool.createImage("ui/bosshp1.png");
		bossHpImg[1] = XTool.createImage("ui/bosshp2.png");
		bossHpImg[2] = XTool.createImage("ui/bosshp3.png");
		bossHpImg[3] = XTool.createImage("ui/bosshp4.png");

		bossWarningBgImg = XTool.createImage("ui/warning02.png");
		bossWarningImg = XTool.createImage("ui/warning00.png");
		bossDangerImg = XTool.createImage("ui/warning01.png");

		uiPlaneImg = XTool.createImage("ui/uiPlane" + UserData.curplaneId
				+ ".png");

		// The bomb button sits in the bottom-left corner and is sized by the bomb icon.
		bombButtonWidth = uiBombImg.getWidth();
		bombButtonHeight = uiBombImg.getHeight();
		bombButtonX = 0;
		bombButtonY = Common.viewHeight - bombButtonHeight;

		guideAE = new AnimationElement(guideAF, guideImgs);
		guideAE.startAnimation(0);

		// The trans button sits in the bottom-right corner and uses the bomb icon's width and
		// height for both its size and offset.
		transButtonWidth = uiBombImg.getWidth();
		transButtonHeight = uiBombImg.getHeight();
		transButtonX = Common.viewWidth - bombButtonWidth;
		transButtonY = Common.viewHeight - bombButtonHeight;

		// The pause button sits in the top-right corner.
		pauseButtonWidth = uiPauseImg.getWidth();
		pauseButtonHeight = uiPauseImg.getHeight();
		pauseButtonX = Common.viewWidth - pauseButtonWidth;
		pauseButtonY = 0;

		gameButtonGroup = new XButtonGroup();
		bombBtn = new XButton(bombButtonX, bombButtonY, bombButtonWidth,
				bombButtonHeight);
		bombBtn.setActionListener(this);
		gameButtonGroup.addButton(bombBtn);

		transBtn = new XButton(transButtonX, transButtonY, transButtonWidth,
				transButtonHeight);
		transBtn.setActionListener(this);
		gameButtonGroup.addButton(transBtn);

		pauseBtn = new XButton(pauseButtonX, pauseButtonY, pauseButtonWidth,
				pauseButtonHeight);
		pauseBtn.setActionListener(this);
		gameButtonGroup.addButton(pauseBtn);

		// The dialog is centred horizontally, at 100/800 of the view height: 100 for an 800-high
		// view, 60 for a 480-high one.
		float posX = Common.viewWidth >> 1;
		float posY = 100f * Common.viewHeight / 800f;
		dialogSprite = new XSprite();
		dialogSprite.setPos(posX, posY);
		dialogSprite.setVisible(false);
		XSprite dialogBgSprite = new XSprite("ui/dialogBg.png");
		dialogSprite.addChild(dialogBgSprite);

		// Child positions are relative to the dialog's centre; viewType 1 uses about two thirds of
		// the default offsets (-175 to -117, 60 to 40).
		posX = -175;
		posY = 60;
		if (Common.viewType == 1) {
			posX = -117;
			posY = 40;
		}
		Bitmap[] imgs = new Bitmap[] { XTool.createImage("ui/dialogIng.png") };
		XAnimationSprite dialogIngAnim = new XAnimationSprite("ui/dialogIng.am", imgs);
		dialogIngAnim.setPos(posX, posY);
		dialogIngAnim.getAnimationElement().startAnimation(0);
		uiAnimationSet.addElement(dialogIngAnim);
		dialogSprite.addChild(dialogIngAnim);

		int fontSize = 20;
		int maxWidth = 320;
		posX = -95;
		posY = 15;
		if (Common.viewType == 1) {
			fontSize = 12;
			maxWidth = 213;
			posX = -63;
			posY = 10;
		}
		dialogLabel = new XLabel("", fontSize);
		dialogLabel.setPos(posX, posY);
		dialogLabel.setMaxWidth(maxWidth);
		dialogSprite.addChild(dialogLabel);

		// With anchor (1, 1) the skip arrow's bottom-right corner sits 20 (13 for viewType 1) in
		// from the background's bottom-right corner.
		posX = (dialogBgSprite.getWidth() >> 1) - 20f;
		posY = (dialogBgSprite.getHeight() >> 1) - 20f;
		if (Common.viewType == 1) {
			posX = (dialogBgSprite.getWidth() >> 1) - 13f;
			posY = (dialogBgSprite.getHeight() >> 1) - 13f;
		}
		dialogSkipSprite = new XSprite(MessageBox.messageSkipImg);
		dialogSkipSprite.setVisible(false);
		dialogSkipSprite.setAnchorPoint(1f, 1f);
		dialogSkipSprite.setPos(posX, posY);
		dialogSprite.addChild(dialogSkipSprite);

		// The skip arrow drops 10 in 0.1 s and rises 10 over 0.5 s, repeating forever with no net
		// drift.
		float time0 = 0.1f;
		float time1 = 0.5f;
		XFiniteTimeMotion[] motions = new XFiniteTimeMotion[] {
				new XMoveBy(time0, 0f, 10f), new XMoveBy(time1, 0f, -10f) };
		dialogSkipSprite.runMotion(new XRepeatForever(new XSequence(motions)));

		// The button covers the whole dialog background: the centre minus half the size, so a
		// 400-wide background at x 240 starts at 40. It stays hidden until a dialog is shown.
		dialogBtn = new XButton((int) (dialogSprite.getPosX() - (dialogBgSprite
				.getWidth() >> 1)), (int) (dialogSprite.getPosY() - (dialogBgSprite
				.getHeight() >> 1)), dialogBgSprite.getWidth(), dialogBgSprite
				.getHeight());
		dialogBtn.setActionListener(this);
		dialogBtn.setVisible(false);
		gameButtonGroup.addButton(dialogBtn);
	}

	/**
	 * Builds five buttons in four evenly spaced rows, centred on screen; the sound on and off
	 * buttons share the third row.
	 */
	public void loadPauseRes() {
		pauseButtonGroup = new XButtonGroup();
		Bitmap bg0_0Img = XTool.createImage("ui/pauseBg0_0.png");
		Bitmap bg0_1Img = XTool.createImage("ui/pauseBg0_1.png");
		Bitmap bg1_0Img = XTool.createImage("ui/pauseBg1_0.png");
		Bitmap bg1_1Img = XTool.createImage("ui/pauseBg1_1.png");
		Bitmap resumeImg = XTool.createImage("ui/pauseResume.png");
		Bitmap backRoomImg = XTool.createImage("ui/pauseBackRoom.png");
		Bitmap soundOnImg = XTool.createImage("ui/pauseSoundOn.png");
		Bitmap soundOffImg = XTool.createImage("ui/pauseSoundOff.png");
		Bitmap bombImg = XTool.createImage("ui/pauseBomb.png");

		// Frames for the image button: pauseBg0_0, then pauseBg0_1, then pauseBg0_0 again.
		Bitmap[] bg0Imgs = new Bitmap[] { bg0_0Img, bg0_1Img, bg0_0Img };

		int dHeight = 20;
		int bgWidth = bg0_0Img.getWidth();
		int bgHeight = bg0_0Img.getHeight();
		if (Common.viewType == 1) {
			dHeight = 13;
		}
		int btnX = (Common.viewWidth >> 1) - (bgWidth >> 1);
		// Centres four rows plus three gaps: with height 800, rows 100 and gap 20, btnY = (800 -
		// 400 - 60) / 2 = 170.
		int btnY = (Common.viewHeight - bgHeight * 4 - dHeight * 3) >> 1;

		resumeBtn = XButton.createImgsButton(bg0Imgs);
		resumeBtn.setLetterImg(resumeImg);
		resumeBtn.setPos(btnX, btnY);
		resumeBtn.setActionListener(this);
		pauseButtonGroup.addButton(resumeBtn);
		btnY += bgHeight + dHeight;

		backRoomBtn = XButton.createImgsButton(bg0Imgs);
		backRoomBtn.setLetterImg(backRoomImg);
		backRoomBtn.setPos(btnX, btnY);
		backRoomBtn.setActionListener(this);
		pauseButtonGroup.addButton(backRoomBtn);
		btnY += bgHeight + dHeight;

		// the sound on and off buttons share one slot; only one is visible
		soundOnBtn = XButton.createImgsButton(bg0Imgs);
		soundOnBtn.setLetterImg(soundOnImg);
		soundOnBtn.setPos(btnX, btnY);
		soundOnBtn.setActionListener(this);
		// Visibility comes from UserData.soundOn; a value other than 0 or 1 would leave both sound
		// buttons hidden.
		soundOnBtn.setVisible(UserData.soundOn == 1);
		pauseButtonGroup.addButton(soundOnBtn);
		
		soundOffBtn = XButton.createImgsButton(bg0Imgs);
		soundOffBtn.setLetterImg(soundOffImg);
		soundOffBtn.setPos(btnX, btnY);
		soundOffBtn.setActionListener(this);
		soundOffBtn.setVisible(UserData.soundOn == 0);
		pauseButtonGroup.addButton(soundOffBtn);

		Bitmap[] bg1Imgs = new Bitmap[] { bg1_0Img, bg1_1Img, bg1_0Img };

		// Advances to the fourth row; the buy-bomb button uses the second background set,
		// pauseBg1.
		btnY += bgHeight + dHeight;
		buyBombBtn = XButton.createImgsButton(bg1Imgs);
		buyBombBtn.setLetterImg(bombImg);
		buyBombBtn.setPos(btnX, btnY);
		buyBombBtn.setActionListener(this);
		pauseButtonGroup.addButton(buyBombBtn);
	}
}
