/*
 * Builds and runs an upgrade screen where the player spends the balance in UserData.gameGold,
 * drawn beside a crystal image, to raise six upgrade levels from 0 to 5. init loads the images and
 * lays out six selector buttons, each with progress pips, a cost label and an animation, beside a
 * column of upgrade buttons, plus a shared details panel and a balance total. Six ButtonData
 * objects tie each row to its level, to its row of the crytal cost table and to the shared panel
 * sprites. Clicks reach actionPerformed, which deducts costs, raises levels, redraws rows through
 * ButtonData.flush, and on a shortfall opens a purchase box and schedules a payment on the main
 * thread. A first-visit tutorial moves through two states that let only one highlighted button
 * receive input, and init must run before setState with a tutorial state, setCurUpdate, cycle or
 * actionPerformed, because all of them use the sprites it builds.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButton2;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XSound;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.KeyEvent;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.GimPayRst;

/**
 * Implements the game-state callbacks (init, cycle, draw, handleEvent, handleKeyDown, cleanup) and
 * is the action listener for every button, so every click arrives in actionPerformed; the
 * motion-finish hook has no body.
 */
public class GS_Update implements A5GameState, XActionListener, XMotionDelegate {
	/**
	 * Screen modes held in state; ST1 is normal browsing, where every button group is cycled and
	 * receives touches.
	 */
	public final static int ST1 = 1;
	/**
	 * Tutorial step in which only strengthenTutorialBtn is cycled and receives events; init enters
	 * it on a first visit.
	 */
	public final static int ST_STRENGTHENTUTORIAL = 2;
	/**
	 * Tutorial step in which only backTutorialBtn is cycled and receives events; it is entered
	 * after a successful row 1 upgrade made during the previous step.
	 */
	public final static int ST_BACKTUTORIAL = 3;
	/**
	 * Overlay layers and buttons for the two tutorial steps; they are created only when init runs
	 * with UserData.bStrengthenTutorial false and stay null otherwise.
	 */
	XSprite strengthenTutorialSprite;
	XButton strengthenTutorialBtn;
	XSprite backTutorialSprite;
	XButton backTutorialBtn;
	private XSprite stateSprite1;
	private XSprite bg1Spr;
	private XSprite frame1Spr;
	private XButton backBtn;
	private Bitmap updateImg, updateall1Img, updateall2Img, get1Img, get2Img;
	private Bitmap numImg, numallImg;
	private Bitmap xianImg, rect1Img, rect2Img, icon0Img, icon1Img, icon2Img, icon3Img, icon4Img, icon5Img;
	private Bitmap gaonenghuishouImg, guangzhiyiImg, huoshenpaoImg, liaojizhiyuanImg, nenglianghudunImg, shenguipaoxiaoImg, letterImg, crystalImg;
	private Bitmap letter1Img, bg1Img, bg2Img, bg3Img, bg22Img, update1Img, update2Img, update3Img, bg11Img, frame1Img;
	private Bitmap[] get1Imgs, updateall1Imgs, update1Imgs, bg11Imgs;
	private XButton updateall1Btn, get1Btn;
	private XButton update1Btn6;
	private XButton update1Btn5;
	private XButton update1Btn4;
	private XButton update1Btn3;
	private XButton update1Btn2;
	private XButton update1Btn1;
	private XButton bg1Btn1, bg1Btn2, bg1Btn3, bg1Btn4, bg1Btn5, bg1Btn6;
	private XSprite crystalSpr1, crystalSpr2, crystalSpr3, crystalSpr4, crystalSpr5, crystalSpr6, crystalSpr7;
	private XLabel letter4__b0_0, letter4__b0_c0, letter4__b0_c1, letter4__b0_c1_0, letter4__b0_c1_1, letter4__b0_c1_2, letter4__b0_c1_3, letter4__b0_c1_4;
	private XLabel letter4__b1_c0, letter4__b1_c1, letter4__b1_c1_0, letter4__b1_c1_1, letter4__b1_c1_2, letter4__b1_c1_3, letter4__b1_c1_4;
	private XLabel letter4__b1_c0e, letter4__b1_c0e_0, letter4__b1_c0e_1;
	private XLabel letter4__b2_c0, letter4__b2_c1, letter4__b2_c1_0, letter4__b2_c1_1, letter4__b2_c1_2, letter4__b2_c1_3, letter4__b2_c1_4, letter4__b2_c1_5;
	private XLabel letter4__b2_c0e_0, letter4__b2_c0e_1;
	private XLabel letter4__b3_c0, letter4__b3_c1, letter4__b3_c0e;
	private XLabel letter4__b4_c0, letter4__b4_c1, letter4__b4_c0e;
	private XLabel letter4__b5_c0, letter4__b5_c1, letter4__b5_c0e;
	private XSprite letter4__b0_l0, letter4__b0_l1, letter4__b0_l2, letter4__b0_l3, letter4__b0_l4;
	private XSprite letter4__b1_l0, letter4__b1_l1, letter4__b1_l2, letter4__b1_l3, letter4__b1_l4;
	private XSprite letter4__b2_l0, letter4__b2_l1, letter4__b2_l2, letter4__b2_l3, letter4__b2_l4;
	private XSprite letter4__b3_l0, letter4__b3_l1, letter4__b3_l2, letter4__b3_l3, letter4__b3_l4;
	private XSprite letter4__b4_l0, letter4__b4_l1, letter4__b4_l2, letter4__b4_l3, letter4__b4_l4;
	private XSprite letter4__b5_l0, letter4__b5_l1, letter4__b5_l2, letter4__b5_l3, letter4__b5_l4;
	private XSprite rect1Spr1, rect1Spr2, rect1Spr3, rect1Spr4, rect1Spr5, rect1Spr6, rect1Spr7, rect1Spr8, rect1Spr9, rect1Spr10, rect1Spr11, rect1Spr12, rect1Spr13, rect1Spr14, rect1Spr15, rect1Spr16, rect1Spr17, rect1Spr18, rect1Spr19, rect1Spr20, rect1Spr21, rect1Spr22, rect1Spr23, rect1Spr24, rect1Spr25, rect1Spr26, rect1Spr27, rect1Spr28, rect1Spr29, rect1Spr30;
	private XSprite rect2Spr1, rect2Spr2, rect2Spr3, rect2Spr4, rect2Spr5, rect2Spr6, rect2Spr7, rect2Spr8, rect2Spr9, rect2Spr10, rect2Spr11, rect2Spr12, rect2Spr13, rect2Spr14, rect2Spr15, rect2Spr16, rect2Spr17, rect2Spr18, rect2Spr19, rect2Spr20, rect2Spr21, rect2Spr22, rect2Spr23, rect2Spr24, rect2Spr25, rect2Spr26, rect2Spr27, rect2Spr28, rect2Spr29, rect2Spr30;
	private XSprite iconSpr;
	private XSprite gaonenghuishouSpr, guangzhiyiSpr, huoshenpaoSpr, liaojizhiyuanSpr, nenglianghudunSpr, shenguipaoxiaoSpr;
	private XSprite letter1Spr1, letter1Spr2, letter1Spr3, letter1Spr4, letter1Spr5, letter1Spr6;
	private XSprite letter2Spr;
	private XSprite letter4Spr;
	private XSprite xianSpr, goldSprite, showSprite;
	private XSprite icon0Spr, icon1Spr, icon2Spr, icon3Spr, icon4Spr, icon5Spr;
	private XSprite letterSpr;
	private XSprite bg3Spr;
	private XSprite numSpr;
	private XBitmapLabel numSpr1;
	private XBitmapLabel numSpr2;
	private XBitmapLabel numSpr3;
	private XBitmapLabel numSpr4;
	private XBitmapLabel numSpr5;
	private XBitmapLabel numSpr6;
	private XBitmapLabel numallSpr;
	private XAnimationSprite updateASpr1, updateASpr2, updateASpr3, updateASpr4, updateASpr5, updateASpr6;
	/**
	 * layerSprite1 holds the static backdrop, layerSprite11 the back button, and layerSprite8 the
	 * upgrade column plus the bottom pair of buttons.
	 */
	private XSprite layerSprite1, layerSprite8, layerSprite11;
	private XButtonGroup buttonGroup11, buttonGroup8;
	private XButton bg11Btn6;
	private XButton bg11Btn5;
	private XButton bg11Btn4;
	private XButton bg11Btn3;
	private XButton bg11Btn2;
	private XButton bg11Btn1;
	private XButtonGroup buttonGroup7;
	private XButtonGroup buttonGroup6;
	private XButtonGroup buttonGroup5;
	private XButtonGroup buttonGroup4;
	private XButtonGroup buttonGroup3;
	private XButtonGroup buttonGroup2;
	/**
	 * One ButtonData per selector row: bg11BtnNData drives row N-1, matching the row index used in
	 * crytal.
	 */
	private ButtonData bg11Btn1Data;
	private ButtonData bg11Btn2Data;
	private ButtonData bg11Btn3Data;
	private ButtonData bg11Btn4Data;
	private ButtonData bg11Btn5Data;
	private ButtonData bg11Btn6Data;
	
	/**
	 * Set to the newest screen by the constructor and cleared in cleanup, so it is null between
	 * cleanup and the next construction.
	 */
	public static GS_Update instance;
	
	/**
	 * The selector currently shifted 10 px left and given status 3 by setCurUpdate; null until the
	 * first setCurUpdate call.
	 */
	private XButton preViewBtn;
	private XSound selectSnd, backSnd;
	/**
	 * Holds ST1, ST_STRENGTHENTUTORIAL or ST_BACKTUTORIAL; cycle and handleEvent branch on it to
	 * choose which buttons get ticks and touches.
	 */
	int state;
	
	/**
	 * Starts a payment with the fixed order id "008" through the activity's shared SDK object;
	 * get1Btn calls it, and so does every upgrade handler when the balance is too small.
	 */
	public static void testpay37()
	{
		pay37(Leidian2Activity.syvinex, "008", Leidian2Activity.getInstance());
	}

	/**
	 * Only schedules the work: the Runnable is queued on the activity's main looper, so this
	 * method returns at once and pay runs later, after the caller has moved on.
	 */
	public static void pay37(Syvinex syvinex, String cpOrderId,Leidian2Activity self)
	{
		// 在主线程中发起支付
		new Handler(self.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The parameters can be captured by the anonymous classes because none of them is
				// reassigned.
				syvinex.pay(self, cpOrderId, "", new GimPayRst() {
					@Override
					public void onGimPayRst(int status, String cpOrderId) {
					}
				});
			}
		});
	}
	
	/**
	 * Same flow as testpay37 but with order id "007"; updateall1Btn calls it once the selected row
	 * is below level 5.
	 */
	public static void buyupdate( )
	{
		BuyUpdateallpay37(Leidian2Activity.syvinex, "007", Leidian2Activity.getInstance());
	}
	
	/**
	 * Schedules exactly like pay37: it queues the pay call on the main looper and returns nothing,
	 * before the payment has started.
	 */
	public static void BuyUpdateallpay37(Syvinex syvinex, String cpOrderId,Leidian2Activity self)
	{
		// 在主线程中发起支付
		new Handler(self.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				syvinex.pay(self, cpOrderId, "", new GimPayRst() {
					@Override
					public void onGimPayRst(int status, String cpOrderId) {
					}
				});
			}
		});
	}

	
	/**
	 * Records itself in instance, then sets ST1; setState(ST1) matches no case, so it only stores
	 * the mode and can run before init has built any sprite.
	 */
	public GS_Update() {
		instance = this;
		
		XTool.keepGameViewOnly();
		
		setState(ST1);
	}
	
	/**
	 * Stores the mode, then runs entry actions for the two tutorial steps; ST1 and any other value
	 * only change state. Both tutorial branches use strengthenTutorialSprite and
	 * backTutorialSprite, so they need init to have built them.
	 */
	public void setState(int st) {
		state = st;
		switch (state) {
		case ST_STRENGTHENTUTORIAL:
			// 500 equals crytal[1][0], the first cost of row 1, so a player starting at 0 can
			// afford exactly the highlighted tutorial upgrade; the total label is then set to the
			// new balance.
			UserData.gameGold += 500;
			numallSpr.setNum(UserData.gameGold);
			strengthenTutorialSprite.setVisible(true);
			backTutorialSprite.setVisible(false);
			Utilities.showMessage("每一项都很有用，先试着强化僚机吧~");
			break;
		case ST_BACKTUTORIAL:
			// With the flag set, the next init builds neither tutorial overlay and does not enter
			// the tutorial again.
			UserData.bStrengthenTutorial = true;
			strengthenTutorialSprite.setVisible(false);
			backTutorialSprite.setVisible(true);
			Utilities.showMessage("好了，强化完成，我们返回继续游戏吧！~");
			break;
		}
	}

	/**
	 * 1.0 normally and 0.9 when Common.viewType is 1; most images are scaled by it, and child x
	 * offsets inside the selectors multiply it in while their y offsets do not.
	 */
	float imgScale;
	@Override
	public void init() {
		imgScale = 1.f;
		if (Common.viewType == 1) {
			imgScale = 0.9f;
		}
		
		stateSprite1 = new XSprite();
		// Cost table: the row is the upgrade (0 to 5, the same as ButtonData.which), the column is
		// the current level (0 to 4), and the value is the price of the next level. Example: row 2
		// at level 3 costs crytal[2][3] = 5000. There is no column 5, so every lookup needs a
		// level below 5.
		crytal = new int[][] { { 300, 500, 1000, 2000, 3000 }, { 500, 1000, 2000, 3000, 5000 }, { 1000, 2000, 3000, 5000, 10000 }, { 2000, 3000, 5000, 10000, 20000 },
		{ 3000, 5000, 10000, 20000, 30000 } ,{ 5000,10000,20000,30000,50000 }};
		bg1Img = XTool.createImage("ui/bgmuohu_menu.jpg");
		bg3Img = XTool.createScaleImage("ui/bg3_update.png", imgScale);
		frame1Img = XTool.createScaleImage("ui/frame1_peek.png", imgScale);
		letterImg = XTool.createScaleImage("ui/letter_update.png", imgScale);
		xianImg = XTool.createImage("ui/xian_update.png");

		gaonenghuishouImg = XTool.createScaleImage("ui/gaonenghuishou_update.png", imgScale);
		guangzhiyiImg = XTool.createScaleImage("ui/guangzhiyi_update.png", imgScale);
		huoshenpaoImg = XTool.createScaleImage("ui/huoshenpao_update.png", imgScale);
		liaojizhiyuanImg = XTool.createScaleImage("ui/liaojizhiyuan_update.png", imgScale);
		nenglianghudunImg = XTool.createScaleImage("ui/nenglianghudun_update.png", imgScale);
		shenguipaoxiaoImg = XTool.createScaleImage("ui/shenguipaoxiao_update.png", imgScale);
		icon0Img = XTool.createScaleImage("ui/icon0_update.png", imgScale);
		icon1Img = XTool.createScaleImage("ui/icon1_update.png", imgScale);
		icon2Img = XTool.createScaleImage("ui/icon2_update.png", imgScale);
		icon3Img = XTool.createScaleImage("ui/icon3_update.png", imgScale);
		icon4Img = XTool.createScaleImage("ui/icon4_update.png", imgScale);
		icon5Img = XTool.createScaleImage("ui/icon5_update.png", imgScale);

		bg11Img = XTool.createScaleImage("ui/bg11_update.png", imgScale);
		bg22Img = XTool.createScaleImage("ui/bg22_update.png", imgScale);
		rect1Img = XTool.createScaleImage("ui/rect1_update.png", imgScale);
		rect2Img = XTool.createScaleImage("ui/rect2_update.png", imgScale);
		crystalImg = XTool.createScaleImage("ui/crystal_update.png", imgScale);

		get1Img = XTool.createScaleImage("ui/get1_update.png", imgScale);
		get2Img = XTool.createScaleImage("ui/get2_update.png", imgScale);
		updateall1Img = XTool.createScaleImage("ui/updateall1_update.png", imgScale);
		updateall2Img = XTool.createScaleImage("ui/updateall2_update.png", imgScale);
		update1Img = XTool.createScaleImage("ui/update1_update.png", imgScale);
		update2Img = XTool.createScaleImage("ui/update2_update.png", imgScale);
		update3Img = XTool.createScaleImage("ui/update3_update.png", imgScale);

		letter1Img = XTool.createScaleImage("ui/letter1_update.png", imgScale);
		numImg = XTool.createScaleNumImage("ui/num_update.png", imgScale);
		updateImg = XTool.createScaleImage("ui/update_update.png", imgScale);
		numallImg = XTool.createScaleNumImage("ui/numall_update.png", imgScale);
		// Three-image arrays for the button factories; every array except update1Imgs reuses one
		// image for its second and third entries.
		bg11Imgs = new Bitmap[] { bg11Img, bg22Img, bg22Img };
		update1Imgs = new Bitmap[] { update1Img, update2Img, update3Img };
		get1Imgs = new Bitmap[] { get1Img, get2Img, get2Img };
		updateall1Imgs = new Bitmap[] { updateall1Img, updateall2Img, updateall2Img };

		// Total label built from the balance at init time; after that it changes only through the
		// explicit setNum calls in setState and the upgrade handlers.
		numallSpr = new XBitmapLabel(UserData.gameGold, numallImg);

		// Six copies of one animation, one per selector; cycle ticks all six every frame in every
		// state, and a successful upgrade restarts its own row's copy.
		updateASpr6 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		updateASpr5 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		updateASpr4 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		updateASpr3 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		updateASpr2 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		updateASpr1 = new XAnimationSprite("ui/update_update.am", new Bitmap[] { updateImg }, imgScale);
		
		letter4__b0_l0 = new XSprite();
		letter4__b0_l1 = new XSprite();
		letter4__b0_l2 = new XSprite();
		letter4__b0_l3 = new XSprite();
		letter4__b0_l4 = new XSprite();
		letter4__b1_l0 = new XSprite();
		letter4__b1_l1 = new XSprite();
		letter4__b1_l2 = new XSprite();
		letter4__b1_l3 = new XSprite();
		letter4__b1_l4 = new XSprite();
		letter4__b2_l0 = new XSprite();
		letter4__b2_l1 = new XSprite();
		letter4__b2_l2 = new XSprite();
		letter4__b2_l3 = new XSprite();
		letter4__b2_l4 = new XSprite();
		letter4__b3_l0 = new XSprite();
		letter4__b3_l1 = new XSprite();
		letter4__b3_l2 = new XSprite();
		letter4__b3_l3 = new XSprite();
		letter4__b3_l4 = new XSprite();
		letter4__b4_l0 = new XSprite();
		letter4__b4_l1 = new XSprite();
		letter4__b4_l2 = new XSprite();
		letter4__b4_l3 = new XSprite();
		letter4__b4_l4 = new XSprite();
		letter4__b5_l0 = new XSprite();
		letter4__b5_l1 = new XSprite();
		letter4__b5_l2 = new XSprite();
		letter4__b5_l3 = new XSprite();
		letter4__b5_l4 = new XSprite();
		
		xianSpr = new XSprite(xianImg);
		
		icon0Spr = new XSprite(icon0Img);
		icon1Spr = new XSprite(icon1Img);
		icon2Spr = new XSprite(icon2Img);
		icon3Spr = new XSprite(icon3Img);
		icon4Spr = new XSprite(icon4Img);
		icon5Spr = new XSprite(icon5Img);
		letter2Spr = new XSprite();
		letter4Spr = new XSprite();
		iconSpr = new XSprite();
		
		gaonenghuishouSpr = new XSprite(gaonenghuishouImg);
		guangzhiyiSpr = new XSprite(guangzhiyiImg);
		huoshenpaoSpr = new XSprite(huoshenpaoImg);
		liaojizhiyuanSpr = new XSprite(liaojizhiyuanImg);
		nenglianghudunSpr = new XSprite(nenglianghudunImg);
		shenguipaoxiaoSpr = new XSprite(shenguipaoxiaoImg);

		// Every interactive button registers this screen as its listener, and actionPerformed
		// tells the buttons apart by object identity.
		updateall1Btn = XButton.createImgsButton(updateall1Imgs);
		updateall1Btn.setActionListener(this);
		get1Btn = XButton.createImgsButton(get1Imgs);
		get1Btn.setActionListener(this);

		update1Btn6 = XButton.createImgsButton(update1Imgs);
		update1Btn6.setActionListener(this);
		update1Btn5 = XButton.createImgsButton(update1Imgs);
		update1Btn5.setActionListener(this);
		update1Btn4 = XButton.createImgsButton(update1Imgs);
		update1Btn4.setActionListener(this);
		update1Btn3 = XButton.createImgsButton(update1Imgs);
		update1Btn3.setActionListener(this);
		update1Btn2 = XButton.createImgsButton(update1Imgs);
		update1Btn2.setActionListener(this);
		update1Btn1 = XButton.createImgsButton(update1Imgs);
		update1Btn1.setActionListener(this);

		// Rows are built from 6 down to 1: an alias to an already built name sprite (a second
		// reference, not a new sprite), a cost label that starts at 10000 until ButtonData.flush
		// writes the real cost, a crystal image, five rect1/rect2 pairs and the selector button.
		letter1Spr6 = shenguipaoxiaoSpr;
		numSpr6 = new XBitmapLabel(10000, numImg);
		numSpr6.setGap(-2);	
		crystalSpr7 = new XSprite(crystalImg);
		rect2Spr30 = new XSprite(rect2Img);
		rect1Spr30 = new XSprite(rect1Img);
		rect2Spr29 = new XSprite(rect2Img);
		rect1Spr29 = new XSprite(rect1Img);
		rect2Spr28 = new XSprite(rect2Img);
		rect1Spr28 = new XSprite(rect1Img);
		rect2Spr27 = new XSprite(rect2Img);
		rect1Spr27 = new XSprite(rect1Img);
		rect2Spr26 = new XSprite(rect2Img);
		rect1Spr26 = new XSprite(rect1Img);
		bg11Btn6 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn6.setActionListener(this);

		letter1Spr5 = nenglianghudunSpr;
		numSpr5 = new XBitmapLabel(10000, numImg);
		numSpr5.setGap(-2);	
		crystalSpr6 = new XSprite(crystalImg);
		rect2Spr25 = new XSprite(rect2Img);
		rect1Spr25 = new XSprite(rect1Img);
		rect2Spr24 = new XSprite(rect2Img);
		rect1Spr24 = new XSprite(rect1Img);
		rect2Spr23 = new XSprite(rect2Img);
		rect1Spr23 = new XSprite(rect1Img);
		rect2Spr22 = new XSprite(rect2Img);
		rect1Spr22 = new XSprite(rect1Img);
		rect2Spr21 = new XSprite(rect2Img);
		rect1Spr21 = new XSprite(rect1Img);
		bg11Btn5 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn5.setActionListener(this);

		letter1Spr4 = guangzhiyiSpr;
		numSpr4 = new XBitmapLabel(10000, numImg);
		numSpr4.setGap(-2);
		crystalSpr5 = new XSprite(crystalImg);
		rect2Spr20 = new XSprite(rect2Img);
		rect1Spr20 = new XSprite(rect1Img);
		rect2Spr19 = new XSprite(rect2Img);
		rect1Spr19 = new XSprite(rect1Img);
		rect2Spr18 = new XSprite(rect2Img);
		rect1Spr18 = new XSprite(rect1Img);
		rect2Spr17 = new XSprite(rect2Img);
		rect1Spr17 = new XSprite(rect1Img);
		rect2Spr16 = new XSprite(rect2Img);
		rect1Spr16 = new XSprite(rect1Img);
		bg11Btn4 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn4.setActionListener(this);

		letter1Spr3 = huoshenpaoSpr;
		numSpr3 = new XBitmapLabel(10000, numImg);
		numSpr3.setGap(-2);
		crystalSpr4 = new XSprite(crystalImg);
		rect2Spr15 = new XSprite(rect2Img);
		rect1Spr15 = new XSprite(rect1Img);
		rect2Spr14 = new XSprite(rect2Img);
		rect1Spr14 = new XSprite(rect1Img);
		rect2Spr13 = new XSprite(rect2Img);
		rect1Spr13 = new XSprite(rect1Img);
		rect2Spr12 = new XSprite(rect2Img);
		rect1Spr12 = new XSprite(rect1Img);
		rect2Spr11 = new XSprite(rect2Img);
		rect1Spr11 = new XSprite(rect1Img);
		bg11Btn3 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn3.setActionListener(this);

		letter1Spr2 = liaojizhiyuanSpr;
		numSpr2 = new XBitmapLabel(10000, numImg);
		numSpr2.setGap(-2);
		crystalSpr3 = new XSprite(crystalImg);
		rect2Spr10 = new XSprite(rect2Img);
		rect1Spr10 = new XSprite(rect1Img);
		rect2Spr9 = new XSprite(rect2Img);
		rect1Spr9 = new XSprite(rect1Img);
		rect2Spr8 = new XSprite(rect2Img);
		rect1Spr8 = new XSprite(rect1Img);
		rect2Spr7 = new XSprite(rect2Img);
		rect1Spr7 = new XSprite(rect1Img);
		rect2Spr6 = new XSprite(rect2Img);
		rect1Spr6 = new XSprite(rect1Img);
		bg11Btn2 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn2.setActionListener(this);

		letter1Spr1 = gaonenghuishouSpr;

		numSpr1 = new XBitmapLabel(10000, numImg);
		numSpr1.setGap(-2);

		rect2Spr5 = new XSprite(rect2Img);
		crystalSpr2 = new XSprite(crystalImg);
		rect1Spr5 = new XSprite(rect1Img);
		rect2Spr4 = new XSprite(rect2Img);
		rect1Spr4 = new XSprite(rect1Img);
		rect2Spr3 = new XSprite(rect2Img);
		rect1Spr3 = new XSprite(rect1Img);
		rect2Spr2 = new XSprite(rect2Img);
		rect1Spr2 = new XSprite(rect1Img);
		rect2Spr1 = new XSprite(rect2Img);
		rect1Spr1 = new XSprite(rect1Img);
		
		bg11Btn1 = XButton2.createImgsButton1(bg11Imgs);
		bg11Btn1.setActionListener(this);
		
		crystalSpr1 = new XSprite(crystalImg);
		
		bg3Spr = new XSprite(bg3Img);
		
		Bitmap btnImg0 = XTool.createImage("ui/back_peek0.png");
		Bitmap btnImg1 = XTool.createImage("ui/back_peek1.png");
		backBtn = XButton.createImgsButton(new Bitmap[] { btnImg0,btnImg1,btnImg0, });

		backBtn.setActionListener(this);

		letterSpr = new XSprite(letterImg);
		frame1Spr = new XSprite(frame1Img);
		bg1Spr = new XSprite(bg1Img);
		
		layerSprite8 = new XSprite();
		buttonGroup8 = new XButtonGroup();
		// Negative gaps, so neighbouring rows and columns overlap by 6 scaled pixels instead of
		// sitting apart; with imageScale 1, spaceX and spaceY are both -6.
		int spaceX = -Math.round(6*Common.imageScale);
		int spaceY = -Math.round(6*Common.imageScale);
		// Centres the pair of columns (selector plus upgrade button, joined by the negative gap)
		// horizontally. Example: viewWidth 800, widths 400 and 100, spaceX -6 gives
		// (800-400-100+6)>>1 = 153.
		int x = (Common.viewWidth-bg11Btn1.getWidth()-update1Btn1.getWidth()-spaceX)>>1;
		// Top of row 1: half the view height, minus 2.5 gaps, minus 2.5 selector heights. Example:
		// viewHeight 800, height 100, spaceY -6: round(-15) = -15, so y = 400+15-50-200 = 165, and
		// the rows start at 165, 259, 353, 447, 541 and 635.
		int y = (Common.viewHeight>>1)-Math.round(5*spaceY/2.f)-(bg11Btn1.getHeight()>>1)-(bg11Btn1.getHeight()<<1);

		// Each selector sits alone in its own group (buttonGroup2 to buttonGroup7), while the
		// upgrade buttons, get1Btn and updateall1Btn all share buttonGroup8; cycle and handleEvent
		// visit the groups in a fixed order.
		buttonGroup2 = new XButtonGroup();
		buttonGroup2.addButton(bg11Btn1);
		bg11Btn1.setPos(x, y);
		y+=bg11Btn1.getHeight();
		y+=spaceY;

		buttonGroup3 = new XButtonGroup();
		buttonGroup3.addButton(bg11Btn2);
		bg11Btn2.setPos(x, y);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		
		buttonGroup4 = new XButtonGroup();
		buttonGroup4.addButton(bg11Btn3);
		bg11Btn3.setPos(x, y);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		
		buttonGroup5 = new XButtonGroup();
		buttonGroup5.addButton(bg11Btn4);
		bg11Btn4.setPos(x, y);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		
		buttonGroup6 = new XButtonGroup();
		buttonGroup6.addButton(bg11Btn5);
		bg11Btn5.setPos(x, y);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		
		buttonGroup7 = new XButtonGroup();
		buttonGroup7.addButton(bg11Btn6);
		bg11Btn6.setPos(x, y);
		
		// Recomputes the row 1 origin, then moves right by the selector width plus the negative
		// gap, so the upgrade column overlaps the selector column by 6 scaled pixels.
		x = (Common.viewWidth-bg11Btn1.getWidth()-update1Btn1.getWidth()-spaceX)>>1;
		x+= bg11Btn1.getWidth()+spaceX;
		y = (Common.viewHeight>>1)-Math.round(5*spaceY/2.f)-(bg11Btn1.getHeight()>>1)-(bg11Btn1.getHeight()<<1);
		// Centres each upgrade button vertically on its row by adding half the height difference.
		// Example: row top 165, heights 100 and 60 give 165+50-30 = 185.
		y+= (bg11Btn1.getHeight()>>1)-(update1Btn1.getHeight()>>1);
		update1Btn1.setPos(x, y);
		layerSprite8.addChild(update1Btn1);
		buttonGroup8.addButton(update1Btn1);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		update1Btn2.setPos(x, y);
		layerSprite8.addChild(update1Btn2);
		buttonGroup8.addButton(update1Btn2); 
		
		// This block runs between rows 2 and 3, while x and y still hold update1Btn2's position,
		// so the tutorial button and its blinking copy land exactly on row 2's upgrade button,
		// which actionPerformed treats the same way.
		if(!UserData.bStrengthenTutorial)
		{
		strengthenTutorialSprite = new XSprite();
		strengthenTutorialSprite.setVisible(false);
		stateSprite1.addChild(strengthenTutorialSprite, 1);
		
		XColorRect colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0x000000);
		colorRect.setAlpha(0.4f);
		strengthenTutorialSprite.addChild(colorRect);
		// The tutorial button is a new button built from the same images as the upgrade buttons,
		// placed on top of update1Btn2 and added to the tutorial layer.
		strengthenTutorialBtn = XButton.createImgsButton(update1Imgs);
		strengthenTutorialBtn.setActionListener(this);
		strengthenTutorialBtn.setPos(x, y);
		strengthenTutorialSprite.addChild(strengthenTutorialBtn);
		
		// The highlight shows the second update image at the same point with anchor (0,0), then
		// fades up to 1 and down to 0.2 over 0.2 s each, repeated forever.
		XSprite strengthenTutorialBtnSprite = new XSprite(update1Imgs[1]);
		strengthenTutorialBtnSprite.setAnchorPoint(0, 0);
		strengthenTutorialBtnSprite.setPos(x, y);
		float time = 0.2f;
		strengthenTutorialBtnSprite.runMotion(new XRepeatForever(new XSequence(
				new XFiniteTimeMotion[] { new XFadeTo(time, 1),new XFadeTo(time, 0.2f) })));
		strengthenTutorialSprite.addChild(strengthenTutorialBtnSprite);
		}
		
		// The step for row 2 comes after the tutorial block so that block can reuse row 2's
		// coordinates; moving these lines above it would put the highlight on row 3.
		y+=bg11Btn1.getHeight();
		y+=spaceY;



		update1Btn3.setPos(x, y);
		layerSprite8.addChild(update1Btn3);
		buttonGroup8.addButton(update1Btn3);
		y+=bg11Btn1.getHeight();
		y+=spaceY;

		update1Btn4.setPos(x, y);
		layerSprite8.addChild(update1Btn4);
		buttonGroup8.addButton(update1Btn4);
		y+=bg11Btn1.getHeight();
		y+=spaceY;

		update1Btn5.setPos(x, y);
		layerSprite8.addChild(update1Btn5);
		buttonGroup8.addButton(update1Btn5);
		y+=bg11Btn1.getHeight();
		y+=spaceY;
		
		update1Btn6.setPos(x, y);
		layerSprite8.addChild(update1Btn6);
		buttonGroup8.addButton(update1Btn6);
		
		// goldSprite, 52 scaled px from the top, holds the crystal icon and the total; showSprite,
		// 142 scaled px from the top, holds the details panel, and both are centred horizontally
		// with their children placed at offsets from them.
		goldSprite = new XSprite();
		goldSprite.setPos(Common.viewWidth>>1, Math.round(52*Common.imageScale));

		showSprite = new XSprite();
		showSprite.setPos(Common.viewWidth>>1, Math.round(142*Common.imageScale));

		layerSprite11 = new XSprite();

		buttonGroup11 = new XButtonGroup();

		// Backdrop: the full-screen background is centred, the frame and the title image sit at
		// the right edge with anchor (1,0), and the divider sits 134 scaled px above the bottom.
		layerSprite1 = new XSprite();
		bg1Spr.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		layerSprite1.addChild(bg1Spr);
		frame1Spr.setAnchorPoint(1, 0);
		frame1Spr.setPos(Common.viewWidth, 0);
		layerSprite1.addChild(frame1Spr);
		letterSpr.setAnchorPoint(1, 0);
		letterSpr.setPos(Common.viewWidth-Math.round(10*Common.imageScale), Math.round(10*Common.imageScale));
		layerSprite1.addChild(letterSpr);
		xianSpr.setPos(Common.viewWidth>>1, Common.viewHeight-Math.round(134*Common.imageScale));
		layerSprite1.addChild(xianSpr);
		
		// backBtn gets no setPos call here, so it keeps the position its factory gives it.
		layerSprite11.addChild(backBtn);
		buttonGroup11.addButton(backBtn);
		
		// Second tutorial overlay with a darker 0.6 alpha veil; backTutorialBtn is built like
		// backBtn and gets no setPos call, and its blinking copy also gets no position.
		if(!UserData.bStrengthenTutorial)
		{
			backTutorialSprite = new XSprite();
			backTutorialSprite.setVisible(false);
			stateSprite1.addChild(backTutorialSprite, 1);
			
			XColorRect colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0x000000);
			colorRect.setAlpha(0.6f);
			backTutorialSprite.addChild(colorRect);
			
			backTutorialBtn = XButton.createImgsButton(new Bitmap[] { btnImg0,btnImg1,btnImg0, });
			backTutorialBtn.setActionListener(this);
			backTutorialSprite.addChild(backTutorialBtn);
			
			XSprite backTutorialBtnSprite = new XSprite(btnImg1);
			backTutorialBtnSprite.setAnchorPoint(0, 0);
			float time = 0.2f;
			backTutorialBtnSprite.runMotion(new XRepeatForever(new XSequence(
					new XFiniteTimeMotion[] { new XFadeTo(time, 1),new XFadeTo(time, 0.2f) })));
			backTutorialSprite.addChild(backTutorialBtnSprite);
		}
		
		// Details panel: iconSpr, letter4Spr and letter2Spr are holders whose offsets are fixed
		// here, and ButtonData.setButtonState swaps their contents.
		showSprite.addChild(bg3Spr);
		iconSpr.setPos(-Math.round(116*Common.imageScale), 0);
		showSprite.addChild(iconSpr);
		letter4Spr.setPos(-Math.round(20*Common.imageScale), -Math.round(10*Common.imageScale));
		showSprite.addChild(letter4Spr);
		letter2Spr.setPos(-Math.round(118*Common.imageScale), -Math.round(44*Common.imageScale));
		showSprite.addChild(letter2Spr);

		// Centres the icon and total: _tx is their combined width with a 25-scaled-px gap, and
		// -_tx>>1 parses as (-_tx)>>1. Example: icon 40, gap 25, label 86 give _tx = 151 and
		// -151>>1 = -76.
		int _x = Math.round(25*Common.imageScale),_tx = crystalSpr1.getWidth()+_x+numallSpr.getWidth();
		x = -_tx>>1;
		y = 0;
		crystalSpr1.setPos(x, y);
		goldSprite.addChild(crystalSpr1);
		// The total starts _x past the icon's position rather than past its width; the centring
		// uses the label width at init, and later setNum calls do not re-centre it.
		x = (-_tx>>1)+_x;
		y = -Math.round(8*Common.imageScale);
		numallSpr.setLayout((byte)1);
		numallSpr.setPos(x, y);
		goldSprite.addChild(numallSpr);
		
		// Five progress pips per selector at x = 38 scaled px and then every 20, y = 49. With
		// imageScale 1 the pips sit at x 38, 58, 78, 98 and 118. Each point gets a rect1 sprite
		// and then a rect2 sprite, and ButtonData toggles only the rect2 ones.
		_tx = Math.round(20*Common.imageScale);
		x = Math.round(38*Common.imageScale);
		y=Math.round(49*Common.imageScale);
		rect1Spr1.setPos(x, y);
		bg11Btn1.addChild(rect1Spr1);
		rect2Spr1.setPos(x, y);
		bg11Btn1.addChild(rect2Spr1);
		
		// Selector k (1 to 6) gets pip sprites 5k-4 to 5k; each block below fills one pip column
		// for all six selectors.
		rect1Spr6.setPos(x, y);
		bg11Btn2.addChild(rect1Spr6);
		rect2Spr6.setPos(x, y);
		bg11Btn2.addChild(rect2Spr6);
		
		rect1Spr11.setPos(x, y);
		bg11Btn3.addChild(rect1Spr11);
		rect2Spr11.setPos(x, y);
		bg11Btn3.addChild(rect2Spr11);
		
		rect1Spr16.setPos(x, y);
		bg11Btn4.addChild(rect1Spr16);
		rect2Spr16.setPos(x, y);
		bg11Btn4.addChild(rect2Spr16);
		
		rect1Spr21.setPos(x, y);
		bg11Btn5.addChild(rect1Spr21);
		rect2Spr21.setPos(x, y);
		bg11Btn5.addChild(rect2Spr21);
		
		rect1Spr26.setPos(x, y);
		bg11Btn6.addChild(rect1Spr26);
		rect2Spr26.setPos(x, y);
		bg11Btn6.addChild(rect2Spr26);
		
		
		
		
		x+=_tx;
		rect1Spr2.setPos(x, y);
		bg11Btn1.addChild(rect1Spr2);
		rect2Spr2.setPos(x, y);
		bg11Btn1.addChild(rect2Spr2);
		
		rect1Spr7.setPos(x, y);
		bg11Btn2.addChild(rect1Spr7);
		rect2Spr7.setPos(x, y);
		bg11Btn2.addChild(rect2Spr7);
		
		rect1Spr12.setPos(x, y);
		bg11Btn3.addChild(rect1Spr12);
		rect2Spr12.setPos(x, y);
		bg11Btn3.addChild(rect2Spr12);
		
		rect1Spr17.setPos(x, y);
		bg11Btn4.addChild(rect1Spr17);
		rect2Spr17.setPos(x, y);
		bg11Btn4.addChild(rect2Spr17);
		
		rect1Spr22.setPos(x, y);
		bg11Btn5.addChild(rect1Spr22);
		rect2Spr22.setPos(x, y);
		bg11Btn5.addChild(rect2Spr22);
		
		rect1Spr27.setPos(x, y);
		bg11Btn6.addChild(rect1Spr27);
		rect2Spr27.setPos(x, y);
		bg11Btn6.addChild(rect2Spr27);
		
		
		x+=_tx;
		rect1Spr3.setPos(x, y);
		bg11Btn1.addChild(rect1Spr3);
		rect2Spr3.setPos(x, y);
		bg11Btn1.addChild(rect2Spr3);
		
		rect1Spr8.setPos(x, y);
		bg11Btn2.addChild(rect1Spr8);
		rect2Spr8.setPos(x, y);
		bg11Btn2.addChild(rect2Spr8);
		
		rect1Spr13.setPos(x, y);
		bg11Btn3.addChild(rect1Spr13);
		rect2Spr13.setPos(x, y);
		bg11Btn3.addChild(rect2Spr13);
		
		rect1Spr18.setPos(x, y);
		bg11Btn4.addChild(rect1Spr18);
		rect2Spr18.setPos(x, y);
		bg11Btn4.addChild(rect2Spr18);
		
		rect1Spr23.setPos(x, y);
		bg11Btn5.addChild(rect1Spr23);
		rect2Spr23.setPos(x, y);
		bg11Btn5.addChild(rect2Spr23);
		
		rect1Spr28.setPos(x, y);
		bg11Btn6.addChild(rect1Spr28);
		rect2Spr28.setPos(x, y);
		bg11Btn6.addChild(rect2Spr28);
		
		
		x+=_tx;
		rect1Spr4.setPos(x, y);
		bg11Btn1.addChild(rect1Spr4);
		rect2Spr4.setPos(x, y);
		bg11Btn1.addChild(rect2Spr4);
		
		rect1Spr9.setPos(x, y);
		bg11Btn2.addChild(rect1Spr9);
		rect2Spr9.setPos(x, y);
		bg11Btn2.addChild(rect2Spr9);
		
	
		rect1Spr14.setPos(x, y);
		bg11Btn3.addChild(rect1Spr14);
		rect2Spr14.setPos(x, y);
		bg11Btn3.addChild(rect2Spr14);
		
		rect1Spr19.setPos(x, y);
		bg11Btn4.addChild(rect1Spr19);
		rect2Spr19.setPos(x, y);
		bg11Btn4.addChild(rect2Spr19);
		
		rect1Spr24.setPos(x, y);
		bg11Btn5.addChild(rect1Spr24);
		rect2Spr24.setPos(x, y);
		bg11Btn5.addChild(rect2Spr24);
		
		rect1Spr29.setPos(x, y);
		bg11Btn6.addChild(rect1Spr29);
		rect2Spr29.setPos(x, y);
		bg11Btn6.addChild(rect2Spr29);
		
		
		x+=_tx;
		rect1Spr5.setPos(x, y);
		bg11Btn1.addChild(rect1Spr5);
		rect2Spr5.setPos(x, y);
		bg11Btn1.addChild(rect2Spr5);
		
		rect1Spr10.setPos(x, y);
		bg11Btn2.addChild(rect1Spr10);
		rect2Spr10.setPos(x, y);
		bg11Btn2.addChild(rect2Spr10);
		
		rect1Spr15.setPos(x, y);
		bg11Btn3.addChild(rect1Spr15);
		rect2Spr15.setPos(x, y);
		bg11Btn3.addChild(rect2Spr15);
		
		rect1Spr20.setPos(x, y);
		bg11Btn4.addChild(rect1Spr20);
		rect2Spr20.setPos(x, y);
		bg11Btn4.addChild(rect2Spr20);
		
		rect1Spr25.setPos(x, y);
		bg11Btn5.addChild(rect1Spr25);
		rect2Spr25.setPos(x, y);
		bg11Btn5.addChild(rect2Spr25);
		
		rect1Spr30.setPos(x, y);
		bg11Btn6.addChild(rect1Spr30);
		rect2Spr30.setPos(x, y);
		bg11Btn6.addChild(rect2Spr30);
		
		
		
		// Every selector uses the same offsets: crystal image at 251, cost label at 299, name
		// sprite at 67 and animation at 1, each x multiplied by imageScale and imgScale, each y by
		// imageScale only. Example: imageScale 1 and imgScale 0.9 give round(225.9) = 226.
		x = Math.round(251*Common.imageScale*imgScale);
		y = Math.round(37*Common.imageScale);
		crystalSpr2.setPos(x, y);
		bg11Btn1.addChild(crystalSpr2);
		crystalSpr3.setPos(x, y);
		bg11Btn2.addChild(crystalSpr3);
		crystalSpr4.setPos(x, y);
		bg11Btn3.addChild(crystalSpr4);
		crystalSpr5.setPos(x, y);
		bg11Btn4.addChild(crystalSpr5);
		crystalSpr6.setPos(x, y);
		bg11Btn5.addChild(crystalSpr6);
		crystalSpr7.setPos(x, y);
		bg11Btn6.addChild(crystalSpr7);
		
		
		x = Math.round(299*Common.imageScale*imgScale);
		y = Math.round(27*Common.imageScale);
		numSpr1.setPos(x, y);
		bg11Btn1.addChild(numSpr1);
		numSpr2.setPos(x, y);
		bg11Btn2.addChild(numSpr2);
		numSpr3.setPos(x, y);
		bg11Btn3.addChild(numSpr3);
		numSpr4.setPos(x, y);
		bg11Btn4.addChild(numSpr4);
		numSpr5.setPos(x, y);
		bg11Btn5.addChild(numSpr5);
		numSpr6.setPos(x, y);
		bg11Btn6.addChild(numSpr6);
		
		
		
		x = Math.round(67*Common.imageScale*imgScale);
		y = Math.round(28*Common.imageScale);
		letter1Spr1.setPos(x, y);
		bg11Btn1.addChild(letter1Spr1);
		letter1Spr2.setPos(x, y);
		bg11Btn2.addChild(letter1Spr2);
		letter1Spr3.setPos(x, y);
		bg11Btn3.addChild(letter1Spr3);
		letter1Spr4.setPos(x, y);
		bg11Btn4.addChild(letter1Spr4);
		letter1Spr5.setPos(x, y);
		bg11Btn5.addChild(letter1Spr5);
		letter1Spr6.setPos(x, y);
		bg11Btn6.addChild(letter1Spr6);
		
		
		
		x = Math.round(1*Common.imageScale*imgScale);
		y = 0;
		updateASpr1.setPos(x, y);
		bg11Btn1.addChild(updateASpr1);
		updateASpr2.setPos(x, y);
		bg11Btn2.addChild(updateASpr2);
		updateASpr3.setPos(x, y);
		bg11Btn3.addChild(updateASpr3);
		updateASpr4.setPos(x, y);
		bg11Btn4.addChild(updateASpr4);
		updateASpr5.setPos(x, y);
		bg11Btn5.addChild(updateASpr5);
		updateASpr6.setPos(x, y);
		bg11Btn6.addChild(updateASpr6);
		
		// The bottom pair, get1Btn and updateall1Btn, is centred with a gap of 76 scaled px and
		// sits 130 scaled px above the bottom edge, in buttonGroup8 with the upgrade column.
		spaceX = Math.round(76*Common.imageScale);
		x = (Common.viewWidth-get1Btn.getWidth()-updateall1Btn.getWidth()-spaceX)>>1;
		y = Common.viewHeight-Math.round(130*Common.imageScale);
		get1Btn.setPos(x, y);
		layerSprite8.addChild(get1Btn);
		buttonGroup8.addButton(get1Btn);
		x = x+get1Btn.getWidth()+spaceX;
		updateall1Btn.setPos(x, y);
		layerSprite8.addChild(updateall1Btn);
		buttonGroup8.addButton(updateall1Btn);



		// Children are added to the root in this order: backdrop, back button, details panel, gold
		// total, six selectors, upgrade column; the tutorial layers were added earlier with an
		// extra argument of 1.
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite11);
		stateSprite1.addChild(showSprite);
		stateSprite1.addChild(goldSprite);
		stateSprite1.addChild(bg11Btn1);
		stateSprite1.addChild(bg11Btn2);
		stateSprite1.addChild(bg11Btn3);
		stateSprite1.addChild(bg11Btn4);
		stateSprite1.addChild(bg11Btn5);
		stateSprite1.addChild(bg11Btn6);
		stateSprite1.addChild(layerSprite8);
		
		
		// Description fonts: 20 for text and 28 for values, reduced to 12 and 18 when
		// Common.viewType is 1.
		int size = 20;
		int size1 = 28;
		if (Common.viewType==1) {
			size = 12;
			size1 = 18;
		}
		
		// Each of row 0's five description containers holds one shared prefix label plus one value
		// label, and every value label starts at the prefix's width.
		letter4__b0_c0 = new XLabel("获得水晶数量\n额外增加",size);
		letter4__b0_c0.setScaleY(1.3f);
		letter4__b0_c0.setColor(0xffa200);
		letter4__b0_c1_0 = new XLabel("\n" + "20%",size1);
		letter4__b0_c1_0.setColor(0xf71f);
		letter4__b0_c1_0.setPosX(letter4__b0_c0.getWidth());
		letter4__b0_c1_1 = new XLabel("\n" + "40%",size1);
		letter4__b0_c1_1.setColor(0xf71f);
		letter4__b0_c1_1.setPosX(letter4__b0_c0.getWidth());
		letter4__b0_c1_2 = new XLabel("\n" + "60%",size1);
		letter4__b0_c1_2.setColor(0xf71f);
		letter4__b0_c1_2.setPosX(letter4__b0_c0.getWidth());
		letter4__b0_c1_3 = new XLabel("\n" + "80%",size1);
		letter4__b0_c1_3.setColor(0xf71f);
		letter4__b0_c1_3.setPosX(letter4__b0_c0.getWidth());
		letter4__b0_c1_4 = new XLabel("\n" + "100%",size1);
		letter4__b0_c1_4.setColor(0xf71f);
		letter4__b0_c1_4.setPosX(letter4__b0_c0.getWidth());
		
		// The prefix label is a single object shared by all five containers, so changing its text
		// or colour changes every level's description at once.
		letter4__b0_l0.addChild(letter4__b0_c0);
		letter4__b0_l0.addChild(letter4__b0_c1_0);
		letter4__b0_l1.addChild(letter4__b0_c0);
		letter4__b0_l1.addChild(letter4__b0_c1_1);
		letter4__b0_l2.addChild(letter4__b0_c0);
		letter4__b0_l2.addChild(letter4__b0_c1_2);
		letter4__b0_l3.addChild(letter4__b0_c0);
		letter4__b0_l3.addChild(letter4__b0_c1_3);
		letter4__b0_l4.addChild(letter4__b0_c0);
		letter4__b0_l4.addChild(letter4__b0_c1_4);
		
		// Row 1 alternates between two suffixes: levels 0, 2 and 4 end with letter4__b1_c0e_0, and
		// levels 1 and 3 with letter4__b1_c0e_1. Each suffix sits at the prefix width plus the
		// width of c1_0 or c1_3 respectively.
		letter4__b1_c0 = new XLabel("增加",size);
		letter4__b1_c0.setScaleY(1.3f);
		letter4__b1_c0.setColor(0xffa200);
		letter4__b1_c1_0 = new XLabel(" " + "2" + " ",size1);
		letter4__b1_c1_0.setPosX(letter4__b1_c0.getWidth());
		letter4__b1_c1_0.setColor(0xf71f);
		letter4__b1_c1_1 = new XLabel(" " + "50%" + " ",size1);
		letter4__b1_c1_1.setPosX(letter4__b1_c0.getWidth());
		letter4__b1_c1_1.setColor(0xf71f);
		letter4__b1_c1_2 = new XLabel(" " + "4" + " ",size1);
		letter4__b1_c1_2.setPosX(letter4__b1_c0.getWidth());
		letter4__b1_c1_2.setColor(0xf71f);
		letter4__b1_c1_3 = new XLabel(" " + "100%" + " ",size1);
		letter4__b1_c1_3.setPosX(letter4__b1_c0.getWidth());
		letter4__b1_c1_3.setColor(0xf71f);
		letter4__b1_c1_4 = new XLabel(" " + "6" + " ",size1);
		letter4__b1_c1_4.setPosX(letter4__b1_c0.getWidth());
		letter4__b1_c1_4.setColor(0xf71f);
		letter4__b1_c0e_0 = new XLabel("个僚机",size);
		letter4__b1_c0e_0.setScaleY(1.3f);
		letter4__b1_c0e_0.setColor(0xffa200);
		letter4__b1_c0e_0.setPosX(letter4__b1_c1_0.getWidth()+letter4__b1_c0.getWidth());
		letter4__b1_c0e_1 = new XLabel("僚机攻击力",size);
		letter4__b1_c0e_1.setScaleY(1.3f);
		letter4__b1_c0e_1.setColor(0xffa200);
		letter4__b1_c0e_1.setPosX(letter4__b1_c1_3.getWidth()+letter4__b1_c0.getWidth());
		
		letter4__b1_l0.addChild(letter4__b1_c0);
		letter4__b1_l0.addChild(letter4__b1_c1_0);
		letter4__b1_l0.addChild(letter4__b1_c0e_0);
		letter4__b1_l1.addChild(letter4__b1_c0);
		letter4__b1_l1.addChild(letter4__b1_c1_1);
		letter4__b1_l1.addChild(letter4__b1_c0e_1);
		letter4__b1_l2.addChild(letter4__b1_c0);
		letter4__b1_l2.addChild(letter4__b1_c1_2);
		letter4__b1_l2.addChild(letter4__b1_c0e_0);
		letter4__b1_l3.addChild(letter4__b1_c0);
		letter4__b1_l3.addChild(letter4__b1_c1_3);
		letter4__b1_l3.addChild(letter4__b1_c0e_1);
		letter4__b1_l4.addChild(letter4__b1_c0);
		letter4__b1_l4.addChild(letter4__b1_c1_4);
		letter4__b1_l4.addChild(letter4__b1_c0e_0);
		
		// Row 2 has two local prefixes: the first for levels 0, 2 and 4 (value only), the second
		// for levels 1 and 3 (value plus a suffix placed after c1_1 or c1_3).
		XLabel letter4__b2_c0_0 = new XLabel("初始武器等级",size);
		letter4__b2_c0_0.setScaleY(1.3f);
		letter4__b2_c0_0.setColor(0xffa200);
		XLabel letter4__b2_c0_1 = new XLabel("增加",size);
		letter4__b2_c0_1.setScaleY(1.3f);
		letter4__b2_c0_1.setColor(0xffa200);
		letter4__b2_c1_0 = new XLabel(" " +"+1"+ " ",size1);
		letter4__b2_c1_0.setPosX(letter4__b2_c0_0.getWidth());
		letter4__b2_c1_0.setColor(0xf71f);
		letter4__b2_c1_1 = new XLabel(" " + "50%" + " ",size1);
		letter4__b2_c1_1.setPosX(letter4__b2_c0_1.getWidth());
		letter4__b2_c1_1.setColor(0xf71f);
		letter4__b2_c1_2 = new XLabel(" " + "+2"+ " ",size1);
		letter4__b2_c1_2.setPosX(letter4__b2_c0_0.getWidth());
		letter4__b2_c1_2.setColor(0xf71f);
		letter4__b2_c1_3 = new XLabel(" " + "100%" + " ",size1);
		letter4__b2_c1_3.setPosX(letter4__b2_c0_1.getWidth());
		letter4__b2_c1_3.setColor(0xf71f);
		letter4__b2_c1_4 = new XLabel(" " +"+3"+ " ",size1);
		letter4__b2_c1_4.setPosX(letter4__b2_c0_0.getWidth());
		letter4__b2_c1_4.setColor(0xf71f);
		letter4__b2_c0e_0 = new XLabel("攻击力",size);
		letter4__b2_c0e_0.setScaleY(1.3f);
		letter4__b2_c0e_0.setColor(0xffa200);
		letter4__b2_c0e_0.setPosX(letter4__b2_c1_1.getWidth()+letter4__b2_c0_1.getWidth());
		letter4__b2_c0e_1 = new XLabel("攻击力",size);
		letter4__b2_c0e_1.setScaleY(1.3f);
		letter4__b2_c0e_1.setColor(0xffa200);
		letter4__b2_c0e_1.setPosX(letter4__b2_c1_3.getWidth()+letter4__b2_c0_1.getWidth());
		
		letter4__b2_l0.addChild(letter4__b2_c0_0);
		letter4__b2_l0.addChild(letter4__b2_c1_0);
		letter4__b2_l1.addChild(letter4__b2_c0_1);
		letter4__b2_l1.addChild(letter4__b2_c1_1);
		letter4__b2_l1.addChild(letter4__b2_c0e_0);
		letter4__b2_l2.addChild(letter4__b2_c0_0);
		letter4__b2_l2.addChild(letter4__b2_c1_2);
		letter4__b2_l3.addChild(letter4__b2_c0_1);
		letter4__b2_l3.addChild(letter4__b2_c1_3);
		letter4__b2_l3.addChild(letter4__b2_c0e_1);
		letter4__b2_l4.addChild(letter4__b2_c0_0);
		letter4__b2_l4.addChild(letter4__b2_c1_4);
		
		
		// Rows 3 to 5 have one fixed description each, since ButtonData receives the same
		// container for all five levels; row 4's container has no suffix label.
		letter4__b3_c0 = new XLabel("暴走攻击持续时间",size);
		letter4__b3_c0.setScaleY(1.3f);
		letter4__b3_c0.setColor(0xffa200);
		letter4__b3_c1 = new XLabel(" " + "+1" + " ",size1);
		letter4__b3_c1.setPosX(letter4__b3_c0.getWidth());
		letter4__b3_c0e = new XLabel("秒",size);
		letter4__b3_c0e.setScaleY(1.3f);
		letter4__b3_c0e.setColor(0xffa200);
		letter4__b3_c0e.setPosX(letter4__b3_c1.getWidth()+letter4__b3_c0.getWidth());
		letter4__b3_c1.setColor(0xf71f);
		letter4__b3_l0.addChild(letter4__b3_c0);
		letter4__b3_l0.addChild(letter4__b3_c1);
		letter4__b3_l0.addChild(letter4__b3_c0e);
		
		letter4__b4_c0 = new XLabel("能量护盾上限",size);
		letter4__b4_c0.setScaleY(1.3f);
		letter4__b4_c0.setColor(0xffa200);
		letter4__b4_c1 = new XLabel(" " + "+1" + " ",size1);
		letter4__b4_c1.setPosX(letter4__b4_c0.getWidth());
		letter4__b4_c1.setColor(0xf71f);
		letter4__b4_l0.addChild(letter4__b4_c0);
		letter4__b4_l0.addChild(letter4__b4_c1);
		
		letter4__b5_c0 = new XLabel("必杀攻击持续时间",size);
		letter4__b5_c0.setScaleY(1.3f);
		letter4__b5_c0.setColor(0xffa200);
		letter4__b5_c1 = new XLabel(" " + "+1" + " ",size1);
		letter4__b5_c1.setPosX(letter4__b5_c0.getWidth());
		letter4__b5_c0e = new XLabel("秒",size);
		letter4__b5_c0e.setScaleY(1.3f);
		letter4__b5_c0e.setColor(0xffa200);
		letter4__b5_c0e.setPosX(letter4__b5_c1.getWidth()+letter4__b5_c0.getWidth());
		letter4__b5_c1.setColor(0xf71f);
		letter4__b5_l0.addChild(letter4__b5_c0);
		letter4__b5_l0.addChild(letter4__b5_c1);
		letter4__b5_l0.addChild(letter4__b5_c0e);
		
		// Binds each selector row to its five rect2 pips, the shared panel holders, its five
		// description containers, its icon, its level at this moment, its cost label, its row in
		// crytal and its crystal image. The flush right after construction sets the pips and the
		// cost, and also rewrites the shared panel.
		bg11Btn1Data = new ButtonData(rect2Spr1, rect2Spr2, rect2Spr3, rect2Spr4, rect2Spr5, letter2Spr, letter4__b0_l0, letter4__b0_l1, letter4__b0_l2, letter4__b0_l3, letter4__b0_l4, icon0Spr, UserData.crystalLevel, numSpr1,0,crystalSpr2);
		bg11Btn1Data.flush();
		bg11Btn2Data = new ButtonData(rect2Spr6, rect2Spr7, rect2Spr8, rect2Spr9, rect2Spr10, letter2Spr, letter4__b1_l0, letter4__b1_l1, letter4__b1_l2, letter4__b1_l3, letter4__b1_l4, icon1Spr, UserData.wingmanLevel, numSpr2,1,crystalSpr3);
		bg11Btn2Data.flush();
		bg11Btn3Data = new ButtonData(rect2Spr11, rect2Spr12, rect2Spr13, rect2Spr14, rect2Spr15, letter2Spr, letter4__b2_l0, letter4__b2_l1, letter4__b2_l2, letter4__b2_l3, letter4__b2_l4, icon2Spr, UserData.planeLevel, numSpr3,2,crystalSpr4);
		bg11Btn3Data.flush();
		// All five description slots get the same container, so setButtonState shows identical
		// text at every level of this row.
		bg11Btn4Data = new ButtonData(rect2Spr16, rect2Spr17, rect2Spr18, rect2Spr19, rect2Spr20, letter2Spr, letter4__b3_l0, letter4__b3_l0, letter4__b3_l0, letter4__b3_l0, letter4__b3_l0, icon3Spr, UserData.ballisticLevel, numSpr4,3,crystalSpr5);
		bg11Btn4Data.flush();
		bg11Btn5Data = new ButtonData(rect2Spr21, rect2Spr22, rect2Spr23, rect2Spr24, rect2Spr25, letter2Spr, letter4__b4_l0, letter4__b4_l0, letter4__b4_l0, letter4__b4_l0, letter4__b4_l0, icon4Spr, UserData.transLevel, numSpr5,4,crystalSpr6);
		bg11Btn5Data.flush();
		bg11Btn6Data = new ButtonData(rect2Spr26, rect2Spr27, rect2Spr28, rect2Spr29, rect2Spr30, letter2Spr, letter4__b5_l0, letter4__b5_l0, letter4__b5_l0, letter4__b5_l0, letter4__b5_l0, icon5Spr, UserData.bombLevel , numSpr6,5,crystalSpr7);
		
		// Rows already at level 5 get status 3 on their upgrade button, the same status
		// setCurUpdate gives the selected selector.
		if (UserData.bombLevel==5) {
			update1Btn6.setStatus((byte) 3);
		}
		if (UserData.transLevel==5) {
			update1Btn5.setStatus((byte) 3);
		}
		if (UserData.ballisticLevel==5) {
			update1Btn4.setStatus((byte) 3);
		}
		if (UserData.planeLevel==5) {
			update1Btn3.setStatus((byte) 3);
		}
		if (UserData.wingmanLevel==5) {
			update1Btn2.setStatus((byte) 3);
		}
		if (UserData.crystalLevel==5) {
			update1Btn1.setStatus((byte) 3);
		}
		// Row 5 is flushed after the status checks; setCurUpdate then flushes the remembered row
		// last, so the shared panel shows that row rather than the last row flushed.
		bg11Btn6Data.flush();
		setCurUpdate(UserData.curUpdate);
		
		// The first-visit tutorial starts only after layout and flushing are done, because
		// setState touches the total label and both overlays.
		if(!UserData.bStrengthenTutorial)
		{
			setState(ST_STRENGTHENTUTORIAL);
		}
	}

	/**
	 * Per-row view state. The pip, cost and crystal sprites belong to one selector, but iconSpr
	 * and letter4Spr are shared by all six rows, so the ButtonData flushed last decides what the
	 * details panel shows.
	 */
	class ButtonData {
		public ButtonData(XSprite rect0, XSprite rect1, XSprite rect2,
				XSprite rect3, XSprite rect4, XSprite letter2,
				XSprite letter4_0, XSprite letter4_1, XSprite letter4_2,
				XSprite letter4_3, XSprite letter4_4, XSprite icon, int data, XBitmapLabel num, int which,XSprite crystal) {
			this.rect0 = rect0;
			this.rect1 = rect1;
			this.rect2 = rect2;
			this.rect3 = rect3;
			this.rect4 = rect4;
			this.letter2 = letter2;
			this.letter4_0 = letter4_0;
			this.letter4_1 = letter4_1;
			this.letter4_2 = letter4_2;
			this.letter4_3 = letter4_3;
			this.letter4_4 = letter4_4;
			this.icon = icon;
			// The level captured at construction and never updated; flush() redraws this captured
			// level, while flush(int) uses the level the caller passes.
			this.data = data;
			this.num = num;
			this.which = which;
			this.crystal = crystal;
		}

		XSprite rect0;
		XSprite rect1;
		XSprite rect2;
		XSprite rect3;
		XSprite rect4;
		XSprite letter2;
		XSprite letter4_0;
		XSprite letter4_1;
		XSprite letter4_2;
		XSprite letter4_3;
		XSprite letter4_4;
		XSprite crystal;
		XSprite icon;
		int data;
		XBitmapLabel num;
		int which;

		void flush(int data) {
			setButtonState(data);
		}

		void flush() {
			setButtonState(data);
		}
		/**
		 * state is the level, 0 to 5. It shows pips 0 to state-1, sets the cost label to
		 * crytal[which][state], the price of the next step, and at level 5 hides the cost and the
		 * crystal image. Example: which 1 and state 2 show rect0 and rect1 and a cost of 2000.
		 */
		void setButtonState(int state) {
			// Clearing first keeps a single child in each shared holder; without it, the icons and
			// descriptions from earlier flushes would stay attached.
			iconSpr.removeAllChild();
			iconSpr.addChild(icon);
			letter2Spr = letter2;

			letter4Spr.removeAllChild();
			// A value outside 0 to 5 matches no case: the description holder stays empty and the
			// pips and cost are left as they were.
			switch(state)
			{
			case 0:
				letter4Spr.addChild(letter4_0);
				rect0.setVisible(false);
				rect1.setVisible(false);
				rect2.setVisible(false);
				rect3.setVisible(false);
				rect4.setVisible(false);
				num.setNum(crytal[which][0]);
				break;
			case 1:
				letter4Spr.addChild(letter4_1);
				rect0.setVisible(true);
				rect1.setVisible(false);
				rect2.setVisible(false);
				rect3.setVisible(false);
				rect4.setVisible(false);
				num.setNum(crytal[which][1]);
				break;
			case 2:
				letter4Spr.addChild(letter4_2);
				rect0.setVisible(true);
				rect1.setVisible(true);
				rect2.setVisible(false);
				rect3.setVisible(false);
				rect4.setVisible(false);
				num.setNum(crytal[which][2]);
				break;
			case 3:
				letter4Spr.addChild(letter4_3);
				rect0.setVisible(true);
				rect1.setVisible(true);
				rect2.setVisible(true);
				rect3.setVisible(false);
				rect4.setVisible(false);
				num.setNum(crytal[which][3]);
				break;
			case 4:
				letter4Spr.addChild(letter4_4);
				rect0.setVisible(true);
				rect1.setVisible(true);
				rect2.setVisible(true);
				rect3.setVisible(true);
				rect4.setVisible(false);
				num.setNum(crytal[which][4]);
				break;
			// Level 5 reuses the level 4 description. This is the only case that changes the
			// visibility of num and crystal.
			case 5:
				letter4Spr.addChild(letter4_4);
				rect0.setVisible(true);
				rect1.setVisible(true);
				rect2.setVisible(true);
				rect3.setVisible(true);
				rect4.setVisible(true);
				num.setVisible(false);
				crystal.setVisible(false);
				break;
			}
		}
		
	}

	/**
	 * Declared as a 6 by 5 table of zeros; init replaces it with the cost table before any lookup.
	 */
	int[][] crytal = new int[6][5];

	/**
	 * Saves the choice in UserData.curUpdate and redraws that row at its current level. It moves
	 * the previous selection 10 px right with status 0 and the new one 10 px left with status 3.
	 * Picking the row already selected moves it +10 and then -10, so it stays put. A value outside
	 * 0 to 5 is saved but changes nothing on screen.
	 */
	public void setCurUpdate(int which) {
		UserData.curUpdate = which;

		switch (UserData.curUpdate) {
		case 0:
			bg11Btn1Data.flush(UserData.crystalLevel);
			
			// On the first call, from init, preViewBtn is null, so only the new selector moves.
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			// The 10 px shift is in raw pixels and is not scaled by imageScale, unlike the layout
			// in init.
			bg11Btn1.setPos(bg11Btn1.getPosX() - 10, bg11Btn1.getPosY());
			bg11Btn1.setStatus((byte) 3);
			preViewBtn = bg11Btn1;
			break;
		case 1:
			bg11Btn2Data.flush(UserData.wingmanLevel);
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			bg11Btn2.setPos(bg11Btn2.getPosX() - 10, bg11Btn2.getPosY());
			bg11Btn2.setStatus((byte) 3);
			preViewBtn = bg11Btn2;
			break;
		case 2:
			bg11Btn3Data.flush(UserData.planeLevel);
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			bg11Btn3.setPos(bg11Btn3.getPosX() - 10, bg11Btn3.getPosY());
			bg11Btn3.setStatus((byte) 3);
			preViewBtn = bg11Btn3;
			break;
		case 3:
			bg11Btn4Data.flush(UserData.ballisticLevel);
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			bg11Btn4.setPos(bg11Btn4.getPosX() - 10, bg11Btn4.getPosY());
			bg11Btn4.setStatus((byte) 3);
			preViewBtn = bg11Btn4;
			break;
		case 4:
			bg11Btn5Data.flush(UserData.transLevel);
			
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			bg11Btn5.setPos(bg11Btn5.getPosX() - 10, bg11Btn5.getPosY());
			bg11Btn5.setStatus((byte) 3);
			preViewBtn = bg11Btn5;
			break;
		case 5:
			bg11Btn6Data.flush(UserData.bombLevel);
			
			if (preViewBtn != null) {
				preViewBtn.setPos(preViewBtn.getPosX() + 10,
						preViewBtn.getPosY());
				preViewBtn.setStatus((byte) 0);
			}

			bg11Btn6.setPos(bg11Btn6.getPosX() - 10, bg11Btn6.getPosY());
			bg11Btn6.setStatus((byte) 3);
			preViewBtn = bg11Btn6;
			break;
		}
	}

	/**
	 * The six animations tick every frame in every state, while only the current mode's buttons
	 * are cycled, so during the tutorial the rest of the buttons stay idle.
	 */
	@Override
	public void cycle() {
		updateASpr6.cycle();
		updateASpr5.cycle();
		updateASpr4.cycle();
		updateASpr3.cycle();
		updateASpr2.cycle();
		updateASpr1.cycle();
		
		if(state == ST1)
		{
		if (buttonGroup11 != null) {
			buttonGroup11.cycle();
		}
		if (buttonGroup2 != null) {
			buttonGroup2.cycle();
		}
		
		if (buttonGroup3 != null) {
			buttonGroup3.cycle();
		}
		
		if (buttonGroup4 != null) {
			buttonGroup4.cycle();
		}
		
		if (buttonGroup5 != null) {
			buttonGroup5.cycle();
		}
		
		if (buttonGroup6 != null) {
			buttonGroup6.cycle();
		}
		
		if (buttonGroup7 != null) {
			buttonGroup7.cycle();
		}
		if (buttonGroup8 != null) {
			buttonGroup8.cycle();
		}
		}else if(state == ST_STRENGTHENTUTORIAL)
		{
			// The null checks cover the case where init ran with the tutorial flag already set and
			// built no tutorial buttons.
			if (strengthenTutorialBtn != null) {
				strengthenTutorialBtn.cycle();
			}
		}else if(state == ST_BACKTUTORIAL)
		{
			if (backTutorialBtn != null) {
				backTutorialBtn.cycle();
			}
		}
	}

	/**
	 * Everything, the tutorial overlays included, is drawn through the single root sprite.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (stateSprite1 != null) {
			stateSprite1.visit(canvas, paint);
		}
	}

	/**
	 * Returns true once the event has been offered to the current mode's buttons, and false only
	 * when state holds a value other than the three modes; during a tutorial step the other
	 * buttons never see touches.
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if(state == ST1)
		{
		if (buttonGroup11 != null) {
			buttonGroup11.handleEvent(event);
		}
		if (buttonGroup2 != null) {
			buttonGroup2.handleEvent(event);
		}
		
		if (buttonGroup3 != null) {
			buttonGroup3.handleEvent(event);
		}
		
		if (buttonGroup4 != null) {
			buttonGroup4.handleEvent(event);
		}
		
		if (buttonGroup5 != null) {
			buttonGroup5.handleEvent(event);
		}
		
		if (buttonGroup6 != null) {
			buttonGroup6.handleEvent(event);
		}
		
		if (buttonGroup7 != null) {
			buttonGroup7.handleEvent(event);
		}
		if (buttonGroup8 != null) {
			buttonGroup8.handleEvent(event);
		}
		}else if(state == ST_STRENGTHENTUTORIAL)
		{
			if (strengthenTutorialBtn != null) {
				strengthenTutorialBtn.handleEvent(event);
			}
		}else if(state == ST_BACKTUTORIAL)
		{
			if (backTutorialBtn != null) {
				backTutorialBtn.handleEvent(event);
			}
		}else
		{
			return false;
		}
		return true;
	}

	/**
	 * The back key sets backBtn's status to 2 and consumes the key; this method does no navigation
	 * itself.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backBtn.setStatus((byte) 2);
			return true;
		}
		return false;
	}

	/**
	 * Releases the button groups, the root sprite and the six selectors one by one, even though
	 * the selectors are also children of the root, then clears instance.
	 */
	@Override
	public void cleanup() {

		if (buttonGroup7 != null) {
			buttonGroup7.cleanup();
		}

		if (buttonGroup6 != null) {
			buttonGroup6.cleanup();
		}

		if (buttonGroup4 != null) {
			buttonGroup4.cleanup();
		}
		
		if (buttonGroup3 != null) {
			buttonGroup3.cleanup();
		}
		
		if (buttonGroup2 != null) {
			buttonGroup2.cleanup();
		}

		if (buttonGroup5 != null) {
			buttonGroup5.cleanup();
		}

		if (buttonGroup8 != null) {
			buttonGroup8.cleanup();
		}

		if (buttonGroup11 != null) {
			buttonGroup11.cleanup();
		}
		
		if (stateSprite1 != null) {
			stateSprite1.cleanup();
		}
		
		if (bg11Btn6 != null) {
			bg11Btn6.cleanup();
		}

		if (bg11Btn5 != null) {
			bg11Btn5.cleanup();
		}

		if (bg11Btn4 != null) {
			bg11Btn4.cleanup();
		}
		if (bg11Btn3 != null) {
			bg11Btn3.cleanup();
		}
		if (bg11Btn2 != null) {
			bg11Btn2.cleanup();
		}
		if (bg11Btn1 != null) {
			bg11Btn1.cleanup();
		}
		
		instance = null;
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	/**
	 * Dispatches on the identity of the clicked button, and each branch ends the call, so one
	 * click runs at most one action.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		Object object = e.getSource();
		// Acts on the selected row: if that row is already at level 5, a message names it and
		// nothing else happens; otherwise the purchase box state is set and the "007" payment is
		// scheduled.
		if(object==updateall1Btn)
		{
			switch (UserData.curUpdate) {
			case 0:
				if (UserData.crystalLevel>=5) {
					Utilities.showMessage("“高效回收”已升满");
					return;
				}
				break;
			case 1:
				if (UserData.wingmanLevel>=5) {
					Utilities.showMessage("“僚机支援”已升满");
					return;
				}
				break;
			case 2:
				if (UserData.planeLevel>=5) {
					Utilities.showMessage("“火神炮”已升满");
					return;
				}
				break;
			case 3:
				if (UserData.ballisticLevel>=5) {
					Utilities.showMessage("“光之翼”已升满");
					return;
				}
				break;
			case 4:
				if (UserData.transLevel>=5) {
					Utilities.showMessage("“能量护盾”已升满");
					return;
				}
				break;
			case 5:
				if (UserData.bombLevel>=5) {
					Utilities.showMessage("“神鬼咆哮”已升满");
					return;
				}
				break;
			}
			
				BuyUpdateallMessageBox.setState(1,1);
				buyupdate();
				
			return;
		}
		// get1Btn always opens the crystal purchase box and schedules the "008" payment, whatever
		// the selected row or balance.
		if(object==get1Btn)
		{
				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			return;
		}
		
		// Pattern shared by all six upgrade buttons (row 5 here): if the balance covers
		// crytal[row][level], deduct it, refresh the total, restart the row's animation, raise the
		// level and redraw the row. At level 5 it also shows that row's pop, shows the all-rows
		// pop when every level is 5, and gives the button status 3. Otherwise it opens the
		// purchase box and schedules the "008" payment.
		if(object==update1Btn6)
		{
			// The lookup uses the level before it is raised. Example: row 5 at level 2 with a
			// balance of 25000 costs crytal[5][2] = 20000, leaving 5000 at level 3.
			if (UserData.gameGold >= crytal[5][UserData.bombLevel]) {
				UserData.gameGold -= crytal[5][UserData.bombLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr6.getAnimationElement().startAnimation(0, false);
				UserData.bombLevel++;
				bg11Btn6Data.flush(UserData.bombLevel);
				if (UserData.bombLevel == 5) {
					Utilities.showAchPop(25);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn6.setStatus((byte) 3);
				}
				// Shown after every successful upgrade, including the one that reaches level 5.
				Utilities.showAchPop(19);
			}else
			{

				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		if(object==update1Btn5)
		{
			if (UserData.gameGold >= crytal[4][UserData.transLevel]) {
				UserData.gameGold -= crytal[4][UserData.transLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr5.getAnimationElement().startAnimation(0, false);
				
				UserData.transLevel++;
				// Row 4 is the only row that also raises UserData.transNum along with its level.
				UserData.transNum++;
				bg11Btn5Data.flush(UserData.transLevel);
				if (UserData.transLevel == 5) {
					Utilities.showAchPop(24);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn5.setStatus((byte) 3);
				}
				Utilities.showAchPop(19);
				
			}else
			{

				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		if(object==update1Btn4)
		{
			if (UserData.gameGold >= crytal[3][UserData.ballisticLevel]) {
				UserData.gameGold -= crytal[3][UserData.ballisticLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr4.getAnimationElement().startAnimation(0, false);
				UserData.ballisticLevel++;
				bg11Btn4Data.flush(UserData.ballisticLevel);
				if (UserData.ballisticLevel == 5) {
					Utilities.showAchPop(23);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn4.setStatus((byte) 3);
				}
				Utilities.showAchPop(19);
			}else
			{
			
				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		
		if(object==update1Btn3)
		{
			if (UserData.gameGold >= crytal[2][UserData.planeLevel]) {
				UserData.gameGold -= crytal[2][UserData.planeLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr3.getAnimationElement().startAnimation(0, false);
				UserData.planeLevel++;
				bg11Btn3Data.flush(UserData.planeLevel);
				if (UserData.planeLevel == 5) {
					Utilities.showAchPop(22);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn3.setStatus((byte) 3);
				}
				Utilities.showAchPop(19);
			}else
			{

				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		
		// strengthenTutorialBtn shares this branch, so the tutorial click buys the row 1 upgrade
		// with the 500 granted in setState.
		if(object==update1Btn2||object==strengthenTutorialBtn)
		{
			if (UserData.gameGold >= crytal[1][UserData.wingmanLevel]) {
				UserData.gameGold -= crytal[1][UserData.wingmanLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr2.getAnimationElement().startAnimation(0, false);
				UserData.wingmanLevel++;
				bg11Btn2Data.flush(UserData.wingmanLevel);
				if (UserData.wingmanLevel == 5) {
					Utilities.showAchPop(21);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn2.setStatus((byte) 3);
				}
				Utilities.showAchPop(19);
				
				// Only a successful purchase advances the tutorial; when the balance falls short,
				// the state stays and the payment path runs instead.
				if(state == ST_STRENGTHENTUTORIAL)
				{
					setState(ST_BACKTUTORIAL);
				}
			}else
			{

				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		
		if(object==update1Btn1)
		{
			if (UserData.gameGold >= crytal[0][UserData.crystalLevel]) {
				UserData.gameGold -= crytal[0][UserData.crystalLevel];
				numallSpr.setNum(UserData.gameGold);
				updateASpr1.getAnimationElement().startAnimation(0, false);
				UserData.crystalLevel++;
				bg11Btn1Data.flush(UserData.crystalLevel);
				if (UserData.crystalLevel == 5) {
					Utilities.showAchPop(20);
					if (UserData.crystalLevel == 5
						&& UserData.wingmanLevel == 5
						&& UserData.planeLevel == 5
						&& UserData.ballisticLevel == 5
						&& UserData.transLevel == 5
						&& UserData.bombLevel == 5) {
					Utilities.showAchPop(26);
					}
					update1Btn1.setStatus((byte) 3);
				}
				Utilities.showAchPop(19);
			}else
			{

				BuyCrystalMessageBox.setState(1,1);
				testpay37();
			}
			return;
		}
		
		// Selector clicks only change the selection: selectors 1 to 6 map to rows 0 to 5.
		if(object==bg11Btn6)
		{
			setCurUpdate(5);
			return;
		}
		if(object==bg11Btn5)
		{
			setCurUpdate(4);
			return;
		}
		
		if(object==bg11Btn4)
		{
			setCurUpdate(3);
			return;
		}
		
		if(object==bg11Btn3)
		{
			setCurUpdate(2);
			return;
		}
		
		if(object==bg11Btn2)
		{
			setCurUpdate(1);
			return;
		}
		
		if(object==bg11Btn1)
		{
			setCurUpdate(0);
			return;
		}
		
		// The real back button and the tutorial back button share this branch. If the previous
		// state was GS_Game, the game is asked to restore it with code 2; otherwise a new GS_Cover
		// is configured and shown. User data is saved on both paths, after the state change.
		if(object==backBtn||object==backTutorialBtn)
		{
			if (Common.getGame().getPreGameState() instanceof GS_Game) {
				Common.getGame().setGamePreState((byte) 2);
			} else {
				GS_Cover.setState(2,1);
				Common.getGame().setGameState(new GS_Cover());
			}
			
			UserData.saveSmsData();
		}
		
	}

}
