/*
 * Plays a short scripted scene: a single-image letter animation runs over a background darkened
 * almost to black. When the animation finishes, a BlackMessageBox is shown. A skip button, which
 * the back key also targets, leaves for GS_Robot. init builds three layers under stateSprite1;
 * cycle advances only the button group and the animation, and draw visits the whole tree while
 * state is ST1.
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
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class GS_StartCG3 implements A5GameState,XActionListener,AnimationDelegate,XMotionDelegate{
	public static GS_StartCG3 instance;
	public static final int ST1=1;
	public static final int ST2=2;
	public static final int ST3=3;
	public static final int ST4=4;
	public static final int ST5=5;
	public static final int ST6=6;
	public static final int ST7=7;
	public static final int AST1=1;
	public static final int AST2=2;
	public static final int AST3=3;
	public static final int AST4=4;
	public static final int AAST5=5;
	public static final int AAST6=6;
	public static final int AST7=7;
	/**
	 * Static and shared by all instances; the constructor resets it to ST1.
	 */
	private static int state;
	private static int Astate;
	
	private XSprite stateSprite1;
	private Bitmap tiaoguoImg;
	private Bitmap letterImg;
	private XSprite layerSprite100;
	
	private XSprite layerSprite1;
	private XSprite layerSprite2;
	
	private XButton tiaoguoBtn;
	private XSprite bgSpr;
	private XAnimationSprite letterASpr;
	private void preState(){
		switch(state){
		case ST1 :
			switch(Astate){
			case AST1:
				
				break;
			}
		break;
		}
	}
	public static void setState(int st,int Ast){
		state=st;
		Astate=Ast;
	}
	/**
	 * Only ST1 and ST2 are accepted; other values are ignored.
	 */
	public void setState(int st){
		switch(st){
		case ST1:
			state=ST1;
			break;
		case ST2:
			state=ST2;	
			break;
		}
	}
	public GS_StartCG3(){
		instance=this;
		XTool.keepGameViewOnly();
		state=ST1;
	}
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {		
	}	
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if(ob==tiaoguoBtn){
			if(ob!=null){
				// GS_Robot's static state is set to (1, 5) before the new state object is built.
				GS_Robot.setState(1, 5);
				Common.getGame().setGameState(new GS_Robot());
				
			}
		}
	}
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if(buttonGroup100!=null){
			buttonGroup100.handleEvent(event);
		}
		return false;
	}
	private XButtonGroup buttonGroup100;
	@Override
	public void init() {
		tiaoguoImg=XTool.createImage("ui/tiaoguo_startcg.png");		
		letterImg=XTool.createImage("ui/letter_startcg3.png");
		
		// There is a single bitmap, so startAnimation(0) begins with index 0 of this file.
		letterASpr=new XAnimationSprite("ui/letter_startcg3.am", new Bitmap[]{letterImg});
		letterASpr.getAnimationElement().setDelegate(this);
		letterASpr.getAnimationElement().startAnimation(0);
		
		tiaoguoBtn=XButton.createImgsButton(tiaoguoImg);
		tiaoguoBtn.setActionListener(this);
		
		// This anonymous subclass paints black at alpha 250 of 255 over whatever the sprite draws,
		// inside save and restore, so almost nothing beneath shows through.
		bgSpr=new XSprite(){
			public void draw(Canvas c, Paint p){
				c.save();
				super.draw(c, p);
				c.drawARGB(250, 0, 0, 0);
				c.restore();
			}
		};
		
		layerSprite100=new XSprite();
		buttonGroup100=new XButtonGroup();
		layerSprite1=new XSprite();
		layerSprite2=new XSprite();
		// Letters start at the left edge, halfway down the view.
		layerSprite2.setPos(0f, Common.viewHeight>>1);
		layerSprite1.addChild(bgSpr);
		layerSprite2.addChild(letterASpr);
		layerSprite100.addChild(tiaoguoBtn);
		buttonGroup100.addButton(tiaoguoBtn);
		
		stateSprite1=new XSprite();
		
		// Children are added as background, then letters, then button layer.
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite2);
		stateSprite1.addChild(layerSprite100);
	}
	public void cycle() {
		if(buttonGroup100!=null){
			buttonGroup100.cycle();
		}		
		letterASpr.cycle();
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if(state==ST1){
			if(stateSprite1!=null){
				stateSprite1.visit(c, p);
			}
		}
	}
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			// The back key only sets the skip button's status to 2 and is reported as handled.
			tiaoguoBtn.setStatus((byte) 2);
			ret=true;
		}
		return ret;
	}
	@Override
	public void cleanup() {
		
		if(stateSprite1!=null){
			stateSprite1.cleanup();
		}
		if(buttonGroup100!=null){					
			buttonGroup100.cleanup();
		}
		instance = null;
	}
	@Override
	public void onAnimationFinish(AnimationElement anim){
		BlackMessageBox.setState(3, 1);
		Utilities.showMessage(new BlackMessageBox());
		
	}
}
