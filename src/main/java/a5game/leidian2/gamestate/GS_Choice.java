/*
 * Runs a stage-selection screen that builds a sprite tree of frames, stars, a boss preview panel
 * and buttons, then plays an opening animation. init loads the images and calls loadBoss, which
 * reads UserData.stageNext and builds that stage's boss animation sprites. It then nests the
 * layers under stateSprite1 and starts the panel's show motion. When that motion's last step ends,
 * onMotionFinish starts the staggered star motions. cycle advances the boss animations and button
 * groups, draw visits the tree, and touch events go to the three button groups. Start records the
 * stage and switches to GS_Peek, while back sets up GS_Cover and switches to it.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.leidian2.data.BossData;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XShow;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

public class GS_Choice implements A5GameState, XActionListener,
		XMotionDelegate {
	public static boolean back = false;
	
	/**
	 * The only state value in use: handleEvent, cycle and draw act on the tree only while state
	 * equals ST1, and the constructor sets it.
	 */
	public static final int ST1 = 1;
	/**
	 * Points at the live screen from the constructor until cleanup sets it back to null.
	 */
	public static GS_Choice instance = null;
	/**
	 * Boss id indexes each of these per-boss arrays, and loadBoss sizes them to
	 * Leidian2Data.bossDatas.length. Only ids passed to addBossSpr get filled, and each filled id
	 * holds two animation elements and two sprites built from one file and one image set.
	 */
	private BossData[] bossDatas = null;
	private Bitmap[][] bossImgs = null;
	private AnimationFile[] bossAnimFiles = null;
	private AnimationElement[][] bossAnimEles = null;
	private XAnimationSprite[][] bossASprs = null;
	private XSprite bgSpr = null;
	private Bitmap bgImg;
	int state;

	private XFont font;

	/**
	 * Stage whose boss is on show; copied into UserData.bossStageID when start is pressed.
	 */
	int stagePeek;

	private Bitmap[] startImgs;

	private XButton backBtn;

	private Bitmap bgImg1;

	private XSprite bg1Spr;

	private Bitmap choiceImg;

	private Bitmap framImg3;

	private Bitmap framImg2;

	private Bitmap framImg1;

	private Bitmap startImg;

	private XSprite frame1Spr, frame2Spr1, frame3Spr1, frame2Spr2, frame3Spr2;
	private XSprite name1Spr, name2Spr;
	/**
	 * Name images indexed as [row][stage id], 2 by 12. Row 0 is shown by name1Spr and row 1 by
	 * name2Spr, so a stage id above 11 would index past the end.
	 */
	private Bitmap[][] name;

	private XSprite showSpr;

	private Bitmap storeImg;

	private XSprite storeSpr;

	private Bitmap name11Img;

	private XSprite layerSprite1;

	private XSprite layerSprite7;

	private XButtonGroup buttonGroup8;

	private XButtonGroup buttonGroup1;

	private XSprite layerSprite5;
	private XSprite stateSprite1;

	private XSprite layerSprite4;

	private XSprite layerSprite3;

	private XSprite layerSprite2;

	private XSprite layerSprite6;

	private XSprite layerSprite8;

	private XButtonGroup buttonGroup7;	

	private Bitmap name110Img;

	private Bitmap name111Img;
	
	private Bitmap name112Img;

	private Bitmap name13Img;

	private Bitmap name12Img;

	private Bitmap name14Img;

	private Bitmap name15Img;

	private Bitmap name16Img;

	private Bitmap name17Img;

	private Bitmap name18Img;

	private Bitmap name19Img;

	private Bitmap name1Img;

	private Bitmap name210Img;

	private Bitmap name21Img;

	private Bitmap name2Img;
	
	private Bitmap name22Img;

	private Bitmap name23Img;

	private Bitmap name24Img;

	private Bitmap  name25Img;

	private Bitmap  name26Img;

	private Bitmap  name27Img;

	private Bitmap  name28Img;

	private Bitmap  name29Img;

	private Bitmap star2Img;

	private XSprite star2Spr1;

	private XSprite star1Spr3, star1Spr2, star1Spr1, star2Spr3, star2Spr2;

	private XFiniteTimeMotion[] star1Spr1Motions1,star1Spr2Motions1,star1Spr3Motions1;

	private XSequence star1Spr1Sequence1,star1Spr2Sequence1,star1Spr3Sequence1;

	private Bitmap star1Img;

	private XButton startBtn;

	private XFiniteTimeMotion[] layerSprite5Motions1;

	private XSequence layerSprite5Sequence1;

	private XButton choiceBtn;

	private Bitmap letterImg;

	private Bitmap start1Img;

	private Bitmap showImg;

	private Bitmap backImg;

	private Bitmap name211Img;

	private Bitmap bgs3Img;

	private Bitmap bgs2Img;

	private Bitmap bgs1Img;

	private Bitmap bgs0Img;

	private Bitmap[] bgImgs;

	/**
	 * Index into bgImgs. showBossSpr sets it to id % 4, so it stays in 0..3.
	 */
	private int bgImgCount = 0;

	/**
	 * Only records the instance and the starting state. All loading waits for init, so cycle, draw
	 * and handleEvent rely on init having run first.
	 */
	public GS_Choice() {
		instance = this;
		XTool.keepGameViewOnly();
		state = ST1;
			}

	/**
	 * Reacts only to the final scale step of the panel's show sequence. Clearing the delegate
	 * first stops later finishes of that step from restarting the stars. The null check covers
	 * callbacks that arrive before setMotionShow has built the array.
	 */
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (layerSprite5Motions1!=null&& layerSprite5Motions1[2] == motion) {
			layerSprite5Motions1[2].setDelegate(null);
			runMotionStar();
		}

	}

	/**
	 * The two checks are independent ifs. An event from choiceBtn matches neither and does
	 * nothing.
	 */
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob == startBtn) {
			// The stage must be stored before the new state is created, so GS_Peek can read it.
			UserData.bossStageID=stagePeek;
			Common.getGame().setGameState(new GS_Peek());
			}
		if (ob == backBtn) {
	
			// The cover screen's static state is set before the new GS_Cover is built and
			// installed.
			GS_Cover.setState(2,1);
			Common.getGame().setGameState(new GS_Cover());
		}
		
	}

	/**
	 * Every event is offered to all three groups in turn. The result is true whenever the screen
	 * is in ST1, whether or not a button took the event; buttonGroup1 never gets a button, so it
	 * only receives events.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (state == ST1) {
			if (buttonGroup1 != null)
				buttonGroup1.handleEvent(event);
			if (buttonGroup7 != null)
				buttonGroup7.handleEvent(event);
			if (buttonGroup8 != null)
				buttonGroup8.handleEvent(event);
		} else
			return false;
		return true;
	}

	/**
	 * Builds a three-step sequence: a zero delay, then two XScaleTo steps. The last step must stay
	 * at index 2, because runMotionShow and onMotionFinish look it up by that index.
	 */
	public void setMotionShow() {
		float wordDelay = 0;
		layerSprite5Motions1 = new XFiniteTimeMotion[3];
		layerSprite5Motions1[0] = new XDelayTime(wordDelay);
		layerSprite5Motions1[1] = new XScaleTo(0.10f, 1, 0.20f);
		layerSprite5Motions1[2] = new XScaleTo(0.05f, 1, 1);

		layerSprite5Sequence1 = new XSequence(layerSprite5Motions1);

	}

	/**
	 * Needs setMotionShow to have run first. It sets the starting scale (0.001 wide, 0.2 tall)
	 * before the sequence animates it, and it registers this screen on the last step so
	 * onMotionFinish fires when the panel is fully open.
	 */
	public void runMotionShow() {
		layerSprite5.setScaleX(0.001f);
		layerSprite5.setScaleY(0.2f);
		layerSprite5Motions1[2].setDelegate(this);
		layerSprite5.runMotion(layerSprite5Sequence1);

	}

	/**
	 * Each star gets its own sequence of delay, show, then scale, with the delay rising by 0.10
	 * per star. That gives delays of 0, 0.10 and 0.20, so the stars appear one after another.
	 */
	public void setMotionStar() {
		float wordDelay = 0;
		float delay = 0.10f;

		star1Spr1Motions1 = new XFiniteTimeMotion[3];
		star1Spr1Motions1[0] = new XDelayTime(wordDelay);
		star1Spr1Motions1[1] = new XShow();
		star1Spr1Motions1[2] = new XScaleTo(0.10f, 1, 1);

		star1Spr1Sequence1 = new XSequence(star1Spr1Motions1);

		star1Spr2Motions1 = new XFiniteTimeMotion[3];
		star1Spr2Motions1[0] = new XDelayTime(wordDelay + delay * 1.0f);
		star1Spr2Motions1[1] = new XShow();
		star1Spr2Motions1[2] = new XScaleTo(0.10f, 1, 1);

		star1Spr2Sequence1 = new XSequence(star1Spr2Motions1);
		
		star1Spr3Motions1 = new XFiniteTimeMotion[3];
		star1Spr3Motions1[0] = new XDelayTime(wordDelay + delay*2.0f );
		star1Spr3Motions1[1] = new XShow();
		star1Spr3Motions1[2] = new XScaleTo(0.10f, 1, 1);

		star1Spr3Sequence1 = new XSequence(star1Spr3Motions1);

	}

	/**
	 * Hides the stars and shrinks them to 0.10 first, so XShow reveals them and XScaleTo grows
	 * them from small. The same sequence objects from setMotionStar are reused on each call.
	 */
	public void runMotionStar() {
		star1Spr1.setVisible(false);
		star1Spr2.setVisible(false);
		star1Spr3.setVisible(false);
		star1Spr1.setScale(0.10f);
		star1Spr2.setScale(0.10f);
		star1Spr3.setScale(0.10f);
		star1Spr1.runMotion(star1Spr1Sequence1);
		star1Spr2.runMotion(star1Spr2Sequence1);
		star1Spr3.runMotion(star1Spr3Sequence1);
	}

	/**
	 * Order matters here. name1Spr, name2Spr and bgSpr must exist before loadBoss, because
	 * addBossSpr and showBossSpr set their textures. layerSprite5 is still null at that call, so
	 * the boss sprites are attached by the loop further down instead.
	 */
	public void init() {
		font = new XFont(24);
		name= new Bitmap[2][12];
		bgImgs=new Bitmap[4];
		bgImgs[0]=XTool.createImage("ui/bgs0_peek.jpg");
		bgImgs[1]=XTool.createImage("ui/bgs1_peek.jpg");
		bgImgs[2]=XTool.createImage("ui/bgs2_peek.jpg");
		bgImgs[3]=XTool.createImage("ui/bgs3_peek.jpg");
		name[0][0]=XTool.createImage("ui/name11_choice.png");
		name[0][1]=XTool.createImage("ui/name12_choice.png");
		name[0][2]=XTool.createImage("ui/name13_choice.png");
		name[0][3]=XTool.createImage("ui/name14_choice.png");
		name[0][4]=XTool.createImage("ui/name15_choice.png");
		name[0][5]=XTool.createImage("ui/name16_choice.png");
		name[0][6]=XTool.createImage("ui/name17_choice.png");
		name[0][7]=XTool.createImage("ui/name18_choice.png");
		name[0][8]=XTool.createImage("ui/name19_choice.png");
		name[1][0]=XTool.createImage("ui/name21_choice.png");
		name[1][1]=XTool.createImage("ui/name22_choice.png");
		name[1][2]=XTool.createImage("ui/name23_choice.png");
		name[1][3]=XTool.createImage("ui/name24_choice.png");
		name[1][4]=XTool.createImage("ui/name25_choice.png");
		name[1][5]=XTool.createImage("ui/name26_choice.png");
		name[1][6]=XTool.createImage("ui/name27_choice.png");
		name[1][7]=XTool.createImage("ui/name28_choice.png");
		name[1][8]=XTool.createImage("ui/name29_choice.png");
		name[0][9]=XTool.createImage("ui/name110_choice.png");
		name[0][10]=XTool.createImage("ui/name111_choice.png");
		name[0][11]=XTool.createImage("ui/name112_choice.png");
		name[1][9]=XTool.createImage("ui/name210_choice.png");
		name[1][10]=XTool.createImage("ui/name211_choice.png");
		// Slot [1][11] has no file of its own and reuses the image in [1][5].
		name[1][11]=name[1][5];

		// Button frames for the back button; the third frame reuses the first.
		Bitmap[] backImg0 = new Bitmap[3];
		backImg0[0] = XTool.createImage("ui/back_peek0.png");
		backImg0[1] = XTool.createImage("ui/back_peek1.png");
		backImg0[2] = backImg0[0];
		// A second back button is created from the same frames further down. Only that one gets
		// the listener and is put into layerSprite8 and buttonGroup8.
		backBtn = XButton.createImgsButton(backImg0);
		// bgImgCount is still 0 here, so this is bgs0. showBossSpr swaps the texture to match the
		// stage during loadBoss.
		bgImg=bgImgs[bgImgCount];
		bgImg1 = XTool.createImage("ui/bgmuohu_menu.jpg");
		choiceImg = XTool.createImage("ui/choice_chice.png");
		framImg1 = XTool.createImage("ui/frame1_peek.png");
		framImg2 = XTool.createImage("ui/frame2_peek.png");
		framImg3 = XTool.createImage("ui/frame3_peek.png");
		name1Img = name[0][0];
		name2Img = name[1][0];
		showImg = XTool.createImage("ui/show_choice.png");
		star1Img = XTool.createImage("ui/star1_choice.png");
		star2Img = XTool.createImage("ui/star2_choice.png");
		startImg = XTool.createImage("ui/start_peek.png");
		storeImg = XTool.createImage("ui/store_choice.png");
		start1Img = XTool.createImage("ui/start1_peek.png");
		letterImg=XTool.createImage("ui/letter_choice.png");
		
		// Three button frames, with the first and third the same image.
		startImgs = new Bitmap[3];
		startImgs[0] = startImg;
		startImgs[1] = start1Img;
		startImgs[2] = startImg;
		
		name2Spr = new XSprite(name2Img);
		name1Spr = new XSprite(name1Img);
	
		showSpr= new XSprite(showImg);
	
		bgSpr = new XSprite(bgImg);
		loadBoss();
		star1Spr3 = new XSprite(star1Img);
		star2Spr3 = new XSprite(star2Img);
		star1Spr2 = new XSprite(star1Img);
		star2Spr2 = new XSprite(star2Img);
		star1Spr1 = new XSprite(star1Img);
		star2Spr1 = new XSprite(star2Img);
		startBtn = XButton.createImgsButton(startImgs);
		startBtn.setLetterImg(letterImg);
		startBtn.setActionListener(this);
		storeSpr = new XSprite(storeImg);
		choiceBtn = XButton.createImgsButton(choiceImg);
		choiceBtn.setActionListener(this);

		frame3Spr2 = new XSprite(framImg3);
		frame2Spr2 = new XSprite(framImg2);
		frame3Spr1 = new XSprite(framImg3);
		frame2Spr1 = new XSprite(framImg2);
		frame1Spr = new XSprite(framImg1);
		backBtn = XButton.createImgsButton(backImg0);
		backBtn.setActionListener(this);

		bg1Spr = new XSprite(bgImg1);
		// Boss preview panel. Its children use depth -2 for the backdrop, -1 for boss sprites, and
		// the default for the show overlay and the two name images.
		layerSprite5 = new XSprite();
		layerSprite5.setPos(235.5f, 276.0f);

		layerSprite4 = new XSprite();
		layerSprite4.setPos(226.0f, 617.5f);
		layerSprite3 = new XSprite();
		layerSprite3.setPos(160, 618.5f);
		layerSprite2 = new XSprite();
		layerSprite2.setPos(94, 618.5f);
		layerSprite7 = new XSprite();
		buttonGroup7 = new XButtonGroup();
		layerSprite6 = new XSprite();
		layerSprite6.setPos(152, 596.5f);
		layerSprite8 = new XSprite();
		buttonGroup8 = new XButtonGroup();
		layerSprite1 = new XSprite();
		buttonGroup1 = new XButtonGroup();
		layerSprite1.setPos(240.5f, 401.0f);

		// Child positions are offsets from layerSprite1's own position of (240.5, 401).
		bg1Spr.setPos(-1.0f, 0);
		layerSprite1.addChild(bg1Spr);
		frame1Spr.setPos(78.0f, -340.5f);
		layerSprite1.addChild(frame1Spr);
		frame2Spr1.setPos(-120.5f, 224.0f);
		layerSprite1.addChild(frame2Spr1);
		frame3Spr1.setPos(-191.5f, 359.5f);
		layerSprite1.addChild(frame3Spr1);
		frame2Spr2.setPos(119.5f, 224.0f);
		layerSprite1.addChild(frame2Spr2);
		frame3Spr2.setPos(190.5f, 359.5f);
		layerSprite1.addChild(frame3Spr2);
		
		backBtn.setPos(0, 0);
		layerSprite8.addChild(backBtn);
		buttonGroup8.addButton(backBtn);

		startBtn.setPos(103, 662);
		layerSprite8.addChild(startBtn);
		buttonGroup8.addButton(startBtn);

		
		storeSpr.setPos(-1.44f, -0.59f);
		layerSprite6.addChild(storeSpr);
		choiceBtn.setPos(279, 518);
		layerSprite7.addChild(choiceBtn);
		buttonGroup7.addButton(choiceBtn);

		star2Spr1.setPos(0.0f, 0.0f);
		layerSprite2.addChild(star2Spr1);

		star1Spr1.setPos(0.0f, 0.0f);
		layerSprite2.addChild(star1Spr1);
		star2Spr2.setPos(0.0f, 0.0f);
		layerSprite3.addChild(star2Spr2);
		star1Spr2.setPos(0.0f, 0.0f);
		layerSprite3.addChild(star1Spr2);
		star2Spr3.setPos(0.0f, -2.34f);
		layerSprite4.addChild(star2Spr3);
		star1Spr3.setPos(0.0f, 0.0f);
		layerSprite4.addChild(star1Spr3);
	
		bgSpr.setPos(5.0f, 10.0f);
		layerSprite5.addChild(bgSpr,-2);
		// Attaches the boss sprites built during loadBoss, which could not be added then because
		// this panel did not yet exist.
		for (XAnimationSprite[] asprs : bossASprs) {
			if (asprs != null) {
				for (XAnimationSprite aspr : asprs) {
					layerSprite5.addChild(aspr, -1);
				}
			}
		}
		
		showSpr.setPos(1.5f,0f);
		layerSprite5.addChild(showSpr);
		name2Spr.setPos(30.5f,121f);
		layerSprite5.addChild(name2Spr);
		name1Spr.setPos(-68.5f,-184.5f);
		layerSprite5.addChild(name1Spr);
		
		stateSprite1 = new XSprite();
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite6);
		stateSprite1.addChild(layerSprite7);
		stateSprite1.addChild(layerSprite8);
		stateSprite1.addChild(layerSprite2);
		stateSprite1.addChild(layerSprite3);
		stateSprite1.addChild(layerSprite4);
		stateSprite1.addChild(layerSprite5);
		// A negative scaleX mirrors the right-hand copies of the side frames. Their x offsets of
		// 119.5 and 190.5 mirror the left copies at -120.5 and -191.5.
		frame2Spr2.setScaleX(-1.0f);
		frame3Spr2.setScaleX(-1.0f);
		// Starts the panel animation now. The stars stay hidden until onMotionFinish starts their
		// sequences.
		setMotionShow();
		runMotionShow();

		setMotionStar();
		star1Spr1.setVisible(false);
		star1Spr2.setVisible(false);		
		star1Spr3.setVisible(false);
		
		XMusic.setData("media/main.ogg");
		XMusic.play(true);
	}

	/**
	 * Advances both animation sprites of every loaded boss, then the button groups. It relies on
	 * init having allocated bossASprs.
	 */
	public void cycle() {
		if (state == ST1) {
			for (XAnimationSprite[] asprs : bossASprs) {
				if (asprs != null) {
					for (XAnimationSprite aspr : asprs) {
						aspr.cycle();
					}
				}
			}
			if (buttonGroup1 != null)
				buttonGroup1.cycle();
			if (buttonGroup7 != null)
				buttonGroup7.cycle();
			if (buttonGroup8 != null)
				buttonGroup8.cycle();
		}

	}

	public void draw(Canvas c, Paint p) {

		if (state == ST1) {
			if (stateSprite1 != null)
				stateSprite1.visit(c, p);
		}
		// The title is drawn whatever the state, at (362, 11), after the sprite tree so it sits on
		// top.
		font.drawString(c, "选择任务", 362, 11, Color.WHITE);

	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// No keys are handled; returning false leaves every key to the caller.
		return false;

	}
	
	/**
	 * Allocates every per-boss array at full size but loads only the stage in UserData.stageNext,
	 * which also becomes stagePeek.
	 */
	public void loadBoss() {
		bossDatas = new BossData[Leidian2Data.bossDatas.length];
		bossAnimFiles = new AnimationFile[Leidian2Data.bossDatas.length];
		bossAnimEles = new AnimationElement[Leidian2Data.bossDatas.length][];
		bossASprs = new XAnimationSprite[Leidian2Data.bossDatas.length][];
		bossImgs = new Bitmap[Leidian2Data.bossDatas.length][];

		stagePeek=UserData.stageNext;

		addBossSpr(UserData.stageNext);
	}

	/**
	 * Example: id 2 sets the name sprites to name[0][2] and name[1][2]. If bossASprs[2] is still
	 * null, it takes Leidian2Data.bossDatas[2][0], loads "enemy/<amStr>.am" and every listed
	 * "enemy/<name>.png". It then builds two elements over that one file and image set, starting
	 * animation 1 on the first and 0 on the second. A repeat call with the same id skips loading
	 * and only shows that boss. id must be below both 12 and the boss count.
	 */
	public void addBossSpr(int id) {
		name1Spr.setTexture(name[0][id]);
		name2Spr.setTexture(name[1][id]);
		int i = id;
			if (bossASprs[i] == null) {
			bossDatas[i] = Leidian2Data.bossDatas[i][0];
			bossAnimFiles[i] = new AnimationFile();
			bossAnimFiles[i].load("enemy/" + bossDatas[i].amStr + ".am");
			bossImgs[i] = new Bitmap[bossDatas[i].imageStrs.length];
			for (int j = 0; j < bossDatas[i].imageStrs.length; j++) {
				bossImgs[i][j] = XTool.createImage("enemy/"
						+ bossDatas[i].imageStrs[j] + ".png");
			}
			bossAnimEles[i] = new AnimationElement[2];
			bossAnimEles[i][0] = new AnimationElement(bossAnimFiles[i],
					bossImgs[i]);
			bossAnimEles[i][1] = new AnimationElement(bossAnimFiles[i],
					bossImgs[i]);
			bossASprs[i] = new XAnimationSprite[2];
			bossASprs[i][0] = new XAnimationSprite(bossAnimEles[i][0]);
			bossAnimEles[i][0].startAnimation(1);
			bossASprs[i][1] = new XAnimationSprite(bossAnimEles[i][1]);
			bossAnimEles[i][1].startAnimation(0);
			// Attaches only when the panel exists. During init it is still null, so init's own
			// loop adds these sprites.
			if (layerSprite5 != null) {
				layerSprite5.addChild(bossASprs[i][0], -1);
				layerSprite5.addChild(bossASprs[i][1], -1);
			}
		}
		showBossSpr(i);
	}

	/**
	 * Hides every loaded boss, then shows both sprites for id. It also picks the backdrop by id %
	 * 4; for example id 5 gives bgs1. The id must already have been loaded by addBossSpr, or
	 * bossASprs[id] is null.
	 */
	public void showBossSpr(int id) {
		for (XAnimationSprite[] asprs : bossASprs) {
			if (asprs != null) {
				for (XAnimationSprite aspr : asprs) {
					aspr.setVisible(false);
				}
			}
		}
		bgImgCount=id%4;
		bgSpr.setTexture(bgImgs[bgImgCount]);
		bossASprs[id][0].setVisible(true);
		bossASprs[id][1].setVisible(true);
	}

	/**
	 * Clears the instance and cleans up the layers and button groups. The bitmaps and per-boss
	 * arrays are not touched here.
	 */
	public void cleanup() {
		instance = null;
		
		if (layerSprite1 != null) {
			layerSprite1.cleanup();
		}

		if (layerSprite5 != null) {
			layerSprite5.cleanup();
		}
		if (layerSprite4 != null) {
			layerSprite4.cleanup();
		}
		if (layerSprite3 != null) {
			layerSprite3.cleanup();
		}
		if (layerSprite2 != null) {
			layerSprite2.cleanup();
		}

		if (layerSprite7 != null) {
			layerSprite7.cleanup();
		}
		if (layerSprite6 != null) {
			layerSprite6.cleanup();
		}
		if (layerSprite8 != null) {
			layerSprite8.cleanup();
		}
		if (buttonGroup1 != null) {
			buttonGroup1.cleanup();
		}

		if (buttonGroup7 != null) {
			buttonGroup7.cleanup();
		}
		if (buttonGroup8 != null) {
			buttonGroup8.cleanup();
		}

	}

}
