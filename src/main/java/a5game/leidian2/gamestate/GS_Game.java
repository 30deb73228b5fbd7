/*
 * Runs one play session of the scrolling shooter: it defines the numeric codes for the main game
 * states and for the loading, animation, result and shop sub-states, and it holds the stage data,
 * sprites, sounds, buttons and object lists a session uses. The constructor only registers the
 * static instance and enters ST_LOADING. init() later loads the stage and resources in a fixed
 * order. Purchases flow from goumaibuy to Buy, which picks a fee code from shopIndex, then to
 * pay37, which starts the payment SDK on the main thread and passes the outcome to smsProcess as
 * true or false.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.Rectangle;
import a5game.common.RectangleF;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.common.media.XSound;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.BlastGroupData;
import a5game.leidian2.data.BossData;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.EnemyGroupData;
import a5game.leidian2.data.GuideData;
import a5game.leidian2.data.LootData;
import a5game.leidian2.data.StageData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.data.TrackData;
import a5game.leidian2.item.CrystalData;
import a5game.leidian2.item.ItemData;
import a5game.leidian2.item.UpgradeData;
import a5game.leidian2.object.BgMap;
import a5game.leidian2.object.Blast;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyElement;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Guide;
import a5game.leidian2.object.LootItem;
import a5game.leidian2.object.MapElement;
import a5game.leidian2.object.OnBgMap;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.ItemDataSet;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.resmanager.ResManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.bx.pay.BXPay;
import com.syvinex.sdk.offlinegame.Syvinex;

import java.util.Vector;

/**
 * 飞机大战游戏状态
 */
public class GS_Game implements	A5GameState, SmsSenderDelegate, XActionListener, AnimationDelegate,XMotionDelegate{
	/**
	 * Loading-screen states; init ends by passing LOADING_CLOSE to setLoadingState, so a session
	 * starts with the loading screen closed.
	 */
	public static final int LOADING_CLOSE = 0;			//加载界面消失
	public static final int LOADING_SHOW_BOSS = 1;		//显示boss
	public static final int LOADING_LOADRES = 2;		//加载资源
	public static final int LOADING_ANIMATION = 3;		//动画效果
	public static final int LOADING_PLAY = 4;      		//进入游戏
	public static final int LOADING_RESULT = 5;			//显示结果
	public static final int LOADING_BUYMUST = 6;		//显示必买
	public static final int LOADING_BTN = 7;			//loading进入下一关动作
	
	/**
	 * A separate numbering from the LOADING_* states: values 0 to 7 appear in both sets, so a
	 * value from one set must never be stored where the other is expected.
	 */
	public static final int LOADING_ANIMATION_UP_STOP = 0;			//进入游戏borad上升停止
	public static final int LOADING_ANIMATION_DOWN_STOP = 1;		//进入游戏borad下降停止
	public static final int LOADING_ANIMATION_UP_ACT = 2;			//进入游戏borad上升
	public static final int LOADING_ANIMATION_DOWN_ACT = 3;			//进入游戏borad下降
	public static final int LOADING_ANIMATION_WORD_STOP = 4;		//进入游戏文字停止
	public static final int LOADING_ANIMATION_WORD_ACT = 5;			//进入游戏文字动作	
	public static final int LOADING_ANIMATION_BOSS_UP = 6;			//进入boss上升
	public static final int LOADING_ANIMATION_BOSS_DOWN = 7;		//进入boss下降
	
	public static final int LOADING_ANIMATION_RESULT_UP = 8;		//关卡结算上升
	public static final int LOADING_ANIMATION_RESULT_DOWN = 9;		//关卡结算下降
	
	/**
	 * The numbers do not follow the listed order (RESULT_OPEN is 6, RESULT_LOTTERY is 5,
	 * RESULT_STRENGTHENTUTORIAL is 9), so ordering comparisons such as < do not follow this order;
	 * compare by equality.
	 */
	public static final int RESULT_OPEN = 6;			//开打界面
	public static final int RESULT_CLOSE = 0;			//关闭界面
	public static final int RESULT_SHOW = 1;        	//结算分数
	public static final int RESULT_COUNT0 = 2;			//统计分数
	public static final int RESULT_COUNT1 = 3;			
	public static final int RESULT_COUNT2 = 4;			//统计金币
	public static final int RESULT_PRE_RECLOSE = 7;		//统计金币结束
	public static final int RESULT_RECLOSE = 8;			//关闭统计界面
	public static final int RESULT_LOTTERY = 5;			//抽奖
	public static final int RESULT_STRENGTHENTUTORIAL = 9;	//强化教程

	/**
	 * Bytes, matching the type of the gameResult field.
	 */
	public static final byte GAME_WIN = 1;
	public static final byte GAME_LOSE = 0;
	
	/**
	 * These indices match the literal cases 0, 1 and 2 in Buy, which does not use the constants,
	 * so renumbering them here would send a purchase to the wrong fee code.
	 */
	public static final int SHOP_REVIVE = 0;            //复活界面
	public static final int SHOP_BOMB = 1;				//必杀购买界面
	public static final int SHOP_TRANS = 2;				//护盾购买面板
	
	/**
	 * Main state codes kept in the state field; the constructor starts at ST_LOADING.
	 */
	public static final int ST_GAME = 0;				//正常游戏
	public static final int ST_GAME_OVER_WIN = 1;		//过关
	public static final int ST_GAME_OVER_LOSE = 2;		//失败
	public static final int ST_PAUSE = 3;				//暂停
	public static final int ST_SHOP = 4;				//商店
	public static final int ST_GUIDE = 5;				//新手引导
	public static final int ST_BEAN = 6;				//豆子界面
	public static final int ST_TRANS = 7;				//护盾购买面板
	public static final int ST_LOADING = 8;
	public static final int ST_RESULT = 9;
	
	/**
	 * Codes for the bgType field.
	 */
	public static final int BG_BASE = 0;				//背景层为基质
	public static final int BG_WOOD = 1;				//木板
	public static final int BG_SEA = 2;					//海
	public static final int BG_STAR = 3;				//星
	public static final int TAG_FINISH = 999;
	/**
	 * Parallel to FEE_PRICES: both have 12 entries and index i in one pairs with index i in the
	 * other, so an entry added to one must be added to the other at the same position.
	 */
	public static final String FEE_NAMES[] = {"游戏激活", "复活" ,"必杀购买", "护盾购买" ,"水晶购买","机甲战神",
		"强化满级1","强化满级2","强化满级3","强化满级4","强化满级5","强化满级6"};
	public static final int FEE_PRICES[]={
		400,200,200,200,200,200,200,200,200,200,200,200
	};
	
	/*********************************数据类********************************/
	/**
	 * Crystal count shown in the HUD; a successful loading-screen purchase adds 1000 here and to
	 * the saved total together.
	 */
	int gameGold;
	private Context context; 
	int gameScore; 
	/**
	 * Only map 2 assigns this (909); other maps leave the earlier or default value.
	 */
	public int ugChangeTime;
	
	public int bgType;                                                    //背景图类型
	public int bgStarNum;                                                 //背景图中的星星个数
	/**
	 * Set per map by initMap; bgStarTotal is only assigned for map 3, where it is 50.
	 */
	public int bgStarTime;
	public int bgStarTotal;
	
	int stageID;
	/**
	 * Chooses how stageID maps to a boss: mode 0 wraps the stage into a cycle of 12, and any other
	 * value uses stageID directly.
	 * 0 selects arcade progression and 1 a single boss stage; any other value leaves stageID unset
	 * in initData and makes updateUserData do nothing.
	 */
	int stageMode;
	StageInfoData stageInfo;
	StageData stageData;
	TrackData trackDatas[];
	EnemyData enemyDatas[];
	/**
	 * Next entry of enemyActions to spawn; spawning stops once it reaches the array length.
	 * enemyActionIndex must reach enemyActions.length before checkGameOver can end the stage.
	 */
	int enemyActionIndex;
	EnemyAction enemyActions[];
	
	
	/**
	 * Indexed by BlastGroupData.blastID in clearEnemyBullets, so it must cover every blast ID used
	 * by blast group 15.
	 */
	BlastData blastDatas[];
	/**
	 * updateUserData sets 2 when the arcade run is fully cleared or a boss stage ends, and 9 when
	 * an arcade stage goes on to the result screen.
	 * Mode codes used by cycle, draw and handleEvent: 0 play, 1 stage cleared, 2 and 8 loading, 3
	 * pause, 4 shop, 5 guide overlay, 6 bean animation, 7 trans animation, 9 result count-up.
	 */
	int state;
	BXPay bxPay;
	/**
	 * Set to true only when the purchase panel is built, which happens for stage 1 while
	 * UserData.bBuyMust is false.
	 */
	boolean bLoadingBuyMust;
	boolean bInjury;	
	boolean bDialog;
	boolean bPauseGame;
	/**
	 * Set only when arcadeStageID wraps past 12 in updateUserData; it then sends the session to
	 * the end path instead of the result screen.
	 */
	boolean bStageClear;
	boolean bSupply;
	boolean bTransActive;
	boolean bShowTrans;
	boolean bShowEnemyUI;
	
	/**
	 * Computed in initPlane from UserData.bombLevel and grows linearly with it.
	 */
	public int bombTime;
	/**
	 * Frames elapsed since the current bomb started; every fifth frame deals damage.
	 */
	int bombCount;
	/**
	 * Working copies of UserData values for this session, filled by initData and written back by
	 * updateUserData.
	 * Bombs the player still holds; showBomb only fires while this is above zero.
	 */
	int bombNum;
	boolean bShowBomb;
	int countTime;
	boolean bShowBombWord;
	
	float bombWordX;
	float bombWordY;
	/**
	 * Set by showBossWarning and checked by cycleBossWarning.
	 * While true, the boss HP bar is hidden and the end of a bomb animation does not resume the
	 * plane's shooting.
	 */
	boolean bBossWarning;
	/**
	 * Set by bossBlast and cleared by cycleBossBlast once the boss is gone, so repeated hits on a
	 * finished boss cannot restart the death sequence.
	 */
	boolean bBossBlast;
	
	/**
	 * Selects which purchase Buy starts; goumaibuy writes it just before calling Buy.
	 */
	int  shopIndex;
	/**
	 * Its negation is passed to `gameStateChangeOver` when the result screen's up motion ends. It
	 * is set true before opening GS_Update or GS_Robot and false before GS_Peek.
	 */
	boolean bHoldState;
	/**
	 * Set to false by cycleBoss every frame a boss is queued or alive, which freezes the spawn
	 * timer in cycleEnemyCreate.
	 */
	boolean bEnemyCreate;
	/**
	 * Read only when a stage is cleared in stageMode 0: if it is still false, achievement popup 4 is
	 * shown.
	 */
	boolean bEnemyLeave;

	int hitEnemy;
	
	//短信计费
	String smsContent;
	int smsSendType;
	
	/**
	 * Set from the view size in initData: the crystal range is the full view height and the item
	 * range a third of the width, so a 480-wide view gives 160.
	 */
	int lootCrystalAttractRange;
	/**
	 * Pull radius for weapon-upgrade items; crystals and all other upgrades use
	 * lootCrystalAttractRange.
	 */
	int lootItemAttractRange;
	
	/********************************图像对象*******************************/
	BgMap bgMap;
	Bitmap bgStarImgs[];

	/********************************动画对象*******************************/
	AnimationFile ugAF;
	AnimationElement beanAE;	
	AnimationElement bombWordAE;
	AnimationElement bombAE;
    /********************************精灵对象*******************************/

	XSprite bombSprite;
	XSprite loadingUpSprite;
	XSprite LoadingDownSprite;
	XSprite loadingSprite;
	XSprite shopSprite;
	XSprite loadingBuyMustSprite;
	XSprite loadingResultUpSprite;
	XSprite loadingResultDownSprite;
	XSprite guideSprite;
	
    AnimationElement transAE;
    XSprite transSprite;
    
	XSprite loadingBossUpSprite;
	XSprite loadingBossDownSprite;
	
	XBitmapLabel moneyLabel;
	XBitmapLabel scoreLabel;
	/**
	 * These labels are counted up frame by frame by cycleResult.
	 */
	XBitmapLabel hitEnemyLabel;
	
	/********************************图像数组*******************************/                  
	Bitmap bossHpImg[];                                                 //boss血条图片
	Bitmap uiCrystalImg;                                                //水晶UI图片
	Bitmap transImg;
	/**
	 * Read by loadShopRes for the revive panel, so it must be assigned before that method runs.
	 */
	Bitmap uiPlaneImg;                                                  //小飞机UI图片
	Bitmap uiEnergyImgs[];                                              //能量条图片
	Bitmap uiEnergyBgImg;
	Bitmap uiScoreImg;
	Bitmap uiPauseImg;
	Bitmap uiNumImgs[];
	Bitmap uiBombImg;	
	Bitmap uiSupplyImg;
	Bitmap uiTransImg;
	Bitmap guideImgs[];
	Bitmap bossWarningBgImg;
	Bitmap bossWarningImg;
	Bitmap bossDangerImg;
	Bitmap bossHpBgImg;	
	
	
	AnimationFile guideAF;
	AnimationElement guideAE;
	XAnimationSprite guideAnim;
	/**
	 * In guide state 5, value 1 lets only the bomb button continue and value 2 only the shield
	 * button.
	 */
	int guideID;
	
	XAnimationSprite loadingDownAS;
	XAnimationSprite loadingUpAS;
	XAnimationSprite loadingWordAS;
	XAnimationSprite loadingBossUpAboveAS;
	XAnimationSprite loadingBossDownAboveAS;
	XAnimationSprite loadingResultUpAboveAS;
	XAnimationSprite loadingResultDownAboveAS;
	

	
	
	/**
	 * beanAlpha is the last argument to the full-view fill in drawGame, drawn over the map but under
	 * every object.
	 */
	float beanAlpha;
	/**
	 * Elapsed count within the current warning step; it is reset to 0 whenever bossWarningStep
	 * advances.
	 */
	int bossWarningCount;
	int bossWarningStep;
	int shopCount;
	int loadingState;
	int loadingStep;	
	int transInitNum;
	/**
	 * Vertical slide of the boss HP bar, kept between 0 and 30 by cycleGameUI.
	 * Extra vertical offset added to both the lives row and the energy bar.
	 */
	int hpDY; 
	int pauseButtonX;
	int pauseButtonY;
	int pauseButtonWidth;
	int pauseButtonHeight;
	int transButtonX;
	int transButtonY;
	int transButtonWidth;
	int transButtonHeight;
	int bombButtonX;
	int bombButtonY;
	int bombButtonWidth;
	int bombButtonHeight;
	/**
	 * State to return to when the resume button or the back key leaves pause.
	 */
	int pausePreState;
	int guidePreState;
	/**
	 * State that was active when showBean ran, kept for leaving supply state 6.
	 */
	int beanPreState;
	/**
	 * State restored when the shield animation finishes while `state` is 7.
	 */
	int transPreState;
	int shopPreState;
	
	/**
	 * offRate is fixed at 4 in initMap; viewOffMaxX and planeMoveRate are derived from it and the
	 * map width there.
	 */
	float offRate;
	float planeMoveRate;
	int bossBlastTime;
	/**
	 * Phase of the boss death sequence (0, 1, 2); bossBlastTime counts frames within the current
	 * phase.
	 */
	int bossBlastStep;
	
	int bgStarCount;
	/**
	 * stateTime and countTime are incremented once per cycle() call in every state, including pause.
	 */
	int stateTime;
	int pauseTime;

	int gameTime;
	int gameOverTime;
	int enemyCount;                                                       //当前舞台上出现的怪物总数量
	int gameLossState;
	/**
	 * Timer and cursor into enemyActions, both reset to 0 by initStage whenever a stage is loaded.
	 */
	int enemyCreateTime;
	byte gameResult;
	byte gameStar;
	//音效
	XSound bombSnd;
	XSound bossWarningSnd;
	XSound crystalSnd;
	XSound loadingOpenSnd;
	XSound loadingCloseSnd;
	XSound transSnd;
	XSound upgradeSnd;
	
	int doIndex;
	/**
	 * Shields the player still holds; showTrans only fires while this is above zero.
	 * While greater than zero, enemy bullet hits only call showTrans instead of hurting the plane;
	 * hurtPlane refills it from transInitNum after every injury.
	 */
	int transNum;
	/**
	 * Frames elapsed since the shield started; every fifth frame sweeps enemy bullets again.
	 */
	int transCount;
	int transTime;
	/**
	 * resultCount and resultTime are reset to 0 and 30 by result states 2, 3 and 4.
	 */
	int resultState;
	int resultTime;
	int resultCount;
	boolean bGameSuccess;
	
    /********************************辅助对象*******************************/
	/**
	 * Captured once in showTrans, so the shield animation stays where the plane body was at
	 * activation rather than following it.
	 */
	private float transX;
	private float transY;
	
	XButton dialogBtn;
	XSprite dialogSprite;
	XLabel dialogLabel;
	XButtonGroup gameButtonGroup;
	XButtonGroup shopButtonGroup;
	XButtonGroup loadingButtonGroup;
	XButtonGroup pauseButtonGroup;
	XButtonGroup resultButtonGroup;
	XButton okBtn;
	XButton resumeBtn;
	XButton returnBtn;
	
	XButton bombBtn;
	
	XButton buyBombBtn;

	XButton transBtn;
	XButton pauseBtn;
	XButton strengthenBtn;
	XButton strengthenTutorialBtn;
	XSprite strengthenTutorialSprite;
	XLabel smsReturnSprite;
	
	XButton backRoomBtn;
	XButton lotteryBtn;
	XButton nextBtn;
	XButton loadingNextBtn;
	/**
	 * Set true after the loading-screen gift purchase succeeds.
	 */
	boolean bSkipBtn;

	XButton soundOffBtn;
	XButton soundOnBtn;
	XSprite reviveSprite;
	
	XSprite dialogSkipSprite;
	LotteryAnimation lotteryAnimation;
	/********************************容器对象*******************************/
	/**
	 * Cleared and refilled by every initMap call, so decorations from a previous map never carry
	 * over for maps 0 to 3.
	 */
	Vector<OnBgMap> bgStarSet = new Vector<OnBgMap>();
	/**
	 * Both vectors are emptied by initStage, so nothing carries over from the previous stage.
	 * All four sets are walked by index with removeElementAt(i) then i--, so the element shifted
	 * into slot i is not skipped.
	 */
	Vector<EnemyPlane> enemySet = new Vector<EnemyPlane>();               //怪物容器
	/**
	 * Boss actions wait here until every normal enemy is gone; cycleBoss takes them first in,
	 * first out.
	 * A stage counts as cleared only when this set is empty, together with enemySet, a null boss and
	 * no open dialog.
	 */
	Vector<EnemyAction> bossToAddSet = new Vector<EnemyAction>();
	Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet>(); //武器子弹容器
	Vector<EnemyBullet> enemyBulletSet = new Vector<EnemyBullet>(); //怪物子弹容器
	Vector<Blast> blastSet = new Vector<Blast>();                  //爆炸容器
	Vector<LootItem> lootItemSet = new Vector<LootItem>();         //掉落物品容器
	Vector<Guide> guideSet = new Vector<Guide>();
	Vector<XAnimationSprite> uiAnimationSet = new Vector<XAnimationSprite>();
	/**
	 * Every XAnimationSprite created in loadLoadingRes is appended here, including the boss
	 * sprites that are not kept in fields.
	 */
	Vector<XAnimationSprite> loadingAnimationSet = new Vector<XAnimationSprite>();
	/********************************游戏对象*******************************/
	Plane plane;                                                   //玩家飞机
	Boss boss;
	
	/********************************游戏物理参数***************************/	
	/**
	 * Shake offsets added to draw positions; cycleBomb and cycleTrans move them by a random
	 * multiple of 3 on each frame they shake.
	 * viewOffX and viewOffY are passed unchanged to every object's draw call, so all world objects
	 * share one view offset.
	 */
	float viewOffX;                                                 //背景相对于全局的偏移量
	float viewOffY;
	/**
	 * Widens the cull boxes so objects in the horizontally scrollable area beyond the screen are
	 * not killed early.
	 * Largest total horizontal view shift; viewOffX stays within plus or minus half of it.
	 */
	float viewOffMaxX;                                            //背景相对于全局偏移量的最大值
	/**
	 * Snapshot of viewOffX taken at the moment the player is hurt.
	 */
	float viewOffBackupX;                                         
	
	/**
	 * Static handle to the most recently built GS_Game; it stays null until the constructor first
	 * runs, and each new instance replaces the old one.
	 * Set to null by `cleanup`, so a torn-down session is no longer reachable through this field.
	 */
	public static GS_Game instance;
	
	/**
	 * Does no loading: stage data, images and sounds are loaded only when init() is called.
	 */
	public GS_Game()
	{
		instance = this;
		XTool.keepGameViewOnly();
		// Starting in ST_LOADING means the first frames show the loading state rather than play.
		state = ST_LOADING;
	}

	@Override
	public void init()
	{
		// initData runs first. stageMode and stageID are read right after it, so they must already
		// name the chosen stage when init is called.
		initData();
		stageInfo = Leidian2Data.getSubStageInfo(stageMode,stageID);
		// initStage follows the stageInfo lookup, so stageInfo is already set when it runs; the
		// resource and media loads come after the stage is set up.
		initStage();
		loadGameRes();
		loadLoadingRes();
		loadMedia();
		// The loading state is set last, after all resources are loaded.
		setLoadingState(LOADING_CLOSE);
	}
	
	public void pay37(Syvinex fgw, String feeCode, String title,Leidian2Activity ac)
	{
		// Copied into final locals because the anonymous Runnable and listener below can only
		// capture final local variables.
		final Syvinex syvinex = fgw;
		final Leidian2Activity activity = ac;
		final String code = feeCode;
		final String name = title;

		// 支付需在主线程发起
		Handler mainHandler = new Handler(activity.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Inside onPayResult the parameter named code shadows the outer fee code. There,
				// code is the result status, not the fee code "006", "005" or "004".
				syvinex.pay(activity, code, name, new Syvinex.PayResultListener()
				{
					@Override
					public void onPayResult(int code, String content)
					{
						// Only PAY_RESULT_OK counts as success. Every other status, including any
						// cancel or error code, reaches smsProcess(false).
						if (code == Syvinex.PAY_RESULT_OK)
						{
							// 购买成功
							smsProcess(true);
						} else
						{
							// 购买失败
							smsProcess(false);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Reports success straight to smsProcess without contacting the payment SDK or choosing a fee
	 * code.
	 */
	public void testpay37()
	{
		smsProcess(true);
	}
	/**
	 * Maps shopIndex to a fee code and title: 0 is revive ("006"), 1 is bomb ("005"), 2 is shield
	 * ("004"). Any other index does nothing, so neither pay37 nor smsProcess runs for it.
	 */
	public void Buy()
	{
		switch(shopIndex)
		{
		case 0:
			Log.d("Test_","planeHp");
			// Reads the static Leidian2Activity.syvinex and getInstance(). Both must be set before a
			// purchase, because pay37 calls methods on both.
			pay37(Leidian2Activity.syvinex, "006","购买复活",Leidian2Activity.getInstance());
			break;
		case 1:
			Log.d("Test_","bombNum");
			pay37(Leidian2Activity.syvinex, "005","购买必杀",Leidian2Activity.getInstance());
			break;
		case 2:
			Log.d("Test_","transNum");
			pay37(Leidian2Activity.syvinex, "004","购买护盾",Leidian2Activity.getInstance());
			break;
		default:
			break;
		}
	}
	/**
	 * Stores the purchase index and the pause flag, then starts the payment. For example,
	 * goumaibuy(2, true) sets shopIndex to 2 and bPauseGame to true, and Buy then calls pay37 with
	 * fee code "004". The flag is written before Buy, so it already holds the new value when the
	 * payment result comes back.
	 */
	public void goumaibuy(int index,boolean b)
	{
		this.shopIndex = index;
		this.bPauseGame = b;
		Buy();
	}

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
		XSprite bossBgSprite = new XSprite("ui/loadingBg" + stageInfo.mapID + ".png");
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

	/**
	 * Hides the OK button first so it cannot be pressed again, then fades the buy-must sprite to
	 * alpha 0 over 0.5 s, with its end reported under tag 999.
	 */
	private void smsBuymustFade(){
		okBtn.setVisible(false);
		
		final float FADE_TIME = 0.5f;
		XMotion fadeTo = new XFadeTo(FADE_TIME, 0.0f);
		fadeTo.tag = TAG_FINISH;
		fadeTo.setDelegate(this);
		loadingBuyMustSprite.runMotion(fadeTo);
	}

	/**
	 * Stores the curtain step and drives it; every step makes loadingSprite visible. Steps 0
	 * (close), 1 (boss overlay), 3 (panel animations), 4 (open) and 7 (show the next button) are
	 * handled, and other values only set the field and the visibility.
	 */
	private void setLoadingState(int state){
		loadingState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(loadingState){
			case LOADING_CLOSE:
			{
				
				// The panels start off screen at -520 and 420, or at -347 and 280 when
				// Common.viewType is 1, and slide to y 0.
				int topSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				// After easing in, the top panel moves 2 units one way and the bottom panel 2
				// units the other, then both return to 0. A close therefore lasts 0.5 + 0.1 + 0.1
				// = 0.7 s.
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte wIndex = 4;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] topWordMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqWord = new XSequence(topWordMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				// Only the last step of the lower panel reports back, so one callback arrives
				// after the whole 0.7 s close and not one per motion.
				downSpriteMotion[2].tag = TAG_FINISH;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(topSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
				
				loadingWordAS.setPosY(topSpritePosY);
				loadingWordAS.runMotion(seqWord);
				loadingWordAS.getAnimationElement().startAnimation(wIndex);
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				loadingCloseSnd.play();
			}
			break;
						
			case LOADING_BTN:
			{
				loadingNextBtn.setVisible(true);
			}
			break;
			
			// Hides the next button and starts panel animations 2, 3 and 5; this object becomes
			// the animation delegate of the upper and lower elements so their ends are reported
			// here.
			case LOADING_ANIMATION:
			{
				loadingNextBtn.setVisible(false);
				
				loadingUpAS.getAnimationElement().startAnimation(2, false);
				loadingDownAS.getAnimationElement().startAnimation(3, false);
				loadingWordAS.getAnimationElement().startAnimation(5, false);
				loadingUpAS.getAnimationElement().setDelegate(this);
				loadingDownAS.getAnimationElement().setDelegate(this);
			}
			break;
			
		// Shows the boss overlay at alpha 0.1 and fades both halves to 1.0 in 0.5 s; only the
		// lower fade is tagged, because both fades end together.
		case LOADING_SHOW_BOSS:
		{
			loadingBossUpAboveAS.getAnimationElement().startAnimation(6);
			loadingBossDownAboveAS.getAnimationElement().startAnimation(7);
			
			loadingBossUpSprite.setVisible(true);
			loadingBossDownSprite.setVisible(true);
			
			final float ALPHA_TIME = 0.5f;
			
			loadingBossUpSprite.setAlpha(0.1f);
			loadingBossUpSprite.runMotion(new XFadeTo(ALPHA_TIME, 1.0f));
			
			loadingBossDownSprite.setAlpha(0.1f);
			XMotion fadeTo = new XFadeTo(ALPHA_TIME, 1.0f);
			fadeTo.tag = TAG_FINISH;
			fadeTo.setDelegate(this);
			loadingBossDownSprite.runMotion(fadeTo);
		}
		break;
		// Opens the curtain: the panels start 10 units from centre (-10 and +10) and ease back out
		// to the off-screen positions with rate 4.0. Only the upper panel's motion reports
		// completion.
		case LOADING_PLAY:
		{
			int topSpritePosX = 0;
			int topSpritePosY = -520;
			int downSpritePosX = 0;
			int downSpritePosY = 420;
			
			final float EASE_TIME = MOVE_TIME * 1.0f;
			
			int biasY = 10;
			
			if(Common.viewType == 1){
				topSpritePosY = -347;
				downSpritePosY = 280;
			}
			
			XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
			motion.tag = TAG_FINISH;
			motion.setDelegate(this);
			loadingUpSprite.setPosY(-biasY);
			loadingUpSprite.runMotion(motion);
			loadingUpAS.getAnimationElement().startAnimation(0);
			loadingWordAS.setPosY(-biasY);
			loadingWordAS.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f));
			loadingWordAS.getAnimationElement().startAnimation(4);
			LoadingDownSprite.setPosY(biasY);
			LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
			loadingDownAS.getAnimationElement().startAnimation(1);
			
			loadingOpenSnd.play();
		}
		break;
		}
		
	}

	/**
	 * Curtain control for the end path, using the same close (0) and open (4) moves as
	 * setLoadingState. Both cases also use loadingSprite and loadingOpenSnd or loadingCloseSnd.
	 */
	private void setGameLossState(int state){
		gameLossState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(gameLossState){
			case 0:
			{				
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] topWordMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqWord = new XSequence(topWordMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = TAG_FINISH;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
				
				loadingWordAS.setPosY(upSpritePosY);
				// The word layer slides with the panels, but unlike setLoadingState no word
				// animation index is started on it.
				loadingWordAS.runMotion(seqWord);				
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				loadingCloseSnd.play();
				
				// Closing on this path also switches the background music to media/main.ogg,
				// playing in a loop.
				XMusic.setData("media/main.ogg");
				XMusic.play(true);
			}
			break;
			
			case 4:
			{
				int topSpritePosX = 0;
				int topSpritePosY = -520;
				int downSpritePosX = 0;
				int downSpritePosY = 420;
				
				final float EASE_TIME = MOVE_TIME * 1.0f;
				
				int biasY = 10;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
				motion.tag = TAG_FINISH;
				motion.setDelegate(this);
				loadingUpSprite.setPosY(-biasY);
				loadingUpSprite.runMotion(motion);
				loadingUpAS.getAnimationElement().startAnimation(0);
				loadingWordAS.setPosY(-biasY);
				loadingWordAS.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f));
				LoadingDownSprite.setPosY(biasY);
				LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingOpenSnd.play();
			}
			break;
		}
	}

	/**
	 * Result screen sequence: close (0), result overlay (1), lottery (2), reset steps (3 and 4),
	 * restart panel animations (5), open (6), close without cleanup (8) and tutorial (9).
	 */
	private void setResultState(int state){
		resultState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(resultState){
			case RESULT_CLOSE:
			{				
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = TAG_FINISH;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
			
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				// The word layer is hidden on the result path, so the later open in step 6 moves
				// only the two panels.
				loadingWordAS.setVisible(false);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				lotteryBtn.setVisible(false);
				// strengthenBtn is null-checked here before it is hidden.
				if(strengthenBtn != null){
					strengthenBtn.setVisible(false);
				}
				nextBtn.setVisible(false);
				
				loadingCloseSnd.play();
				
				XMusic.setData("media/main.ogg");
				XMusic.play(true);
			}
			break;
				
				
			// resultCount restarts at 0 and resultTime at 30; steps 2 and 3 reset the same pair.
			case RESULT_COUNT2:
			{
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;
			
			// Restarts panel animations 0 and 1 and shows the lottery button.
			case RESULT_LOTTERY:
			{
				loadingUpAS.getAnimationElement().startAnimation(0);
				loadingDownAS.getAnimationElement().startAnimation(1);
				lotteryBtn.setVisible(true);
			}
			break;
			// Same open as setLoadingState step 4, but without the word layer.
			case RESULT_OPEN:
			{
				int topSpritePosX = 0;
				int topSpritePosY = -520;
				int downSpritePosX = 0;
				int downSpritePosY = 420;
				
				final float EASE_TIME = MOVE_TIME * 1.0f;
				
				int biasY = 10;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
				motion.tag = TAG_FINISH;
				motion.setDelegate(this);
				loadingUpSprite.setPosY(-biasY);
				loadingUpSprite.runMotion(motion);
				loadingUpAS.getAnimationElement().startAnimation(0);
				LoadingDownSprite.setPosY(biasY);
				LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingOpenSnd.play();
			}
			break;
			
			// Repeats the step 0 close with the same 0.7 s bounce, but does not hide the overlays
			// or buttons and does not change the music.
			case RESULT_RECLOSE:
			{
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = TAG_FINISH;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(0);
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingCloseSnd.play();
			}
			break;
			
			// Switches the panels to animations 2 and 3 and fades the result overlay halves from
			// 0.1 to 1.0 in 0.5 s, with the lower fade tagged 999.
			case RESULT_SHOW:
			{
				loadingUpAS.getAnimationElement().startAnimation(2);
				loadingDownAS.getAnimationElement().startAnimation(3);
				
				loadingResultUpAboveAS.getAnimationElement().startAnimation(8);
				loadingResultDownAboveAS.getAnimationElement().startAnimation(9);
				
				loadingResultUpSprite.setVisible(true);
				loadingResultDownSprite.setVisible(true);
				
				final float ALPHA_TIME = 0.5f;
				
				loadingResultUpSprite.setAlpha(0.1f);
				loadingResultUpSprite.runMotion(new XFadeTo(ALPHA_TIME, 1.0f));
				
				loadingResultDownSprite.setAlpha(0.1f);
				XMotion fadeTo = new XFadeTo(ALPHA_TIME, 1.0f);
				fadeTo.tag = TAG_FINISH;
				fadeTo.setDelegate(this);
				loadingResultDownSprite.runMotion(fadeTo);
			}
			break;
			
			// Shows the tutorial sprite, sets the tutorial button status to 0 and sets the
			// strengthen and next buttons to status 3.
			case RESULT_STRENGTHENTUTORIAL:
			{
				strengthenTutorialSprite.setVisible(true);
				
				strengthenTutorialBtn.setStatus((byte) 0);
				
				strengthenBtn.setStatus((byte) 3);
				nextBtn.setStatus((byte) 3);
				
			}
			break;
			
			// Starts the lottery animation together with the counter and timer reset.
			case RESULT_COUNT0:
			{
				lotteryAnimation.play();
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;		
			
			case RESULT_COUNT1:
			{
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;
		}
	}

	/**
	 * The three table fields point at the shared Leidian2Data arrays, which are assigned, not
	 * copied.
	 */
	public void initData(){
		
		trackDatas = Leidian2Data.trackDatas;
		     
		enemyDatas = Leidian2Data.enemyDatas;
		
		blastDatas = Leidian2Data.blastDatas;
		
				
		bombNum = UserData.bombNum;
		transInitNum = UserData.transLevel;
		gameScore = UserData.gameScore;
		gameGold = UserData.gameGold;
		hitEnemy = UserData.hitEnemy;
		// transNum starts as transLevel, but both known modes then overwrite it with
		// UserData.transNum.
		transNum = transInitNum;
		
		stageMode = UserData.stageMode;
		
		
		switch(stageMode){
		  case 0:
			// Arcade stage numbers run in blocks of 12 per clear. With arcadeStageID 3 and
			// stageClearCount 1, stageID becomes 15.
			stageID = UserData.arcadeStageID + 12 * UserData.stageClearCount;
			transNum = UserData.transNum;
			break;
		  case 1:
			stageID = UserData.bossStageID; 
			transNum = UserData.transNum;
			break;	
		}
		
		lootCrystalAttractRange = Common.viewHeight;
		lootItemAttractRange = Common.viewWidth / 3;	
	}

	/**
	 * Writes the session counters back to UserData and chooses the next screen. Mode 0 goes either
	 * to the end path (full clear) or to the result close. Mode 1 records the boss class, checks
	 * achievements, saves, and takes the end path.
	 */
	private void updateUserData(){
		
		switch(stageMode){
		case 0:
		{
				UserData.bombNum = bombNum;
				UserData.transNum = transNum;
				UserData.gameScore = gameScore;
				
				UserData.gameGold = gameGold;
				UserData.hitEnemy = hitEnemy;
				plane.updateHp();
				
				// Progress advances only when the stage just played is the current frontier, so
				// replaying an earlier stage does not move arcadeStageID or stageNext.
				if(UserData.arcadeStageID + UserData.stageClearCount * 12 == stageID){
					UserData.stageNext++;				
																
					UserData.arcadeStageID++;
					
					// stageNext is capped at 12. arcadeStageID wraps: with ID 11 it becomes 12, is
					// reset to 0, marks the run cleared and sets stageClearCount to 1.
					if(UserData.stageNext >= 12){
						UserData.stageNext = 12;
					}
					
					if(UserData.arcadeStageID>= 12){
						UserData.arcadeStageID = 0;
						bStageClear = true;					
						UserData.stageClearCount = 1;
					}
				}
				
				// On a full clear the game saves and closes the curtain through setGameLossState.
				// The non-clear arcade branch saves nothing here.
				if(bStageClear){
					state = ST_GAME_OVER_LOSE;
					setGameLossState(0);
					UserData.saveGameData();
					UserData.saveSmsData();
					break;
				}
				
				state = ST_RESULT;
				setResultState(RESULT_CLOSE);
			
				
			}
			
		break;	
		case 1:
		{
			
			// Boss mode writes back the same counters except hitEnemy.
			UserData.bombNum = bombNum;
			UserData.transNum = transNum;
			UserData.gameGold = gameGold;
			UserData.gameScore = gameScore;
			plane.updateHp();
			// Each boss index has three classes: stageID 7 maps to entry 7 / 3 = 2 with class 7 %
			// 3 + 1 = 2. The stored class is only ever raised.
			if(UserData.bossModeClass[stageID / 3] < (stageID % 3) + 1){
				UserData.bossModeClass[stageID / 3] = (stageID % 3) + 1;
			}
			
			// Achievements 27, 28 and 29 are shown whenever all 12 entries have reached at least
			// class 1, 2 or 3, so they fire on every boss finish once the condition holds.
			if(bossModeClassAch(1)){
				Utilities.showAchPop(27);
			}
			if(bossModeClassAch(2)){
				Utilities.showAchPop(28);
			}
			if(bossModeClassAch(3)){
				Utilities.showAchPop(29);
			}
			
			gameOverTime = 0;
			state = ST_GAME_OVER_LOSE;
			setGameLossState(0);
			UserData.saveGameData();
			UserData.saveSmsData();
			
		}		
		break;
		}
		
	}

	/**
	 * True only when all of the first 12 bossModeClass entries are at least classLevel; the check
	 * stops at the first entry that falls short.
	 */
	private boolean bossModeClassAch(int classLevel){
		for(int i = 0; i < UserData.STAGE_NUM; i++){
			if(UserData.bossModeClass[i] < classLevel){
				return false;
			}
		}
		return true;
	}

	/**
	 * stageInfo must already be set, because its stageFile names the data file as stage/<name>.xd.
	 * The enemy schedule restarts from its first action.
	 */
	public void initStage(){		
		String stageStr = stageInfo.stageFile;
		Log.v("Load Stage", stageStr);
		stageData = Leidian2Data.createStageData("stage/" + stageStr + ".xd");	
		
		enemyActions = stageData.enemyActions;
		
		enemyActionIndex = 0;
		enemyCreateTime = 0;
		
		enemySet.removeAllElements();
		
		bossToAddSet.removeAllElements();
		
	}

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
		case BG_BASE:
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
		case BG_WOOD:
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
		case BG_SEA:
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
		case BG_STAR:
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

    /*
     * ************************游戏加载及周期相关*************************
     */

    private void loadShopRes() {
	shopSprite = new XSprite();
	// The shop root sits at the view centre. Each child below gets a small signed position, and a
	// smaller value when Common.viewType is 1.
	shopSprite.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
	Bitmap shopBgImg = XTool.createImage("ui/shopBg.png");

	// 复活
	reviveSprite = new XSprite(shopBgImg);
	reviveSprite.setVisible(false);
	shopSprite.addChild(reviveSprite);
	Bitmap reviveIconImg = XTool.createImage("ui/shopReviveIcon.png");
	Bitmap reviveWordImg = XTool.createImage("ui/shopReviveWord.png");
	float posX = 0f;
	float posY = -135f;
	// The viewType 1 offsets are about two thirds of the default ones, for example -135 becomes
	// -90 and -10 becomes -6.
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite reviveWordSprite = new XSprite(reviveWordImg);
	reviveWordSprite.setAnchorPoint(0.5f, 0f);
	reviveWordSprite.setPos(posX, posY);
	reviveSprite.addChild(reviveWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite reviveIconSprite = new XSprite(reviveIconImg);
	reviveIconSprite.setAnchorPoint(0.5f, 1f);
	reviveIconSprite.setPos(posX, posY);
	reviveSprite.addChild(reviveIconSprite);
	posX = -11f;
	posY = -35f;
	if (Common.viewType == 1) {
	    posX = -8f;
	    posY = -24f;
	}
	XSprite revivePlaneSprite = new XSprite(uiPlaneImg);
	revivePlaneSprite.setScale(1.5f);
	revivePlaneSprite.setPos(posX, posY);
	reviveSprite.addChild(revivePlaneSprite);

	// 爆弾
	bombSprite = new XSprite(shopBgImg);
	bombSprite.setVisible(false);
	shopSprite.addChild(bombSprite);
	Bitmap bombIconImg = XTool.createImage("ui/shopBombIcon.png");
	Bitmap bombWordImg = XTool.createImage("ui/shopBombWord.png");
	posX = 0f;
	posY = -135f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite bombWordSprite = new XSprite(bombWordImg);
	bombWordSprite.setAnchorPoint(0.5f, 0f);
	bombWordSprite.setPos(posX, posY);
	bombSprite.addChild(bombWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite bombIconSprite = new XSprite(bombIconImg);
	bombIconSprite.setAnchorPoint(0.5f, 1f);
	bombIconSprite.setPos(posX, posY);
	bombSprite.addChild(bombIconSprite);

	// 护盾
	transSprite = new XSprite(shopBgImg);
	transSprite.setVisible(false);
	shopSprite.addChild(transSprite);
	Bitmap transIconImg = XTool.createImage("ui/shopTransIcon.png");
	Bitmap transWordImg = XTool.createImage("ui/shopTransWord.png");
	posX = 0f;
	posY = -135f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -90f;
	}
	XSprite transWordSprite = new XSprite(transWordImg);
	transWordSprite.setAnchorPoint(0.5f, 0f);
	transWordSprite.setPos(posX, posY);
	transSprite.addChild(transWordSprite);
	posX = 0f;
	posY = -10f;
	if (Common.viewType == 1) {
	    posX = 0f;
	    posY = -6f;
	}
	XSprite transIconSprite = new XSprite(transIconImg);
	transIconSprite.setAnchorPoint(0.5f, 1f);
	transIconSprite.setPos(posX, posY);
	transSprite.addChild(transIconSprite);

	int fontSize = 20;
	if (Common.viewType == 1) {
	    fontSize = 12;
	}
	// Starts with empty text; the font size is 20, or 12 when viewType is 1.
	smsReturnSprite = new XLabel("", fontSize, 3);
	shopSprite.addChild(smsReturnSprite);

	// 按钮
	shopButtonGroup = new XButtonGroup();
	// returnBtn is built from a rectangle only, 150 px right of and 145 px above the view centre;
	// for example a 480x800 view gives x 390, y 255, size 45x30.
	int btnX = (Common.viewWidth >> 1) + 150;
	int btnY = (Common.viewHeight >> 1) - 145;
	int btnWidth = 45;
	int btnHeight = 30;
	if (Common.viewType == 1) {
	    btnX = (Common.viewWidth >> 1) + 100;
	    btnY = (Common.viewHeight >> 1) - 97;
	    btnWidth = 30;
	    btnHeight = 20;
	}
	returnBtn = new XButton(btnX, btnY, btnWidth, btnHeight);
	returnBtn.setActionListener(this);
	shopButtonGroup.addButton(returnBtn);
	Bitmap[] shopOkImgs = new Bitmap[3];
	shopOkImgs[0] = XTool.createImage("ui/smsBtn0.png");
	shopOkImgs[1] = XTool.createImage("ui/smsBtn1.png");
	// The third image slot reuses the first image, so only two button files are loaded.
	shopOkImgs[2] = shopOkImgs[0];
	Bitmap shopOkImg = XTool.createImage("ui/shopOk.png");
	okBtn = XButton.createImgsButton(shopOkImgs);
	// Subtraction binds tighter than the shift, so this is (viewWidth - width) / 2, which centres
	// the button; for example 480 and 200 give 140.
	btnX = Common.viewWidth - okBtn.getWidth() >> 1;
	btnY = (Common.viewHeight >> 1) + 50;
	if (Common.viewType == 1) {
	    btnY = (Common.viewHeight >> 1) + 34;
	}
	okBtn.setLetterImg(shopOkImg);
	okBtn.setPos(btnX, btnY);
	okBtn.setActionListener(this);
	shopButtonGroup.addButton(okBtn);
    }

    public void loadMedia() {
	crystalSnd = new XSound("media/shuijing.ogg");
	upgradeSnd = new XSound("media/upgrade.ogg");
	bossWarningSnd = new XSound("media/bosswarning.ogg");
	// The bomb sound is picked by plane id parity: ids 0 and 2 load bisha1, ids 1 and 3 load
	// bisha2.
	bombSnd = new XSound("media/bisha" + (UserData.curplaneId % 2 + 1) + ".ogg");
	transSnd = new XSound("media/hudun.ogg");
	loadingCloseSnd = new XSound("media/guanmen.ogg");
	loadingOpenSnd = new XSound("media/kaimen.ogg");
    }

    private void loadGameRes() {
	/*
	 * 关卡中所包含的敌机，敌机包，boss，读关卡素材
	 */
	for (int i = 0; i < stageData.enemyActions.length; i++) {
	    EnemyAction ea = stageData.enemyActions[i];
	    if (ea.type == EnemyAction.TYPE_ENEMY) {
		EnemyData ed = Leidian2Data.enemyDatas[ea.enemyID];
		ResManager.sharedInstance().loadRes(2, "enemy/" + ed.amStr + ".am");
		for (int j = 0; j < ed.imageStrs.length; j++) {
		    ResManager.sharedInstance().loadRes(1, "enemy/" + ed.imageStrs[j] + ".png");
		}
		for (int j = 0; j < ed.whiteImageStrs.length; j++) {
		    ResManager.sharedInstance()
			    .loadRes(1, "enemy/" + ed.whiteImageStrs[j] + ".png");
		}
	    } else if (ea.type == EnemyAction.TYPE_ENEMY_GROUP) {
		// For groups, ea.enemyID selects a row of enemyGroupDatas, and each member's own enemyID
		// then selects its EnemyData.
		EnemyGroupData[] egds = Leidian2Data.enemyGroupDatas[ea.enemyID];
		for (int k = 0; k < egds.length; k++) {
		    EnemyData ed = Leidian2Data.enemyDatas[egds[k].enemyID];
		    ResManager.sharedInstance().loadRes(2, "enemy/" + ed.amStr + ".am");
		    for (int j = 0; j < ed.imageStrs.length; j++) {
			ResManager.sharedInstance().loadRes(1,
				"enemy/" + ed.imageStrs[j] + ".png");
		    }
		    for (int j = 0; j < ed.whiteImageStrs.length; j++) {
			ResManager.sharedInstance().loadRes(1,
				"enemy/" + ed.whiteImageStrs[j] + ".png");
		    }
		}
	    } else if (ea.type == EnemyAction.TYPE_BOSS) {
		// Only the first entry of bossDatas[ea.bossID] has its resources loaded here.
		BossData bd = Leidian2Data.bossDatas[ea.bossID][0];
		ResManager.sharedInstance().loadRes(2, "enemy/" + bd.amStr + ".am");
		for (int j = 0; j < bd.imageStrs.length; j++) {
		    ResManager.sharedInstance().loadRes(1, "enemy/" + bd.imageStrs[j] + ".png");
		}
		for (int j = 0; j < bd.whiteImageStrs.length; j++) {
		    ResManager.sharedInstance()
			    .loadRes(1, "enemy/" + bd.whiteImageStrs[j] + ".png");
		}
	    }
	}

	/*
	 * 子弹素材
	 */
	for (int i = 0; i < Leidian2Data.bulletDatas.length; i++) {
	    ResManager.sharedInstance().loadRes(2, "bullet/" + Leidian2Data.bulletDatas[i].amStr + ".am");
	    for (int j = 0; j < Leidian2Data.bulletDatas[i].imageStrs.length; j++) {
		ResManager.sharedInstance().loadRes(1,
			"bullet/" + Leidian2Data.bulletDatas[i].imageStrs[j] + ".png");
	    }
	}
	/*
	 * 爆炸点素材
	 */
	for (int i = 0; i < Leidian2Data.blastDatas.length; i++) {
	    ResManager.sharedInstance().loadRes(2, "effect/" + Leidian2Data.blastDatas[i].amStr + ".am");
	    for (int j = 0; j < Leidian2Data.blastDatas[i].imageStrs.length; j++) {
		ResManager.sharedInstance().loadRes(1,
			"effect/" + Leidian2Data.blastDatas[i].imageStrs[j] + ".png");
	    }
	}
    }

    public Plane getPlane() {
	return plane;
    }

    public void addWeaponBullet(WeaponBullet bullet) {
	weaponBulletSet.addElement(bullet);
    }

    /**
     * Only calls die() on laser bullets; they stay in weaponBulletSet.
     */
    public void killLaser() {
	for (int i = 0; i < weaponBulletSet.size(); i++) {
	    WeaponBullet bullet = weaponBulletSet.elementAt(i);
	    if (bullet.isbLaser()) {
		bullet.die();
	    }
	}
    }

    public void addEnemyBullet(EnemyBullet eb) {
	enemyBulletSet.addElement(eb);
    }

    /**
     * With bBlast true, each bullet gets the blasts of group 15 with delays that add up across all
     * entries. For example, entries {num 2, time 3} then {num 1, time 4} give delays 3, 6 and 10.
     * The running time starts from 0 again for each bullet. Every bullet is then killed either
     * way.
     */
    private void clearEnemyBullets(boolean bBlast) {
	for (EnemyBullet eb : enemyBulletSet) {
	    if (bBlast) {
		BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[15];
		float time = 0f;
		for (int k = 0; k < bgds.length; k++) {
		    for (int j = 0; j < bgds[k].num; j++) {
			time += bgds[k].time;
			Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 2, eb.posX, eb.posY,
					time);
			addBlast(blast);
		    }
		}
	    }
	    eb.die();
	}
    }

    public void addEnemy(EnemyPlane ep) {
	// Counts every enemy ever added; nothing in this class decrements it.
	enemyCount++;
	enemySet.addElement(ep);
    }

    /**
     * Linear search that returns the first enemy with a matching id, or null when the set is empty
     * or nothing matches.
     */
    public EnemyPlane getEnemy(int id) {
	if (!enemySet.isEmpty()) {
	    for (int i = 0; i < enemySet.size(); i++) {
		EnemyPlane e = enemySet.elementAt(i);
		if (e.getId() == id) {
		    return e;
		}
	    }
	    return null;
	}
	return null;
    }

    public void addBlast(Blast b) {
	blastSet.addElement(b);
    }

    public void addLootItem(LootItem loot) {
	lootItemSet.addElement(loot);
    }

    public void addGuide(Guide guide) {
	guideSet.addElement(guide);
    }

    /**
     * The bShowBomb guard stops a second bomb from restarting a running one. With no bombs left,
     * the only action is gotoShop(1, true) and goumaibuy(1, true), and only when UserData.bBuyMust
     * is set.
     */
    public void showBomb() {
	if (!bShowBomb) {
	    if (bombNum <= 0) {
		if (UserData.bBuyMust) {
		    gotoShop(1, true);
		    goumaibuy(1, true);
		}
	    } else {
		bombNum--;
		UserData.useBombCounts[UserData.curplaneId]++;
		// Achievement 9 pops once each of plane ids 0 to 3 has used at least three bombs.
		if (UserData.useBombCounts[0] >= 3 && UserData.useBombCounts[1] >= 3 && UserData.useBombCounts[2] >= 3
			&& UserData.useBombCounts[3] >= 3) {
		    Utilities.showAchPop(9);
		}
		bShowBomb = true;

		bombCount = 0;
		bombAE.startAnimation(0);

		planePauseShoot();
		plane.setBallisticCount(0);
		bombSnd.play();

		// showBean saves the current state and switches to 6, then the bomb word starts, and
		// finally every enemy bullet bursts into blasts.
		showBean();
		showBombWord();

		clearEnemyBullets(true);
	    }
	}
    }

    /**
     * While the bomb runs, every frame shakes the view and silently kills enemy bullets. On frames
     * 5, 10, 15 and so on, each live enemy takes 200, and the boss takes 400 only if it is alive,
     * damageable and has a current frame.
     */
    public void cycleBomb() {
	if (bShowBomb) {
	    bombCount++;
	    bombAE.cycle();

	    viewOffX += XTool.getNextRnd(-3, 3) * 3;
	    viewOffY += XTool.getNextRnd(-3, 3) * 3;

	    if (bombCount % 5 == 0) {
		for (EnemyPlane ep : enemySet) {
		    if (!ep.isDead()) {
			hurtEnemy(ep, 200);
		    }
		}
		if (boss != null && !boss.isDead() && boss.bDamageable && boss.getCurFrame() != null) {
		    hurtBoss(400);
		}
	    }

	    clearEnemyBullets(false);
	}
    }

    public void drawBomb(Canvas canvas, Paint paint) {
	if (bShowBomb) {
	    // Drawn at the plane's attack point plus the current shake offset.
	    float dx = plane.getAttackX() + viewOffX;
	    float dy = plane.getAttackY() + viewOffY;
	    bombAE.draw(canvas, dx, dy, 1f);
	}
    }

    public void showTrans(boolean bActive) {
	if (!bShowTrans) {
	    if (transNum > 0) {
		transNum--;
		bShowTrans = true;
		transCount = 0;
		transAE.startAnimation(0);
		transX = plane.getBodyX() + viewOffX;
		transY = plane.getBodyY() + viewOffY;
		plane.showShieldAttacked();
		// An active shield saves the state and switches to 7. A passive one keeps the state and
		// sets a 6-frame shake instead; for an active shield transTime keeps its old value.
		bTransActive = bActive;
		if (bTransActive) {
		    beanAlpha = 1f;
		    transPreState = state;
		    // 护盾动画状态
		    state = ST_TRANS;
		} else {
		    transTime = Math.round(6.060606f);
		}
		// Live enemy bullets go through transCrystal and are then killed; cycleTrans repeats this
		// sweep every fifth frame.
		for (int i = 0; i < enemyBulletSet.size(); i++) {
		    EnemyBullet eb = enemyBulletSet.elementAt(i);
		    if (!eb.isDead()) {
			transCrystal(eb);
			eb.die();
		    }
		}
		transSnd.play();
	    } else {
		if (UserData.bBuyMust) {
		    gotoShop(2, true);
		    goumaibuy(2, true);
		}
	    }
	}
    }

    public void cycleTrans() {
	if (bShowTrans) {
	    transCount++;
	    if (transTime >= 0) {
		transTime--;
		viewOffX += XTool.getNextRnd(-3, 3) * 3;
		viewOffY += XTool.getNextRnd(-3, 3) * 3;
	    }
	    transAE.cycle();
	    if (transCount % 5 == 0) {
		for (int i = 0; i < enemyBulletSet.size(); i++) {
		    EnemyBullet eb = enemyBulletSet.elementAt(i);
		    if (!eb.isDead()) {
			transCrystal(eb);
			eb.die();
		    }
		}
	    }
	}
    }

    public void drawTrans(Canvas canvas, Paint paint) {
	if (bShowTrans) {
	    transAE.draw(canvas, transX, transY, 1f);
	}
    }

    /**
     * Has no guard flag; the state active at the call is stored in beanPreState before the switch
     * to 6.
     */
    public void showBean() {
	beanAlpha = 1f;
	beanAE.startAnimation(0);
	beanPreState = state;
	// 补给动画状态
	state = ST_BEAN;
    }

    public void drawBean(Canvas canvas, Paint paint) {
	// Unlike the bomb, this draws at plane.posX and posY with no flag check.
	float dx = plane.posX + viewOffX;
	float dy = plane.posY + viewOffY;
	beanAE.draw(canvas, dx, dy);
    }

    public void showBombWord() {
	bShowBombWord = true;
	bombWordAE.startAnimation(0);
	// Placed at the view centre each time it is shown.
	bombWordX = Common.viewWidth >> 1;
	bombWordY = Common.viewHeight >> 1;
    }

    public void cycleBombWord() {
	if (bShowBombWord) {
	    bombWordAE.cycle();
	}
    }

    public void drawBombWord(Canvas canvas, Paint paint) {
	if (bShowBombWord) {
	    bombWordAE.draw(canvas, bombWordX, bombWordY, 1f);
	}
    }

    /**
     * Pauses music, resets the warning step and counter, plays the warning sound and stops the
     * plane shooting.
     */
    public void showBossWarning() {
	XMusic.pause();
	bBossWarning = true;
	bossWarningStep = 0;
	bossWarningCount = 0;
	bossWarningSnd.play(5, 3);
	planePauseShoot();
    }

    /**
     * Only counts frames while the warning flag is set; bossWarningStep is not advanced here.
     */
    public void cycleBossWarning() {
	if (bBossWarning) {
	    bossWarningCount++;
	}
    }

	// 更新所有主角子弹
	private void cycleWeaponBulletSet() {
		for (int i = 0; i < weaponBulletSet.size(); i++) {
			WeaponBullet b = weaponBulletSet.elementAt(i);
			if (b.isDead()) {
				weaponBulletSet.removeElementAt(i);
				i--;
			} else {
				b.cycle();
				// 出界死掉
				if(!b.isInView(-viewOffMaxX / 2, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
					b.die();
				}
				
				// 激光移动时跟随主角
				if(b.isbLaser()){
					b.setPosByOwner();
				}
				
				// 制导导弹跟随敌机
				if(b.isFollow()){
					// While a boss exists, homing bullets always follow the boss and store target
					// id 0.
					if (this.boss != null){
						b.setFollowEnd(0, boss.posX, boss.posY);
					}else{
						// Id -1 means no target yet, so a random enemy is chosen; with no enemies,
						// id -2 and point (0,0) are stored, and the else-if below then never
						// retargets that bullet.
						if(b.getEnemyId() == -1){
							// 随机找一个敌机跟随
							int id = -2;
							float endX = 0;
							float endY = 0;
							if(!enemySet.isEmpty()){
								EnemyPlane ep = enemySet.elementAt(XTool.getNextRnd(0, enemySet.size() - 1));
								id = ep.getId();
								endX = ep.posX;
								endY = ep.posY;
							}
							b.setFollowEnd(id, endX, endY);
						}else if(b.getEnemyId() != -2){
							// If the tracked enemy is no longer in enemySet, getEnemy gives null
							// and the bullet keeps its previous end point.
							EnemyPlane ep = getEnemy(b.getEnemyId());
							if(ep != null){
								b.setFollowEnd(ep.getId(),ep.posX,ep.posY);
							}
						}
					}
				}
				if(b.isAim()){
					// -90 is used when there is nothing to aim at; without a boss, a random enemy
					// is re-picked every frame, so the aim can jump between enemies.
					int curDegree = -90;
					if (this.boss != null){
						curDegree = Math.round(XTool.getLineDegrees(b.posX,b.posY, boss.posX,boss.posY));
					}else{
						if(!enemySet.isEmpty()){
							EnemyPlane ep = enemySet.elementAt(XTool.getNextRnd(0,enemySet.size() - 1));
							curDegree =	Math.round(XTool.getLineDegrees(b.posX,b.posY,ep.posX,ep.posY));
						}							
					}
					b.setAimDir(curDegree);	
				}
				
				// 碰撞(只检测boss，enemy)
				if(b.getCurFrame() != null){
					Rectangle attackRect = b.getCurFrame().attackRect;
					boolean bAttackEnemy = false;

					// The boss is tested first, and a boss hit sets bAttackEnemy, which skips the
					// enemy loop, so one bullet never damages the boss and enemies in the same
					// frame.
					if(this.boss != null && !this.boss.isDead() && this.boss.bDamageable) {
						if(this.boss.getCurFrame() != null){
							Rectangle eBody = boss.getCurFrame().bodyRect;
							// The bullet's attack box is moved down by the stored laser height and
							// shortened by the same amount, so a laser only collides below the
							// point where it last struck.
							RectangleF rectF = XTool.getRectIntersected(
									b.posX + attackRect.x, b.posY + attackRect.y + b.getLaserHeight(), attackRect.width, attackRect.height - b.getLaserHeight(), 
									boss.posX + eBody.x, boss.posY + eBody.y, eBody.width, eBody.height);
							// 碰撞到
							if(rectF != null){
								// 如果是激光，存储碰撞高度
								if(b.isbLaser()) {
									// Stores the distance from the laser's attack top to four
									// fifths of the way down the target body; with the laser top
									// at y 0 and a body from y 100 with height 50, this is 100 +
									// 40 - 0 = 140.
									b.setLaserHeight(boss.posY + eBody.y + eBody.height * 4 / 5 - b.posY - attackRect.y );
								}
								// 对Boss造成伤害
								hurtBoss(b.attack);
								
								// 命中爆炸(激光不出现)
								if(!b.isbLaser()){
									if(b.isHitBlast()){
										// 散发爆炸(组爆炸)
										BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
										float time = 0;
										for (int k = 0; k < bgds.length; k++) {
											for (int j = 0; j < bgds[k].num; j++) {
												time += bgds[k].time;
												// 击中敌人爆炸是基于子弹的随机范围
												int dy = XTool.getNextRnd(-3, 4) * 10;
												Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + dy + bgds[k].posDY, time);
												addBlast(blast);
											}
										}
									}
								}
								bAttackEnemy = true;
							}
						}
					}
					// This loop does not stop at the first hit, so a non-laser bullet overlapping
					// two enemies damages both before it dies.
					if(!bAttackEnemy){
						for (int j = 0; j < enemySet.size(); j++) {
							EnemyPlane e = enemySet.elementAt(j);
							if (!e.isDead() && e.getCurFrame() != null) {
								Rectangle eBody = e.getCurFrame().bodyRect;
								RectangleF rectF = XTool.getRectIntersected(
										b.posX + attackRect.x, b.posY + attackRect.y + b.getLaserHeight(), attackRect.width, attackRect.height - b.getLaserHeight(), 
										e.posX + eBody.x, e.posY + eBody.y, eBody.width, eBody.height);
								// 碰撞到
								if(rectF != null){
									// 如果是激光，存储碰撞高度									
									if(b.isbLaser()) {
										b.setLaserHeight(e.posY + eBody.y + eBody.height * 4 / 5 - b.posY - attackRect.y );
									}
									// 对敌人造成伤害
									hurtEnemy(e,b.attack);
									
									// 命中爆炸(激光不出现)
									if(!b.isbLaser()){
										if(b.isHitBlast()){
											// 散发爆炸(组爆炸)
											BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
											float time = 0;
											for (int k = 0; k < bgds.length; k++) {
												for (int j2 = 0; j2 < bgds[k].num; j2++) {
													time += bgds[k].time;
													// 击中敌人爆炸是基于子弹的随机范围
													int dy = XTool.getNextRnd(-3, 4) * 10;
													Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + dy + bgds[k].posDY, time);
													addBlast(blast);
												}
											}
										}
									}
									bAttackEnemy = true;
								}
							}
						}
					}	
					// Lasers survive their hits and are only shortened; other bullets die after
					// hitting anything.
					if(!b.isbLaser() && bAttackEnemy){
						b.die();
					}
				}					
			}
		}
	}

	// 玩家受伤
	private void hurtPlane(int attack) {
		
		// 掉落物品
		generatePlaneLoot();
			
		// 散发爆炸(组爆炸)
		if(plane.isDestoryBlast()){
			// The same accumulated-delay group explosion is centred on the plane before damage is
			// applied.
			BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[plane.getDestroyBlastType()];
			float time = 0;
			for (int k = 0; k < bgds.length; k++) {
				for (int j2 = 0; j2 < bgds[k].num; j2++) {
					time += bgds[k].time;
					Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 0, plane.posX + bgds[k].posDX, plane.posY + bgds[k].posDY, time);
					addBlast(blast);
				}
			}
		}

		// 受伤并削减武器
		plane.hurt(attack);
		// An injury also costs weapon level and ends any active laser, because laser bullets keep
		// following the plane.
		plane.reduceWeapon(5);
		this.killLaser();
		// Restoring the protection counter makes the following enemy bullet hits harmless while it
		// stays above zero.
		transNum = transInitNum;
		
		this.bInjury = true;
		// 玩家受伤成就积累
		Utilities.showAchPop(6);
		this.viewOffBackupX = viewOffX;
	}

	// 更新所有敌弹
	private void cycleEnemyBulletSet() {
		for (int i = 0; i < enemyBulletSet.size(); i++) {
			EnemyBullet b = enemyBulletSet.elementAt(i);
			if (b.isDead()) {
				enemyBulletSet.removeElementAt(i);
				i--;
			} else {
				// 碰撞(检测主角)
				if (!plane.isAgainstAttack() && !plane.isAlpha() && !plane.isDead()&& !plane.isStandby()&&b.getCurFrame()!=null && plane.getCurFrame() != null) {
						Rectangle attackRect = b.getCurFrame().attackRect;
						// 碰撞到主角
						Rectangle pBody = plane.getCurFrame().bodyRect;
						RectangleF rectF = XTool.getRectIntersected(
								b.posX + attackRect.x,b.posY + attackRect.y, attackRect.width, attackRect.height, 
								plane.posX + pBody.x, plane.posY + pBody.y, pBody.width, pBody.height);
						if (rectF != null) {
							int attack = b.attack;
							// 平衡设计
							if (b.getOwnerType() == 0) {
								attack = Math.round(attack * stageInfo.enemyAttackRate);
							} else {
								attack = Math.round(attack * stageInfo.bossAttackRate);
							}
							// With protection left, the bullet is not killed, so it keeps flying
							// and can overlap again on later frames.
							if (transNum <= 0) {
								hurtPlane(attack);
								// 命中爆炸
								if(b.isHitBlast()){
									// 散发爆炸(组爆炸)
									BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[b.getHitBlastType()];
									float time = 0;
									for (int k = 0; k < bgds.length; k++) {
										for (int j2 = 0; j2 < bgds[k].num; j2++) {
											time += bgds[k].time;
											Blast blast = new Blast(blastDatas[bgds[k].blastID], (byte) 1, rectF.getCenterX() + bgds[k].posDX, rectF.getCenterY() + bgds[k].posDY, time);
											addBlast(blast);
										}
									}
								}
								b.die();
							}else{
								showTrans(false);
							}
						}
				}
				// 敌弹出界检测
				b.cycle();
				if(!b.isInView(-viewOffMaxX / 2, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
					b.die();
				}
			}
		}
	}

	// 更新所有爆炸
	private void cycleBlastSet() {
		for (int i = 0; i < blastSet.size(); i++) {
			Blast b = blastSet.elementAt(i);
			if (b.isDead()) {
				blastSet.removeElementAt(i);
				i--;
			} else {
				b.cycle();
			}
		}
	}

	/**
	 * Guards against a missing plane, which the other cycle methods do not check.
	 */
	private void cyclePlane() {
		if(plane != null){
			plane.cycle();
		}
	}

	// 主角暂停射击并关闭激光
	private void planePauseShoot() {
		// Shooting is resumed only by cycleBossBlast, through setbPauseShoot(false), after the
		// boss is removed.
		plane.setbPauseShoot(true);
		killLaser();
	}

	private void cycleEnemy() {
		for (int i = 0; i < enemySet.size(); i++) {
			EnemyPlane e = enemySet.elementAt(i);
			if (e.canBeRemove()){
				// Enemies removed without being hurt to death count as having left, which raises
				// bEnemyLeave.
				if(!e.isHurtToDie()){
					this.bEnemyLeave = true;
				}
				enemySet.removeElementAt(i);
				i--;
			} else {
				e.cycle();
				// 轨迹结束且敌机已离开窗口范围
				if(e.isTrackOver()){
					// Enemies are culled only after their track ends and they are outside the full
					// viewOffMaxX margin, so enemies entering from off-screen survive.
					if(!e.isInView(-viewOffMaxX, 0, Common.viewWidth + viewOffMaxX, Common.viewHeight)){
						e.die();
					}
				}
				// 检测敌机的属性
				if(e.isPauseEnemyCreate()){
					// Any single enemy with this property clears bEnemyCreate during that frame.
					this.bEnemyCreate = false;
				}				
			}
		}
	}

	/**
	 * The three steps are separate ifs rather than else-ifs, so when one step advances, the next
	 * step draws in the same frame.
	 */
	public void drawBossWarning(Canvas paint, Paint p) {
		if(this.bBossWarning){
			int gridWidth = this.bossWarningBgImg.getWidth();
			int gridHeight = this.bossWarningBgImg.getHeight();
			int srcGridSpaceWidth = Math.round(55 * Common.imageScale);
			// 网格起始位置
			int srcStartX = (Common.viewWidth - (gridWidth + srcGridSpaceWidth * 9)) >> 1;
			int srcStartY = Math.round(240 * Common.imageScale);
			if(this.bossWarningStep == 0){
				// 绘制中间x粒
				int num = bossWarningCount;
				// Tiles appear one per count; at count 11 the step advances with all ten shown.
				if(num<=10){
					for (int i = 0; i < num; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
				}else{
					this.bossWarningStep++;
					this.bossWarningCount = 0;
				}
			}
			
			if(this.bossWarningStep == 1){
				// 中间10粒保持
				if (this.bossWarningCount <= 65){
					// 提示背景
					int num = 10;
					for (int i = 0; i < num; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
					
					// 提示条
					int rectangleWidth = this.bossDangerImg.getWidth();
					int rectangleHeight = this.bossDangerImg.getHeight();
					int srcGrowStartY1 = srcStartY + Math.round(8 * Common.imageScale);
					int srcGrowStartY2 = srcStartY + gridHeight - rectangleHeight - Math.round(8 * Common.imageScale);

					// 宽度间隔
					int rectangleSpaceWidth = Math.round(55 * Common.imageScale);
					// 移动速度
					int morveSpeed = Math.round(20 * Common.imageScale);
					// 对称方向移动第一个x
					int srcGrowStartX1 = -rectangleWidth + morveSpeed * this.bossWarningCount;
					int srcGrowStartX2 = Common.viewWidth - morveSpeed * this.bossWarningCount;
					// 一共绘制7个	
					for (int i = 0; i < 7; i++) {
						// 位置
						int tempX = srcGrowStartX1 - (rectangleSpaceWidth + rectangleWidth) * i;	
						if (tempX > -rectangleWidth && tempX < Common.viewWidth) {
							XTool.drawImage(paint, this.bossDangerImg,
									tempX, srcGrowStartY1);
						}
						tempX = srcGrowStartX2 + (rectangleSpaceWidth + rectangleWidth) * i;
						if (tempX > -rectangleWidth && tempX < Common.viewWidth) {
							XTool.drawImage(paint, this.bossDangerImg,
									tempX, srcGrowStartY2);								
						}
					}
					
					// 绘制警告
					int xOffset = (Common.viewWidth - this.bossWarningImg.getWidth()) >> 1;
					int yOffset = srcStartY + ((gridHeight - this.bossWarningImg.getHeight()) >> 1);
					// The banner fades in by 0.1 per count until count 10, then blinks, showing on
					// counts where count % 6 is 0, 1 or 2.
					float alp = 0.1f * this.bossWarningCount;
					if(alp < 1){
						XTool.drawImage(paint, this.bossWarningImg, xOffset, yOffset, alp);
					}else if (this.bossWarningCount % 6 < 3) {
						XTool.drawImage(paint, this.bossWarningImg, xOffset, yOffset);
					}
				}else{
					this.bossWarningStep++;
					this.bossWarningCount = 0;
				}
			}
			
			if(this.bossWarningStep == 2){
				// 中间x粒逝去
				int num = bossWarningCount;
				if(num<=10){
					// Tiles vanish from the left: at count n, only tiles n to 9 are drawn.
					for (int i = num; i < 10; i++) {
						XTool.drawImage(paint, this.bossWarningBgImg,
								srcStartX + i * srcGridSpaceWidth, srcStartY);
					}
				}else{
					// boss警告完成
					this.bBossWarning = false;
					// 播放背景音乐
					XMusic.setData("media/bossbeijing.ogg");
					XMusic.play(true);
					// 限时购买未完成时强制进入商店购买
					if (UserData.bBuyMust && this.transNum<=0) {
						this.gotoShop(2, true);
						this.goumaibuy(2, true);
					}					
				}
			}			
		}
	}

	// Boss死亡过程
	public void bossBlast() {
		if(!this.bBossBlast){
			// 散发爆炸(组爆炸)
			if(boss.isDestoryBlast()){
				BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[boss.getDestroyBlastType()];
				float time = 0;
				for (int k = 0; k < bgds.length; k++) {
					for (int j2 = 0; j2 < bgds[k].num; j2++) {
						time += bgds[k].time;
						Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, boss.posX + bgds[k].posDX, boss
								.posY
								+ bgds[k].posDY, time);
						addBlast(b);
					}
				}
			}// 准备爆炸
			// boss.blast starts the boss's own death animation, and the timers are reset for
			// cycleBossBlast.
			boss.blast();
			this.bBossBlast = true;
			this.bossBlastTime = 0;
			this.bossBlastStep = 0;
		}
	}

	public void cycleBossBlast() {
		if(this.bBossBlast){
			// 开始死亡
			if(this.bossBlastStep == 0 && this.bossBlastTime<=30){
				// boss爆炸掉落敌锁
				if(this.bossBlastTime%3 == 0 && boss.isEnemyLoot()){
					generateEnemyLoot(boss);
				}
			}
			this.bossBlastTime++;
			// Phase 0 lasts until the time passes 50. Phase 1 then restarts the time and kills the
			// boss at 40. Phase 2 waits for isDead before scoring and removing the boss.
			if(this.bossBlastStep == 0 && this.bossBlastTime>50){
				this.bossBlastStep++;
				this.bossBlastTime = 0;
			}
			// 爆炸结束
			if(this.bossBlastStep == 1 && this.bossBlastTime == 40){
				// 爆炸
				boss.die();
				this.bossBlastStep++;
			}		
			// 爆炸效果结束
			if(this.bossBlastStep == 2 && boss.isDead()){
				addGameScore(boss.getScore());		
				this.boss = null;
				this.bBossBlast = false;
				this.plane.setbPauseShoot(false);
			}
		}
	}

	public void addGameScore(int value){
		this.gameScore += value;
		// 分数成就
		if(this.gameScore >= 1000000){
			Utilities.showAchPop(18);
		}else if(this.gameScore >= 500000){
			Utilities.showAchPop(17);
		}else if(this.gameScore >= 200000){
			Utilities.showAchPop(16);
		}
	}

	public void addGameGold(int value){
		this.gameGold += value;
		UserData.gameGoldTotal += value;
		// The gold achievements use the lifetime total in UserData, not this stage's gold.
		if(UserData.gameGoldTotal>=100000){
			Utilities.showAchPop(15);
		}else if(UserData.gameGoldTotal>=50000){
			Utilities.showAchPop(14);
		}else if(UserData.gameGoldTotal>=10000){
			Utilities.showAchPop(13);
		}
	}

	public void addHitEnemy(int value) {
		this.hitEnemy += value;
		if(this.hitEnemy >= 2000){
			Utilities.showAchPop(12);
		}else if(this.hitEnemy >= 1000){
			Utilities.showAchPop(11);
		}else if(this.hitEnemy >= 500){
			Utilities.showAchPop(10);
		}
	}

	public boolean useGameGold(int value) {
		// Subtract first, then roll back if the result is negative. With 30 gold, spending 50
		// gives -20, which is restored to 30 and returns false; spending exactly 30 leaves 0 and
		// returns true.
		this.gameGold -= value;
		if(this.gameGold < 0 ){
			this.gameGold += value;
			return false;
		}
		return true;
	}

	// 对敌机造成伤害(敌机，受伤值)
	public void hurtEnemy(EnemyPlane e,int attack){
		e.hurt(attack);
		// Score, the kill count, explosions and loot are granted only when this hit leaves the
		// enemy dead; callers skip enemies that are already dead.
		if(e.isDead()){
			// 得分
			addGameScore(e.getScore());
			addHitEnemy(1);
			// 散发爆炸(组爆炸)
			if(e.isDestoryBlast()){
				BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[e.getDestroyBlastType()];
				float time = 0;
				for (int k = 0; k < bgds.length; k++) {
					for (int j2 = 0; j2 < bgds[k].num; j2++) {
						time += bgds[k].time;
						Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, e.posX + bgds[k].posDX, e
								.posY
								+ bgds[k].posDY, time);
						addBlast(b);
					}
				}
			}
			// 敌锁展开
			if(e.isEnemyLoot()){
				generateEnemyLoot(e);
			}
		}
	}

	// 检测boss是否被击破了
	public void hurtBoss(int attack) {
		if (this.boss != null){
			this.boss.hurt(attack);
			// 是否破坏了一个在攻击状态的boss血量
			int bossFormIndex = boss.getFormIndex();
			// Only the current form's health is checked. When it reaches zero, the boss moves to
			// the next form, or the death sequence starts on the last one: with three forms, index
			// 2 becomes 3, which exceeds 2, so bossBlast runs.
			if(boss.hps[bossFormIndex] <= 0){
				bossFormIndex++;
				if(bossFormIndex > boss.getFormNum() - 1 ){
					bossFormIndex = boss.getFormNum() - 1;
					// 最后一条血
					bossBlast();				
				}else{
					// boss变身
					bossTransform(bossFormIndex);
				}
				// 清除敌弹
				this.clearEnemyBullets(true);
				// 主角暂时停止射击和制导导弹
				planePauseShoot();
			}
		}
	}

	private void bossTransform(int bossFormIndex) {
		// 散发爆炸(组爆炸)
		if(boss.isDestoryBlast()){
			BlastGroupData[] bgds = Leidian2Data.blastGroupDatas[boss.getDestroyBlastType()];
			float time = 0;
			for (int k = 0; k < bgds.length; k++) {
				for (int j2 = 0; j2 < bgds[k].num; j2++) {
					time += bgds[k].time;
					Blast b = new Blast(blastDatas[bgds[k].blastID], (byte) 0, boss.posX + bgds[k].posDX, boss
							.posY
							+ bgds[k].posDY, time);
					addBlast(b);
				}
			}
		}
		// boss小变身,展开势力
		if(boss.isEnemyLoot())
		{
			generateEnemyLoot(boss);
		}
		// After its transform explosion and loot, the boss takes the new form and moves to a fixed
		// point scaled by imageScale at a scaled speed.
		boss.setFormIndex(bossFormIndex);
		// boss移动到中心位置变身
		boss.moveToPos(240 * Common.imageScale, 200 * Common.imageScale, 10 * Common.imageScale);					
		boss.setAction((byte) 1);	
	}

	/**
	 * Drops the enemy's loot around its position, with crystal count scaled by the player's
	 * crystal level, e.g. itemNum 4 at level 3 gives round(4 * 1.6) = 6 crystals.
	 */
	public void generateEnemyLoot(EnemyElement ee){
		float startX = ee.posX;
		float startY = ee.posY;
		LootData ld = Leidian2Data.getLootData(ee.getEnemyLootType());
		ItemData sameID = ItemDataSet.getItemData(ld.sortID,ld.itemID,ld.itemLevel);
		int itemNum = ld.itemNum;
		if(sameID.sortID == 0){	// 算水晶掉落时，应随玩家的水晶级别变化
			itemNum = Math.round(ld.itemNum * (1 + UserData.crystalLevel / 5F));
		}
		for(int i = 0;i < itemNum;i++){
			LootItem lootItem = new LootItem(sameID);
			// Each item is scattered from the death point by a random multiple of 10 pixels on
			// each axis.
			lootItem.posX = startX + XTool.getNextRnd(-5,6)*10;
			lootItem.posY = startY + XTool.getNextRnd(-5,6)*10;
			// Positions within 5 pixels of an edge are mirrored back inside that margin, e.g. x =
			// -15 becomes 25, and on a 480-wide view x = 495 becomes 2 * 475 - 495 = 455.
			if(lootItem.posX < 5){
				lootItem.posX = 10 - lootItem.posX;
			}else if(lootItem.posX > Common.viewWidth - 5){
				lootItem.posX = (Common.viewWidth - 5) * 2 - lootItem.posX;
			}
			if(lootItem.posY < 5){
				lootItem.posY = 10 - lootItem.posY;
			}else if(lootItem.posY > Common.viewHeight - 5){
				lootItem.posY = (Common.viewHeight - 5) * 2 - lootItem.posY;
			}
			if(lootItem.getItemSort() == 0){
				float speed;
				float acceleration;
				float angle;
				// Boss crystals burst out faster with no acceleration; normal enemy crystals start
				// slower and speed up slightly. Angles are multiples of 20 degrees.
				if(ee instanceof Boss){		// 初速 及 加速度不同
					speed = XTool.getNextRnd(5,10) * 1F;
					acceleration = 0F;
					angle = XTool.getNextRnd(0,18)*20;
				}else{
					speed = XTool.getNextRnd(2,6) * 0.5F;
					acceleration = XTool.getNextRnd(0,6) * 0.01F;
					angle = XTool.getNextRnd(0,18)*20;
				}
				lootItem.setMoveParam(speed,acceleration,angle,true);
				// Every loot item gets the same offset of half the maximum view shift.
				lootItem.setOffX(viewOffMaxX / 2);
			}else{
				float speed = XTool.getNextRnd(2,6) * 1F;
				float acceleration = 0F;
				// Non-crystal items move at multiples of 25 degrees, starting from 25.
				float angle = XTool.getNextRnd(1,14)*25;
				lootItem.setMoveParam(speed,acceleration,angle,true);
				lootItem.setOffX(viewOffMaxX / 2);
			}
			addLootItem(lootItem);
		}
	}

	/**
	 * Spills the plane's own loot around it, one batch per loot type. It does nothing when the
	 * plane reports no loot types.
	 */
	public void generatePlaneLoot(){
		int[] lootTypes = plane.getLootType();
		if(lootTypes == null) return;

		float startX = plane.posX;
		float startY = plane.posY;
		for(int iteLoot = 0;iteLoot < lootTypes.length;iteLoot++){
			LootData ld = Leidian2Data.getLootData(lootTypes[iteLoot]);
			ItemData sameID = ItemDataSet.getItemData(ld.sortID,ld.itemID,ld.itemLevel);
			for(int i = 0;i < ld.itemNum;i++){
				LootItem lootItem = new LootItem(sameID);
				lootItem.posX = startX + XTool.getNextRnd(-5,6)*10;
				lootItem.posY = startY + XTool.getNextRnd(-5,6)*10;
				if(lootItem.posX < 5){	// 防止超出屏幕范围
					lootItem.posX = 10 - lootItem.posX;
				}else if(lootItem.posX > Common.viewWidth - 5){
					lootItem.posX = (Common.viewWidth - 5) * 2 - lootItem.posX;
				}
				if(lootItem.posY < 5){
					lootItem.posY = 10 - lootItem.posY;
				}else if(lootItem.posY > Common.viewHeight - 5){
					lootItem.posY = (Common.viewHeight - 5) * 2 - lootItem.posY;
				}
				if(lootItem.getItemSort() == 0){
					float speed = XTool.getNextRnd(5,10) * 1F;
					float acceleration = 0F;
					float angle = XTool.getNextRnd(0,18)*20;
					lootItem.setMoveParam(speed,acceleration,angle,true);
					lootItem.setOffX(viewOffMaxX / 2);
				}else{
					float speed = XTool.getNextRnd(2,6) * 1F;
					float angle = XTool.getNextRnd(0,18)*20;
					lootItem.setMoveParam(speed,0F,angle,true);
					lootItem.setOffX(viewOffMaxX / 2);
				}
				addLootItem(lootItem);
			}
		}
	}

	/**
	 * Turns a map element into a single sort-0, id-0, level-0 crystal at that element's position,
	 * moving at a fixed angle of 90.
	 */
	public void transCrystal(MapElement map){
		ItemData sameID = ItemDataSet.getItemData((byte)0,0,0);
		LootItem lootItem = new LootItem(sameID);
		lootItem.posX = map.posX;
		lootItem.posY = map.posY;
		float speed = XTool.getNextRnd(2,6) * 0.5F;
		float acceleration = XTool.getNextRnd(0,6) * 0.01F;
		float angle = 90;
		lootItem.setMoveParam(speed,acceleration,angle,true);
		lootItem.setOffX(viewOffMaxX / 2);
		addLootItem(lootItem);
	}

	/**
	 * Removes dead items and steps the rest, then handles attraction and pickup only while the
	 * plane is alive and not in standby.
	 */
	private void cycleLootItem(){
		for(int i = 0;i < lootItemSet.size();i++){		// 怪物掉落的水晶
			LootItem lootItem = lootItemSet.elementAt(i);
			if(lootItem.isDead()){
				lootItemSet.removeElementAt(i);
				// Steps back so the element that slid into slot i is not skipped.
				i--;
			}else{
				lootItem.cycle();

				// 3.计算玩家是否获取到水晶
				if(!plane.isDead() && !plane.isStandby()){
					// 3-1. 计算水晶、升级道具的吸引
					if(plane.isReady()){	// 已被吸引的水晶依然能被吸引
						if(lootItem.bAttractable){
							if(lootItem.getItemSort() == 0){
								float dx = lootItem.posX - plane.posX;
								float dy = lootItem.posY - plane.posY;
								// Once an item is attracted it keeps homing on the plane even if
								// the plane moves out of range, because bAttracted short-circuits
								// the distance test. Squared distances avoid a square root.
								if(lootItem.bAttracted || dx * dx + dy * dy <= lootCrystalAttractRange * lootCrystalAttractRange){
									lootItem.moveTo(plane.posX, plane.posY);
									// Crystals get a random acceleration in tenths starting at
									// 1.0, so a burst of them arrives staggered.
									float acceleration = XTool.getNextRnd(10,30)/10F;
									lootItem.setMoveA(acceleration);
									lootItem.bAttracted = true;
								}
							}else{
								UpgradeData upgrade = (UpgradeData)lootItem.getItemData();
								if(upgrade.type == 0){	// 武器升级道具
									float dx = lootItem.posX - plane.posX;
									float dy = lootItem.posY - plane.posY;
									if(lootItem.bAttracted || dx * dx + dy * dy <= lootItemAttractRange * lootItemAttractRange){
										lootItem.moveTo(plane.posX, plane.posY);
										float acceleration = 3;
										lootItem.setMoveA(acceleration);
										lootItem.bAttracted = true;
									}
								}else{	// 其他升级道具，按水晶的吸引范围
									float dx = lootItem.posX - plane.posX;
									float dy = lootItem.posY - plane.posY;
									if(lootItem.bAttracted || dx * dx + dy * dy <= lootCrystalAttractRange * lootCrystalAttractRange){
										lootItem.moveTo(plane.posX, plane.posY);
										float acceleration = 3;
										lootItem.setMoveA(acceleration);
										lootItem.bAttracted = true;
									}
								}
							}
						}
					}

					// 3-2. 计算是否接触玩家
					Rectangle lootRect = lootItem.getCurFrame().bodyRect;
					Rectangle rectSub = plane.getCurFrame().bodyRect;
					// Both body rectangles are frame-relative, so each is shifted by its owner's
					// position before the overlap test.
					if(XTool.isRectIntersected(
							lootItem.posX + lootRect.x, lootItem.posY + lootRect.y, lootRect.width, lootRect.height,
							plane.posX + rectSub.x,plane.posY + rectSub.y,rectSub.width,rectSub.height)){
						// The item is only marked dead here; it leaves lootItemSet on the next
						// cycle.
						lootItem.die();
						planeGetLootItem(lootItem);
					}
				}
			}
		}
	}

	/**
	 * Applies a picked-up item: crystals add their score as gold, and upgrades act by type. Type 0
	 * is a weapon upgrade and clears the laser when it succeeds, 2 is HP, 3 adds bombs and 4 adds
	 * trans charges.
	 */
	private void planeGetLootItem(LootItem lootItem){
		if(lootItem.getItemSort() == 0){
			CrystalData crystal = (CrystalData)lootItem.getItemData();
			addGameGold(crystal.score);
			crystalSnd.play(2);
		}else if(lootItem.getItemSort() == 1){
			UpgradeData upgrade = (UpgradeData)lootItem.getItemData();
			boolean bShowUpgradeHint = false;
			if(upgrade.type == 0){
				bShowUpgradeHint = plane.upgradeWeapon(upgrade.value);
				if(bShowUpgradeHint){
					killLaser();
				}
			}else if(upgrade.type == 2){
				bShowUpgradeHint = plane.addHp(upgrade.value);
			}else if(upgrade.type == 3){
				bShowUpgradeHint = true;
				bombNum += upgrade.value;
			}else if(upgrade.type == 4){
				bShowUpgradeHint = true;
				transNum += upgrade.value;
				// The shield opens on pickup only when no trans effect is already showing.
				if(!bShowTrans){
					plane.openShield();
				}
			}
			// The hint flag comes from the upgrade call for weapon and HP, so a maxed upgrade can
			// be shown without a hint.
			plane.showUpgrade(upgrade.type, bShowUpgradeHint);
			upgradeSnd.play(3);
		}else{
			upgradeSnd.play(3);
		}
	}

	/**
	 * Draws the background, then the stars in list order, so newer stars draw over older ones.
	 * Nothing is drawn until bgMap exists.
	 */
	private void drawMap(Canvas c,Paint p){
		if(bgMap != null){
			bgMap.draw(c, p, viewOffX, viewOffY);
			for(int i = 0;i < bgStarSet.size();i++){
				// This local hides the bgMap field inside the loop.
				OnBgMap bgMap = bgStarSet.elementAt(i);
				bgMap.draw(c, p, viewOffX, viewOffY);
			}
		}
	}

	/**
	 * Recomputes the view offset, steps the stars and spawns new ones every bgStarTime frames
	 * according to bgType.
	 */
	public void cycleMap(){
		bgMap.cycle();
		if(plane.isStandby()){
			// During standby the offset eases from viewOffBackupX to 0 as the standby count
			// reaches the standby time, and stays at 0 after that.
			viewOffX = viewOffBackupX * (1 - Math.min(1F,(float)plane.getStandByCount() / (float)plane.getStandByTime()));
		}else{
			// Maps the plane's x to an offset, e.g. a view 480 wide with viewOffMaxX 80 and the
			// plane at x 0 gives 240 * 80 / 480 = 40, exactly the clamp limit.
			viewOffX = (Common.viewWidth / 2F - plane.posX) * viewOffMaxX / Common.viewWidth;
		}
		if(viewOffX >= viewOffMaxX / 2){
			viewOffX = viewOffMaxX / 2;
		}
		if(viewOffX <= -viewOffMaxX / 2){
			viewOffX = -viewOffMaxX / 2;
		}
		viewOffY = 0;
		for(int i = 0;i < bgStarSet.size();i++){
			OnBgMap bgStar = bgStarSet.elementAt(i);
			if(bgStar.isDead()){
				bgStarSet.removeElementAt(i);
				i--;
			}else{
				bgStar.cycle();
				// Only removable stars are culled, and only once they are fully outside the view.
				if(bgStar.isbRemovable() && !bgStar.isInView(0,0,Common.viewWidth,Common.viewHeight)){
					bgStar.die();
				}
			}
		}
		bgStarCount++;
		if(bgStarCount >= bgStarTime){
			bgStarCount = 0;
			OnBgMap bgStar;
			float xx,yy,sx,sy,al;
			// Type 0 spawns a mirrored pair at both edges, type 1 an animated star from ugAF, type
			// 2 a random one of the first two images at a random x, and type 3 a slow star with
			// random alpha. They pass offRate scaled by one half, one or two respectively.
			switch(bgType){
			case BG_BASE:{
				xx = -viewOffMaxX / 4;
				yy = -bgStarImgs[0].getHeight();
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[0],xx,yy,sx,sy,al,offRate/2);
				bgStar.setMirror(true);
				bgStarSet.addElement(bgStar);
				xx = Common.viewWidth - bgStarImgs[0].getWidth() + viewOffMaxX / 4;
				yy = -bgStarImgs[0].getHeight();
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[0],xx,yy,sx,sy,al,offRate/2);
				bgStarSet.addElement(bgStar);
				break;
			}case BG_WOOD:{
				xx = -viewOffMaxX / 4;
				yy = -XTool.getNextFloat(bgStarImgs[0].getHeight()/4F, bgStarImgs[0].getHeight()*3F/4F);
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(ugAF,bgStarImgs,XTool.getNextRnd(0,3),xx,yy,sx,sy,al,offRate/2);
				bgStarSet.addElement(bgStar);
				break;
			}case BG_SEA:{
				xx = XTool.getNextFloat(0F, Common.viewWidth);
				yy = XTool.getNextFloat(-bgStarImgs[0].getHeight(), -bgStarImgs[0].getHeight() / 2);
				sx = 0;
				sy = 10F;
				al = 1F;
				bgStar = new OnBgMap(bgStarImgs[XTool.getNextRnd(0,2)],xx,yy,sx,sy,al,offRate);
				bgStarSet.add(bgStar);
				break;
			}case BG_STAR:{
				xx = XTool.getNextFloat(0F, Common.viewWidth);
				yy = 0;
				sx = 0;
				sy = XTool.getNextFloat(0.2F, 0.8F);
				al = XTool.getNextFloat(0.5F, 1F);
				// Type 3 picks its image from the first bgStarNum entries, so bgStarNum must not
				// exceed bgStarImgs.length.
				bgStar = new OnBgMap(bgStarImgs[XTool.getNextRnd(0, bgStarNum - 1)],xx,yy,sx,sy,al,offRate * 2);
				bgStarSet.addElement(bgStar);
				break;
			}default:
			}
		}
	}

	/**
	 * The order matters: cycleBoss must run before cycleEnemyCreate, so its clearing of
	 * bEnemyCreate blocks the spawn timer in the same frame.
	 */
	public void cycleGame(){

		gameTime++;

		cycleMap();

		cyclePlane();

		cycleEnemy();

		cycleBoss();

		cycleEnemyCreate();

		cycleLootItem();

		cycleWeaponBulletSet();

		cycleEnemyBulletSet();

		cycleBlastSet();

		cycleBomb();

		cycleTrans();

		cycleBombWord();

		cycleBossWarning();

		cycleGuide();

		cycleGameUI();

		cycleSupply();

	}

	private void cycleSupply(){
		// Recomputed every frame, so the supply prompt shows and animates only while the flag
		// holds, no bombs are left and no bomb is showing.
		bSupply = UserData.bBuyMust && bombNum <= 0 && !bShowBomb;
		if(bSupply){
			guideAE.cycle();
		}
	}

	private void cycleGameUI(){
		// The HP bar slides in by 3 per frame, reaching 30 after 10 frames, once the boss is
		// present and its warning is over. Otherwise it slides back to 0.
		if(boss != null && !bBossWarning){
			hpDY += 3;
			if(hpDY >= 30){
				hpDY = 30;
			}
		}else{
			hpDY -= 3;
			if(hpDY <= 0){
				hpDY = 0;
			}
		}


	}

	/**
	 * Counts frames since the last spawn and fires the current action when its delay in seconds is
	 * reached. Spawning is paused while a dialog is open.
	 */
	private void cycleEnemyCreate(){
		if(enemyActionIndex >= enemyActions.length || bDialog){
			return;
		}
		if(bEnemyCreate){
			enemyCreateTime++;
			// Treats each frame as 33 ms, e.g. a 1.5 s delay fires on frame 46, since 46 * 33 =
			// 1518 is at least 1500.
			int ct = enemyCreateTime * 33;
			if(ct >= enemyActions[enemyActionIndex].time * 1000F){
				addEnemy(enemyActions[enemyActionIndex]);
				if(enemyActions[enemyActionIndex].bGuide){
					GuideData guidedata = Leidian2Data.getGuideData(enemyActions[enemyActionIndex].guideID);
					Guide guide = new Guide(guidedata);
					addGuide(guide);
				}
				enemyActionIndex++;
				enemyCreateTime = 0;
			}
		}
		// Re-armed after the check, so a frame in which cycleBoss cleared the flag adds no time.
		// With a boss queued or alive the timer stays frozen.
		bEnemyCreate = true;
	}

	/**
	 * Expands one script action into enemies. Boss actions are queued, and groups create each
	 * member plane in standby with a growing delay.
	 */
	private void addEnemy(EnemyAction ea){
		if(ea.type == EnemyAction.TYPE_BOSS){
			bossToAddSet.addElement(ea);
		}else if(ea.type == EnemyAction.TYPE_ENEMY_GROUP){
			EnemyGroupData[] egds = Leidian2Data.enemyGroupDatas[ea.enemyID];
			TrackData[] tracks = new TrackData[ea.trackIDs.length];
			for(int i = 0;i < ea.trackIDs.length;i++){
				tracks[i] = trackDatas[ea.trackIDs[i]];
			}

			// Script x coordinates are relative to the view centre.
			int startPosX = ea.startPosX + Common.viewWidth / 2;
			int startPosY = ea.startPosY;
			float time = 0;	// 出现时间
			for(int i = 0;i < egds.length;i++){
				for(int j = 0;j < egds[i].num;j++){
					EnemyPlane e = new EnemyPlane(enemyDatas[egds[i].enemyID]);
					e.initHpRate(stageInfo.enemyHpRate);
					e.initTrack(tracks,ea.speeds,ea.trackIntervals,startPosX,startPosY);
					e.setbStandby(true);
					e.setStandByTime(time);
					e.setId(enemyCount);
					e.setPauseEnemyCreate(ea.bPauseEnemyCreate);
					addEnemy(e);
					// Members follow the same tracks, but each starts further along, e.g. posDX 40
					// and time 0.5 give starts at x, x+40 and x+80 with standby times 0, 0.5 and
					// 1.0.
					startPosX += egds[i].posDX;
					startPosY += egds[i].posDY;
					time += egds[i].time;
				}
			}
		}else if(ea.type == EnemyAction.TYPE_ENEMY){
			TrackData[] tracks = new TrackData[ea.trackIDs.length];
			for(int i = 0;i < ea.trackIDs.length;i++){
				tracks[i] = trackDatas[ea.trackIDs[i]];
			}
			EnemyPlane e = new EnemyPlane(enemyDatas[ea.enemyID]);
			e.initHpRate(stageInfo.enemyHpRate);
			if(ea.bSetStartPos){
				e.initTrack(tracks,ea.speeds,ea.trackIntervals,ea.startPosX + Common.viewWidth / 2,ea.startPosY);
			}else{
				e.initTrack(tracks,ea.speeds,ea.trackIntervals);
			}
			e.setId(enemyCount);
			e.setPauseEnemyCreate(ea.bPauseEnemyCreate);
			addEnemy(e);
		}
	}

	/**
	 * Starts the next queued boss only after every normal enemy has left. While the warning runs
	 * the boss is not stepped.
	 */
	private void cycleBoss(){
		if(boss == null){	// boss为空
			if(!bossToAddSet.isEmpty()){
				// 出场时，停止创建普通敌机
				bEnemyCreate = false;

				// 敌机消失之后，出现boss
				if(enemySet.isEmpty()){
					EnemyAction ea = bossToAddSet.firstElement();
					boss = new Boss(Leidian2Data.bossDatas[ea.bossID]);
					boss.initHpRate(stageInfo.bossHpRate);
					bossToAddSet.removeElementAt(0);

					showBossWarning();
				}
			}
		}else{	// boss不为空
			bEnemyCreate = false;
			if(!bBossWarning){
				boss.cycle();
				// Shooting resumes only when no bomb is showing and the boss can take damage.
				if(!bShowBomb && boss.isDamageable()){
					plane.setbPauseShoot(false);
				}
				cycleBossBlast();
			}
		}
	}

	/**
	 * Steps each guide and shows it on every frame it reports ready. Dead guides are removed in
	 * place, like the other lists.
	 */
	private void cycleGuide(){
		for(int i = 0;i < guideSet.size();i++){
			Guide guide = guideSet.elementAt(i);
			if(guide.isDead()){
				guideSet.removeElementAt(i);
				i--;
			}else{
				guide.cycle();
				if(guide.isReady()){
					showGuide(guide);
				}
			}
		}
	}

  /**
   * For guide ids 0 and 3, the guide fires only when a loot item of sort 1 exists and
   * g.isReadyToo() holds; if lootItemSet is empty or not ready, the guide is not killed. Ids 1 and
   * 2 open a dialog that stays open and enter the guide overlay. All other ids show a 4-unit timed
   * dialog and die at once.
   */
  private void showGuide(Guide g) {
    switch (g.id) {
      case 0:
      case 3:
        for (int i = 0; i < lootItemSet.size(); i++) {
          // setState(1) runs on every loop pass, before the readiness check, so the guide is
          // switched even when it then stops the scan.
          g.setState(1);
          if (!g.isReadyToo()) {
            break;
          }
          LootItem li = lootItemSet.elementAt(i);
          if (li.getItemSort() == 1) {
            // Only the first sort-1 item is pulled toward the plane's current position with
            // acceleration 3; the break stops the others being attracted by this guide.
            li.moveTo(plane.posX, plane.posY);
            li.setMoveA(3.0f);
            li.bAttracted = true;
            li.bAttractable = true;
            showMessage(g.str, 4);
            g.die();
            break;
          }
        }
        break;
      case 1:
      case 2:
        showMessage(g.str, -1);
        gotoGuide(g.id);
        g.die();
        break;
      default:
        showMessage(g.str, 4); //显示图文介绍框
        g.die();
        break;
    }

  }

  /**
   * A t of -1 means the dialog has no timer and hides its skip sprite and button. Any other t
   * appends XDelayTime(t), tagged 99 with this as delegate, so the class is told when the display
   * time ends. Both paths first collapse the sprite to scale 0.001 by 0.2, then run two XScaleTo
   * steps.
   */
  private void showMessage(String str, float t) {
    bDialog = true;
    dialogSprite.setVisible(true);
    dialogLabel.setString(str);
    if (t == -1) {
      dialogSkipSprite.setVisible(false);
      dialogBtn.setVisible(false);
      XFiniteTimeMotion[] ms = {
          new XScaleTo(0.05f, 1, 0.2f),
          new XScaleTo(0.02f, 1, 1),
      };
      XSequence sequen = new XSequence(ms);
      dialogSprite.setScaleX(0.001f);
      dialogSprite.setScaleY(0.2f);
      dialogSprite.runMotion(sequen); //播放序列动画
    }
    else {
      dialogSkipSprite.setVisible(true);
      dialogBtn.setVisible(true);
      XFiniteTimeMotion[] ms = {
          new XScaleTo(0.05f, 1, 0.2f),
          new XScaleTo(0.02f, 1, 1),
          new XDelayTime(t),
      };
      ms[2].tag = 99;
      ms[2].setDelegate(this); //设置延迟动画对象
      XSequence sequen = new XSequence(ms);
      dialogSprite.setScaleX(0.001f);
      dialogSprite.setScaleY(0.2f);
      dialogSprite.runMotion(sequen);
    }

  }

  /**
   * stopAllMotions first cancels an open-animation or pending delay (tag 99), so that delay cannot
   * report after the close begins. The last step is tagged 999 so the delegate learns when the
   * dialog has finished shrinking.
   */
  private void closeMessage() {
    dialogSprite.stopAllMotions();
    XFiniteTimeMotion[] ms = {
        new XScaleTo(0.02f, 1, 0.2f),
        new XScaleTo(0.05f, 0.001f, 0.2f)
    };
    ms[1].tag = TAG_FINISH;
    ms[1].setDelegate(this);
    XSequence sequen = new XSequence(ms);
    dialogSprite.runMotion(sequen);
  }

  /**
   * The state != 5 guard keeps a second call from overwriting guidePreState with 5 and losing the
   * state to return to. The overlay is a translucent rect, a copy of the bomb or trans button at
   * its real position, and a pointer animation. For example, at imageScale 1.5 the pointer sits 57
   * px right of and below the bomb button.
   */
  private void gotoGuide(int i) {
    if (state != ST_GUIDE) {
      guideID = i;
      if (guideSprite == null) {
        guideSprite = new XSprite();
      }
      //UI
      guideSprite.removeAllChild();
      XSprite s;
      switch (guideID) {
        case 1:
          XColorRect r = new XColorRect(0, 0, Common.viewWidth,
                                        Common.viewHeight, 0x0);
          r.setAlpha(0.2f);
          guideSprite.addChild(r);
          s = new XSprite(uiBombImg);
          s.setAnchorPoint(0, 0);
          s.setPos(bombButtonX, bombButtonY);
          guideSprite.addChild(s);

          AnimationElement ae = new AnimationElement(guideAF, guideImgs);
          guideAnim = new XAnimationSprite(ae);
          guideAnim.setPos(s.getPosX() + Math.round(38.0f * Common.imageScale),
                           s.getPosY() + Math.round(38.0f * Common.imageScale));
          ae.startAnimation(0);
          guideSprite.addChild(guideAnim);
          // Opening guide 1 adds one to bombNum; guide 2 below adds one to transNum in the same
          // way.
          bombNum++;
          break;
        case 2:
          XColorRect r2 = new XColorRect(0, 0, Common.viewWidth,
                                         Common.viewHeight, 0x0);
          r2.setAlpha(0.2f);
          guideSprite.addChild(r2);
          s = new XSprite(uiTransImg);
          s.setAnchorPoint(0, 0);
          s.setPos(transButtonX, transButtonY);
          guideSprite.addChild(s);

          AnimationElement ae2 = new AnimationElement(guideAF, guideImgs);
          guideAnim = new XAnimationSprite(ae2);
          guideAnim.setPos(s.getPosX() + Math.round(78.0f * Common.imageScale),
                           s.getPosY() + Math.round(38.0f * Common.imageScale));
          ae2.startAnimation(0);
          guideSprite.addChild(guideAnim);
          transNum++;
          break;
      }
      guidePreState = state;
      state = ST_GUIDE;
    }
  }

  /**
   * The guard keeps pausePreState from being overwritten with 3 when pause is requested while
   * already paused.
   */
  private void gotoPause() {
    if (state != ST_PAUSE) {
      pausePreState = state;
      pauseTime = 0;
      state = ST_PAUSE;
    }

  }

  /**
   * Index 0, 1 and 2 hide reviveSprite, bombSprite or transSprite and select smsSendType 1, 2 or
   * 3. Any other index leaves doIndex and smsSendType unchanged. With pauseGame false, cycle()
   * keeps running the world while the shop is open.
   */
  private void gotoShop(int i, boolean pauseGame) {
    if (state != ST_SHOP) {
      shopIndex = i;
      bPauseGame = pauseGame;
      switch (shopIndex) {
        case 0:
          reviveSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 1;
          break;
        case 1:
          bombSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 2;
          break;
        case 2:
          transSprite.setVisible(false);
          doIndex = 2;
          smsSendType = 3;
          break;
      }
      shopPreState = state;
      shopCount = 0;
      state = ST_SHOP;
      // smsReturnSprite is reset to opaque white at y = 30 * imageScale on every shop entry.
      smsReturnSprite.setColor(0xffffffff);
      smsReturnSprite.setPos(0, Math.round(30 * Common.imageScale));

    }
  }

  /**
   * All three shop sprites are hidden whatever shopIndex was, and the interrupted state is
   * restored. shopIndex and smsSendType keep their values.
   */
  private void leaveShop() {
    reviveSprite.setVisible(false);
    bombSprite.setVisible(false);
    transSprite.setVisible(false);
    state = shopPreState;
  }

  private void checkGameOver() {
    if (plane.isDead()) { //飞机死了
      // When UserData.bBuyMust is false, a dead plane is always reborn on the same tick.
      if (!UserData.bBuyMust) {
        plane.reborn(); //重生
      }
      else if (UserData.bBuyRevive) { //是否复活
        plane.reborn();
        Utilities.showAchPop(7);
      }
      else {
        // Without bBuyRevive, shop 0 opens with the world still cycling, and then goumaibuy is
        // called with the same arguments.
        gotoShop(0, false);
        goumaibuy(0, false);
      }
    }
    else if (enemyActionIndex >= enemyActions.length && enemySet.isEmpty()
             && bossToAddSet.isEmpty() && boss == null && !bDialog) {
      // Achievement popups appear only in stageMode 0: stage 0 gives 0, stage 5 gives 2, and stage
      // 11 gives both 3 and 5.
      if (stageMode == 0) {
        if (stageID == 0) {
          Utilities.showAchPop(0);
        }
        else if (stageID == 5) {
          Utilities.showAchPop(2);
        }
        else if (stageID == 11) {
          Utilities.showAchPop(3);
          Utilities.showAchPop(5);
        }
        if (!bEnemyLeave) {
          Utilities.showAchPop(4);
        }
      }
      gameOverTime = 0;
      state = ST_GAME_OVER_WIN;
      // The plane keeps its x and auto-moves to -200 * imageScale, above the top edge. State 1
      // then waits for plane.isReady() before continuing.
      plane.autoMoving(plane.posX, -Math.round(200.0f * Common.imageScale));
      planePauseShoot();
    }
  }

  // @override//////////////////////////////////////////////////////////////////

  // from A5GameState
  @Override
  public void cycle() {
    countTime++;
    stateTime++;
    // Any exception in a tick is printed and swallowed, so the next tick runs again from the same
    // state.
    try {
      switch (state) {
        case ST_GAME:
          cycleGame();
          checkGameOver();
          // Buttons cycle after checkGameOver, so they see a state change made on this same tick.
          gameButtonGroup.cycle();
          for (XAnimationSprite item : uiAnimationSet) {
            item.cycle();
          }
          break;
        case ST_GAME_OVER_WIN:
          cycleGame();
          gameOverTime++;
          // The result step needs at least 30 ticks in state 1 and the plane to finish its
          // fly-out.
          if (gameOverTime >= 30 && plane.isReady()) {
            updateUserData();
          }
          break;
        case ST_GAME_OVER_LOSE:
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          break;
        case ST_PAUSE:
          pauseTime++;
          if (pauseButtonGroup != null) {
            pauseButtonGroup.cycle();
          }
          break;
        case ST_SHOP:
          // The world advances during the shop only when it was opened with pauseGame false, as
          // after a death.
          if (!bPauseGame) {
            cycleGame();
          }
          shopCount++;
          if (shopButtonGroup != null) {
            shopButtonGroup.cycle();
          }
          break;
        case ST_GUIDE:
          // In the guide overlay the world is frozen; only the pointer, the game buttons and the
          // UI animations move.
          guideAnim.cycle();
          gameButtonGroup.cycle();
          for (XAnimationSprite item : uiAnimationSet) {
            item.cycle();
          }
          break;
        case ST_BEAN:
          beanAE.cycle();
          cycleBombWord();
          break;
        case ST_TRANS:
          cycleTrans();
          plane.cycleShield();
          break;
        case ST_LOADING:
          cycleLoad();
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          break;
        case ST_RESULT:
          cycleResult();
          for (XAnimationSprite item : loadingAnimationSet) {
            item.cycle();
          }
          if (resultButtonGroup != null) {
            resultButtonGroup.cycle();
          }
          break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * States 2, 3 and 4 count the hit, gold and score labels up in turn, each showing value *
   * resultCount / resultTime in integer math. For example, hitEnemy 50 with resultTime 25 shows 20
   * at resultCount 10 and the full 50 at 25, which also moves the count on to the next state.
   * State 7 moves straight to 8.
   */
  private void cycleResult() {
    resultCount++;
    switch (resultState) {
      case RESULT_PRE_RECLOSE:
        setResultState(RESULT_RECLOSE);
        break;
      case RESULT_COUNT0:
        hitEnemyLabel.setNum(Math.round(
            hitEnemy * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(RESULT_COUNT1);
        }
        break;
      case RESULT_COUNT1:
        moneyLabel.setNum(Math.round(gameGold * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(RESULT_COUNT2);
        }
        break;
      case RESULT_COUNT2:
        scoreLabel.setNum(Math.round(gameScore * resultCount / resultTime));
        if (resultCount >= resultTime) {
          setResultState(RESULT_LOTTERY);
        }
        break;
    }
  }

  /**
   * In loading state 2 the loader does one piece of work per tick; in states 6 and 7 only the
   * loading buttons respond.
   */
  private void cycleLoad() {
    if (loadingState == LOADING_LOADRES) {
      loadingStep = loadLevel(loadingStep); //加载关卡地图

    }
    else if (loadingState == LOADING_BUYMUST
             || loadingState == LOADING_BTN) {
      if (loadingButtonGroup != null) {
        loadingButtonGroup.cycle();
      }
    }
  }

  /**
   * step works as cumulative progress: each branch does one chunk of work and adds its share,
   * giving the next key in the chain 0, 10, 20, 40, 60, 70, 80, 100, 110, 120, 150, 199, 200. A
   * step of -1 only resets to 0 without loading anything. A step that is not in the chain adds
   * nothing and comes back unchanged.
   */
  public int loadLevel(int step) {
    int ret = step;
    if (ret == -1) {
      ret = 0;
    }
    else {
      try {
        int progress = 0;
        if (ret == 0) {
          initMap();
          progress += 10;
        }
        else if (ret == 10) {
          initPlane();
          progress += 10;
        }
        else if (ret == 20) {
          progress += 20;
        }
        else if (ret == 40) {
          ItemDataSet.loadRes();
          progress += 20;
        }
        else if (ret == 60) {
          AnimationFile beanAF = new AnimationFile();
          beanAF.load("effect/bisha-lan.am");
          Bitmap beanImgs[] = {XTool.createImage("effect/bisha-lan.png"),};
          beanAE = new AnimationElement(beanAF, beanImgs);
          beanAE.setDelegate(this);
          progress += 10;
        }
        else if (ret == 70) {
          AnimationFile bombWordAF = new AnimationFile();
          // The word animation file number is curplaneId % 2 + 3, so plane 4 loads number 3 and
          // plane 5 loads number 4. The four images are always named by the plane id.
          bombWordAF.load("effect/bishazi-" + (UserData.curplaneId % 2 + 3) +
                          ".am");
          Bitmap bombWordImgs[] = {
              XTool.createImage("effect/" + UserData.curplaneId + "-0.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-1.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-2.png"),
              XTool.createImage("effect/" + UserData.curplaneId + "-3.png"),
          };
          bombWordAE = new AnimationElement(bombWordAF, bombWordImgs);
          bombWordAE.setDelegate(this);
          progress += 10;
        }
        else if (ret == 80) {
          AnimationFile transAF = new AnimationFile();
          transAF.load("effect/trans.am");
          transImg = XTool.createImage("effect/trans.png");
          Bitmap transImgs[] = {
              transImg,
          };
          transAE = new AnimationElement(transAF, transImgs);
          transAE.setDelegate(this);
          progress += 20;
        }
        else if (ret == 100) {
          loadUIRes();
          progress += 10;
        }
        else if (ret == 110) {
          loadPauseRes();
          progress += 10;
        }
        else if (ret == 120) {
          loadShopRes();
          progress += 30;
        }
        else if (ret == 150) {
          progress += 49;
        }
        else if (ret == 199) {
          XMusic.setData("media/beijing1.ogg");
          XMusic.play(true);
          progress += 1;
        }
        else if (ret == 200) { //当前选择关卡加载已完毕，可以刻进行游戏
          // On completion the loading state becomes 3 or 7 depending on bSkipBtn, and 0 is
          // returned so a later load starts again from initMap.
          if (bSkipBtn) {
            setLoadingState(LOADING_ANIMATION);
          }
          else {
            setLoadingState(LOADING_BTN);
          }
          return 0;
        }
        ret = ret + progress;
      }
      catch (Exception e) {
        e.printStackTrace();
        // A failed chunk resets progress to 0, so the whole chain reloads from the map on the next
        // tick.
        ret = 0;
      }
    }
    return ret;
  }

  // drawer/////////////////////////////////////////////////////////////////////

  private void drawGame(Canvas c, Paint p) {
    drawMap(c, p);
    XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight, 0, beanAlpha);
    drawBomb(c, p);
    for (int i = 0; i < enemySet.size(); i++) {
      EnemyPlane item = enemySet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    if (boss != null) {
      boss.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < blastSet.size(); i++) {
      Blast item = blastSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < weaponBulletSet.size(); i++) {
      WeaponBullet item = weaponBulletSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    if (plane != null) {
      plane.draw(c, p, viewOffX, viewOffY);
    }
    drawTrans(c, p);
    for (int i = 0; i < lootItemSet.size(); i++) {
      LootItem item = lootItemSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    for (int i = 0; i < enemyBulletSet.size(); i++) {
      EnemyBullet item = enemyBulletSet.elementAt(i);
      item.draw(c, p, viewOffX, viewOffY);
    }
    drawBombWord(c, p);
    drawBossWarning(c, p);
    drawGameUI(c, p);
  }

  private void drawLoading(Canvas c, Paint p) {
    if (loadingSprite != null) {
      loadingSprite.visit(c, p);
    }
  }

  private void drawPause(Canvas c, Paint p) {
    drawPauseBg(c, p);
    if (pauseButtonGroup != null) {
      pauseButtonGroup.draw(c, p);
    }
  }

  private void drawPauseBg(Canvas c, Paint p) {
    // The view is dimmed first. Each 6x30 bar sits in a 9x33 cell, leaving 3 px gaps. The <=
    // bounds add one extra row and column to cover edge remainders; a 480 px width gives 54
    // columns, the last starting at 477 and clipped.
    Common.fillView(c, 0xb3000000);
    int iconW = 6;
    int iconH = 30;
    // grid of small bars spaced 9 x 33 pixels over the whole view
    for (int j = 0; j <= Common.viewHeight / 33; j++) {
      for (int i = 0; i <= Common.viewWidth / 9; i++) {
        XTool.fillRect(c, i * 9, j * 33,
                       iconW, iconH, 0x331547B6);
      }
    }
  }

  private void drawShop(Canvas c, Paint p) {
    if (shopSprite != null) {
      shopSprite.visit(c, p);
    }
    if (shopButtonGroup != null) {
      shopButtonGroup.draw(c, p);
    }

  }

  private void drawGuide(Canvas c, Paint p) {
    if (guideSprite != null) {
      guideSprite.visit(c, p);
    }
    if (dialogSprite != null) {
      dialogSprite.visit(c, p);
    }
  }

  //from A5GameState
  @Override
  public void draw(Canvas c, Paint p) {
    // The game is drawn under the loading layer only when gameLossState is 0 (state 2),
    // loadingState is 4 (state 8) or resultState is 0 (state 9). States 0, 1 and 7 draw only the
    // game.
    switch (state) {
      case ST_GAME_OVER_LOSE:
        if (gameLossState == 0) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      case ST_BEAN:
        drawGame(c, p);
        drawBean(c, p);
        break;
      case ST_PAUSE:
        drawGame(c, p);
        drawPause(c, p);
        break;
      case ST_SHOP:
        drawGame(c, p);
        drawShop(c, p);
        break;
      case ST_GUIDE:
        drawGame(c, p);
        drawGuide(c, p);
        break;
      case ST_LOADING:
        if (loadingState == LOADING_PLAY) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      case ST_RESULT:
        if (resultState == RESULT_CLOSE) {
          drawGame(c, p);
        }
        drawLoading(c, p);
        break;
      default:
        drawGame(c, p);
        break;
    }
  }

  /**
   * Touches go only to the current mode's button group. In play, a move steers the plane to the
   * touch point, while a down or an up stops it before the game buttons see the event. Events in
   * states 1, 2, 6 and 7 are ignored, but true is still returned.
   */
  @Override
  public boolean handleEvent(XMotionEvent event) {
    int px = (int) event.getX();
    int py = (int) event.getY();
    if (state == ST_PAUSE) {
      if (pauseButtonGroup != null) {
        pauseButtonGroup.handleEvent(event);
      }
    }
    else if (state == ST_SHOP) {
      if (shopButtonGroup != null) {
        shopButtonGroup.handleEvent(event);
      }
    }
    else if (state == ST_GUIDE) {
      if (gameButtonGroup != null) {
        gameButtonGroup.handleEvent(event);
      }
    }
    else if (state == ST_RESULT) {
      if (resultButtonGroup != null) {
        resultButtonGroup.handleEvent(event);
      }
    }
    else if (state == ST_LOADING) {
      if (loadingState == LOADING_BUYMUST || loadingState == LOADING_BTN) {
        if (loadingButtonGroup != null) {
          loadingButtonGroup.handleEvent(event);
        }
      }
    }
    else if (state == ST_GAME) {
      if (event.getAction() == XMotionEvent.ACTION_MOVE) {
        plane.moveToPos(px, py);
      }
      else if (event.getAction() == XMotionEvent.ACTION_UP) {
        plane.stopMoving();
      }
      else if (event.getAction() == XMotionEvent.ACTION_DOWN) {
        plane.stopMoving();
      }
      gameButtonGroup.handleEvent(event);
    }
    return true;
  }

	/**
	 * Every position is a design-space constant times `Common.imageScale`, rounded to int. For
	 * example, at scale 1.5 the score icon lands at (21, 5), since 14*1.5 = 21 and 3*1.5 = 4.5
	 * rounds up to 5.
	 */
	public void drawGameUI(Canvas g, Paint p) {
		int uiScoreX = Math.round(14 * Common.imageScale);
		int uiScoreY = Math.round(3 * Common.imageScale);
		XTool.drawImage(g, uiScoreImg, uiScoreX, uiScoreY);

		int uiCrystalX = Math.round(243 * Common.imageScale);
		int uiCrystalY = Math.round(3 * Common.imageScale);
		XTool.drawImage(g, uiCrystalImg, uiCrystalX, uiCrystalY);
		
		// 暂停按钮
		XTool.drawImage(g, uiPauseImg, pauseButtonX, pauseButtonY);
						
		// 积分
		int scoreNumX = uiScoreImg.getWidth() + uiScoreX
				+ Math.round(12 * Common.imageScale);
		// Centres the digits vertically on the icon: icon centre minus half the digit height.
		int scoreNumY = uiScoreImg.getHeight() / 2 + uiScoreY
				- uiNumImgs[1].getHeight() / 2;
		XTool.drawNum(g, uiNumImgs[1], gameScore, scoreNumX, scoreNumY, 0);

		// 水晶
		int crystalNumX = uiCrystalImg.getWidth() + uiCrystalX
				+ Math.round(12 * Common.imageScale);
		int crystalNumY = uiCrystalImg.getHeight() / 2 + uiScoreY
				- uiNumImgs[1].getHeight() / 2;
		XTool.drawNum(g, uiNumImgs[1], gameGold, crystalNumX, crystalNumY, 0);

		// 飞机
		int hpX = Math.round(12 * Common.imageScale);
		int hpY = Math.round(35 * Common.imageScale)+hpDY;
		int hpDX = uiPlaneImg.getWidth();
		// Draws hp-1 icons, so the life in play is not shown. With hp 3 it draws two icons at hpX
		// and hpX+width; with hp 1 or less it draws none.
		for (int i = 0; i < (plane.getHp()-1); i++) {
			XTool.drawImage(g, uiPlaneImg, hpDX * i + hpX, hpY);
		}// 蓄能
		if (plane.isBallistic()) {
			int energyY = Math.round(70 * Common.imageScale)+hpDY;
			int energyWidth = uiEnergyImgs[0].getWidth();
			int energyHeight = uiEnergyImgs[0].getHeight();

			XTool.drawImage(g, uiEnergyBgImg, 0.0F, energyY);

			// The ratio is clamped to 1, and the drawn width is energyWidth*(1-rate), so the bar
			// shrinks as the count grows. Example: width 200, count 30 of 120 gives rate 0.25 and
			// width 150; a count at or past the time gives width 0.
			float planeBallisticRate = Math.min(1, (float) plane
					.getBallisticCount() / plane.getBallisticTime());
			int planeBallisticWidth = Math.round(energyWidth
					* (1 - planeBallisticRate));
			int planeBallisticX = Math
					.round(16 * Common.imageScale) + 0;
			int planeBallisticY = energyY
					+ Math.round(13 * Common.imageScale);
			// countTime % 2 alternates between the two energy frames on successive ticks, which
			// makes the bar flicker.
			XTool.drawImage(g, uiEnergyImgs[countTime % 2], 0, 0,
					planeBallisticWidth, energyHeight, planeBallisticX,
					planeBallisticY);
		}

		// 炸弹
		XTool.drawImage(g, uiBombImg, bombButtonX, bombButtonY);

		int bombCountX = bombButtonX
				+ Math.round(92 * Common.imageScale);
		int bombCountY = bombButtonY
				+ Math.round(50 * Common.imageScale);
		XTool.drawNumCenter(g, uiNumImgs[0], bombNum, bombCountX,
				bombCountY, 0);
		// 炸弹补给
		if (bSupply) {
			int bombSupplyX = bombButtonX
					+ Math.round(38 * Common.imageScale)
					- (uiSupplyImg.getWidth() >> 1);
			int bombSupplyY = bombButtonY - uiSupplyImg.getHeight();
			XTool.drawImage(g, uiSupplyImg, bombSupplyX, bombSupplyY);

			int bombGuideX = bombButtonX
					+ Math.round(38 * Common.imageScale);
			int bombGuideY = bombButtonY
					+ Math.round(38 * Common.imageScale);
			guideAE.draw(g, bombGuideX, bombGuideY);
		}

		// 护盾
		XTool.drawImage(g, uiTransImg, transButtonX, transButtonY);
		int TransCountX = transButtonX
				+ Math.round(26 * Common.imageScale);
		int TransCountY = transButtonY
				+ Math.round(50 * Common.imageScale);
		XTool.drawNumCenter(g, uiNumImgs[0], transNum, TransCountX,
				TransCountY, 0);

		// BOSS
		if (boss != null && !bBossWarning) {
			//bossHp背景
			int bossHpBgY = Math
					.round(28 * Common.imageScale);
			XTool.drawImage(g, bossHpBgImg, 0.0F, bossHpBgY);

			// Forms are walked from last to first, so lower-index bars are painted on top. Each
			// bar is clipped to width*hp/max, with the multiply done first to keep integer
			// precision. Example: width 300 at 40 of 100 gives 120. Bars with zero hp or zero max
			// are skipped, which also avoids dividing by zero.
			for (int i = boss.getFormNum() - 1; i >= 0; i--) {
				if (boss.hps[i] > 0 && boss.hpMaxs[i] > 0) {
					int hpL = bossHpImg[i].getWidth() * boss.hps[i]
							/ boss.hpMaxs[i];
					int bossHpX = Math
							.round(9 * Common.imageScale) + 0;
					int bossHpY = bossHpBgY;
					XTool.drawImage(g, bossHpImg[i], 0, 0, hpL,
							bossHpImg[i].getHeight(), bossHpX, bossHpY);

					//灌注闪烁
					if (i == boss.getFormIndex()) {
						// The first getFormNum() images in `bossHpImg` are the bars and the next
						// getFormNum() are their overlays. Only the current form gets its overlay,
						// drawn with alpha getWinkAlpha()*2.
						XTool.drawImage(g, bossHpImg[boss.getFormNum() + i],
								0, 0, hpL,
								bossHpImg[boss.getFormNum() + i].getHeight(), bossHpX, bossHpY,
								1.0F, 1.0F, 0.0F, false, boss.getWinkAlpha() * 2);
					}
				}
			}
		}

		// 提示对话
		if (dialogSprite != null) {
			dialogSprite.visit(g, p);
		}
	}

	@Override
	public void onAnimationFinish(AnimationElement anim) {
		// The bomb animation runs as a chain. Phase 0 leads to phase 1, which restarts itself
		// until bombCount reaches bombTime and then moves to phase 2. When phase 2 ends the bomb
		// is hidden and shooting resumes, unless a boss warning is active.
		if (anim != null) {
			if (anim == bombAE) {
				if (bombAE.getCurAnimationIndex() == 0) {
					bombAE.startAnimation(1);
				} else if (bombAE.getCurAnimationIndex() == 1) {
					// 爆炸计数
					if (bombCount >= bombTime) {
						bombAE.startAnimation(2);
					} else {
						bombAE.initCurAnimation();
					}
				} else if (bombAE.getCurAnimationIndex() == 2) {
					bShowBomb = false;
					if (!bBossWarning) {
						plane.setbPauseShoot(false);
					}
				}
			} else if (anim == transAE) {
				// After the shield animation, state 7 returns to its saved state, and the shield
				// stays open only while charges remain.
				bShowTrans = false;
				if (state == ST_TRANS) {
					beanAlpha = 0;
					state = transPreState;
				}
				
				if (transNum <= 0) {
					plane.closeShield();
				} else {
					plane.openShield();
				}
			} else if (anim == beanAE) {
				beanAlpha = 0;
				state = beanPreState;
			} else if (anim == loadingUpAS.getAnimationElement()) {
				// The loading up animation ending while loadingState is 3 advances loading to step
				// 4.
				if (state == ST_LOADING && loadingState == LOADING_ANIMATION) {
					// 恢复
					setLoadingState(LOADING_PLAY);
				}
			} else if (anim == bombWordAE) {
				bShowBombWord = false;
			}
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// State 0 handles the in-play buttons, state 3 the pause menu, and the rest the shop,
		// guide, result and loading screens.
		if (state == ST_GAME) {
			if (ob == transBtn) {
				showTrans(true);
			} else if (ob == bombBtn) {
				showBomb();
			} else if (ob == pauseBtn) {
				gotoPause();
			} else if (ob == dialogBtn) {
				closeMessage();
			}
		} else if (state == ST_PAUSE) {
			if (ob == resumeBtn) {
				state = pausePreState;
			} else if (ob == backRoomBtn) {
				// Leaving from pause resets the game-over timer and enters exit state 2 with loss
				// state 0.
				gameOverTime = 0;
				state = ST_GAME_OVER_LOSE;
				setGameLossState(0);
			} else if (ob == soundOffBtn) {
				// A soundOn value of 1 means music on; the two buttons swap visibility so only the
				// opposite action is offered.
				UserData.soundOn = 1;
				soundOffBtn.setVisible(false);
				soundOnBtn.setVisible(true);
				
				XMusic.play(true);
			} else if (ob == soundOnBtn) {
				UserData.soundOn = 0;
				soundOffBtn.setVisible(true);
				soundOnBtn.setVisible(false);
				
				XMusic.pause();
			} else if (ob == buyBombBtn) {	
				gotoShop(1, true);
				goumaibuy(1, true);
			}
		} else {
			// In the shop, return cancels and any button other than OK is ignored. OK calls Buy,
			// which may change `state`, so the checks below see the updated state rather than 4.
			if (state == ST_SHOP) {
				if (ob == returnBtn) {
					smsCancel();
					return;
				}
				if (ob != okBtn) {
					return;
				}
				Buy();
			}
			// 购买后状态可能已改变，继续按当前状态处理
			if (state == ST_GUIDE) {
				if (ob == bombBtn) {
					// The state is restored before showBomb runs, so the bomb starts as it would
					// from the state the guide interrupted.
					if (guideID == 1) {
						closeMessage();
						state = guidePreState;
						showBomb();
					}
				} else if (ob == transBtn) {
					if (guideID == 2) {
						closeMessage();
						state = guidePreState;
						showTrans(true);
					}
				}
			} else if (state == ST_RESULT) {
				//抽奖
				if (ob == lotteryBtn) {
					lotteryAnimation.stop(stageID);
					lotteryBtn.setVisible(false);
					
				} 
				else if (ob == strengthenBtn) {
					// Sets the hold flag before switching to the upgrade screen, so the session
					// stays held when the result loading finishes.
					bHoldState = true;
					Common.getGame().setGameState(new GS_Update(), (byte) 1);
					
					setResultState(RESULT_OPEN);
				} 
				else if (ob == strengthenTutorialBtn) {
					bHoldState = true;
					Common.getGame().setGameState(new GS_Update(), (byte) 1);
					
					setResultState(RESULT_OPEN);
					
					// 关闭新手引导
					strengthenTutorialSprite.setVisible(false);
					strengthenTutorialBtn.setStatus((byte) 3);
					strengthenBtn.setStatus((byte) 0);
					nextBtn.setStatus((byte) 0);
				} 
				//游戏 成绩保存栏
				else if (ob == nextBtn) {
					// Progress and purchase data are saved before leaving for GS_Peek.
					UserData.saveGameData();
					UserData.saveSmsData();
					bHoldState = false;
					Common.getGame().setGameState(new GS_Peek(), (byte) 1);								
					setResultState(RESULT_OPEN);
				}
				//抽奖结束
				 else if (ob == lotteryAnimation) {
					if (strengthenBtn != null) {
						strengthenBtn.setVisible(true);
					}
					nextBtn.setVisible(true);
					
					if (UserData.stageClearCount == 0 && stageID == 0) {
						bHoldState = true;
						GS_Robot.setState(1, 6);
						Common.getGame().setGameState(new GS_Robot(), (byte) 1);
						
						setResultState(RESULT_OPEN);
					}
				}
			} else if (state == ST_LOADING) {
				// Loading step 6 is the purchase prompt; step 7 waits for the next button to begin
				// the up animation.
				if (loadingState == 6) {
					if (ob == returnBtn) {
						smsCancel();
					} else if (ob == okBtn) {
						//购买必杀
						testpay37();
						// Both prompt buttons are set to status 3 once the payment request has
						// been made.
						okBtn.setStatus((byte) 3);
						returnBtn.setStatus((byte) 3);
					}
				} else if (loadingState == LOADING_BTN) {
					if (ob == loadingNextBtn) {
						setLoadingState(LOADING_ANIMATION);
					}
				}
			}
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean bProcess = false;
		// The back key is always reported as handled, even in states where it does nothing; other
		// keys are never handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (state == ST_GAME) {
				gotoPause();
			} else if (state == ST_PAUSE) {
				state = pausePreState;
			}
			
			return true;
		}
		return bProcess;
	}

	@Override
	public void cleanup() {	
		// The null checks let cleanup run whichever groups and sprites were actually built.
		if (gameButtonGroup != null) {
			gameButtonGroup.cleanup();
		}
		if (pauseButtonGroup != null) {
			pauseButtonGroup.cleanup();
		}
		if (shopButtonGroup != null) {
			shopButtonGroup.cleanup();
		}
		if (resultButtonGroup != null) {
			resultButtonGroup.cleanup();
		}
		if (loadingButtonGroup != null) {
			loadingButtonGroup.cleanup();
		}

		if (shopSprite != null) {
			shopSprite.cleanup();
		}
		if (dialogSprite != null) {
			dialogSprite.cleanup();
		}
		if (guideSprite != null) {
			guideSprite.cleanup();
		}
		if (loadingSprite != null) {
			loadingSprite.cleanup();
		}

		instance = null;
	}

	@Override
	public void smsCancel() {
		// Cancelling a revive (index 0) ends the session as a loss, while cancelling bombs or
		// shields just leaves the shop. A cancelled loading purchase goes back to the cover
		// screen.
		if (state == 4) {
			switch (shopIndex) {
			case 0:
				gameOverTime = 0;
				state = 2;
				setGameLossState(0);
				break;
			case 1:// 炸弹
			case 2:// 护盾
				leaveShop();
				break;
			default:
				break;
			}
		} else if (state == 8 && bLoadingBuyMust) {
			state = 2;

			GS_Cover.setState(2, 1);
			Common.getGame().setGameState(new GS_Cover(), (byte) 1);

			setGameLossState(4);
			
			okBtn.setStatus((byte) 3);
			returnBtn.setStatus((byte) 3);
		}

	}

	@Override
	public void smsProcess(boolean bSuc) {
		// Shop items add to both the session counters and the saved UserData counters. A shield
		// purchase opens the shield at once unless the shield animation is running, because its
		// finish handler sets the shield from transNum.
		if(bSuc){
			if(state==4){
				switch (shopIndex) {
				case 0:// 复活
					UserData.bBuyRevive = true;
					UserData.planeHp += 3;
					break;
				case 1:// 炸弹
					bombNum += 5;
					UserData.bombNum += 5;
					break;
				case 2:// 护盾
					transNum += 5;
					UserData.transNum += 5;
					if (!bShowTrans) {
						plane.openShield();
					}
					break;
				default:
					break;
				}
				// smsSendType indexes both FEE_NAMES and FEE_PRICES, so it must stay within their
				// bounds.
				UserRecordFee urf = A5UserRecord.createRecordFee();
				urf.feeID = smsSendType;
				urf.feeName = FEE_NAMES[smsSendType];
				urf.price = FEE_PRICES[smsSendType];
				urf.bSuccess = true;
				A5UserRecord.report(urf);
				Utilities.showMessage("购买成功");
				leaveShop();
			}else if(state==8&&bLoadingBuyMust){
				UserData.gameGold += 1000;
				gameGold += 1000;
				UserData.gameGoldTotal += 1000;
				
				//成就
				if (UserData.gameGoldTotal >= 100000) {
		        	Utilities.showAchPop(15);
		        } else if (UserData.gameGoldTotal >= 50000) {
		        	Utilities.showAchPop(14);
		        } else if (UserData.gameGoldTotal >= 10000) {
		        	Utilities.showAchPop(13);
		        }
				
				UserData.bombNum ++;
				UserData.transNum ++;
				
				bombNum++;
				transNum++;
				UserData.bBuyMust = true;
				
				smsBuymustFade();
				
				bSkipBtn = true;
				UserRecordFee urf = A5UserRecord.createRecordFee();
				urf.feeID = smsSendType;
				urf.feeName ="游戏激活送大礼";
				urf.price = 400;//价格
				urf.bActivate = true;
				urf.bSuccess = true;
				
				A5UserRecord.report(urf);
				Utilities.showMessage("训练完毕，赠送必杀、护盾和1000水晶");
			}
			// Purchase data is saved on every success, whatever the state.
			UserData.saveSmsData();			
		
	    }else{
			// A failed payment takes the same path as a user cancel and then shows a failure
			// message.
			smsCancel();
			Utilities.showMessage("购买失败");
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Tag 99 on the dialog sprite closes the message; tag 999 marks its hide motion as
		// finished.
		if (node == dialogSprite && motion.tag == 99) {
			closeMessage();
		}
		if (node == dialogSprite && motion.tag == TAG_FINISH) {
			dialogSprite.setVisible(false);
			bDialog = false;
		}
		if (state == ST_LOADING) {
			// 关卡载入关闭
			if (node == LoadingDownSprite && motion.tag == TAG_FINISH) {
				Common.getGame().gameStateChangeOver(true);
				setLoadingState(LOADING_SHOW_BOSS);
			}
			// 关卡载入Boss关闭
			if (node == loadingBossDownSprite && motion.tag == TAG_FINISH) {
				//购买必杀
				if (bLoadingBuyMust) {
					setLoadingState(6);
				} else {
					setLoadingState(2);
				}
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == TAG_FINISH) {
				loadingSprite.setVisible(false);

				state = ST_GAME;
				if (stageMode == 0 && stageID == 1) {
					Utilities.showAchPop(1); // 玩到第二关
				}
			}

			// 关卡载入购买关闭
			if (node == loadingBuyMustSprite && motion.tag == TAG_FINISH) {
				setLoadingState(LOADING_LOADRES);
			}
		} else if (state == ST_GAME_OVER_LOSE) {
			// On exit, story mode goes to GS_CG3 if the stage was cleared and to the cover
			// otherwise, while stage mode returns to stage select.
			if (node == LoadingDownSprite && motion.tag == TAG_FINISH) {
				switch (stageMode) {
				case 0:
					//故事
					if (bStageClear) {
						Common.getGame().setGameState(new GS_CG3(), (byte) 1);
					} else {
						GS_Cover.setState(2, 1);
						Common.getGame().setGameState(new GS_Cover(), (byte) 1);
					}
					break;
				case 1:
					Common.getGame().setGameState(new GS_Stage(), (byte) 1);
					break;
				default:
					break;
				}
				setGameLossState(4);
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == TAG_FINISH) {
				Common.getGame().gameStateChangeOver(true);
			}
		} else if (state == ST_RESULT) {
			if (node == LoadingDownSprite && motion.tag == TAG_FINISH) {
				// On the result screen, the down motion starts result step 1. At step 8 it
				// completes the state change and unlocks the upgrade tutorial if it has not been
				// done.
				if (resultState == RESULT_CLOSE) {
					setResultState(RESULT_SHOW);
				} else if (resultState == RESULT_RECLOSE) {
					Common.getGame().gameStateChangeOver(true);
					
					if (!UserData.bStrengthenTutorial) {
						UserData.curUpdate = 1;
						
						setResultState(RESULT_STRENGTHENTUTORIAL);
						Utilities.showMessage("强化功能已解锁！");
					}
				}
			}

			// 关闭成功
			if (node == loadingResultDownSprite && motion.tag == TAG_FINISH) {
				setResultState(RESULT_COUNT0);
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == TAG_FINISH) {
				setResultState(RESULT_PRE_RECLOSE);
				Common.getGame().gameStateChangeOver(!bHoldState);
			}
		}
	}

	public void onPay() {
	}
}
