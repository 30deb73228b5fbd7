/*
 * Plays a short scripted scene. A shaking background fades in from black behind a two-image letter
 * animation, then a white flash covers the scene and a white message box appears. A skip button
 * leads to GS_StartCG3. cycle advances a frame counter that halts itself at fixed checkpoints; it
 * resumes when the letter animation finishes or the white fade completes. One shared alpha field
 * drives both the black fade-out and the white fade-in.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

public class GS_StartCG2 implements A5GameState,XActionListener,AnimationDelegate,XMotionDelegate{
	public static GS_StartCG2 instance;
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
	 * Static, so the value is shared by every instance; the constructor resets it to ST1, and draw
	 * renders only in ST1.
	 */
	private static int state;
	private static int Astate;
	
	
	private XSprite stateSprite1;
	private Bitmap tiaoguoImg;
	private Bitmap bg2Img;
	private Bitmap letter1Img;
	private Bitmap letter2Img;
	private XSprite layerSprite100;
	private XButton tiaoguoBtn;
	private XSprite bg2Spr;
	private XSprite layerSprite1;
	private XSprite layerSprite2;
	/**
	 * Starts true, so counting begins on the first cycle. Each checkpoint in countCycle clears it,
	 * and onAnimationFinish or a finished white fade sets it again.
	 */
	private boolean bcount=true;
	private boolean bcountend;
	private boolean end;
	private int count;
	private XAnimationSprite letter2ASpr;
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
	/**
	 * Writes both fields without checks. Because the constructor then sets state to ST1, only
	 * Astate survives a call made before construction.
	 */
	public static void setState(int st,int Ast){
		state=st;
		Astate=Ast;
	}
	/**
	 * Only ST1 and ST2 are accepted; any other value leaves state unchanged.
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
	public GS_StartCG2(){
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
				Common.getGame().setGameState(new GS_StartCG3());		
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
		bg2Img=XTool.createImage("ui/bg2_startcg.jpg");
		letter1Img=XTool.createImage("ui/letter1_startcg.png");
		letter2Img=XTool.createImage("ui/letter2_startcg.png");
		
		// Both letter bitmaps go to the animation file; startAnimation(1) begins it with index 1,
		// and this object is told when it finishes.
		letter2ASpr=new XAnimationSprite("ui/letter1_startcg.am", new Bitmap[]{letter1Img,letter2Img});
		letter2ASpr.getAnimationElement().setDelegate(this);
		letter2ASpr.getAnimationElement().startAnimation(1);
		
		tiaoguoBtn=XButton.createImgsButton(tiaoguoImg);
		tiaoguoBtn.setActionListener(this);
		
		bg2Spr=new XSprite(bg2Img);
		
		layerSprite100=new XSprite();
		buttonGroup100=new XButtonGroup();
		layerSprite2=new XSprite();
		layerSprite1=new XSprite();

		// Letters sit one twelfth of the width in and seven eighths of the way down; a 480 by 800
		// view gives (40, 700).
		layerSprite2.setPos(Math.round(Common.viewWidth/12F),Math.round(Common.viewHeight*7F/8F));
		layerSprite1.setPos(Common.viewWidth>>1,Common.viewHeight>>1);
		layerSprite1.addChild(bg2Spr);
		layerSprite2.addChild(letter2ASpr);
		layerSprite100.addChild(tiaoguoBtn);
		buttonGroup100.addButton(tiaoguoBtn);
		
		stateSprite1=new XSprite();
		
		stateSprite1.addChild(layerSprite1);
		stateSprite1.addChild(layerSprite2);
		stateSprite1.addChild(layerSprite100);
		
		// Stays hidden until count reaches 10 in countCycle.
		layerSprite1.setVisible(false);
	}
	public void cycle() {
		if(buttonGroup100!=null){
			buttonGroup100.cycle();
		}		
		letter2ASpr.cycle();
		// Counting runs before the fades, so a checkpoint reached this frame starts its fade in
		// the same cycle.
		countCycle();
		whiteCycle();
		blackCycle();
	}
	private int whiteStep=5;
	private int alpha=255;
	private boolean bblack;
	private boolean bwhite;
	/**
	 * Raises alpha by 5 per frame; from 0 it takes 51 frames to reach 255. After that it sets
	 * bcount on every frame, so counting keeps going.
	 */
	void whiteCycle(){
		if(bwhite){			
			if(alpha>=255){
				
			}
			else{
				alpha+=whiteStep;
			}
			if(alpha>=255){
				alpha=255;
				bcount=true;
			}
		}
	}
	private int viewOffX;
	private int viewOffY;
	void countCycle(){
		if(bcount){
		count++;
		// Reveals the background and starts the black fade-out, then halts counting until the
		// letter animation finishes.
		if(count==10){
			layerSprite1.setVisible(true);
			bblack=true;
			bcount=false;
		}
		// Starts the white fade; counting halts until whiteCycle brings alpha to 255.
		if(count==35){			
			bwhite=true;
			bcount=false;			
		}
		// The static BlackMessageBox state (2, 1) is set before the box is built and given white
		// colour values with in and out settings of 5 and 255.
		if(count==50){
			BlackMessageBox.setState(2, 1);
			BlackMessageBox msg=new BlackMessageBox();
			msg.setR(255);
			msg.setG(255);
			msg.setB(255);
			msg.setIn(5);
			msg.setOut(255);
			Utilities.showMessage(msg);
			bcount=false;
		}
		}
	}
	public void drawWhite(Canvas c,Paint p){
		if(bwhite){			
				c.save();
				c.drawARGB(alpha, 255, 255, 255);
				c.restore();
			
		}
	}
	@Override
	public void draw(Canvas c, Paint p) {
		{
		if(state==ST1){
			// shake the background layer by a random offset each frame
			viewOffX=XTool.getNextRnd(-3,3)*3;
			viewOffY=XTool.getNextRnd(-5,5)*3;
			p.setColor(Color.BLACK);
			// This fixed black rectangle reaches 20 pixels beyond the top-left corner, so edges
			// exposed by the shake stay black.
			c.drawRect(-20, -20, 500, 864, p);
			
			c.translate(viewOffX, viewOffY);
			if(layerSprite1!=null){
				layerSprite1.visit(c, p);
			}
			// Undoing the translate keeps the overlays, letters and button steady; only the
			// background shakes.
			c.translate(-viewOffX, -viewOffY);
			
			// The black overlay is drawn between the background and the letters, so the background
			// fades in while the letters stay fully visible.
			drawBlack(c,p);
			if(layerSprite2!=null){
				layerSprite2.visit(c, p);
			}
			
			// The white overlay covers the letters but stays beneath the skip button.
			drawWhite(c,p);
			if(layerSprite100!=null){
				layerSprite100.visit(c, p);
			}		
		}
		}
	}
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			// The back key does not change state here; it sets the skip button's status to 2 and
			// reports the key as handled.
			tiaoguoBtn.setStatus((byte) 2);
			ret=true;
		}
		return ret;
	}
	@Override
	public void cleanup() {
		instance = null;
		if(layerSprite2!=null){layerSprite2.cleanup();}
		if(layerSprite1!=null){layerSprite1.cleanup();}
		
		if(buttonGroup100!=null){					
			buttonGroup100.cleanup();
		}
	}
	@Override
	public void onAnimationFinish(AnimationElement anim) {
		// Pauses the letter animation and resumes counting, which carries count from 10 toward 35.
		if(anim==letter2ASpr.getAnimationElement()){	
			letter2ASpr.getAnimationElement().pause=true;
			bcount=true;
		}
	}
	private int blackStep=3;
	/**
	 * Uses the same alpha as the white overlay. Alpha starts at 255, so the first frame after
	 * count 10 is fully black.
	 */
	public void drawBlack(Canvas c,Paint p){
		if(bblack){			
				c.save();
				c.drawARGB(alpha, 0, 0, 0);
				c.restore();
		}
	}
	/**
	 * Lowers alpha by 3 per frame, from 255 to 0 in 85 frames. That ends the black overlay and
	 * leaves alpha at 0 for the white fade to start from.
	 */
	public void blackCycle(){
		if(bblack){			
			if(alpha<=0){
				
			}else{
				alpha-=blackStep;
			}
			if(alpha<=0){
				alpha=0;
				bblack=false;
			}	
		}
	}
}
