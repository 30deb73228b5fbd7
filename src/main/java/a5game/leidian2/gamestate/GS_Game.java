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
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XTool;
import a5game.common.media.XSound;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.StageData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.data.TrackData;
import a5game.leidian2.object.BgMap;
import a5game.leidian2.object.Blast;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Guide;
import a5game.leidian2.object.LootItem;
import a5game.leidian2.object.OnBgMap;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Leidian2Data;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XBitmapLabel;
import a5game.motion.XLabel;
import a5game.motion.XMotionDelegate;
import a5game.motion.XSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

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
	int gameGold;
	private Context context; 
	int gameScore; 
	public int ugChangeTime;
	
	public int bgType;                                                    //背景图类型
	public int bgStarNum;                                                 //背景图中的星星个数
	public int bgStarTime;
	public int bgStarTotal;
	
	int stageID;
	int stageMode;
	StageInfoData stageInfo;
	StageData stageData;
	TrackData trackDatas[];
	EnemyData enemyDatas[];
	int enemyActionIndex;
	EnemyAction enemyActions[];
	
	
	BlastData blastDatas[];
	int state;
	BXPay bxPay;
	boolean bLoadingBuyMust;
	boolean bInjury;	
	boolean bDialog;
	boolean bPauseGame;
	boolean bStageClear;
	boolean bSupply;
	boolean bTransActive;
	boolean bShowTrans;
	boolean bShowEnemyUI;
	
	public int bombTime;
	int bombCount;
	int bombNum;
	boolean bShowBomb;
	int countTime;
	boolean bShowBombWord;
	
	float bombWordX;
	float bombWordY;
	boolean bBossWarning;
	boolean bBossBlast;
	
	/**
	 * Selects which purchase Buy starts; goumaibuy writes it just before calling Buy.
	 */
	int  shopIndex;
	boolean bHoldState;
	boolean bEnemyCreate;
	boolean bEnemyLeave;

	int hitEnemy;
	
	//短信计费
	String smsContent;
	int smsSendType;
	
	int lootCrystalAttractRange;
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
	XBitmapLabel hitEnemyLabel;
	
	/********************************图像数组*******************************/                  
	Bitmap bossHpImg[];                                                 //boss血条图片
	Bitmap uiCrystalImg;                                                //水晶UI图片
	Bitmap transImg;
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
	int guideID;
	
	XAnimationSprite loadingDownAS;
	XAnimationSprite loadingUpAS;
	XAnimationSprite loadingWordAS;
	XAnimationSprite loadingBossUpAboveAS;
	XAnimationSprite loadingBossDownAboveAS;
	XAnimationSprite loadingResultUpAboveAS;
	XAnimationSprite loadingResultDownAboveAS;
	

	
	
	float beanAlpha;
	int bossWarningCount;
	int bossWarningStep;
	int shopCount;
	int loadingState;
	int loadingStep;	
	int transInitNum;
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
	int pausePreState;
	int guidePreState;
	int beanPreState;
	int transPreState;
	int shopPreState;
	
	float offRate;
	float planeMoveRate;
	int bossBlastTime;
	int bossBlastStep;
	
	int bgStarCount;
	int stateTime;
	int pauseTime;

	int gameTime;
	int gameOverTime;
	int enemyCount;                                                       //当前舞台上出现的怪物总数量
	int gameLossState;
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
	int transNum;
	int transCount;
	int transTime;
	int resultState;
	int resultTime;
	int resultCount;
	boolean bGameSuccess;
	
    /********************************辅助对象*******************************/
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
	boolean bSkipBtn;

	XButton soundOffBtn;
	XButton soundOnBtn;
	XSprite reviveSprite;
	
	XSprite dialogSkipSprite;
	LotteryAnimation lotteryAnimation;
	/********************************容器对象*******************************/
	Vector<OnBgMap> bgStarSet = new Vector<OnBgMap>();
	Vector<EnemyPlane> enemySet = new Vector<EnemyPlane>();               //怪物容器
	Vector<EnemyAction> bossToAddSet = new Vector<EnemyAction>();
	Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet>(); //武器子弹容器
	Vector<EnemyBullet> enemyBulletSet = new Vector<EnemyBullet>(); //怪物子弹容器
	Vector<Blast> blastSet = new Vector<Blast>();                  //爆炸容器
	Vector<LootItem> lootItemSet = new Vector<LootItem>();         //掉落物品容器
	Vector<Guide> guideSet = new Vector<Guide>();
	Vector<XAnimationSprite> uiAnimationSet = new Vector<XAnimationSprite>();
	Vector<XAnimationSprite> loadingAnimationSet = new Vector<XAnimationSprite>();
	/********************************游戏对象*******************************/
	Plane plane;                                                   //玩家飞机
	Boss boss;
	
	/********************************游戏物理参数***************************/	
	float viewOffX;                                                 //背景相对于全局的偏移量
	float viewOffY;
	float viewOffMaxX;                                            //背景相对于全局偏移量的最大值
	float viewOffBackupX;                                         
	
	/**
	 * Static handle to the most recently built GS_Game; it stays null until the constructor first
	 * runs, and each new instance replaces the old one.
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
}
