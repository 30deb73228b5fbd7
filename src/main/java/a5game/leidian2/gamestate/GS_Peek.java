/*
 * Runs the plane-selection screen shown before a stage: it lets the player pick one of three
 * planes or the robot, previews the pick firing inside a clipped showcase, and starts the stage or
 * a payment. init must run first, because it builds the sprite tree, the four choice buttons,
 * their highlight animations and the preview plane, and cycle and draw use these without null
 * checks. After that, the game loop calls cycle, draw and handleEvent, and taps arrive in
 * actionPerformed. curPeekButton and ButtonDataMap together record which single choice is
 * highlighted. The UserData unlock flags decide which taps are refused and which lock icons
 * flushLine shows.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.MessageBoxDelegate;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

import java.util.HashMap;
import java.util.Vector;

//选择飞机界面
public class GS_Peek implements A5GameState, MessageBoxDelegate , XActionListener, XMotionDelegate{

	/**
	 * Only ST1 and ST2 are accepted by setState. Input, button cycling and drawing of the sprite
	 * tree happen only in ST1.
	 */
	public static final int ST1 = 1;//主状态
	public static final int ST2 = 2;
	public static final int ST3 = 3;
	public static final int ST4 = 4;
	public static final int ST5 = 5;
	public static final int ST6 = 6;
	public static final int ST7 = 7;
	/**
	 * When false, draw stops after the sprite tree and skips the bullets and the preview plane.
	 */
	private boolean bshow = true;
	private Bitmap frame1Img;
	private XSprite frame1Spr;
	private Bitmap bg1Img;
	private XSprite bg1Spr;
	private Bitmap letterImg;
	private XSprite letterSpr;
	private XButton backBtn;
	private Bitmap go1Img;
	private Bitmap go2Img;
	private Bitmap[] go1Imgs;
	private XButton go1Btn;
	private Bitmap showImg;
	private XSprite showSpr;
	/**
	 * Clip rectangle built in init around the showcase sprite; the preview plane and its bullets
	 * are drawn only inside it.
	 */
	private RectF showRect;
	private Bitmap plane11Img;
	private XButton plane11Btn;
	private Plane plane;
	private Bitmap plane22Img;
	private XButton plane22Btn;
	private Bitmap plane33Img;
	private XButton plane33Btn;
	private Bitmap robotImg;
	private XButton robotBtn;
	private Bitmap bgImg;
	private XSprite bgSpr;
	private XSprite stateSprite1;
	private XSprite layerSprite6;
	private float viewOffX;
	private float viewOffY;
	/**
	 * Bullets come in through addWeaponBullet, are advanced and pruned in cycleWeaponBulletSet and
	 * drawn in draw. The list is emptied each time the preview plane is replaced, so old bullets
	 * never outlive their plane.
	 */
	Vector<WeaponBullet> weaponBulletSet = new Vector<WeaponBullet>();
	private XSprite layerSprite5;
	private XSprite layerSprite1;
	private XSprite layerSprite2;
	private XSprite layerSprite3;
	private XButtonGroup buttonGroup3;
	private XSprite layerSprite4;
	private XButtonGroup buttonGroup4;
	private Bitmap letter2Img;
	private Bitmap peekedImg;
	int state;
	/**
	 * 1 normally, 0.9 when viewType is 1; every scaled image in init uses it.
	 */
	float imgScale;
	private XSprite peeked1Spr1;
	private XAnimationSprite peeked1ASpr1;
	private XAnimationSprite peeked1ASpr2;
	private XAnimationSprite peeked1ASpr3;
	private XAnimationSprite peeked2ASpr;
	private XSprite lockSpr1;
	private XSprite lockSpr2;
	private ButtonData plane11BtnData;
	private ButtonData plane22BtnData;
	private ButtonData plane33BtnData;
	private ButtonData robotBtnData;
	/**
	 * Raw map from each of the four choice buttons to its ButtonData, so lookups need a cast. It
	 * is keyed by curPeekButton to find the previous selection when switching.
	 */
	private HashMap ButtonDataMap;
	/**
	 * The selected choice; its ButtonData is the only one with peeked true.
	 */
	private XButton curPeekButton;	
	private Bitmap lockImg;
	/**
	 * Scratch reference to the previous selection's ButtonData during a switch.
	 */
	private ButtonData curButtonData;
	private XSprite lockSpr3;
	private XAnimationSprite peeked3ASpr;
	private XAnimationSprite peeked4ASpr;
	private XAnimationSprite peeked5ASpr;
	
	/**
	 * Starts the robot purchase with the given pay point, using the shared Syvinex instance and the
	 * current activity.
	 */
	public static void testBuyRobotpay37(final String v) {
		
		Syvinex syvinex = Leidian2Activity.syvinex;
		Leidian2Activity leidian  = Leidian2Activity.getInstance();
		BuyRobotpay37(syvinex, v, leidian);
	
	}
	/**
	 * Posts the pay call to the activity's main looper, so it runs on the UI thread whichever
	 * thread calls this. Both callbacks pass the outcome to a new BuyRobotMessageBox through
	 * smsProcess and then show a toast.
	 */
	public static void BuyRobotpay37(final Syvinex syvinex,final String point,final Leidian2Activity leidian) {
		new Handler(leidian.getMainLooper()).post(new Runnable() {
			public void run() {
				syvinex.pay(leidian, point, "礼包", new SyvinexListener() {
					
					@Override
					public void onSuccess(Bundle arg0) {
						BuyRobotMessageBox msgBox = new BuyRobotMessageBox();
						msgBox.smsProcess(true);
						Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
					}
					
					
					@Override
					public void onFailure(int arg0, String arg1) {
						BuyRobotMessageBox msgBox = new BuyRobotMessageBox();
						msgBox.smsProcess(false);
						// The failure toast shows the message text supplied by the payment
						// callback.
						Toast.makeText(leidian, arg1, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	/**
	 * Gates entry to the stage. With stageNext 3 and the flag unset, it starts payment point "003"
	 * and stays on this screen. With stageNext 2, it switches straight to GS_Game with transition
	 * argument 2.
	 */
	public void Buymust(){
		Log.d("_Test_关卡:", UserData.stageNext+"");
		if(UserData.stageNext>=3 && !UserData.getBflownext()){
			payBuymust(Leidian2Activity.syvinex, "003", Leidian2Activity.getInstance());
		}else{
			Common.getGame().setGameState(new GS_Game(), (byte)2);
		}
	}
	
/**
 * On success only the flag is set through editBflownext; the screen does not change, so the next
 * Buymust call passes the gate. Failure only shows a toast.
 */
public static void payBuymust(final Syvinex syvinex,final String point,final Leidian2Activity leidian) {
	new Handler(leidian.getMainLooper()).post(new Runnable() {
		public void run() {
			syvinex.pay(leidian, point, "礼包", new SyvinexListener() {
				
			@Override
			public void onSuccess(Bundle arg0) {
				
					UserData.editBflownext();
					Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onFailure(int arg0, String arg1) {
					Toast.makeText(leidian, "购买失败", Toast.LENGTH_LONG).show();
				}
			});
			
		}
	});
}
	
	/**
	 * Only sets the state here; all images and sprites wait for init.
	 */
	public GS_Peek() {
		XTool.keepGameViewOnly();
		state = ST1;
	}
	
	/**
	 * Values other than ST1 and ST2 leave state unchanged.
	 */
	public void setState(int st){
		switch(st){
		case ST1:
			state = ST1;
			break;
		case ST2:
			state = ST2;
			break;
		}			
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
	
	/**
	 * The source is tested against each button in separate if blocks rather than else-if. Setting
	 * ob to null inside a block stops the later checks, which is how a locked choice is refused
	 * without changing the selection.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// stageMode 0 returns to the cover screen after GS_Cover.setState(2, 1), and 1 returns to
		// stage select. Any other value does nothing.
		if (ob == backBtn) {
			switch(UserData.stageMode){
			case 0:
				GS_Cover.setState(2, 1);
				Common.getGame().setGameState(new GS_Cover());
				break;
			case 1:
				Common.getGame().setGameState(new GS_Stage());
				break;
			}
			
		}
		// Turns the selected button into curplaneId 0 to 3 before Buymust decides whether to enter
		// the stage.
		if (ob == go1Btn) {
			if (curPeekButton == plane11Btn) {
				UserData.curplaneId = 0;
			} else if (curPeekButton == plane22Btn) {
				UserData.curplaneId = 1;
			} else if (curPeekButton == plane33Btn) {
				UserData.curplaneId = 2;
			} else if (curPeekButton == robotBtn) {
				UserData.curplaneId = 3;
			}

			Common.getGame();
			new GS_Game();
			Buymust();
			Log.d("_Test","111111111111");
			
		}
		// An unbought robot is never selected. If bBuyMust is false, a tip appears centred above
		// the button; otherwise the message box state is set and payment point "002" starts. An
		// already bought robot switches the preview only when it is not already selected.
		if (ob == robotBtn) {
			if (!UserData.bBuyRobot) {
				if (!UserData.bBuyMust) {
					Utilities.showFadeOutTip("第10关后开启", robotBtn.getPosX() + robotBtn.getWidth() / 2,
							robotBtn.getPosY());
				} else {
					BuyRobotMessageBox.setState(1, 1);
					testBuyRobotpay37("002");
				}

				ob = null;
			}
			if (curPeekButton != robotBtn) {
				if (ob != null) {
					weaponBulletSet.removeAllElements();
					// The preview plane is centred horizontally, 100 px above the showcase bottom,
					// or 60 px when viewType is 1. Every branch and init use this same position.
					float posX = Common.viewWidth >> 1;
					float posY = showSpr.getPosY() - 100;
					if (Common.viewType == 1) {
						posY = showSpr.getPosY() - 60;
					}
					plane = new Plane(3, 3);
					plane.initWingman(3, UserData.wingmanLevel);
					plane.initPos(posX, posY);

					// The new choice is marked before the previous one is cleared. The surrounding
					// != check matters here: if the same button were switched to itself, the clear
					// would hide its highlight.
					robotBtnData.peeked = true;
					curButtonData = (ButtonData) ButtonDataMap.get(curPeekButton);
					curButtonData.peeked = false;

					robotBtnData.flush();
					curButtonData.flush();

					// Updated last, because the map lookup above needs the previous value.
					curPeekButton = robotBtn;
				}
			}
		}

		// Locked until bBuyPlane2 is set. The tip text says it opens after stage 4.
		if (ob == plane22Btn) {
			if (!UserData.bBuyPlane2) {
				Utilities.showFadeOutTip("第4关后开启", plane22Btn.getPosX() + plane22Btn.getWidth() / 2,
						plane22Btn.getPosY());
				ob = null;
			}
			if (ob != null) {
				if (curPeekButton != plane22Btn) {
					UserData.curplaneId = 1;
					weaponBulletSet.removeAllElements();
					float posX = Common.viewWidth >> 1;
					float posY = showSpr.getPosY() - 100;
					if (Common.viewType == 1) {
						posY = showSpr.getPosY() - 60;
					}
					plane = new Plane(1, 3);
					plane.initWingman(1, UserData.wingmanLevel);
					plane.initPos(posX, posY);

					plane22BtnData.peeked = true;
					curButtonData = (ButtonData) ButtonDataMap.get(curPeekButton);
					curButtonData.peeked = false;

					plane22BtnData.flush();
					curButtonData.flush();

					curPeekButton = plane22Btn;
				}
			}
		}
		if (ob == plane33Btn) {
			// Both conditions are needed. For example, with bBuyPlane3 true and stageNext 5 the
			// tap is still refused, which matches the lockSpr2 rule in flushLine.
			if (!UserData.bBuyPlane3 | UserData.stageNext < 6) {
				Utilities.showFadeOutTip("第6关后开启", plane33Btn.getPosX() + plane33Btn.getWidth() / 2,
						plane33Btn.getPosY());
				ob = null;
			}
			if (ob != null) {
				if (curPeekButton != plane33Btn) {
					UserData.curplaneId = 2;
					weaponBulletSet.removeAllElements();
					float posX = Common.viewWidth >> 1;
					float posY = showSpr.getPosY() - 100;
					if (Common.viewType == 1) {
						posY = showSpr.getPosY() - 60;
					}
					plane = new Plane(2, 3);
					plane.initWingman(2, UserData.wingmanLevel);
					plane.initPos(posX, posY);

					plane33BtnData.peeked = true;
					curButtonData = (ButtonData) ButtonDataMap.get(curPeekButton);
					curButtonData.peeked = false;

					plane33BtnData.flush();
					curButtonData.flush();

					curPeekButton = plane33Btn;
				}
			}
		}

		// Plane 1 has no lock check and can always be selected.
		if (ob == plane11Btn) {
			if (ob != null) {
				if (curPeekButton != plane11Btn) {
					UserData.curplaneId = 0;
					weaponBulletSet.removeAllElements();
					float posX = Common.viewWidth >> 1;
					float posY = showSpr.getPosY() - 100;
					if (Common.viewType == 1) {
						posY = showSpr.getPosY() - 60;
					}
					plane = new Plane(0, 3);
					plane.initWingman(0, UserData.wingmanLevel);
					plane.initPos(posX, posY);

					plane11BtnData.peeked = true;
					curButtonData = (ButtonData) ButtonDataMap.get(curPeekButton);

					curButtonData.peeked = false;
					plane11BtnData.flush();
					curButtonData.flush();

					curPeekButton = plane11Btn;
				}
			}
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (state == ST1) {
			if(buttonGroup3 != null)buttonGroup3.handleEvent(event);
	        if(buttonGroup4 != null)buttonGroup4.handleEvent(event);
		}else{
			return false;
		}
		return true;
	}

	@Override
	public void init() {
		imgScale = 1;
		if (Common.viewType == 1) {
			imgScale = 0.9f;
		}		
		letter2Img = XTool.createScaleImage("ui/letter2_peek.png", imgScale);
		go1Img = XTool.createScaleImage("ui/go1_peek.png", imgScale);
		go2Img = XTool.createScaleImage("ui/go2_peek.png", imgScale);
		lockImg = XTool.createScaleImage("ui/lock_menu.png", imgScale);
		peekedImg = XTool.createScaleImage("ui/peeked_peek.png", imgScale);
		bgImg = XTool.createScaleImage("ui/bg_peek.png", imgScale);
		// The blurred background is loaded without imgScale, unlike every other image here.
		bg1Img = XTool.createImage("ui/bgmuohu_menu.jpg");
		frame1Img = XTool.createScaleImage("ui/frame1_peek.png", imgScale);
		letterImg = XTool.createScaleImage("ui/letter_peek.png", imgScale);
		plane11Img = XTool.createScaleImage("ui/plane11_peek.png", imgScale);
		plane22Img = XTool.createScaleImage("ui/plane22_peek.png", imgScale);
		plane33Img = XTool.createScaleImage("ui/plane33_peek.png", imgScale);
		robotImg = XTool.createScaleImage("ui/robot_peek.png", imgScale);
		showImg = XTool.createScaleImage("ui/show_peek.png", imgScale);
		
		lockSpr3 = new XSprite(lockImg);
		lockSpr2 = new XSprite(lockImg);
		lockSpr1 = new XSprite(lockImg);
		// All seven animation sprites share one animation file and image. The startAnimation index
		// picks the clip: 0 for the three plane highlights, 1 for the robot highlight, and 2 to 4
		// for the progress markers that flushLine switches.
		peeked5ASpr = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked5ASpr.getAnimationElement().startAnimation(4);
		
		peeked4ASpr = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked4ASpr.getAnimationElement().startAnimation(3);

		peeked3ASpr = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked3ASpr.getAnimationElement().startAnimation(2);

		peeked2ASpr = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked2ASpr.getAnimationElement().startAnimation(1);

		peeked1ASpr3 = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked1ASpr3.getAnimationElement().startAnimation(0);

		peeked1ASpr2 = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked1ASpr2.getAnimationElement().startAnimation(0);

		peeked1ASpr1 = new XAnimationSprite(
				"ui/peeked_peek.am", new Bitmap[] { peekedImg }, imgScale);
		peeked1ASpr1.getAnimationElement().startAnimation(0);
		

		Bitmap[] backImgs = new Bitmap[3];
		backImgs[0] = XTool.createScaleImage("ui/back_peek0.png", imgScale);
		backImgs[1] = XTool.createScaleImage("ui/back_peek1.png", imgScale);
		// The third image reuses the first, as the go button does with go1Img.
		backImgs[2] = backImgs[0];
		backBtn = XButton.createImgsButton(backImgs);
		backBtn.setActionListener(this);

		go1Imgs = new Bitmap[] { go1Img, go2Img, go1Img };
		go1Btn = XButton.createImgsButton(go1Imgs);
		go1Btn.setActionListener(this);

		robotBtn = XButton.createImgsButton(robotImg);
		robotBtn.setActionListener(this);
		
		plane22Btn = XButton.createImgsButton(plane22Img);
		plane22Btn.setActionListener(this);
		
		plane33Btn = XButton.createImgsButton(plane33Img);
		plane33Btn.setActionListener(this);
		
		plane11Btn = XButton.createImgsButton(plane11Img);
		plane11Btn.setActionListener(this);

		bgSpr = new XSprite(bgImg);
		showSpr = new XSprite(showImg);
		letterSpr = new XSprite(letterImg);
		frame1Spr = new XSprite(frame1Img);
		bg1Spr = new XSprite(bg1Img);

		// The layers are added to stateSprite1 further down in the order 1, 2, 5, 3, 4, 6. That
		// makes highlights in layer 6 draw over the buttons and lock icons in layer 3.
		layerSprite6 = new XSprite();
		layerSprite1 = new XSprite();
		layerSprite2 = new XSprite();
		layerSprite3 = new XSprite();
		buttonGroup3 = new XButtonGroup();
		layerSprite4 = new XSprite();
		buttonGroup4 = new XButtonGroup();
		layerSprite5 = new XSprite();
		
		float posX = 0; 
		float posY = 0;

		bg1Spr.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
		layerSprite1.addChild(bg1Spr);
		
		frame1Spr.setAnchorPoint(1, 0);
		frame1Spr.setPos(Common.viewWidth, 0);
		layerSprite1.addChild(frame1Spr);

		letterSpr.setAnchorPoint(1, 0);
		// The offsets come from a 480x800 layout. For example, with viewWidth 720 the letter sits
		// 15 px from the right edge.
		posX = Common.viewWidth - 10 * Common.viewWidth / 480f; 
		posY = 10 * Common.viewHeight / 800f;
		letterSpr.setPos(posX, posY);
		layerSprite1.addChild(letterSpr);
		
		showSpr.setAnchorPointY(1);
		posX = Common.viewWidth >> 1; 
		posY = (Common.viewHeight >> 1) + 15 * Common.viewHeight / 800f;
		showSpr.setPos(posX, posY);
		layerSprite2.addChild(showSpr);
		
		// The showcase is 386x278; when viewType is 1 it is scaled by imageScale times imgScale.
		int showWidth = 386;
		int showHeight = 278;
		if (Common.viewType == 1) {
			showWidth = Math.round(showWidth * Common.imageScale * imgScale);
			showHeight = Math.round(showHeight * Common.imageScale * imgScale);
		}

		// showSpr is anchored at its bottom, so its centre is posY minus half its height, and the
		// rectangle is centred there. For example, posY 415 and height 300 give a centre of 265
		// and a vertical span of 126 to 404.
		showRect = new RectF(showSpr.getPosX() - (showWidth >> 1), showSpr
				.getPosY()
				- (showSpr.getHeight() >> 1) - (showHeight >> 1), showSpr
				.getPosX()
				+ (showWidth >> 1), showSpr.getPosY()
				- (showSpr.getHeight() >> 1) + (showHeight >> 1));

		bgSpr.setAnchorPointY(0);
		posX = Common.viewWidth >> 1; 
		posY = (Common.viewHeight >> 1) + 5 * Common.viewHeight / 800f;
		bgSpr.setPos(posX, posY);
		layerSprite5.addChild(bgSpr);

		// The three plane buttons sit on one row, spaced btnDX apart. For example, with viewWidth
		// 480 and buttons 100 wide, their x values are 55, 190 and 325.
		float btnDX = 135;
		if (Common.viewType == 1) {
			btnDX = 80;
		}
		float btnX = ((Common.viewWidth - plane11Btn.getWidth()) >> 1) - btnDX;
		float btnY = bgSpr.getPosY() + 23;
		if (Common.viewType == 1) {
			btnY = bgSpr.getPosY() + 14;
		}
		plane11Btn.setPos(btnX, btnY);
		layerSprite3.addChild(plane11Btn);
		buttonGroup3.addButton(plane11Btn);
		
		btnX = (Common.viewWidth - plane22Btn.getWidth()) >> 1;
		plane22Btn.setPos(btnX, btnY);
		layerSprite3.addChild(plane22Btn);
		buttonGroup3.addButton(plane22Btn);
		
		btnX = ((Common.viewWidth - plane33Btn.getWidth()) >> 1) + btnDX;
		plane33Btn.setPos(btnX, btnY);
		layerSprite3.addChild(plane33Btn);
		buttonGroup3.addButton(plane33Btn);
		
		btnX = (Common.viewWidth - robotBtn.getWidth()) >> 1;
		btnY = bgSpr.getPosY() + 142;
		if (Common.viewType == 1) {
			btnY = bgSpr.getPosY() + 85;
		}
		robotBtn.setPos(btnX, btnY);
		layerSprite3.addChild(robotBtn);
		buttonGroup3.addButton(robotBtn);
		
		btnX = (Common.viewWidth - go1Btn.getWidth()) >> 1;
		btnY = bgSpr.getPosY() + 255;
		if (Common.viewType == 1) {
			btnY = bgSpr.getPosY() + 153;
		}
		go1Btn.setPos(btnX, btnY);
		layerSprite3.addChild(go1Btn);
		buttonGroup3.addButton(go1Btn);

		// Each lock is anchored at its bottom-right corner, inset 5 px inside its button: lockSpr3
		// on the robot, lockSpr2 on plane 3, lockSpr1 on plane 2. Plane 1 has no lock.
		lockSpr3.setAnchorPoint(1, 1);
		lockSpr3.setPos(robotBtn.getPosX() + robotBtn.getWidth() - 5,
				robotBtn.getPosY() + robotBtn.getHeight() - 5);
		layerSprite3.addChild(lockSpr3);

		lockSpr2.setAnchorPoint(1, 1);
		lockSpr2.setPos(plane33Btn.getPosX() + plane33Btn.getWidth() - 5,
				plane33Btn.getPosY() + plane33Btn.getHeight() - 5);
		layerSprite3.addChild(lockSpr2);

		lockSpr1.setAnchorPoint(1, 1);
		lockSpr1.setPos(plane22Btn.getPosX() + plane22Btn.getWidth() - 5,
				plane22Btn.getPosY() + plane22Btn.getHeight() - 5);
		layerSprite3.addChild(lockSpr1);
		
		layerSprite4.addChild(backBtn);
		buttonGroup4.addButton(backBtn);

		// Reuses btnDX so that each highlight lines up under its plane button column.
		final float peekedASDX = btnDX;
		float peekedASX = (Common.viewWidth>>1) - peekedASDX;
		float peekedASY = bgSpr.getPosY() + 133;
		if (Common.viewType == 1) {
			peekedASY = bgSpr.getPosY() + 80;
		}
		peeked1ASpr1.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked1ASpr1);

		peekedASX = Common.viewWidth >> 1;
		peeked1ASpr2.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked1ASpr2);

		peekedASX = (Common.viewWidth >> 1) + peekedASDX;
		peeked1ASpr3.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked1ASpr3);

		peekedASX = Common.viewWidth >> 1;
		peekedASY = bgSpr.getPosY() + 262;
		if (Common.viewType == 1) {
			peekedASY = bgSpr.getPosY() + 157;
		}
		peeked2ASpr.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked2ASpr);

		// All three progress markers share one position. flushLine shows at most one of them.
		peekedASX = (Common.viewWidth >> 1) - 157;
		peekedASY = bgSpr.getPosY() + 122;
		if (Common.viewType == 1) {
			peekedASX = (Common.viewWidth >> 1) - 95;
			peekedASY = bgSpr.getPosY() + 73;
		}
		peeked3ASpr.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked3ASpr);
		peeked4ASpr.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked4ASpr);
		peeked5ASpr.setPos(peekedASX, peekedASY);
		layerSprite6.addChild(peeked5ASpr);
		
		stateSprite1 = new XSprite();
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite2);
		stateSprite1.addChild(layerSprite5);
		stateSprite1.addChild(layerSprite3);
		stateSprite1.addChild(layerSprite4);
		stateSprite1.addChild(layerSprite6);
		
		// Plane and bullet data are loaded before the preview plane is built below.
		weaponBulletSet.clear();
		Leidian2Data.loadPlaneData();
		Leidian2Data.loadWeaponBulletData();

		posX = Common.viewWidth >> 1;
		posY = showSpr.getPosY() - 100;
		if (Common.viewType == 1) {
			posY = showSpr.getPosY() - 60;
		}
		plane = new Plane(UserData.curplaneId, 3);
		plane.initWingman(UserData.curplaneId, UserData.wingmanLevel);
		plane.initPos(posX, posY);
		
		// Each ButtonData starts hidden, since its constructor flushes with peeked false.
		plane11BtnData = new ButtonData(false, peeked1ASpr1);
		plane22BtnData = new ButtonData(false, peeked1ASpr2);
		plane33BtnData = new ButtonData(false, peeked1ASpr3);
		robotBtnData = new ButtonData(false, peeked2ASpr);
		
		ButtonDataMap = new HashMap();
		ButtonDataMap.put(plane11Btn, plane11BtnData);
		ButtonDataMap.put(plane22Btn, plane22BtnData);
		ButtonDataMap.put(plane33Btn, plane33BtnData);
		ButtonDataMap.put(robotBtn, robotBtnData);

		// Matches the saved plane id to its button, then marks and flushes it so only that
		// highlight shows.
		if (UserData.curplaneId == 0) {
			curPeekButton = plane11Btn;
		} else if (UserData.curplaneId == 1) {
			curPeekButton = plane22Btn;
		} else if (UserData.curplaneId == 2) {
			curPeekButton = plane33Btn;
		} else if (UserData.curplaneId == 3) {
			curPeekButton = robotBtn;
		}
		((ButtonData) ButtonDataMap.get(curPeekButton)).peeked = true;
		((ButtonData) ButtonDataMap.get(curPeekButton)).flush();
		
		go1Btn.setLetterImg(letter2Img);
		
		// Syncs the lock icons and progress markers with the current unlock flags.
		flushLine();
	}
	
	@Override
	public void cycle() {
		peeked5ASpr.cycle();
		peeked4ASpr.cycle();
		peeked3ASpr.cycle();
		peeked2ASpr.cycle();
		peeked1ASpr3.cycle();
		peeked1ASpr2.cycle();
		peeked1ASpr1.cycle();
		if(state == ST1){
			if(buttonGroup3 != null){
				buttonGroup3.cycle();
			}
			if(buttonGroup4 != null){
				buttonGroup4.cycle();
			}
		}
		if (plane != null) {
			plane.cycle();
		}
		cycleWeaponBulletSet();
		if (UserData.stageNext == 6 && !UserData.bBuyPlane3) {
			Utilities.showMessage("“冰狐WE-03”研发完成！", this, 0);
		}
		
		if (UserData.stageNext == 10 && !UserData.bBuyRobot) {
			Utilities.showMessage("“机甲战神”研发完成！", this, 1);
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if(state == ST1){
			if(stateSprite1 != null) stateSprite1.visit(c, p);
		}
		if (!bshow) {
			return;
		}

		WeaponBullet b;
		for (int i = 0; i < weaponBulletSet.size(); i++) {
			b = weaponBulletSet.elementAt(i);
			c.save();
			c.clipRect(showRect);
			b.draw(c, p, viewOffX, viewOffY);
			c.restore();

			if (!b.isInView(53, 117, 366, 267)) {
				b.die();
			}

		}
		if (plane != null) {
			c.save();
			c.clipRect(showRect);
			plane.draw(c, p, 0, 0);
			c.restore();
		}
		
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backBtn.setStatus((byte) 2);
			ret = true;
		}
		return ret;
	}

	@Override
	public void cleanup() {
		if(buttonGroup3 != null){
			buttonGroup3.cleanup();
		}
		if(buttonGroup4 != null){
			buttonGroup4.cleanup();
		}
		if(stateSprite1 != null){
			stateSprite1.cleanup();
		}
	}
	public void addWeaponBullet(WeaponBullet b) {
		weaponBulletSet.addElement(b);
	}

	/**
	 * Dead bullets are removed in place, with i stepped back so the next element is not skipped.
	 * For example, with [A dead, B], A is removed at index 0, i drops to -1 and then rises to 0,
	 * so B is still processed. A bullet with no current frame ends the pass, leaving the bullets
	 * after it unprocessed this cycle.
	 */
	private void cycleWeaponBulletSet() {
		WeaponBullet b;
		for (int i = 0; i < weaponBulletSet.size(); i++) {
			b = weaponBulletSet.elementAt(i);
			if (b.isDead()) {
				weaponBulletSet.removeElementAt(i);
				i--;
				continue;
			} else
				b.cycle();
			// Laser bullets are moved back to their owner after each step so they stay attached to
			// it.
			if (b.isbLaser()) {
				b.setPosByOwner();
			}
			if (b.getCurFrame() == null) {
				break;
			}

		}

	}

	/**
	 * The branches set the unlock-progress animation for the highest unlock reached. The three
	 * lines after them then set every lock icon straight from its flag, overriding whatever the
	 * branches chose for the locks; plane 3 stays locked before stage 6, as its tap is refused.
	 */
	void flushLine() {
		if (UserData.bBuyRobot) { // 机器人
			lockSpr1.setVisible(false);
			lockSpr2.setVisible(false);
			lockSpr3.setVisible(false);
			peeked5ASpr.setVisible(false);
			peeked4ASpr.setVisible(false);
			peeked3ASpr.setVisible(false);
		} else if (UserData.bBuyPlane3) { // 第6关
			lockSpr1.setVisible(false);
			if(UserData.stageNext > 5){
			lockSpr2.setVisible(false);
			} else {
				lockSpr2.setVisible(true);
			}
			peeked5ASpr.setVisible(true);
			peeked4ASpr.setVisible(false);
			peeked3ASpr.setVisible(false);
		} else if (UserData.bBuyPlane2) { // 第4关
			lockSpr1.setVisible(false);
			peeked5ASpr.setVisible(false);
			peeked4ASpr.setVisible(true);
			peeked3ASpr.setVisible(false);
		} else {
			peeked5ASpr.setVisible(false);
			peeked4ASpr.setVisible(false);
			peeked3ASpr.setVisible(true);
		}

		lockSpr1.setVisible(!UserData.bBuyPlane2); // 第4关
		lockSpr2.setVisible(!UserData.bBuyPlane3 || UserData.stageNext < 6); // 第6关
		lockSpr3.setVisible(!UserData.bBuyRobot);  // 第10关

	}
	
	@Override
	public void onMessageBoxClose(MessageBox msgBox) {
		if(msgBox.tag == 0){
			GS_Robot.setState(1, 7);
			Common.getGame().setGameState(new GS_Robot());
		}
		if (msgBox.tag == 1) {
			UserData.bBuyRobot = true;
			UserData.curplaneId = 3;

			init();
			Utilities.showAchPop(8);
		}
	}

	/**
	 * Pairs a choice's selected flag with its highlight animation. The setters flush at once, but
	 * actionPerformed writes peeked directly and so must call flush itself.
	 */
	class ButtonData {
		boolean peeked;
		XAnimationSprite peekASpr;

		public boolean isPeeked() {
			return peeked;
		}

		public void setPeeked(boolean peeked) {
			this.peeked = peeked;
			flush();
		}

		public XAnimationSprite getPeekASpr() {
			return peekASpr;
		}

		public void setPeekASpr(XAnimationSprite peekASpr) {
			this.peekASpr = peekASpr;
			flush();
		}

		public ButtonData(boolean peeked, XAnimationSprite peekASpr) {
			this.peeked = peeked;
			this.peekASpr = peekASpr;
			flush();
		}

		void flush() {
			if (peeked) {
				setButtonState(1);
			} else {
				setButtonState(0);
			}
		}

		/**
		 * 0 hides the highlight, 1 shows it, and other values leave it as it is.
		 */
		void setButtonState(int state) {
			switch (state) {
			case 0:
				peekASpr.setVisible(false);
				break;
			case 1:
				peekASpr.setVisible(true);
				break;
			}
		}
	}
}
