/*
 * Shows a pop-up offering to raise one upgrade line to level 5 for a fee, and applies that upgrade
 * once payment succeeds. The constructor builds a sprite tree under stateSprite1, and the static
 * state decides whether cycle, draw and handleEvent do anything. Pressing go1Btn starts the
 * payment SDK on the main thread. Its success or failure callback goes to smsProcess, which
 * updates UserData, switches to a new GS_Update, reports the fee record and saves. The box never
 * removes itself: close() only sets a flag that the caller reads through isClosed().
 */
package a5game.leidian2.gamestate;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2_MM.Leidian2Activity;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;
import a5game.motion.XAnimationSprite2;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bx.pay.BXPay;
import com.bx.pay.backinf.PayCallback;
import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

import java.util.Map;

public class BuyUpdateallMessageBox extends MessageBox implements SmsSenderDelegate{

	public static final int ST1 = 1;	
	public static final int ST2 = 2;	
	public static final int ST3 = 3;	
	public static final int ST4 = 4;
	public static final int ST5 = 5;
	public static final int ST6 = 6;
	public static final int ST7 = 7;
	
	public static final int AST1 = 1;
	public static final int AST2 = 2;
	public static final int AST3 = 3;
	public static final int AST4 = 4;
	public static final int AAST5 = 5;
	public static final int AAST6 = 6;
	public static final int AST7 = 7;

	/**
	 * Static, so every instance shares it. Only ST1 lets the box update, draw and take touch
	 * input; setState changes it for all instances.
	 */
	private static int state;
	private static int Astate;
	/**
	 * Field initializers run before this body, so xBtn and every Bitmap already exist when they
	 * are used here. letter1Img picks its image from UserData.curUpdate as it is at construction.
	 */
	public BuyUpdateallMessageBox(){
		
		xBtn.setActionListener(this);
		
		// Children are added to stateSprite1 in this order: dim layer, animations, go button,
		// artwork, close button, then the label.
		letter1Spr = new XSprite(letter1Img);
		iconSpr = new XSprite(iconImg);
		letterSpr = new XSprite(letterImg);
		showSpr= new XSprite(showImg);
		go1Imgs = new Bitmap[]{go1Img,go2Img,go1Img};
		go1Btn = XButton.createImgsButton(go1Imgs);
		go1Btn.setLetterImg(openletImg);
		go1Btn.setActionListener(this);
		// Two copies of the same animation. The second is flipped by setScaleY(-1) below, which
		// mirrors it vertically about the centred layer.
		jihuoASpr2 = new XAnimationSprite2("ui/jihuo_Compose.am",new Bitmap[]{jihuoImg});
		jihuoASpr2.getAnimationElement().startAnimation(0);
		jihuoASpr1 = new XAnimationSprite2("ui/jihuo_Compose.am",new Bitmap[]{jihuoImg});
		jihuoASpr1.getAnimationElement().startAnimation(0);
		
		layerSprite11 = new XSprite();
		gbcolorSpr = new XSprite() {
			@Override
			public void draw(Canvas c, Paint p) {
				c.save();
				super.draw(c, p);
				// Fills the whole canvas with black at alpha 180 of 255 after the sprite's own
				// drawing. save/restore keeps any canvas changes inside this call.
				c.drawARGB(180, 0, 0, 0);
				c.restore();
			}
		};
		gbcolorSpr.setPos(0, 0);
		layerSprite11.addChild(gbcolorSpr);
		
		layerSprite15 = new XSprite();
		buttonGroup15 = new XButtonGroup();
		
		layerSprite18 = new XSprite();
		layerSprite17 = new XSprite();
		buttonGroup17 = new XButtonGroup();
		
		layerSprite13 = new XSprite();
		// Layers 13 and 14 sit at the screen centre, so their children's positions are offsets
		// from the centre. The go button and close button instead use absolute screen coordinates.
		layerSprite13.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		layerSprite14 = new XSprite();
		layerSprite14.setPos(Common.viewWidth>>1, Common.viewHeight>>1);
		
		layerSprite13.addChild(jihuoASpr1);
		jihuoASpr2.setScaleY(-1);
		layerSprite13.addChild(jihuoASpr2);
		
		// Centred horizontally, 183 scaled pixels below the vertical centre.
		go1Btn.setPos((Common.viewWidth-go1Btn.getWidth())>>1,(Common.viewHeight>>1)+Math.round(183*Common.imageScale));
		layerSprite17.addChild(go1Btn);
		buttonGroup17.addButton(go1Btn);
		
		float x,y;
		x=0; y=-Math.round(107*Common.imageScale);
		showSpr.setPos(x, y);
		layerSprite14.addChild(showSpr);
		x=0;y=-Math.round(250*Common.imageScale);
		letterSpr.setPos(x, y);
		layerSprite14.addChild(letterSpr);
		x=0;y=-Math.round(40*Common.imageScale);
		iconSpr.setPos(x, y);
		layerSprite14.addChild(iconSpr);
		x=0;y=-Math.round(135*Common.imageScale);
		letter1Spr.setPos(x, y);
		layerSprite14.addChild(letter1Spr);
		
		// The close button sits at 7/80 of the height, for example 70 on an 800-high view.
		// viewType 1 uses a fixed 22 instead.
		int y1=Math.round(Common.viewHeight*7/80f);
		if(Common.viewType==1){
			y1=22;
		}
		
		xBtn.setPos(Math.round(Common.viewWidth*7/8f), y1);
		layerSprite15.addChild(xBtn);
		buttonGroup15.addButton(xBtn);
		
		stateSprite1 = new XSprite();
		stateSprite1.addChild(layerSprite11);
		stateSprite1.addChild(layerSprite13);
		stateSprite1.addChild(layerSprite17);
		stateSprite1.addChild(layerSprite14);
		stateSprite1.addChild(layerSprite15);
		
		int fontSize=20;
		if(Common.viewType==1){
			fontSize=12;
		}
		contentLab=new XLabel("",fontSize,3);
		contentLab.setColor(0xffffffff);
		contentLab.setPos(Common.viewWidth>>1, Math.round(Common.viewHeight*13/20f));
		
		stateSprite1.addChild(contentLab);
		
		// Equals curUpdate + 6, so upgrades 0 to 5 index fee entries 6 to 11. For example,
		// curUpdate 2 gives 8, which picks FEE_NAMES[8] and FEE_PRICES[8] (200).
		smsSendType=3+UserData.curUpdate  + 3;
	}
	
	public static void setState(int s, int As){
		state = s;
		Astate = As;
	}
	
	private BXPay bxPay;
	private Context context;
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		//把输入事件转化为相应的动作
		Log.d("ok_ok","ok_ok");
		Object ob = e.getSource();
		// The go button starts payment; the close button only closes the box, with nothing
		// recorded.
		if (ob == go1Btn) {
			BuyUpdateall();
		}
		

		if (ob == xBtn && ob != null) {
			smsCancel();
		}
	}
	
	@Override
	public void handleEvent(XMotionEvent event) {
		// Touches are ignored unless the shared state is ST1. Both groups are created in the
		// constructor, so the null check passes after construction.
		if (state == ST1) {
			if (buttonGroup17 != null) {
				buttonGroup17.handleEvent(event);
				buttonGroup15.handleEvent(event);
			}
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed. It does not close the box directly; it only sets xBtn's status
		// to 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			xBtn.setStatus((byte) 2);
		}
		return flag;
	}
	
	@Override
	public void cycle() {
		if (state == ST1) {
				jihuoASpr2.cycle();
				jihuoASpr1.cycle();
			if (buttonGroup17 != null) {
				buttonGroup17.cycle();
				buttonGroup15.cycle();
			}
		}
	}
		@Override
		public void draw(Canvas c, Paint p) {
			if (state == ST1 && stateSprite1 != null) {
				stateSprite1.visit(c, p);
			}
		}
		
	@Override
	public void cleanup() {
		if (stateSprite1 != null) {
			stateSprite1.cleanup();
		}
	}
	
	private boolean bClosed;
	
	@Override
	public void close() {
		bClosed = true;
	}
	
	@Override
	public boolean isClosed() {
		return bClosed;
	}

	@Override
	public void smsCancel() {
		close();
	}

	@Override
	public void smsProcess(boolean b) {
		if (b) {
			
			// The upgrade chosen by curUpdate goes straight to level 5. Its achievement id is 20 +
			// curUpdate, for example 22 for planeLevel, and 19 is shown for every upgrade.
			// Achievement 26 is shown when all six levels reach 5 after this change.
			switch(UserData.curUpdate){
			case 0:
				UserData.crystalLevel=5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(20);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			case 1:
				UserData.wingmanLevel= 5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(21);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			case 2:
				UserData.planeLevel=5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(22);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			case 3:
				UserData.ballisticLevel=5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(23);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			case 4:
				// Adds the levels skipped to transNum before setting the level. For example,
				// transLevel 2 adds 3.
				UserData.transNum+=5-UserData.transLevel;
				UserData.transLevel=5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(24);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			case 5:
				UserData.bombLevel=5;
				Utilities.showAchPop(19);
				Utilities.showAchPop(25);
				if(UserData.crystalLevel==5
						&&UserData.wingmanLevel==5
								&&UserData.planeLevel==5
										&&UserData.ballisticLevel==5
												&&UserData.transLevel==5
														&&UserData.bombLevel==5){
					Utilities.showAchPop(26);}
				break;
			}

			// The new GS_Update is created after UserData has changed, so it starts from the
			// upgraded levels.
			Common.getGame().setGameState(new GS_Update());
			
			close();
			// The fee record reuses the index set in the constructor, so it describes the upgrade
			// chosen when the box was built.
			UserRecordFee urf = A5UserRecord.createRecordFee();
			urf.feeID = smsSendType;
			urf.feeName = FEE_NAMES[smsSendType];
			urf.price = FEE_PRICES[smsSendType];
			urf.bSuccess = true;
			A5UserRecord.report(urf);

			Utilities.showMessage("购买成功");
			UserData.saveSmsData();
		} else {
			// A failed payment closes the box without changing UserData or saving.
			smsCancel();
			Utilities.showMessage("购买失败");
		}

	}
	
	/**
	 * Runs the success path on a new thread with its own Looper. Looper.loop() blocks until that
	 * looper is quit, so the thread stays alive after smsProcess returns.
	 */
	public void onPay(){

    	new Thread(){

            @Override
            public void run() {
            	Looper.prepare();
            	Log.d("ok_ok4","ok_ok4");
            	smsProcess(true);
            	Looper.loop();
            }
    
        }.start();
    }
	
	/**
	 * Parallel arrays indexed by smsSendType; each price sits at the same index as its name.
	 */
	public static final String[] FEE_NAMES = { "游戏激活", "复活", "必杀购买", "护盾购买", "水晶购买", "机甲战神", "强化满级1", "强化满级2", "强化满级3", "强化满级4", "强化满级5", "强化满级6"};
	public static final int[] FEE_PRICES = { 400, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200};
	int smsSendType;

	private String content;


	
	private Bitmap go1Img = XTool.createImage("ui/go1_peek.png");
	private Bitmap go2Img = XTool.createImage("ui/go2_peek.png");
	private Bitmap openletImg = XTool.createImage("ui/openlet_peek.png");
	private Bitmap iconImg = XTool.createImage("ui/icon_updateall.png");
	private Bitmap letterImg = XTool.createImage("ui/letter_updateall.png");
	private Bitmap letter1Img = XTool.createImage("ui/letter1_updateall"+UserData.curUpdate+".png");
	private Bitmap xImg = XTool.createImage("ui/x_updateall.png");
	private Bitmap showImg = XTool.createImage("ui/show_crystal.png");
	private Bitmap jihuoImg = XTool.createImage("ui/jihuo_Compose.png");
	
	private XButton xBtn = XButton.createImgsButton(xImg);
	
	private XSprite letter1Spr;
	private XSprite iconSpr;
	private XSprite letterSpr;
	private XSprite showSpr;

	private Bitmap go1Imgs[];
	private XButton go1Btn;
	private XAnimationSprite2 jihuoASpr2;
	private XAnimationSprite2 jihuoASpr1;
	
	private XSprite layerSprite11;
	
	private XSprite gbcolorSpr;

	
	private XSprite layerSprite15;
	private XButtonGroup buttonGroup15;
	
	private XSprite layerSprite18;
	private XSprite layerSprite17;
	private XButtonGroup buttonGroup17;
	
	private XSprite layerSprite13;
	private XSprite layerSprite14;
	
	
	private XSprite stateSprite1;
	private XLabel contentLab;
	
	/**
	 * The point code "007" and the description text in pay37 are fixed and do not depend on
	 * curUpdate.
	 */
	public void BuyUpdateall(){
		pay37(Leidian2Activity.syvinex, "007", Leidian2Activity.getInstance());
	}

	public void pay37(final Syvinex syvinex, final String point, final Leidian2Activity leidian) {
		// Posts to the main looper, so the SDK call, and the Toasts its callbacks create, start
		// from the UI thread even when this runs from a touch handler.
		new Handler(leidian.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				syvinex.pay(leidian, point, "僚机支援升至满级", new SyvinexListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// smsProcess runs before the Toast, so the game state has already switched
						// by the time the message appears.
						smsProcess(true);
						Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(int code, String msg) {
						smsProcess(false);
						Toast.makeText(leidian, msg, Toast.LENGTH_LONG).show();

					}
				});
			}
		});
	}

	/**
	 * Reads five keys from the result map and logs each one. Only a result of "success" calls
	 * smsProcess(true); any other result leaves the box open and unchanged.
	 */
	private class PayResultCallback implements PayCallback {
		BuyUpdateallMessageBox parent;
		PayResultCallback(BuyUpdateallMessageBox p) {
			parent = p;
		}

		@Override
		public void pay(Map resultInfo) {
			String showMsg = (String) resultInfo.get("showMsg");
			String result = (String) resultInfo.get("result");
			String payCode = (String) resultInfo.get("payCode");
			String spResult = (String) resultInfo.get("spResult");
			String logCode = (String) resultInfo.get("logCode");
			Log.w("paylog.example", showMsg);
			Log.w("paylog.example", result);
			Log.w("paylog.example", payCode);
			Log.w("paylog.example", spResult);
			Log.w("paylog.example", logCode);
			if (result.equals("success")) {
				parent.smsProcess(true);
			}

		}
	}
}
