/*
 * Runs the title screen as four screens picked by the static state field: ST1 plays the intro
 * animation, ST2 is the main menu, ST3 is the settings, help and about panel, and ST4 is a
 * gift-code entry overlay drawn over the menu. init builds the shared sprite layers and calls
 * preState, and preState builds or animates whatever the current state needs; setState alone only
 * changes the value, so callers follow it with preState. cycle, draw, handleEvent and
 * actionPerformed each branch on state. Motion and animation callbacks drive the intro step by
 * step into the menu. A payment request for a gift pack can run before the menu appears.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.Rectangle;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.common.media.XSound;
import a5game.leidian2.ui.object.LoginAward;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Leidian2View;
import a5game.leidian2_MM.MyInputConnection;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSprite2;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

public class GS_Cover implements A5GameState, XActionListener, AnimationDelegate, XMotionDelegate {
	/**
	 * Set by the constructor and cleared in cleanup, so it points at the live cover screen only
	 * between those two calls.
	 */
	public static GS_Cover instance=null;
	
	public static final int AST1 = 1;
	public static final int AST2 = 2;
	public static final int AST3 = 3;
	public static final int AST4 = 4;
	public static final int AAST5 = 5;
	public static final int AAST6 = 6;
	public static final int AST7 = 7;
	/**
	 * Auxiliary state. Only the two-argument static setState writes it.
	 */
	private static int Astate = 0;
	
	LoginAward loginReward;
/* 状态列表 */
	public final static int ST1 = 1;
	public final static int ST2 = 2;
	public final static int ST3 = 3;
	public final static int ST4 = 4;
	public final static int ST5 = 5;
	public final static int ST6 = 6;
	public final static int ST7 = 7;
	/**
	 * Static, so the static and instance setState and every per-frame method read the same value.
	 * Only 1 to 4 have branches here; any other value draws nothing and ignores input.
	 */
	private static int state;
	public static final String STR_ABOUT = "雷霆战机2(完美版) \n游戏版本：V1.01.10\n内容提供商：示例工作室\n客服电话：000-00000000\n客服邮箱：service@studio.example";
	public static final String STR_HELP = "1.移动操作：按住屏幕划动\n2.必杀：点击屏幕左下黄色按钮\n3.量子化：点击屏幕右下蓝色按钮\n    或被攻击时自动发动\n4.暴走：武器满级后获得升级道具发动";
	private Bitmap achievement1Img;

	private XButton achievement1Btn;
	/**
	 * Resting Y of the achievement button on the main menu, set in init from viewType. init and
	 * the ST3 branch park the button twice the bottom bar's height below this.
	 */
	int achievement1BtnY;
	private XFiniteTimeMotion[] letterSprMotions2,letterSprMotions3;
	private XRepeatForever letterSprSequence1,letterSprSequence4;
	private XSequence letterSprSequence2,letterSprSequence3;
	private XFiniteTimeMotion[] letterbgSprMotions2,letterbgSprMotions3;
	private XRepeatForever letterbgSprSequence1;
	private Bitmap achievement2Img;
	private Bitmap bangzhu1Img;
	private Bitmap bangzhu2Img;
	private Bitmap blue1Img;
	private Bitmap blue2Img;
	private Bitmap bossImg;
	private Bitmap bottomImg;
	private Bitmap lockImg;
	private Bitmap startImg;
	private Bitmap updateImg;
	private Bitmap yellow1Img;
	private Bitmap yellow2Img;
	private Bitmap bottombglightImg;
	private Bitmap upbgImg;
	private Bitmap closeImg;
	private Bitmap shezhi1Img;
	private Bitmap shezhi2Img;
	private Bitmap bottombgImg;
	private Bitmap team1Img;
	private Bitmap team2Img;
	private Bitmap teamImg;
	private Bitmap smallplaneImg;
	private Bitmap soundcontrlImg;
	private Bitmap soundon1Img;
	private Bitmap soundon2Img;
	private Bitmap exit1Img;
	private Bitmap exit2Img;
	private XSprite bottomSpr;
	private XSprite letterSpr;
	private XSprite board1Spr2;
	private XSprite board2Spr1;
	private XSprite bgSpr;
	private XSprite layerSprite1;
	private XSprite layerSprite2;
	private XSprite layerSprite4;
	private XSprite layerSprite10;
	private XSprite stateSprite1;
	private XSprite stateSprite2;
	private Bitmap set1Img;
	private Bitmap set2Img;
	private XButton set1Btn;
	private XButton exit1Btn;
	private XSprite stateSprite3;
	private XSprite layerSprite101;
	private Bitmap trackImg;
	private Bitmap translateImg;
	private Bitmap planeImg;
	private Bitmap letterImg;
	private XSprite layerSprite9;
	private XAnimationSprite planeASpr;
	private XAnimationSprite translateASpr;
	/**
	 * Always zero, so every XDelayTime built from it takes no time. The trailing delay in each
	 * sequence exists only to carry the delegate that calls onMotionFinish.
	 */
	private float wordDelay = 0f;
	private XAnimationSprite2 anim1ASpr1,anim1ASpr2,anim1ASpr3,anim1ASpr4;
	private Bitmap anim1Img;
	private XButton logoBtn;
	private XSprite layerSprite100;
	private Bitmap bgImg;
	private Bitmap bgmuohuImg;
	private XSprite bgmuohuSpr;
	private XSprite layerSprite6;
	private XSprite lockSpr1;
	private XSprite lockSpr2;
	private XButton nextBtn;
	XButton moregameBtn;
	private XSprite layerSprite3;
    private Bitmap 		board1Img;
    private Bitmap 		board2Img;
	private Bitmap[] blue1Imgs;
	private XButton blue1Btn1;
	private XButton blue1Btn2;
	private Bitmap[] yellow1Imgs;
	private XButton yellow1Btn;
	private XButtonGroup buttonGroup6;
	private XSprite layerSprite106;
	private XButtonGroup buttonGroup106;
	private XSprite layerSprite107;
	private XSprite layerSprite108;
	private XSprite layerSprite105;
	private XButtonGroup buttonGroup105;
	private XButton shezhi1Btn;
	private XButton team1Btn;
	private XButton bangzhu1Btn;
	private XButton soundon1Btn;
	private XButton closeBtn;
	private XSprite soundcontrlSpr;
	private XSprite helpletterSpr;
	private XSprite bottombgSpr1;
	private XSprite bottombglightSpr1;
	private XSprite bottombgSpr2;
	private XSprite bottombglightSpr2;
	private XLabel label1;
	private XLabel label2;
	private XLabel label3;
	private XSprite upbgSpr2;
	private XSprite upbgSpr1;
	private XLabel label4;
	private XButtonGroup buttonGroup101;
	/**
	 * True while a logo flip animation runs, and from init until the intro unpauses the logo. Logo
	 * taps are ignored while it is set.
	 */
	boolean bTransIng;
	XSound logoTransSnd;
	XSound logoReTransSnd;
	/**
	 * Selects which flip the next logo tap plays: 0 starts animation 2 and sets this to 2, and 2
	 * starts animation 0 and sets this back to 0.
	 */
	private int curTran;
	/**
	 * Tab shown as selected in the settings panel with status 3. Switching tabs resets the
	 * previous one to status 0.
	 */
	private XButton curButton;
	private XSprite teamSpr;
	
	static final String STR_MOREGAME_URL = "http://wapgame.189.cn";
	private XFiniteTimeMotion[] planeSprMotions2;
	private XFiniteTimeMotion[] planeSprMotions1;
	private XFiniteTimeMotion[] planeASprMotions2;
	private XFiniteTimeMotion[] layerSprite3Motions1;
	private XFiniteTimeMotion[] frame3Spr2Motions1;
	private XFiniteTimeMotion[] frame3Spr1Motions1;
	private XFiniteTimeMotion[] bgmuohuSprMotions1;
	private XFiniteTimeMotion[] board1Spr2Motions1;
	private XSequence planeSprSequence2;
	private XSequence planeSprSequence1;
	private XSequence planeASprSequence2;
	private XSequence trackSprSequence2;
	private XSequence layerSprite3Sequence1;
	private XSequence frame3Spr2Sequence1;
	private XSequence frame3Spr1Sequence1;
	private XSequence bgmuohuSprSequence1;
	private XSequence board1Spr2Sequence1;
	
    private Bitmap wdjTrueLetterImg,wdjBgImg,wdjTrueImg0,wdjTrueImg1,inputImg;
    private Bitmap[] wdjTrueImgs,inputImgs;
    private XSprite wdjBgSpr,wdjBgSprite,wdjInputSpr;
    private XButtonGroup wdjButtonGroup1,wdjButtonGroup2;
    private XButton wdjInputBtn,wdjTrueBtn;
    private XSprite wdjSprite;
    private XLabel wdjLabel;
    private XSprite wdjTrueSpr;
	
	/**
	 * Writes both the screen and the auxiliary state without building anything. Unlike the
	 * instance setState, it accepts any value.
	 */
	public static void setState(int state1,int Astate1) {
		if (Astate != Astate1) {
			Astate = Astate1;
		}
		if(state != state1){
			state = state1;
		}
	}

	/**
	 * Starts the gift-pack purchase for point "001" using the activity's SDK object.
	 */
	public void Buypay() {
		Syvinex syvinex=Leidian2Activity.syvinex;
		String point ="001";
		Leidian2Activity leidian=Leidian2Activity.getInstance();
		pay37(syvinex,point,leidian);
	}
	
	public void pay37(final Syvinex syvinex,final String point,final Leidian2Activity leidian){
		// Posts the SDK pay call onto the activity's main looper. Each outcome shows a toast and
		// then goes on through success or messcloase, and both lead to the main menu.
		android.os.Handler mainHandler = new android.os.Handler(leidian.getMainLooper());
		mainHandler.post(new Runnable() {
		    public void run() {
		    	syvinex.pay(leidian,point,"礼包",new SyvinexListener() {
					public void onSuccess(Bundle paramBundle) {
						Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
						success();
					}
					public void onFailure(int paramInt, String paramString) {
						Toast.makeText(leidian, paramString, Toast.LENGTH_LONG).show();
						messcloase();
					}
				});
		    }
		});
	}

	/**
	 * Grants one bomb and one shield item to match the message, saves the purchase data, and opens
	 * the main menu.
	 */
	public void success() {
		UserData.bombNum++;
		UserData.transNum++;
		UserData.saveSmsData();
		String messstr =  "恭喜获得武装礼包"+"，"+"包含"
		+1+"个必杀道具和"+ 
		1+"个护盾道具";
		Utilities.showMessage(messstr);
		setState(ST2);
		preState();
	}
	
	public void messcloase(){
		// A failed purchase still advances loginIndex and saves it, then goes on to the main menu
		// just as success does.
		UserData.loginIndex++;
		UserData.saveSmsData();
		Utilities.showMessage("购买失败");
		setState(ST2);
		preState();
	}

	/**
	 * Builds or animates the screen for the current state. It must run after setState, and only
	 * after init has created the sprites that every branch touches.
	 */
	private void preState() {
		switch (state) {//状态值
		case ST1://第一个页面
		{
			bgmuohuSpr.setVisible(false);
			letterSpr.setVisible(false);
			layerSprite3.setVisible(false);
			board1Spr2.setVisible(false);//菜单背景线框动画
			// A tap anywhere on the view skips the blinking prompt. It stays hidden until
			// runMotiontLetter shows it.
			nextBtn = XButton.createNoImgButton(0, 0, Common.viewWidth, Common.viewHeight);
			nextBtn.setActionListener(this);
			nextBtn.setVisible(false);

			// Only builds the intro sequences here. The letter blink starts when the logo board
			// finishes dropping, and the other three start when nextBtn is tapped.
			setMotiontLetter();
			setMotiontMuohu();
			setMotiontPlaneFade();
			setMotiontDown();
			setMotiontFrame();
			//BG音乐
			XMusic.setData("media/main.ogg");
			XMusic.play(true);
		}
			break;
		case ST2://第二个页面
		{
			// The settings button shows set1Img while the panel is closed and set2Img while it is
			// open.
			set1Btn.setLetterImg(set1Img);
			bottomSpr.stopAllMotions();
			// bottomSpr is anchored at its bottom edge (set in init), so moving to viewHeight
			// rests it on the screen bottom. ST3 sends it back below the view.
			bottomSpr.runMotion(new XMoveTo(0.2f, bottomSpr.getPosX(), Common.viewHeight));
			achievement1Btn.stopAllMotions();//成就
			achievement1Btn.runMotion(new XMoveTo(0.2f, achievement1Btn.getPosX(),  achievement1BtnY));
			// The exit button waits 0.1 s, then slides in from off the left edge to x 0 and keeps
			// its Y.
			XFiniteTimeMotion[] seqs = { 
					new XDelayTime(0.1f),
					new XMoveTo(0.2f, 0f, exit1Btn.getPosY()) };
			XSequence sequnce = new XSequence(seqs);
			exit1Btn.stopAllMotions();//退出
			exit1Btn.runMotion(sequnce);
			// The settings button slides from just past the right edge into the bottom-right
			// corner.
			seqs = new XFiniteTimeMotion[] { 
					new XDelayTime(0.1f),
					new XMoveTo(0.2f, Common.viewWidth - set1Btn.getWidth(),
							Common.viewHeight - set1Btn.getHeight()) };
			sequnce = new XSequence(seqs);
			set1Btn.runMotion(sequnce);
			// If the logo was left frozen after flip animation 2, it goes back to the idle
			// animation 1 with no delegate. curTran is reset so the next tap flips it again.
			if(translateASpr.getAnimationElement().pause){
				translateASpr.getAnimationElement().setDelegate(null);
				translateASpr.getAnimationElement().startAnimation(1);
				translateASpr.getAnimationElement().pause = false;
				
				bTransIng = false;

				curTran = 0;
				logoBtn.setVisible(true);
			}
		}
			break;
		case ST3://第三个页面
		{
			set1Btn.setLetterImg(set2Img);
			bottomSpr.stopAllMotions();
			// Slides the bottom bar and achievement button down out of view, and the exit button
			// off the left. set1Btn stays on screen as the toggle back to ST2.
			bottomSpr.runMotion(new XMoveTo(0.2f, bottomSpr.getPosX(), Common.viewHeight + bottomSpr.getHeight()*2));
			achievement1Btn.stopAllMotions();
			achievement1Btn.runMotion(new XMoveTo(0.2f, achievement1Btn.getPosX(), achievement1BtnY + bottomSpr.getHeight()*2));
			exit1Btn.stopAllMotions();
			exit1Btn.runMotion(new XMoveTo(0.2f, -exit1Btn.getWidth(), exit1Btn.getPosY()));
			if(translateASpr.getAnimationElement().pause){
				translateASpr.getAnimationElement().setDelegate(null);
				translateASpr.getAnimationElement().startAnimation(1);
				translateASpr.getAnimationElement().pause = false;
				
				bTransIng = false;

				curTran = 0;
				logoBtn.setVisible(true);
			}
			
			// Every panel sprite, button and group below is created afresh each time ST3 is
			// entered. This replaces buttonGroup105 and buttonGroup106.
			helpletterSpr=new XSprite();
			teamSpr=new XSprite(teamImg);
			soundcontrlSpr=new XSprite(soundcontrlImg);

			soundon1Btn = XButton.createImgsButton(soundon2Img);
			soundon1Btn.setActionListener(this);
			Bitmap[] bangzhuImgs = new Bitmap[] { bangzhu1Img, bangzhu2Img, bangzhu2Img };
			bangzhu1Btn = XButton.createImgsButton(bangzhuImgs);
			bangzhu1Btn.setActionListener(this);
			
			Bitmap[] team1Imgs = new Bitmap[] { team1Img, team2Img, team2Img };
			team1Btn = XButton.createImgsButton(team1Imgs);
			team1Btn.setActionListener(this);
			
			Bitmap[] shezhi1Imgs = new Bitmap[] { shezhi1Img, shezhi2Img, shezhi2Img };
			shezhi1Btn = XButton.createImgsButton(shezhi1Imgs);
			shezhi1Btn.setActionListener(this);
			closeBtn = XButton.createImgsButton(closeImg);
			closeBtn.setActionListener(this);
			
			upbgSpr2 = new XSprite(upbgImg);
			upbgSpr1 = new XSprite(upbgImg);
			bottombgSpr2 = new XSprite(bottombgImg);
			bottombgSpr1 = new XSprite(bottombgImg);
			bottombglightSpr2=new XSprite(bottombglightImg);
			bottombglightSpr1=new XSprite(bottombglightImg);
			
			layerSprite108 = new XSprite();
			
			layerSprite107 = new XSprite();
			layerSprite107.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 11/ 20f));
			
			layerSprite106 = new XSprite();
			buttonGroup106 = new XButtonGroup();
			
			layerSprite105 = new XSprite();
			buttonGroup105 = new XButtonGroup();
			
	  
			// Bottom of the glow strip: 90 px above the view bottom, or 54 on viewType 1.
			float shezhi1WY=Common.viewHeight-90;
			if(Common.viewType==1){
				shezhi1WY=Common.viewHeight-54;
			}
			
			// Draws a symmetric strip from one half image. The left copy is anchored at its right
			// edge on the centre line, and the right copy is the same image anchored left and
			// flipped by scaleX -1.
			bottombglightSpr1.setAnchorPoint(1, 1);
			bottombglightSpr1.setPos(Common.viewWidth >> 1,shezhi1WY);
			layerSprite105.addChild(bottombglightSpr1);
			
			bottombglightSpr2.setAnchorPoint(0, 1);
			bottombglightSpr2.setPos(Common.viewWidth >> 1,shezhi1WY);
			bottombglightSpr2.setScaleX(-1);
			layerSprite105.addChild(bottombglightSpr2);
			
			// Top of the tab-button row and its background: 150 px above the bottom, or 90 on
			// viewType 1.
			float shezhi1WYY=Common.viewHeight-150;
			if(Common.viewType==1){
				shezhi1WYY=Common.viewHeight-90;
			}
				
			bottombgSpr1.setAnchorPoint(1, 0);
			bottombgSpr1.setPos(Common.viewWidth >> 1,shezhi1WYY);//按键背景底层的位置
			layerSprite105.addChild(bottombgSpr1);
			
			bottombgSpr2.setAnchorPoint(0, 0);
			bottombgSpr2.setPos(Common.viewWidth >> 1,shezhi1WYY);
			bottombgSpr2.setScaleX(-1);
			layerSprite105.addChild(bottombgSpr2);
				
			
			// Mirrors the panel top vertically. One copy hangs down from 11/20 of the height, and
			// the other is flipped by scaleY -1 so it extends upward from the same line.
			upbgSpr1.setAnchorPointY(0);
			upbgSpr1.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 11/ 20f));
			layerSprite105.addChild(upbgSpr1);
			
			upbgSpr2.setAnchorPointY(1);;
			upbgSpr2.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 11/ 20f));
			upbgSpr2.setScaleY(-1);
			layerSprite105.addChild(upbgSpr2);
		
			// The close button sits at the right edge, one panel height above the centre line,
			// which puts it at the top of the flipped upper half.
			float closeX=Common.viewWidth-closeBtn.getWidth();//关闭按键
			float closeY=upbgSpr1.getPosY()-upbgSpr1.getHeight();
			
			closeBtn.setPos(closeX,closeY);
			layerSprite105.addChild(closeBtn);
			buttonGroup105.addButton(closeBtn);
			
			
			//按键
			float shezhi1X=0;
			float shezhi1Y=0;
			// Horizontal distance between the three tab buttons: 127 px, or 85 on viewType 1.
			float xpianli=127;//基础偏量
			if(Common.viewType==1){
				xpianli=85;
			}
			// Subtraction binds before >>, so the centred x is (viewWidth - width) >> 1. For
			// example, width 480, button 100 and offset 127 give 190 for the about tab, 63 for
			// settings and 317 for help.
			shezhi1X=(Common.viewWidth-shezhi1Btn.getWidth()>>1)-xpianli;//设置按键
			shezhi1Y=shezhi1WYY;
			
			shezhi1Btn.setPos(shezhi1X,shezhi1Y);
			layerSprite105.addChild(shezhi1Btn);
			buttonGroup105.addButton(shezhi1Btn);
			
			shezhi1X=Common.viewWidth-shezhi1Btn.getWidth()>>1;
			team1Btn.setPos(shezhi1X,shezhi1Y);
			layerSprite105.addChild(team1Btn);
			buttonGroup105.addButton(team1Btn);
			
			shezhi1X=(Common.viewWidth-shezhi1Btn.getWidth()>>1)+xpianli;//帮助按键
			bangzhu1Btn.setPos(shezhi1X,shezhi1Y);
			layerSprite105.addChild(bangzhu1Btn);
			buttonGroup105.addButton(bangzhu1Btn);
			
			// Sound toggle centred horizontally at mid height in the settings layer.
			soundon1Btn.setPos(Common.viewWidth-soundon1Btn.getWidth()>>1,Common.viewHeight>>1) ;
			layerSprite106.addChild(soundon1Btn);
			buttonGroup106.addButton(soundon1Btn);
		
			//声效控制
			
			soundcontrlSpr.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 3/ 8f));
			layerSprite106.addChild(soundcontrlSpr);
			
			layerSprite107.addChild(teamSpr);
			
			helpletterSpr.setPos(0, 0);
			layerSprite108.addChild(helpletterSpr);
	        	
			// Sizes and positions follow an 800-px-high layout, scaled by viewHeight. For example,
			// at height 854 the title row is Math.round(854*240/800f) = 256. viewType 1 uses
			// smaller fonts.
			int fontSize1=25;	
			int fontSize2=18;
			int fontSize3=4;
			int x1 = 28;
			int y1 = Math.round(Common.viewHeight *240/ 800f);
			if(Common.viewType==1){
				fontSize1=18;
				fontSize2=12;
				fontSize3=3;
			}

			label1 = new XLabel("《游戏帮助》",fontSize1);
			label1.setPos(x1,y1);
			helpletterSpr.addChild(label1);
			
			x1=38;
			y1 = Math.round(Common.viewHeight * 325/ 800f);
			label2 = new XLabel("1.移动操作：按住屏幕划动\n2.必杀：点击屏幕左下黄色按钮\n3.量子化：点击屏幕右下蓝色按钮\n    或被攻击时自动发动\n4.暴走：武器满级后获得升级道具发动",fontSize2);
			label2.setPos(x1,y1);
			label2.setLineSpace(fontSize3);
			helpletterSpr.addChild(label2);
			
			x1 = 28;
			y1 = Math.round(Common.viewHeight * 400/ 800f);
			label3 = new XLabel("《关于》",fontSize1);
			label3.setPos(x1,y1);
			helpletterSpr.addChild(label3);
			
			x1=38;
			y1 = Math.round(Common.viewHeight * 525/ 800f);
			
			// A null user id leaves the label as "USERID:" with nothing after it.
			String userIdText = Leidian2Activity.syvinex.getUserId(Leidian2Activity.getInstance());
			if (userIdText==null)
			{
				userIdText="";
			}
			userIdText="USERID:"+userIdText;
			label4 = new XLabel(userIdText,fontSize2);
			label4.setPos(x1,y1);
			label4.setLineSpace(fontSize3);
			helpletterSpr.addChild(label4);
	
			// Reuses the background, frame, logo and bottom-bar layers built in init, then adds
			// the panel background, settings, about and help layers after them.
			stateSprite3 = new XSprite();
			
			stateSprite3.addChild(layerSprite100);
			stateSprite3.addChild(layerSprite2);
			stateSprite3.addChild(layerSprite3);
			stateSprite3.addChild(layerSprite101);//最底下的状态栏
			stateSprite3.addChild(layerSprite105);
			stateSprite3.addChild(layerSprite106);
			stateSprite3.addChild(layerSprite107);
			stateSprite3.addChild(layerSprite108);
			
			// The settings tab is selected and shown each time the panel opens.
			curButton = shezhi1Btn;
			curButton.setStatus((byte) 3);
			layerSprite108.setVisible(false);//帮助层控制显示
			layerSprite107.setVisible(false);//关于显示
			layerSprite106.setVisible(true);//设置显示
			
			// The toggle image shows the saved soundOn flag.
			if(UserData.soundOn==1){
				soundon1Btn.setLetterImg(soundon1Img);
			}else{
				soundon1Btn.setLetterImg(soundon2Img);
			}
		}
			break;
		default:
			break;
		}
			switch (Astate) {// 辅助状态
			case AST1:
			{
			}
				break;
			case AST2:
			{
			}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only registers the instance and calls keepGameViewOnly. Assets and sprites are built in
	 * init.
	 */
	public GS_Cover() {
		super();
		instance=this;
		XTool.keepGameViewOnly();
	}

	/**
	 * 设置状态
	 * 
	 * @param aState
	 */
	public void setState(int aState) {
		// Accepts only ST1 to ST4 and ignores any other value, so state stays unchanged. It does
		// not call preState.
		switch (aState) {
		case ST1:
			state = ST1;
			break;
		case ST2:
			state = ST2;
			break;
		case ST3:
			state = ST3;
			break;
		case ST4:
			state = ST4;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the prompt's blink: a fade in to full opacity over 1 s, a fade out over 1 s, repeated
	 * forever. The zero delays in between add no time.
	 */
	void setMotiontLetter() {
		letterSprMotions3 = new XFiniteTimeMotion[5];
		letterSprMotions3[0] = new XDelayTime(wordDelay);
		letterSprMotions3[1] = new XFadeTo(1, 1);
		letterSprMotions3[2] = new XDelayTime(wordDelay);
		
		letterSprMotions3[3] = new XFadeTo(1, 0);
		letterSprMotions3[4] = new XDelayTime(wordDelay);
		letterSprSequence3 = new XSequence(letterSprMotions3);
		letterSprSequence4 = new XRepeatForever(letterSprSequence3);

	}
	
	/**
	 * Starts the blink from alpha 0 so the first fade-in begins invisible. It also reveals the
	 * logo hit area and the full-screen skip button.
	 */
	void runMotiontLetter(){
		letterSpr.setVisible(true);
		letterSpr.setAlpha(0f);
		
		logoBtn.setVisible(true);
		
		nextBtn.setVisible(true);
		letterSpr.runMotion(letterSprSequence4);
	}
	
	/**
	 * Fades the blurred background in over 0.3 s. The last step's delegate reports to
	 * onMotionFinish.
	 */
	void setMotiontMuohu() {
		bgmuohuSprMotions1 = new XFiniteTimeMotion[3];
		bgmuohuSprMotions1[0] = new XDelayTime(wordDelay);
		bgmuohuSprMotions1[1] = new XFadeTo(0.3f, 1);
		bgmuohuSprMotions1[2] = new XDelayTime(wordDelay);
		bgmuohuSprMotions1[2].setDelegate(this);

		bgmuohuSprSequence1 = new XSequence(bgmuohuSprMotions1);
		
	}
	
	void runMotiontMuohu(){
		bgmuohuSpr.setVisible(true);
		bgmuohuSpr.setAlpha(0);
		bgmuohuSpr.runMotion(bgmuohuSprSequence1);
	}
	
	/**
	 * Fades the intro plane out over 0.3 s. Its end in onMotionFinish decides between the login
	 * payment and the main menu.
	 */
	void setMotiontPlaneFade(){//plane演示动画
		planeSprMotions2 = new XFiniteTimeMotion[3];
		planeSprMotions2[0] = new XDelayTime(wordDelay);
		planeSprMotions2[1] = new XFadeTo(0.3f, 0);
		planeSprMotions2[2] = new XDelayTime(wordDelay);
		planeSprMotions2[2].setDelegate(this);

		planeSprSequence2 = new XSequence(planeSprMotions2);
		
	}
	
	void runMotiontPlaneFade(){
		planeASpr.setAlpha(1);
		planeASpr.runMotion(planeSprSequence2);
	}
	
	/**
	 * Drops the logo layer to its rest spot at 3/20 of the view height over 0.2 s. The end
	 * notifies onMotionFinish.
	 */
	void setMotiontDown()
	{
		layerSprite3Motions1 = new XFiniteTimeMotion[3];
		layerSprite3Motions1[0] = new XDelayTime(wordDelay);
		layerSprite3Motions1[1] = new XMoveTo(0.2f, Common.viewWidth >> 1, Math.round(Common.viewHeight * 3/ 20f));//移动
		layerSprite3Motions1[2] = new XDelayTime(wordDelay);
		// 延时结束时通知 onMotionFinish
		layerSprite3Motions1[2].setDelegate(this);

		layerSprite3Sequence1 = new XSequence(layerSprite3Motions1);
	}
	
	void runMotiontDown(){
		layerSprite3.setVisible(true);
		// Starts half a view height above its rest spot. At height 800 it goes from y -280 down to
		// 120.
		layerSprite3.setPos(Common.viewWidth >> 1,
				Math.round(Common.viewHeight * 3/ 20f) 
				- (Common.viewHeight >> 1));
		layerSprite3.runMotion(layerSprite3Sequence1);
	
	}
	
	void setMotiontFrame()
	{
		// Slides the menu frame in layerSprite2 to offset 0.
		board1Spr2Motions1 = new XFiniteTimeMotion[3];
		board1Spr2Motions1[0] = new XDelayTime(wordDelay);
		board1Spr2Motions1[1] = new XMoveTo(0.2f, 0, 0);
		board1Spr2Motions1[2] = new XDelayTime(wordDelay);
		board1Spr2Motions1[2].setDelegate(this);

		board1Spr2Sequence1 = new XSequence(board1Spr2Motions1);
	}
	
	void runMotiontFrame()
	{
		board1Spr2.setVisible(true);
		// Starts one eighth of the view height above its rest spot.
		board1Spr2.setPos(0,-Math.round(Common.viewHeight/8f));
		board1Spr2.runMotion(board1Spr2Sequence1);
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Reacts only during the intro. Each check matches the trailing delay of one sequence and
		// clears its delegate so it reports just once.
		if (state == ST1) 
		{
			if (bgmuohuSprMotions1 != null && bgmuohuSprMotions1[2] == motion) {
				
				bgmuohuSprMotions1[2].setDelegate(null);
				
			}
			
			if (planeSprMotions1 != null && planeSprMotions1[2] == motion) {
				planeSprMotions1[2].setDelegate(null);
			
			}
			if ( planeSprMotions2!=null && planeSprMotions2[2] == motion) {
				planeSprMotions2[2].setDelegate(null);
			
				// When a daily payment prompt was started, the payment callback moves to ST2
				// later; otherwise the menu opens now.
				if(!gotoLogin()){
					setState(ST2);
					preState();
				}
			}
			if (layerSprite3Motions1 != null && layerSprite3Motions1[2] == motion) {
				layerSprite3Motions1[2].setDelegate(null);
				
				// Unpauses the logo, which has been frozen since init. Its animation 0 then plays,
				// and when it ends onAnimationFinish clears bTransIng so taps work.
				translateASpr.getAnimationElement().pause = false;
				
				logoTransSnd.play();
				
				runMotiontLetter();
				
			}
			
			if (board1Spr2Motions1 != null && board1Spr2Motions1[2] == motion) 
			{
				board1Spr2Motions1[2].setDelegate(null);
			}
		}
	}
	
	//登陆奖励
	private boolean gotoLogin(){
		boolean re=false;
		long loginNowTime=System.currentTimeMillis();
		int num=Math.round((loginNowTime-UserData.loginTime)/(24*3600*1000));
		if(!(num==0)){
			UserData.loginTime=loginNowTime;
			if(num>=2&&UserData.loginIndex<7){
				UserData.loginIndex=0;
			}
			// The reward object is added hidden under the intro scene. handleEvent routes input to
			// it only while it is visible.
			loginReward=new LoginAward();//登陆奖励类
			loginReward.setActionListener(this);//奖励领取判定
			stateSprite1.addChild(loginReward);//礼包领取层
			loginReward.setVisible(false);//不可见
			
			pay37(Leidian2Activity.syvinex,"001",Leidian2Activity.getInstance());
			re=true;
		}
		return re;
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		// The state blocks below are tested in order with the same source. A handler that changes
		// state lets a later block see the same event unless ob is cleared first.
		Object ob = e.getSource();//获取事件源

		if (state == ST1) {
			
			if(ob==logoBtn){
				// Taps are ignored while a flip runs. Otherwise they alternate between flip
				// animation 2 and flip-back animation 0, each with its own sound.
				if ( !bTransIng) {
					if (curTran == 0) {
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(2);
						
					
						bTransIng = true;
						curTran = 2;
						logoReTransSnd.play();
					} 
					else if(curTran == 2 ){
						translateASpr.getAnimationElement().pause = false;
						
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(0);
						
						bTransIng = true;
						curTran = 0;
						logoTransSnd.play();
					}
				}
				// Hidden until onAnimationFinish shows it again when the flip ends.
				logoBtn.setVisible(false);
			}
			// Skipping the prompt stops its blink, then fades in the blurred background, fades out
			// the plane and slides the frame in, all at once.
			if (ob == nextBtn) {
				letterSpr.cleanup();
				runMotiontMuohu();
				runMotiontPlaneFade();
				runMotiontFrame();
				nextBtn.setVisible(false);
				letterSpr.setVisible(false);
			}
			if (ob ==loginReward){		
				loginReward.setVisible(false);
				loginReward.cleanup();
				setState(ST2);
				preState();
			}
		}
		if (state == ST2) {
			
			if(ob==logoBtn){
				// Cleared so that none of the later checks match this event.
				ob=null;
				if (!bTransIng) {
					if (curTran == 0) {
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(2);
					
						bTransIng = true;
						curTran = 2;
						logoReTransSnd.play();
					} 
					else if(curTran == 2 ){
						translateASpr.getAnimationElement().pause = false;
						
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(0);
						
						bTransIng = true;
						curTran = 0;
						logoTransSnd.play();
					}
				}
				logoBtn.setVisible(false);
			}
			if(ob==blue1Btn2){
					// Locked until the first stage is cleared. The tip appears at the button's top
					// centre in screen coordinates by adding the layerSprite6 offset.
					if( UserData.stageNext==0){
						Utilities.showFadeOutTip("第1关后开启", (blue1Btn2.getPosX() +blue1Btn2.getWidth()/2+ layerSprite6.getPosX()), (blue1Btn2.getPosY() + layerSprite6.getPosY()));
						ob = null;
					}
					if (ob != null) {
						Common.getGame().setGameState(new GS_Update());
					}
			}
			if(ob==blue1Btn1){
				if(UserData.stageNext==0){
					Utilities.showFadeOutTip("第1关后开启", (blue1Btn1.getPosX() +blue1Btn1.getWidth()/2+ layerSprite6.getPosX()), (blue1Btn1.getPosY() + layerSprite6.getPosY()));
					ob = null;
				}
				if (ob != null) {
					Common.getGame().setGameState(new GS_Stage());
					UserData.stageMode=1;
				}
			}
			if (ob == yellow1Btn && ob != null) {
				if(UserData.stageNext!=0){
					  // After the first stage, the stage screen opens only if bBuyMust is set or
					  // stageNext is below 1. Otherwise the buy-must prompt opens with point
					  // "003".
					  if ( UserData.bBuyMust|| UserData.stageNext<1) {
						Common.getGame().setGameState(new GS_Peek());
					  } else {
							BuyMustMessageBox.setState(1,1);
							BuyMustpay37.BuyMust("003");
					  }
					UserData.stageMode=0;
				}
				else{
					Common.getGame().setGameState(new GS_Peek());
				}
			}
			if (ob == moregameBtn) {
				// The gift-code overlay opens only until a code has been redeemed once.
				if (!UserData.bhuodong) {
					gotohuodong();
				} else {
					Utilities.showMessage("您已经领过礼包，祝您游戏愉快，谢谢！");
				}
			}
			if (ob == set1Btn && ob != null) {
				setState(ST3);
				preState();
			}
			if (ob == exit1Btn && ob != null) {
				// Builds the exit confirmation on a new thread with its own Looper. Looper.loop
				// blocks until the dialog is dismissed by either button or by cancelling, and then
				// the thread ends.
				Thread sureThread = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						 
						AlertDialog.Builder adb = new AlertDialog.Builder(Leidian2Activity.getInstance());
						adb.setTitle("提示");
						adb.setMessage("是否确定退出游戏");
						adb.setNegativeButton("取消", null);
						// However the dialog closes, this thread's loop ends with it.
						adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								Looper.myLooper().quit();
							}
						});
						adb.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {								
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
										// Confirming exits both the game loop and the activity.
										Leidian2View.leidian2game.exit();
										Leidian2Activity.getInstance().exit();
									}
								});
						adb.show();
						Looper.loop();
					}
				};
				sureThread.start();
			}
			if (ob == achievement1Btn && ob != null) {
				Common.getGame().setGameState(new GS_Achievement());
			}
			// Cleared so that, after set1Btn switched to ST3 above, the ST3 block below does not
			// take the same tap as a close and switch straight back to ST2.
			ob = null;
		}
		if (state == ST3) {
			if(ob==logoBtn){//logo转向按键
				ob=null;
				if (!bTransIng) {//动画启动
					if (curTran == 0) {
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(2);
						
				
						bTransIng = true;
						curTran = 2;
						logoReTransSnd.play();
					} 
					else if(curTran == 2 ){
						translateASpr.getAnimationElement().pause = false;
						
						translateASpr.getAnimationElement().setDelegate(this);
						translateASpr.getAnimationElement().startAnimation(0);
						
						bTransIng = true;
						curTran = 0;
						logoTransSnd.play();
					}
				}
				logoBtn.setVisible(false);
			}
			if (ob == set1Btn && ob != null) {
				setState(ST2);
				preState();
			}
			// Flips the saved flag and pauses or resumes the looping music to match, updating the
			// toggle image.
			if (ob == soundon1Btn && ob != null) {
				if(UserData.soundOn==1){
					UserData.soundOn=0;
					XMusic.pause();
					soundon1Btn.setLetterImg(soundon2Img);
				}else{
					UserData.soundOn=1;
					XMusic.play(true);
					soundon1Btn.setLetterImg(soundon1Img);		
				}
			}
			if (ob == bangzhu1Btn && ob != null) {
				// Each tab selects its button, shows its own layer and hides the other two: help
				// is layerSprite108, about is 107 and settings is 106.
				curButton.setStatus((byte) 0);
				bangzhu1Btn.setStatus((byte) 3);
				curButton = bangzhu1Btn;
				layerSprite108.setVisible(true);//游戏规则部分
				layerSprite107.setVisible(false);
				layerSprite106.setVisible(false);
			}
			if (ob == team1Btn && ob != null) {
				curButton.setStatus((byte) 0);
				team1Btn.setStatus((byte) 3);
				curButton = team1Btn;
				layerSprite108.setVisible(false);
				layerSprite107.setVisible(true);//显示关于游戏部分
				layerSprite106.setVisible(false);
			}
			if (ob == shezhi1Btn && ob != null) {
				curButton.setStatus((byte) 0);
				shezhi1Btn.setStatus((byte) 3);
				curButton = shezhi1Btn;
				layerSprite108.setVisible(false);
				layerSprite107.setVisible(false);
				layerSprite106.setVisible(true);//设置按键部分状态
			}
			if (ob ==closeBtn && ob != null) {
				setState(ST2);
				preState();	
			}
			ob = null;
		}
		if (state==ST4){
			// Opens the soft keyboard. Typed text builds up in MyInputConnection.inputString,
			// which draw shows on the overlay.
			if(ob==wdjInputBtn){
				Leidian2View.openImm(Leidian2Activity.getInstance());
			}
			if(ob==wdjTrueBtn){
		        // The code must be exactly 11 characters before it is parsed.
		        if(MyInputConnection.inputString.length()!=11){
		        	Utilities.showMessage("礼包码为11位，您输入的不符合长度！！");
		        }else{
		        	gotocount();
		        }         
			}
		}
	}

	/**
	 * Keeps only the digits and rejects input with more than 9 of them, so parseInt stays within
	 * int range, since 999,999,999 is below 2^31-1. The number must be nonzero and a multiple of
	 * 271. For example, digits 000000813 give 813 = 3*271, which is accepted.
	 */
	public void gotocount(){
        //先将非数字过滤掉
        String inputCode = MyInputConnection.inputString.trim();
        String eventDetail="";
        if (inputCode != null) {  
            for (int i = 0,j=0; i < inputCode.length(); i++) {  
                if (Character.isDigit(inputCode.charAt(i))) {  
                    j++;
                    if(j>9){
                    	Utilities.showMessage("输入的礼包码不正确，请重新输入！");
                    	return;
                    }
                    eventDetail+=inputCode.charAt(i);
                }  
            }     
        }
        // No digit was kept.
        if(eventDetail==""){
        	Utilities.showMessage("输入有误，请重新输入！");
        }else{
        	int jishu= Integer.parseInt(eventDetail);
        	if(jishu==0){
        		Utilities.showMessage("输入有误，请重新输入！");
        	}else{        	
	        	if(jishu%271==0){         
						// The 30000 reward is added in two steps of 20000 and 10000. After each
						// step only the highest achievement reached is popped: 15 at a total of
						// 100000, 14 at 50000 and 13 at 10000.
						UserData.gameGold += 20000;
						UserData.gameGoldTotal += 20000;
						if (UserData.gameGoldTotal >= 100000) {
							Utilities.showAchPop(15);
						} else if (UserData.gameGoldTotal >= 50000) {
							Utilities.showAchPop(14);
						} else if (UserData.gameGoldTotal >= 10000) {
							Utilities.showAchPop(13);
						}
						
					
									UserData.gameGold += 10000;
									UserData.gameGoldTotal += 10000;
									if (UserData.gameGoldTotal >= 100000) {
										Utilities.showAchPop(15);
									} else if (UserData.gameGoldTotal >= 50000) {
										Utilities.showAchPop(14);
									} else if (UserData.gameGoldTotal >= 10000) {
										Utilities.showAchPop(13);
									}
					
									Utilities.showMessage("恭喜获得30000水晶！");
									// Marks the gift as claimed so moregameBtn refuses from now
									// on, saves both data sets, and returns to the menu without
									// calling preState.
									UserData.bhuodong=true;
									UserData.saveGameData();
									UserData.saveSmsData();
								
									state=ST2;
				}
	        	else{
        			Utilities.showMessage("输入的礼包码不正确，请重新输入！");          	
	        	}
	        }
        }
      }

      @Override
      public boolean handleEvent(XMotionEvent ev) {
              // While the login reward is visible during the intro, only it gets input. Returns
              // true for ST1 to ST3, and false for ST4 even after dispatching and for any other
              // state.
              if (state == ST1) {
              	if(loginReward!= null && loginReward.getVisible())
              		loginReward.handleEvent(ev);
                  else{
              	logoBtn.handleEvent(ev);
              	nextBtn.handleEvent(ev);
                  }
              } else if (state == ST2) {
              	logoBtn.handleEvent(ev);
              	if(buttonGroup6!=null)
              		buttonGroup6.handleEvent(ev);
            	if(buttonGroup101!=null)
            		buttonGroup101.handleEvent(ev);
              } else if (state == ST3) {
              	logoBtn.handleEvent(ev);
              	if(buttonGroup101!=null)
              		buttonGroup101.handleEvent(ev);
              	if(buttonGroup105!=null)
              		buttonGroup105.handleEvent(ev);
              	if(buttonGroup106!=null)	
              		buttonGroup106.handleEvent(ev);	
              } 
              else if (state==ST4){
            if(wdjButtonGroup1!=null)
                wdjButtonGroup1.handleEvent(ev);
            if(wdjButtonGroup2!=null)
                wdjButtonGroup2.handleEvent(ev);
            return false;
              }
              else {
                      return false;
              }

              return true;
      }
	
	/**
	 * 开启活动界面
	 */
	public void gotohuodong() {

		if (Common.viewType == 1) 
		{
			
		}
		wdjBgImg=XTool.createImage("ui/libaoma.png");
		inputImg=XTool.createImage("ui/libaoma1.png");
		wdjBgSpr=new XSprite(wdjBgImg);
		wdjBgSprite =new XSprite();
		wdjBgSprite.setPos(Common.viewWidth >> 1,Common.viewHeight/2 - inputImg.getHeight());
		wdjBgSprite.addChild(wdjBgSpr);
		
		wdjTrueImg0 = XTool.createImage("ui/smsBtn0.png");
        wdjTrueImg1 = XTool.createImage("ui/smsBtn1.png");
        int Bh=Math.round(5 * Common.viewHeight / 800f);
        inputImgs = new Bitmap[]{inputImg,inputImg,inputImg};
        wdjInputBtn = XButton.createImgsButton(inputImgs);
        wdjInputBtn.setActionListener(this);
        wdjInputBtn.setLetterImg(inputImg);
        wdjInputSpr = new XSprite();
        wdjInputSpr.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);//此为礼包码输入框按钮
        
        wdjButtonGroup1 = new XButtonGroup();
        wdjButtonGroup2 = new XButtonGroup();
        // The input box is centred horizontally, one third of its height plus the image height
        // above the centre line. Its touch position equals its position because wdjSprite sits at
        // the origin.
        int inputBtnX=Common.viewWidth/2-wdjInputBtn.getWidth()/2;
        int inputBtnY=Common.viewHeight/2-wdjInputBtn.getHeight()/3-inputImg.getHeight();
        wdjInputBtn.setPos(inputBtnX,inputBtnY);
        wdjInputBtn.setCustomTouchPos(inputBtnX, inputBtnY);
        wdjInputSpr.addChild(wdjInputBtn);
        wdjButtonGroup1.addButton(wdjInputBtn);//输入框
        
        wdjTrueImgs = new Bitmap[]{wdjTrueImg0,wdjTrueImg1,wdjTrueImg0};
        wdjTrueBtn = XButton.createImgsButton(wdjTrueImgs);
        wdjTrueBtn.setActionListener(this);
        
        wdjTrueLetterImg = XTool.createImage("ui/shopOk.png");
        wdjTrueBtn.setLetterImg(wdjTrueLetterImg);
        int trueBtnX=Common.viewWidth/2-wdjTrueBtn.getWidth()/2;//确定按钮
        // The OK button goes half a button height below the centre line, shifted up by the same
        // image height.
        int trueBtnY=Common.viewHeight/2+wdjInputBtn.getHeight()/2-inputImg.getHeight();
        wdjTrueBtn.setPos(trueBtnX,trueBtnY);
        wdjTrueBtn.setCustomTouchPos(trueBtnX, trueBtnY);
        wdjButtonGroup2.addButton(wdjTrueBtn);

        wdjSprite = new XSprite();
        wdjSprite.addChild(wdjBgSprite);
        wdjSprite.addChild(wdjInputBtn);		
        wdjSprite.addChild(wdjTrueBtn);
        
		// Set directly, with no preState, because everything ST4 needs is built above.
		state = ST4;
	}

	@Override
	public void init() {
		// Loads the intro and menu assets, builds the ST1 and ST2 scene graphs and the logo hit
		// area, then runs preState for the current state and loads the sounds. preState comes last
		// because its branches use the sprites built here.
		achievement1Img = XTool.createImage("ui/achievement1_cover.png");
		achievement2Img = XTool.createImage("ui/achievement2_cover.png");
		bottomImg = XTool.createImage("ui/bottom_cover.png");
		exit1Img = XTool.createImage("ui/exit1_cover.png");
		exit2Img = XTool.createImage("ui/exit2_cover.png");
		set1Img = XTool.createImage("ui/set1_cover.png");
		set2Img = XTool.createImage("ui/set2_cover.png");
		smallplaneImg = XTool.createImage("ui/smallplane_cover.png");
		trackImg = XTool.createImage("ui/track_cover.png");
		letterImg = XTool.createImage("ui/letter_cover.png");
		bgImg = XTool.createImage("ui/bg_menu.jpg");
		bgmuohuImg = XTool.createImage("ui/bgmuohu_menu.jpg");
		board1Img = XTool.createImage("ui/board1_menu.png");
		board2Img = XTool.createImage("ui/board2_menu.png");
		planeImg = XTool.createImage("ui/plane_menu.png");
		translateImg = XTool.createImage("ui/translate_cover.png");

		// The intro plane plays animation 0 and then 1, and onAnimationFinish chains them before
		// pausing it.
		planeASpr = new XAnimationSprite("ui/plane_menu.am",
				new Bitmap[] { trackImg, planeImg, smallplaneImg });
		planeASpr.getAnimationElement().setDelegate(this);
		planeASpr.getAnimationElement().startAnimation(0);

		Bitmap[] set1Imgs = new Bitmap[] { set1Img, set2Img, set1Img };
		set1Btn = XButton.createImgsButton(set1Imgs);
		set1Btn.setActionListener(this);

		Bitmap[] exit1Imgs = new Bitmap[] { exit1Img, exit2Img, exit1Img };
		exit1Btn = XButton.createImgsButton(exit1Imgs);
		exit1Btn.setActionListener(this);

		Bitmap[] achievement1Imgs = new Bitmap[] { achievement1Img,
				achievement2Img, achievement1Img };
		achievement1Btn = XButton.createImgsButton(achievement1Imgs);
		achievement1Btn.setActionListener(this);
		
		bottomSpr = new XSprite(bottomImg);
		letterSpr = new XSprite(letterImg);
		bgmuohuSpr = new XSprite(bgmuohuImg);

		// Starts the logo animation and freezes it at once with bTransIng true, so the logo is
		// visible but taps are ignored until the drop finishes and unpauses it.
		translateASpr = new XAnimationSprite("ui/translate_cover.am", new Bitmap[]{translateImg});
		translateASpr.getAnimationElement().setDelegate(this);
		translateASpr.getAnimationElement().startAnimation(0);
		translateASpr.getAnimationElement().pause = true;
		bTransIng = true;
		
		board2Spr1 = new XSprite(board2Img);
		board1Spr2 = new XSprite(board1Img);
		bgSpr = new XSprite(bgImg);
		
		layerSprite101 = new XSprite();
		buttonGroup101 = new XButtonGroup();

		layerSprite10 = new XSprite();
		// Layer anchors scale with the view. At height 800, the prompt layer sits at y 700, the
		// logo layer at 120 and the frame layer at 20.
		layerSprite10.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight *7/ 8f));

		/** plane演示动画 */
		layerSprite9 = new XSprite();
		layerSprite9.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
			
		layerSprite3 = new XSprite();
		layerSprite3.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 3/ 20f));
		
		layerSprite2 = new XSprite();
		layerSprite2.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight / 40f));

		layerSprite1 = new XSprite();
		layerSprite1.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);

		layerSprite100 = new XSprite();
		layerSprite100.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);

		layerSprite1.addChild(bgSpr);
		
		layerSprite1.addChild(bgmuohuSpr);
		layerSprite100.addChild(bgmuohuSpr);
		
		/** plane演示动画 */
		planeASpr.setPos(0, -27);
		layerSprite9.addChild(planeASpr);
	
		layerSprite2.addChild(board1Spr2);
				
		board2Spr1.setPos(0, -2);
		layerSprite3.addChild(board2Spr1);
		layerSprite3.addChild(translateASpr);

		letterSpr.setPos(0, 0);
		layerSprite10.addChild(letterSpr);

		/** 整体合成 */
		stateSprite1 = new XSprite();
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite9);
		stateSprite1.addChild(layerSprite2);
		stateSprite1.addChild(layerSprite3);
		stateSprite1.addChild(layerSprite10);
		
		anim1Img = XTool.createImage("ui/anim1_cover.png");
		blue1Img = XTool.createImage("ui/blue1_menu.png");
		blue2Img = XTool.createImage("ui/blue2_menu.png");
		bossImg = XTool.createImage("ui/boss_menu.png");
		lockImg =XTool.createImage("ui/lock_menu.png");
		startImg = XTool.createImage("ui/start_menu.png");
		updateImg = XTool.createImage("ui/update_menu.png");
		yellow1Img = XTool.createImage("ui/yellow1_menu.png");
		yellow2Img = XTool.createImage("ui/yellow2_menu.png");
		
		lockSpr2 = new XSprite(lockImg);
		lockSpr1 = new XSprite(lockImg);
		
		blue1Imgs = new Bitmap[] { blue1Img, blue2Img, blue1Img };
		blue1Btn2 = XButton.createImgsButton(blue1Imgs);
		blue1Btn2.setActionListener(this);

		blue1Btn1 = XButton.createImgsButton(blue1Imgs);
		blue1Btn1.setActionListener(this);
		
		yellow1Imgs=new Bitmap[] { yellow1Img, yellow2Img, yellow1Img };
		yellow1Btn = XButton.createImgsButton(yellow1Imgs);
		yellow1Btn.setActionListener(this);
		
		// Four copies of the same animation file: two play animation 3, and two play animation 1
		// and then switch to 0 in onAnimationFinish. scaleY -1 flips copies 2 and 4 vertically.
		anim1ASpr4=new XAnimationSprite2("ui/anim1_cover.am", new Bitmap[] { anim1Img });
		anim1ASpr4.getAnimationElement().startAnimation(3,false);
		
		anim1ASpr3=new XAnimationSprite2(anim1ASpr4.getAnimationElement());
		anim1ASpr3.getAnimationElement().startAnimation(3,false);
		
		anim1ASpr2 = new XAnimationSprite2("ui/anim1_cover.am", new Bitmap[] { anim1Img });
		anim1ASpr2.getAnimationElement().setDelegate(this);
		anim1ASpr2.getAnimationElement().startAnimation(1);
		
		anim1ASpr1=new XAnimationSprite2(anim1ASpr2.getAnimationElement());
		anim1ASpr1.getAnimationElement().setDelegate(this);
		anim1ASpr1.getAnimationElement().startAnimation(1);
		anim1ASpr2.setScaleY(-1);//反射面
		anim1ASpr4.setScaleY(-1);

		yellow1Btn.setLetterImg(startImg);
		blue1Btn1.setLetterImg(bossImg);		
		blue1Btn2.setLetterImg(updateImg);
		
		layerSprite6 = new XSprite();
		layerSprite6.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 11/ 20f));
		buttonGroup6 = new XButtonGroup();

		layerSprite4 = new XSprite();
		layerSprite4.setPos(Common.viewWidth >> 1, Math.round(Common.viewHeight * 11/ 20f));
		layerSprite4.addChild(anim1ASpr1);
		layerSprite4.addChild(anim1ASpr2);
		layerSprite4.addChild(anim1ASpr3);
		layerSprite4.addChild(anim1ASpr4);
		
		// Stacks the four menu buttons around layerSprite6's origin. At height 800 the gap is 5,
		// so with button height H they sit at -2H-7, -H-2, 2 and H+7, using integer halves of 15
		// and 5. Touch positions add the layer offset because input uses screen coordinates.
		int blueBtnDY=Math.round(5 * Common.viewHeight / 800f);
		int button1X=-(yellow1Btn.getWidth()>>1);//起始按钮
		int button1Y=-(blue1Btn1.getHeight()*2)-blueBtnDY*3/2;
		yellow1Btn.setPos(button1X, button1Y);
        yellow1Btn.setCustomTouchPos((int)(button1X+layerSprite6.getPosX()), (int)(button1Y+layerSprite6.getPosY()));
        layerSprite6.addChild(yellow1Btn);
        buttonGroup6.addButton(yellow1Btn);		
	
        int button2X=-(blue1Btn1.getWidth()>>1);//Boss模式按钮
		int button2Y=-(blue1Btn1.getHeight()*1)-blueBtnDY*1/2;
		blue1Btn1.setPos(button2X, button2Y);
		blue1Btn1.setCustomTouchPos((int)(button2X+layerSprite6.getPosX()), (int)(button2Y+layerSprite6.getPosY()));
        layerSprite6.addChild(blue1Btn1);
        buttonGroup6.addButton(blue1Btn1);
        
        // Lock icons sit left of centre, for example at x -100 on a 480-wide view. Both are hidden
        // once a stage has been cleared.
        int lockX=Math.round(Common.viewWidth*-100/480f);
        lockSpr1.setPos(lockX, -(blue1Btn1.getHeight()>>1)-(blueBtnDY>>1));
        layerSprite6.addChild(lockSpr1);
        
        int button3X=-(blue1Btn2.getWidth()>>1);
        int button3Y=0+blueBtnDY*1/2;              //更新按钮
		blue1Btn2.setPos(button3X,button3Y);
		blue1Btn2.setCustomTouchPos((int)(button3X+layerSprite6.getPosX()), (int)(button3Y+layerSprite6.getPosY()));
        layerSprite6.addChild(blue1Btn2);
        buttonGroup6.addButton(blue1Btn2);
        
        lockSpr2.setPos(lockX, (blue1Btn1.getHeight()>>1)+(blueBtnDY>>1));//更新锁
        layerSprite6.addChild(lockSpr2);
        
        moregameBtn = XButton.createImgsButton(blue1Imgs);
        moregameBtn.setActionListener(this);
        Bitmap moregameImg=XTool.createImage("ui/moregame_menu.png");
        moregameBtn.setLetterImg(moregameImg);
        int button4X=-moregameBtn.getWidth()>>1;
        int button4Y=0+(blue1Btn1.getHeight()*1)+blueBtnDY*3/2;
        moregameBtn.setPos(button4X, button4Y);
        moregameBtn.setCustomTouchPos((int)(button4X+layerSprite6.getPosX()), (int)(button4Y+layerSprite6.getPosY()));	
        layerSprite6.addChild(moregameBtn);
        buttonGroup6.addButton(moregameBtn);//活动按钮
        
		bottomSpr.setAnchorPointY(1);
		// Starts below the view, and preState's ST2 branch slides it up.
		bottomSpr.setPos(Common.viewWidth >> 1, Common.viewHeight + bottomSpr.getHeight()*2);
		layerSprite101.addChild(bottomSpr);
	
		// Centres the achievement button, one pixel further right on viewType 1, at 98 or 64 px
		// above the bottom. Any other viewType leaves both coordinates at 0.
		int achievement1X = 0;
		if (Common.viewType == 0) {
			achievement1X = Common.viewWidth
					- achievement1Btn.getWidth() >> 1;
			achievement1BtnY = Common.viewHeight - 98;
		} else if (Common.viewType == 1) {
			achievement1X = (Common.viewWidth
					- achievement1Btn.getWidth() >> 1) + 1;
			achievement1BtnY = Common.viewHeight - 64;
		} 
		
		achievement1Btn.setPos(achievement1X, achievement1BtnY + bottomSpr.getHeight()*2);
		layerSprite101.addChild(achievement1Btn);
		buttonGroup101.addButton(achievement1Btn);

		// The exit and settings buttons start just off the left and right edges, and ST2 slides
		// them in.
		exit1Btn.setPos(-exit1Btn.getWidth(), Common.viewHeight - exit1Btn.getHeight());
		layerSprite101.addChild(exit1Btn);
		buttonGroup101.addButton(exit1Btn);

		set1Btn.setPos(Common.viewWidth, Common.viewHeight - set1Btn.getHeight());
		layerSprite101.addChild(set1Btn);
		buttonGroup101.addButton(set1Btn);

		// The menu scene reuses the background, frame and logo layers, then adds the reflection
		// animations, button column and bottom bar.
		stateSprite2 = new XSprite();
		stateSprite2.addChild(layerSprite100);
		stateSprite2.addChild(layerSprite2);
		stateSprite2.addChild(layerSprite3);
		stateSprite2.addChild(layerSprite4);
		stateSprite2.addChild(layerSprite6);
		stateSprite2.addChild(layerSprite101);

		bottombglightImg = XTool.createImage("ui/bottombglight_cover.png");
		upbgImg = XTool.createImage("ui/upbg_cover.png");
		bangzhu1Img = XTool.createImage("ui/bangzhu1_cover.png");
		bangzhu2Img = XTool.createImage("ui/bangzhu2_cover.png");
		bottombgImg = XTool.createImage("ui/bottombg_cover.png");
		closeImg = XTool.createImage("ui/close_cover.png");
		shezhi1Img = XTool.createImage("ui/shezhi1_cover.png");
		shezhi2Img = XTool.createImage("ui/shezhi2_cover.png");
		soundcontrlImg = XTool.createImage("ui/soundcontrl_cover.png");
		soundon1Img = XTool.createImage("ui/soundon1_cover.png");
		soundon2Img = XTool.createImage("ui/soundon2_cover.png");
		teamImg = XTool.createImage("ui/team_cover.png");
		team1Img = XTool.createImage("ui/team1_cover.png");
		team2Img = XTool.createImage("ui/team2_cover.png");
		
		
	    if(UserData.stageNext>0){
		   lockSpr1.setVisible(false);
		   lockSpr2.setVisible(false);
	    }
	    
	    // The logo hit area is frame 0's body rectangle offset by the logo sprite's world
	    // position. This is read only after the sprite has been attached to layerSprite3.
	    Rectangle r = translateASpr.getAnimationElement().getAnimationFile().getFrame(0).bodyRect;
		int buttonX = (int) (translateASpr.getToWorldPosX() + r.x);
		int buttonY = (int) (translateASpr.getToWorldPosY() + r.y);
		int buttonW = r.width;
		int buttonH = r.height;
		logoBtn = XButton.createNoImgButton(buttonX, buttonY, buttonW, buttonH);
		logoBtn.setActionListener(this);
		// Hidden until the intro reveals it.
		logoBtn.setVisible(false);
		
		preState();
		loadMedia();

	}//INIT END
	
	/**
	 * 加载音乐文件
	 */
	private void loadMedia()
	{
		logoTransSnd = new XSound("media/logoTrans.ogg");
		logoReTransSnd = new XSound("media/logoReTrans.ogg");
	}

	@Override
	public void cycle() {
		if (state == ST1) {
			planeASpr.cycle();
			translateASpr.cycle();
				logoBtn.cycle();
			nextBtn.cycle();
			if(loginReward!=null){
				loginReward.cycle();
			}
		} 
		if (state == ST2) 
		{
			// Shows the Boss-mode unlock message once, when the first stage has been cleared.
			if(!UserData.bBossModeShown && UserData.stageNext > 0){
				Utilities.showMessage("Boss模式已解锁！");
				UserData.bBossModeShown = true;
			}
				logoBtn.cycle();
				translateASpr.cycle();
				anim1ASpr4.cycle();
				anim1ASpr3.cycle();
				anim1ASpr2.cycle();
				anim1ASpr1.cycle();
				if(buttonGroup6!=null)	
					buttonGroup6.cycle();	
				if(buttonGroup101!=null)	
					buttonGroup101.cycle();		
		}
		if (state == ST3) {
			logoBtn.cycle();
			translateASpr.cycle();
			if(buttonGroup101!=null)	
				buttonGroup101.cycle();	
			if(buttonGroup105!=null)
				buttonGroup105.cycle();	
			if(buttonGroup106!=null)
				buttonGroup106.cycle();	
		}
        if(state == ST4){
            if(wdjButtonGroup1!=null)
                wdjButtonGroup1.cycle();
            if(wdjButtonGroup2!=null)
                wdjButtonGroup2.cycle();
        }
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (state == ST1) {
			if (stateSprite1 != null)
				stateSprite1.visit(canvas, paint);// 开机动画
		}
		
		if (state == ST2) {
			if (stateSprite2 != null)
				stateSprite2.visit(canvas, paint);// 开始界面
		}

		if (state == ST3) {
			if (stateSprite3 != null)
				stateSprite3.visit(canvas, paint);// 设置界面
		}

		if(state ==ST4){
	         if(stateSprite2!=null)
	                 stateSprite2.visit(canvas, paint);// 开始界面
	         
             XTool.fillRect(canvas, 0, 0, Common.viewWidth, Common.viewHeight, 0, 0.5f);
             if(wdjSprite!=null)
                     wdjSprite.visit(canvas, paint); 
             paint.setColor(Color.WHITE);
             paint.setTextSize(30);
             canvas.drawText(MyInputConnection.inputString,Common.viewWidth/2 - paint.measureText(MyInputConnection.inputString)/2,Common.viewHeight/2 + wdjInputBtn.getHeight()/4-inputImg.getHeight(), paint);
		}

	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (state == ST3) {
				closeBtn.setStatus((byte) 2);
				break;
			}
            if(state == ST4){
				state=ST2;			
            	break;
            }							
		default:
			return false;
		}
		return true;
	}

	@Override
	public void cleanup() {
				
		if(buttonGroup106!=null)	
			buttonGroup106.cleanup();	
		if(buttonGroup101!=null)	
			buttonGroup101.cleanup();
		if(buttonGroup6!=null)	
			buttonGroup6.cleanup();	
		if(buttonGroup105!=null)	
			buttonGroup105.cleanup();
		if (stateSprite1 != null)
			stateSprite1.cleanup();
		if (stateSprite2 != null)
			stateSprite2.cleanup();
		if (stateSprite3 != null){
			stateSprite3.cleanup();
		}
		
		instance=null;
	}

	@Override
	public void onAnimationFinish(AnimationElement anim) {
		if (state == ST1) {		
			if(anim==translateASpr.getAnimationElement()){
				// When flip-back animation 0 ends, the idle animation 1 starts without a delegate.
				// When flip animation 2 ends, the logo freezes. Either way taps are allowed again
				// and the hit area reappears.
				if(translateASpr.getAnimationElement().getCurAnimationIndex() == 0){
					translateASpr.getAnimationElement().setDelegate(null);
					translateASpr.getAnimationElement().startAnimation(1);
					
					bTransIng = false;
				}
				else if(translateASpr.getAnimationElement().getCurAnimationIndex() == 2){
					translateASpr.getAnimationElement().pause = true;
					
					bTransIng = false;
				}
				logoBtn.setVisible(true);
			}
			if (anim == planeASpr.getAnimationElement()) {
				
					// The plane moves from animation 0 to 1, then freezes and starts the logo
					// board's drop.
					if (planeASpr.getAnimationElement().getCurAnimationIndex() == 0) {


						planeASpr.getAnimationElement().startAnimation(1);
					} else if (planeASpr.getAnimationElement()
							.getCurAnimationIndex() == 1) {
						planeASpr.getAnimationElement().pause = true;
						runMotiontDown();
					}


				
			}
		}
		if (state == ST2) {
			
			
			// Clearing the delegate first makes this switch to animation 0 happen only once.
			if (anim == anim1ASpr2.getAnimationElement()) {
				
				if (anim1ASpr2.getAnimationElement()
					.getCurAnimationIndex() == 1) {
					anim1ASpr2.getAnimationElement().setDelegate(null);
					anim1ASpr2.getAnimationElement().startAnimation(0);
				}
			}
			
			if (anim == anim1ASpr1.getAnimationElement()) {
				
				if (anim1ASpr1.getAnimationElement()
					.getCurAnimationIndex() == 1) {
					anim1ASpr1.getAnimationElement().setDelegate(null);
					anim1ASpr1.getAnimationElement().startAnimation(0);
				}
			}
			
			if(anim==translateASpr.getAnimationElement()){
				if(translateASpr.getAnimationElement().getCurAnimationIndex() == 0){
					translateASpr.getAnimationElement().setDelegate(null);
					translateASpr.getAnimationElement().startAnimation(1);
					
					bTransIng = false;
				}
				else if(translateASpr.getAnimationElement().getCurAnimationIndex() == 2){
					translateASpr.getAnimationElement().pause = true;
					
					bTransIng = false;
				}
				logoBtn.setVisible(true);
			}		
		}
		if (state == ST3) {
			if (anim == anim1ASpr2.getAnimationElement()) {
				
				if (anim1ASpr2.getAnimationElement()
					.getCurAnimationIndex() == 1) {
					anim1ASpr2.getAnimationElement().setDelegate(null);
					anim1ASpr2.getAnimationElement().startAnimation(0);
				}
			}
			
			if (anim == anim1ASpr1.getAnimationElement()) {
				
				if (anim1ASpr1.getAnimationElement()
					.getCurAnimationIndex() == 1) {
					anim1ASpr1.getAnimationElement().setDelegate(null);
					anim1ASpr1.getAnimationElement().startAnimation(0);
				}
			}
			
			if(anim==translateASpr.getAnimationElement()){
				if(translateASpr.getAnimationElement().getCurAnimationIndex() == 0){
					translateASpr.getAnimationElement().setDelegate(null);
					translateASpr.getAnimationElement().startAnimation(1);
					
					bTransIng = false;
				}
				else if(translateASpr.getAnimationElement().getCurAnimationIndex() == 2){
					translateASpr.getAnimationElement().pause = true;
					
					bTransIng = false;
				}
				logoBtn.setVisible(true);
			}
		}
	}
}
