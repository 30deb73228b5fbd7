/*
 * Shows the daily login reward panel and pays out the reward for the current login day. The
 * constructor builds a mirrored animated background. It adds one plain row for each earlier day
 * counted by UserData.loginIndex, a highlighted row for today, and close and OK buttons in one
 * button group; the owner must drive cycle and handleEvent every frame. OK starts a payment on the
 * main thread, and success grants the reward through awardProcess while failure runs Failure. Both
 * paths advance loginIndex (capped at 7), save it and show a message box whose closing notifies
 * the listener given to setActionListener.
 */
package a5game.leidian2.ui.object;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.MessageBoxDelegate;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2.gamestate.UserData;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

import java.util.Vector;

public class LoginAward extends XSprite implements MessageBoxDelegate, XActionListener {
	/**
	 * Values returned by XTool.getRndIndexInPercents for the percents table, matched in the
	 * LOGIN_DAYN branch of awardProcess.
	 */
	public static final int AWARD_CRYSTAL= 0;// 赠送一定数量的水晶
	public static final int AWARD_BOMB = 1;// 赠送1个必杀道具
	public static final int AWARD_TRANS= 2;// 赠送1个护盾道具
	public static final int AWARD_HP  = 3;// 赠送1条命
	
	/**
	 * Values of UserData.loginIndex; because the index is capped at 7, every login after the
	 * seventh lands on LOGIN_DAYN.
	 */
	public static final int LOGIN_DAY1 = 0;//第一天内容
	public static final int LOGIN_DAY2 = 1;//第二天内容
	public static final int LOGIN_DAY3 = 2;//第三天内容
	public static final int LOGIN_DAY4 = 3;//第四天内容
	public static final int LOGIN_DAY5 = 4;//第五天内容
	public static final int LOGIN_DAY6 = 5;//第六天内容
	public static final int LOGIN_DAY7 = 6;//第七天内容
	public static final int LOGIN_DAYN = 7;//之后的内容
	
	/**
	 * Tag given to the reward message box so onMessageBoxClose reacts only to that box.
	 */
	public static final int LOGIN_TAG = 100;//登录Tag
	
	private XActionListener listener;
	/**
	 * Last constructed panel, used by the static Failure as its message box delegate.
	 */
	private static LoginAward instance = null;
	//背景帧动画
	Vector<XAnimationSprite> animSet = new Vector<XAnimationSprite>();
	//按钮
	XButton xBtn;
	XButton okBtn;
	//按钮组
	XButtonGroup buttonGroup;
	
	//奖励字符串
	String awardString;
	
	//百分比
	int[] percents = {50,20,20,10};
	
	public LoginAward(){
		instance = this;
		
		init();
		
		XSprite bgSprite = new XSprite();
		bgSprite.setPos(Common.viewWidth >>1, Common.viewHeight >> 1);
		addChild(bgSprite);
		
		AnimationFile bgAF = new AnimationFile();
		bgAF.load("ui/jihuo_Compose.am");
		
		Bitmap[] bgImgs = {
			XTool.createImage("ui/jihuo_Compose.png"),
		};
		
		AnimationElement bgAE = new AnimationElement(bgAF,bgImgs);
		
		XAnimationSprite bgSprite0 = new XAnimationSprite(bgAE);
		bgSprite0.getAnimationElement().startAnimation(0);
		bgSprite.addChild(bgSprite0);
		animSet.addElement(bgSprite0);
		
		XAnimationSprite bgSprite1 = new XAnimationSprite(bgAE);
		bgSprite1.getAnimationElement().startAnimation(0);
		// Flipping the second copy vertically makes the two animations a mirrored pair.
		bgSprite1.setScaleY(-1);
		bgSprite.addChild(bgSprite1);
		animSet.addElement(bgSprite1);
		
		XSprite loginBgSprite = new XSprite("ui/loginBg.png");
		loginBgSprite.setAnchorPoint(0.5f, 0.0f);
		loginBgSprite.setPos(0, -340*Common.imageScale);
		bgSprite.addChild(loginBgSprite);
		
		Bitmap[] loginRectImgs = {
			XTool.createImage("ui/loginRect0.png"),
			XTool.createImage("ui/loginRect1.png"),
		};
		
		float posX = 0;
		// Rows start 174 scaled units below the top of loginBg and are spaced by a row height plus
		// a 4-unit gap.
		float posY = loginBgSprite.getPosY() + 174*Common.imageScale;
		float posDY= 4*Common.imageScale;
		
		// With loginIndex 2, plain rows go at offsets 0 and h+gap, and today's row goes at
		// 2*(h+gap).
		for(int i=0;i<UserData.loginIndex;i++){
			XSprite oldRectSprite = new XSprite(loginRectImgs[0]);
			oldRectSprite.setAnchorPoint(0.5f, 0.0f);
			oldRectSprite.setPos(posX, posY+i*(oldRectSprite.getHeight() + posDY));
			bgSprite.addChild(oldRectSprite);
		}
		
		XSprite todayRectSprite = new XSprite(loginRectImgs[1]);
		todayRectSprite.setAnchorPoint(0.5f, 0.0f);
		todayRectSprite.setPos(posX, posY+UserData.loginIndex*(todayRectSprite.getHeight() + posDY));
		bgSprite.addChild(todayRectSprite);
		
		XSprite contentSprite = new XSprite("ui/loginWord.png");
		contentSprite.setAnchorPoint(0.0f, 0.0f);
		contentSprite.setPos(47*Common.imageScale,(Common.viewHeight >>1) -165*Common.imageScale);
		addChild(contentSprite);
		
		buttonGroup = new XButtonGroup();
		initCloseButton();
		//OK
		Bitmap go1Img =XTool.createImage("ui/go1_peek.png");
		Bitmap go2Img =XTool.createImage("ui/go2_peek.png");
		
		Bitmap okWordImg =XTool.createScaleNumImage("ui/shopOk.png",(float)1.25);
		Bitmap[] go1Imgs={go1Img,go2Img,go1Img};
		okBtn= XButton.createImgsButton(go1Imgs);
		// An x of (viewWidth - width)/2 centres the button, and it sits 200 scaled units below
		// screen centre.
		okBtn.setPos((Common.viewWidth-okBtn.getWidth())>>1,(Common.viewHeight >>1)
				+200*Common.imageScale);
		
		okBtn.setActionListener(this);
		okBtn.setLetterImg(okWordImg);		
		buttonGroup.addButton(okBtn);
		addChild(okBtn);	
	}
	
	public void initCloseButton() {
		Bitmap xImg = XTool.createImage("ui/x_updateall.png");
		xBtn = XButton.createImgsButton(xImg);
		xBtn.setActionListener(this);
		// Places the button at 7/80 of the view height, for example 70 for a height of 800; a
		// viewType of 1 uses a fixed 22 instead.
		int closeY = Math.round(7.0f * Common.viewHeight / 80);
		if (Common.viewType == 1)
			closeY = 22;
		xBtn.setPos(Math.round(7.0f * Common.viewWidth / 8), closeY);
		xBtn.setActionListener(this);
		buttonGroup.addButton(xBtn);
		addChild(xBtn);
	}
	public void testpay37(){
			
		pay37(Leidian2Activity.syvinex, "001",Leidian2Activity.getInstance());
	}
	
	/**
	 * The close button notifies the listener and then uses up the day; OK only starts payment, and
	 * the payment callbacks advance the day.
	 */
	public void actionPerformed(XActionEvent event) {
		if(event.getSource()==xBtn){
			onCloses();
			UserData.loginIndex++;
			if(UserData.loginIndex >= 7)
				UserData.loginIndex = 7;
			UserData.saveSmsData();
		}if(event.getSource() == okBtn){
			testpay37();
		}
	}

	/**
	 * Advances both background animations and the button states; call once per frame.
	 */
	public void cycle() {
		for(XAnimationSprite sprite : animSet)
			sprite.cycle();
		if(buttonGroup != null)
			buttonGroup.cycle();
	}
	
	public void setActionListener(XActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Grants the reward for a login index and shows it; for example, index 0 adds 500 crystals. An
	 * index outside 0–7 grants nothing but still advances and shows an empty message.
	 */
	public void awardProcess(int logingIndex){
		awardString = "";
		
		switch(logingIndex){
		case LOGIN_DAY1:
			awardCrystal(500);
			break;
		case LOGIN_DAY2:
			//赠送1个必杀道具和1个护盾道具
			UserData.bombNum++;
			UserData.transNum++;
			awardString = "恭喜获得武装礼包，包含1个必杀道具和1个护盾道具";
			break;
		case LOGIN_DAY3:
			awardCrystal(1000);
			break;
		case LOGIN_DAY4:
			//赠送1个必杀道具和1条命
			UserData.bombNum++;			
			UserData.planeHp++;
			awardString = "恭喜获得战神礼包，包含1条生命和1个必杀道具";
			break;
		case LOGIN_DAY5:
			awardCrystal(1500);
			break;
		case LOGIN_DAY6:
			awardCrystal(2000);
			break;
		case LOGIN_DAY7:
			//赠送1条命、1个必杀道具和1个护盾道具
			UserData.bombNum++;
			UserData.transNum++;
			UserData.planeHp++;
			awardString = "恭喜获得超级礼包，包含1条生命和1个必杀道具和1个护盾道具";
			break;
		case LOGIN_DAYN:
			//随机赠送以下的任意一种
			int awardType = XTool.getRndIndexInPercents(percents);
			switch(awardType){
			case AWARD_CRYSTAL:
				// Crystal amount is drawn between 500 and 1000 by XTool.getNextRnd.
				awardCrystal(XTool.getNextRnd(500, 1000));
				break;
			case AWARD_BOMB:
				//赠送1个必杀道具
				UserData.bombNum++;			
				awardString = "恭喜获得1个必杀道具";
				break;
			case AWARD_TRANS:
				//赠送1个护盾道具
				UserData.transNum++;			
				awardString = "恭喜获得1个护盾道具";
				break;
			case AWARD_HP:
				//赠送1条命
				UserData.planeHp++;				
				awardString = "恭喜获得1条生命";
				break;
			}
			break;
		}
		// Capping at 7 keeps every later grant on the random LOGIN_DAYN branch.
		UserData.loginIndex++;
		if(UserData.loginIndex >= 7)
			UserData.loginIndex = 7;
		UserData.saveSmsData();
		// The message box reports back through onMessageBoxClose, which then notifies the
		// listener.
		Utilities.showMessage(awardString,this,LOGIN_TAG);
	}
	/*支付失败调用函数*/
	public static void Failure()
	{
		String awardString = "购买失败";
		// A failed payment uses up the day just like a granted one.
		UserData.loginIndex++;
		if(UserData.loginIndex >= 7)
			UserData.loginIndex = 7;
		UserData.saveSmsData();
		Utilities.showMessage(awardString,instance,LOGIN_TAG);
	}
	
	/**
	 * Adds to both spendable and lifetime crystals and sets the message text that awardProcess
	 * shows.
	 */
	private void awardCrystal(int goldNum){
		//赠送水晶
		UserData.gameGold += goldNum;
		UserData.gameGoldTotal +=goldNum;
		// Checks the highest threshold first, so each award shows at most one popup; a total of
		// 60000 shows 14.
		if (UserData.gameGoldTotal >= 100000)
			Utilities.showAchPop(15);
		else if (UserData.gameGoldTotal >= 50000)
			Utilities.showAchPop(14);
		else if (UserData.gameGoldTotal >= 10000)
			Utilities.showAchPop(13);
		awardString = "恭喜获得"+goldNum+"个水晶";
	}
	/*支付成功调用函数*/
	public void OK()
	{
		// Grants the reward for whatever loginIndex holds now.
		awardProcess(UserData.loginIndex);
	}
    /*支付函数，在主线程中发起支付*/
	public void pay37(final Syvinex mSyvinex,final String wareCode,final Leidian2Activity mContext){  
		// Posting to the main looper runs the Toast and the payment call on the UI thread whatever
		// thread calls pay37.
		Handler mainHandler = new Handler(mContext.getMainLooper());  
		Runnable myRunnable = new Runnable(){  
		   @Override  
		   public void run() { 
		  
		   Toast.makeText(mContext, "购买中请稍后.", Toast.LENGTH_LONG).show(); 
		   // Success grants the reward through OK before showing the toast; failure runs the
		   // static Failure.
		   mSyvinex.pay(mContext,wareCode,"CP自定义参数",new SyvinexListener() {  

		       @Override  
		       public void onSuccess(Bundle data) { 
		    	   OK();
		    	   Toast.makeText(mContext, "支付成功.", Toast.LENGTH_LONG).show(); 
		           return;  
		       }  
		       @Override  
		       public void onFailure(int code, String failureStr) {  
		    	   LoginAward.Failure();
		       }  
		   });}};  
		   mainHandler.post(myRunnable); 
		} 
	/**
	 * Forwards touches to both buttons in the group.
	 */
	public void handleEvent(XMotionEvent event) {
		if(buttonGroup != null)
			buttonGroup.handleEvent(event);
	}
	
	public void onCloses(){
		if(LOGIN_TAG == LOGIN_TAG) {
			// The listener must be set through setActionListener before this runs.
			XActionEvent event = new XActionEvent(this);
			listener.actionPerformed(event);
		}
	}

	@Override
	public void onMessageBoxClose(MessageBox msgBox) {
		// Only the login reward box notifies the listener; other boxes using this delegate are
		// ignored.
		if(msgBox.tag == LOGIN_TAG) {
			XActionEvent event = new XActionEvent(this);
			listener.actionPerformed(event);
		}
	}
}
