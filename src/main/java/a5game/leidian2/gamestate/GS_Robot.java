/*
 * Drives a screen where large plane sprites fly from the centre into three slots on the right, and
 * each arrival reveals part of a robot image; which plane animates is chosen by the static Astate
 * value. init loads the bitmaps and builds a sprite tree rooted at stateSprite1. It then calls
 * flushPlane to set visibility from the UserData purchase flags and preState to start the
 * Astate-specific animation. When a plane's shrink ends, onMotionFinish shows its slot icon and
 * fades one part overlay (hand, leg or head); when that fade ends, it sets the matching UserData
 * flag. cycle counts calls while a tutorial, purchase or notice flag is on, and at fixed counts it
 * shows messages, opens the purchase prompt or switches to GS_Peek.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XHide;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;

/**
 * Acts as the game state, as the button listener and as the motion delegate, so the plane and part
 * animations report back into onMotionFinish.
 */
public class GS_Robot implements A5GameState,

							   XActionListener,
							   
							   XMotionDelegate
{
	private XSprite stateSprite1;//对象
	
	/**
	 * The five mark sprites share one bitmap and sit at fixed spots where the yellow lines from
	 * drawLine begin.
	 */
	private XSprite markSpr1,markSpr2,markSpr3,markSpr4,markSpr5;
	private Bitmap markImg;
	
	private XButtonGroup buttonGroup6;
	
	private XSprite robot480;
	private XSprite robot480Spr;
	private Bitmap robot480Img;
	
	private XSprite layerSprite2;
	private XSprite layerSprite3;
	private XSprite layerSprite4;
	
	private XSprite peek1Btn1,peek1Btn2,peek1Btn3;
	private Bitmap peek1Img;
	private XSprite headSpr;
	private Bitmap headImg;
	private XSprite handSpr;
	private Bitmap handImg;
	private XSprite legSpr;
	private Bitmap legImg;
	private XSprite plane1Spr;
	private Bitmap plane1Img;
	private XSprite plane2Spr;
	private Bitmap plane2Img;
	private XSprite plane3Spr;
	private Bitmap plane3Img;
	
	/**
	 * Sequence 1 moves a large plane sprite to its slot, and sequence 2 shrinks and then hides it.
	 * Both are run on the same sprite.
	 */
	private XSequence plane1bSprSequence1;//动画1序列
	private XFiniteTimeMotion[] plane1bSprMotions1;//动画1数组
	private XSequence plane1bSprSequence2;//动画2序列
	private XFiniteTimeMotion[] plane1bSprMotions2;//动画2数组
	private XSprite plane1bSpr;
	private Bitmap plane1bImg;
	private XSequence plane2bSprSequence1;//动画1序列
	private XFiniteTimeMotion[] plane2bSprMotions1;//动画1数组
	private XSequence plane2bSprSequence2;
	private XFiniteTimeMotion[] plane2bSprMotions2;//动画2数组
	private XSprite plane2bSpr;
	private Bitmap plane2bImg;
	private XSequence plane3bSprSequence1;//动画1序列
	private XFiniteTimeMotion[] plane3bSprMotions1;//动画1数组
	private XSequence plane3bSprSequence2;
	private XFiniteTimeMotion[] plane3bSprMotions2;//动画2数组
	private XSprite plane3bSpr;
	private Bitmap plane3bImg;
	
	/**
	 * Fade-out animations for the three part overlays. The last element of each array carries the
	 * delegate that reports the end of the fade.
	 */
	private XFiniteTimeMotion[] handSprMotions1;
	private XSequence handSprSequence1;//动画序列
	private XSequence headSprSequence1;//动画1序列
	private XFiniteTimeMotion[] headSprMotions1;//动画1数组
	private XSequence legSprSequence1;//动画1序列
	private XFiniteTimeMotion[] legSprMotions1;//动画1数组
		
	private XSprite layerSprite7;
	private XSprite layerSprite8;
	private XSprite layerSprite6;
	private XSprite layerSprite12;
	private XSprite layerSprite100;
	
	
	/**
	 * Set by the constructor and cleared by cleanup.
	 */
	public static GS_Robot instance;//实例
	
	/**
	 * Static, so setState can pick the screen and animation before this object exists. Astate is
	 * never reset here, so it keeps its value across instances; while it is 0, preState matches no
	 * case.
	 */
	private static int state,Astate;
	public final static int ST1=1,ST2=2,ST3=3,ST4=4,ST5=5,ST6=6,ST7=7;
	public final static int AST1=1,AST2=2,AST3=3,AST4=4,AST5=5,AST6=6,AST7=7,AST8=8;
	
	/**
	 * bBuy, bteach and bPlaneBlue each turn on a countdown in cycle, and all three advance the one
	 * shared count field.
	 */
	private boolean bBuy;
	private boolean bteach;
	private boolean bPlaneBlue;
	
	/**
	 * Reset to 0 wherever a countdown starts, except when onMotionFinish turns bteach back on. In
	 * that case counting continues from where the tutorial left it.
	 */
	private int count;//计数器
	
	/**
	 * Gate the three line groups in drawLine. All start true and nothing in this class changes
	 * them.
	 */
	private boolean bline1=true;
	private boolean bline2=true;
	private boolean bline3=true;
	
	
	public GS_Robot()
	{
		instance = this;
		XTool.keepGameViewOnly();
		// Overwrites any state passed to setState earlier, but leaves Astate as it was.
		state=ST1;
	}

	//设置状态st,及指示标志(新手,警告条等)ast
	public static void setState(int st,int ast)
	{
		// Only takes effect if called before init, because preState reads these values only once,
		// at the end of init.
		state=st;
		Astate=ast;
	}
	
	/**
	 * ST1 and default share one branch, so the Astate switch runs for any state value. It runs
	 * after flushPlane, so its visibility changes win over the purchase-based ones.
	 */
	private void preState()
	{
		switch(state)
		{
		case ST1:
		default:
			switch(Astate)
			{
			case AST1:
				setMotionPlane1b();
				runMotionPlane1b();
				break;
			case AST2:
				setMotionPlane2b();
				runMotionPlane2b();
				break;
			case AST3:
				setMotionPlane3b();
				runMotionPlane3b();
				break;
			// Hides the slot icon and all flying planes and starts no animation.
			case AST4:
				plane1Spr.setVisible(false);
				plane1bSpr.setVisible(false);
				plane2bSpr.setVisible(false);
				plane3bSpr.setVisible(false);		
				break;
			// Hides everything like AST4, then lets cycle run the tutorial: message at count 1,
			// plane 1 animation at count 2.
			case AST5://新手引导
				plane1Spr.setVisible(false);
				plane1bSpr.setVisible(false);
				plane2bSpr.setVisible(false);
				plane3bSpr.setVisible(false);
				bteach=true;
				break;
			case AST6:
				// Plays the same animation as AST2. The difference is in onMotionFinish, where
				// AST6 starts the purchase countdown or leaves for GS_Peek once the leg fade ends.
				setMotionPlane2b();
				runMotionPlane2b();				
				break;
			case AST7:
				// Same animation as AST3, but when the head fade ends, onMotionFinish starts the
				// bPlaneBlue notice in cycle.
				setMotionPlane3b();
				runMotionPlane3b();					
				break;
			// Starts the bBuy countdown directly: after 33 cycle calls the purchase prompt opens.
			case AST8://延时后出现购买
				plane1bSpr.setVisible(false);
				plane2bSpr.setVisible(false);
				plane3bSpr.setVisible(false);	

				count=0;
				bBuy=true;
				break;
			}
			break;
		}
	}
	
	
	/**
	 * Builds new motion objects on every call. The run method only starts them, so this must be
	 * called first.
	 */
	public void setMotionPlane1b()
	{
		float duration,x,y;
		float DW = Common.viewWidth;
		float DH = Common.viewHeight;
		
		duration=0;
		// Layout values are authored for a 480x800 screen and scaled to the real view, e.g. on
		// 720x1280 the slot is at 418*720/480 = 627, 698*1280/800 = 1116.8, which is peek1Btn3's
		// position.
		x=418f*DW/480f;
		y=698f*DH/800f;
		plane1bSprMotions1 = new XFiniteTimeMotion[2];
		plane1bSprMotions1[0] = new XDelayTime(duration);
		plane1bSprMotions1[1] = new XMoveTo(1.0f,x,y);
		plane1bSprSequence1 = new XSequence(plane1bSprMotions1);
		
		// Shrinking starts 0.5 into the 1.0 move and lasts 1.0, so it ends at 1.5, after the
		// sprite has arrived; XHide then removes it.
		duration=0.5f;
		plane1bSprMotions2 = new XFiniteTimeMotion[3];
		plane1bSprMotions2[0] = new XDelayTime(duration);
		plane1bSprMotions2[1] = new XScaleTo(1.0f,0.3f);
		plane1bSprMotions2[2] = new XHide();
		plane1bSprSequence2 = new XSequence(plane1bSprMotions2);
	}
	
	/**
	 * Resets position and scale, so a repeat run starts from the centre at full size. It shows the
	 * hand overlay that the finished shrink will fade.
	 */
	public void runMotionPlane1b()
	{
		float x,y;
		float DH = Common.viewHeight;
		
		x=Common.viewWidth>>1;
		y=344f*DH/800f;
		
		handSpr.setVisible(true);
		plane1Spr.setVisible(false);
		plane3bSpr.setVisible(false);
		plane2bSpr.setVisible(false);
		plane1bSpr.setVisible(true);
		plane1bSpr.setPos(x,y);
		plane1bSpr.setScale(1.0f);
		// Only the shrink step reports back; onMotionFinish clears this delegate again, so it
		// fires once per run.
		plane1bSprMotions2[1].setDelegate(this);
		plane1bSpr.runMotion(plane1bSprSequence1);
		// Both sequences are started on the same sprite so that moving and shrinking overlap in
		// time.
		plane1bSpr.runMotion(plane1bSprSequence2);
	}
	
	/**
	 * Flies to peek1Btn2's slot (y 622). Both delays are 0.5 later than for plane 1: move 0.5 to
	 * 1.5, shrink 1.0 to 2.0.
	 */
	public void setMotionPlane2b()
	{
		float duration,x,y;
		float DW = Common.viewWidth;
		float DH = Common.viewHeight;
		
		duration=0.5f;
		x=418f*DW/480f;
		y=622f*DH/800f;
		plane2bSprMotions1 = new XFiniteTimeMotion[2];
		plane2bSprMotions1[0] = new XDelayTime(duration);
		plane2bSprMotions1[1] = new XMoveTo(1.0f,x,y);
		plane2bSprSequence1 = new XSequence(plane2bSprMotions1);
		
		// Makes the shrink delay 1.0: it starts halfway through the move.
		duration+=0.5f;
		plane2bSprMotions2 = new XFiniteTimeMotion[3];
		plane2bSprMotions2[0] = new XDelayTime(duration);
		plane2bSprMotions2[1] = new XScaleTo(1.0f,0.3f);
		plane2bSprMotions2[2] = new XHide();
		plane2bSprSequence2 = new XSequence(plane2bSprMotions2);
	}
	
	/**
	 * Assumes plane 1 is already owned. It shows its slot icon and hides the hand overlay, then
	 * shows the leg overlay that this run will fade.
	 */
	public void runMotionPlane2b()
	{
		float x,y;
		float DH = Common.viewHeight;
		
		x=Common.viewWidth>>1;
		y=344f*DH/800f;
		
		// The plane2Spr slot icon stays hidden until onMotionFinish shows it when the shrink ends.
		legSpr.setVisible(true);
		handSpr.setVisible(false);
		plane1Spr.setVisible(true);
		plane2Spr.setVisible(false);
		plane3bSpr.setVisible(false);
		plane1bSpr.setVisible(false);
		plane2bSpr.setVisible(true);
		plane2bSpr.setPos(x,y);
		plane2bSpr.setScale(1.0f);
		plane2bSprMotions2[1].setDelegate(this);
		plane2bSpr.runMotion(plane2bSprSequence1);
		plane2bSpr.runMotion(plane2bSprSequence2);
	}
	
	/**
	 * Flies to peek1Btn1's slot (y 547) with the same timing as plane 1: move 0 to 1.0, shrink 0.5
	 * to 1.5.
	 */
	public void setMotionPlane3b()
	{
		float duration,x,y;
		float DW = Common.viewWidth;
		float DH = Common.viewHeight;
		
		duration=0;
		x=418f*DW/480f;
		y=547f*DH/800f;
		plane3bSprMotions1 = new XFiniteTimeMotion[2];
		plane3bSprMotions1[0] = new XDelayTime(duration);
		plane3bSprMotions1[1] = new XMoveTo(1.0f,x,y);
		plane3bSprSequence1 = new XSequence(plane3bSprMotions1);
		
		duration=0.5f;
		plane3bSprMotions2 = new XFiniteTimeMotion[3];
		plane3bSprMotions2[0] = new XDelayTime(duration);
		plane3bSprMotions2[1] = new XScaleTo(1.0f,0.3f);
		plane3bSprMotions2[2] = new XHide();
		plane3bSprSequence2 = new XSequence(plane3bSprMotions2);
	}
	
	/**
	 * Assumes planes 1 and 2 are owned. Their icons are shown and the hand and leg overlays
	 * hidden, and only the head overlay remains to fade.
	 */
	public void runMotionPlane3b()
	{
		float x,y;
		float DH = Common.viewHeight;
		
		x=Common.viewWidth>>1;
		y=344f*DH/800f;
		
		legSpr.setVisible(false);
		handSpr.setVisible(false);
		headSpr.setVisible(true);
		plane1Spr.setVisible(true);
		plane2Spr.setVisible(true);
		plane3Spr.setVisible(false);
		plane1bSpr.setVisible(false);
		plane2bSpr.setVisible(false);
		plane3bSpr.setVisible(true);
		plane3bSpr.setPos(x,y);
		plane3bSpr.setScale(1.0f);
		plane3bSprMotions2[1].setDelegate(this);
		plane3bSpr.runMotion(plane3bSprSequence1);
		plane3bSpr.runMotion(plane3bSprSequence2);
	}
	
	/**
	 * Zero delays around a 0.5 fade to alpha 0. The trailing delay exists to carry the delegate,
	 * so onMotionFinish hears about it only after the fade is complete.
	 */
	public void setMotionRobotHand()
	{
		float duration;
		
		handSprMotions1 = new XFiniteTimeMotion[3];

		duration=0;
		handSprMotions1[0] = new XDelayTime(duration);
		handSprMotions1[1] = new XFadeTo(0.5f,0);
		handSprMotions1[2] = new XDelayTime(duration);
		handSprMotions1[2].setDelegate(this);
		handSprSequence1 = new XSequence(handSprMotions1);
	}
	
	/**
	 * Resets alpha to 1 so the fade is visible even if the overlay had faded before.
	 * setMotionRobotHand must have built the sequence.
	 */
	public void runMotionRobotHand()
	{
		handSpr.setVisible(true);
		handSpr.setAlpha(1);
		handSpr.runMotion(handSprSequence1);
	}
	
	/**
	 * Same shape as the hand fade, applied to the head overlay after plane 3 lands.
	 */
	public void setMotionRobotHead()
	{
		float duration;
		
		headSprMotions1 = new XFiniteTimeMotion[3];

		duration=0;
		headSprMotions1[0] = new XDelayTime(duration);
		headSprMotions1[1] = new XFadeTo(0.5f,0);
		headSprMotions1[2] = new XDelayTime(duration);
		headSprMotions1[2].setDelegate(this);
		headSprSequence1 = new XSequence(headSprMotions1);
	}
	
	public void runMotionRobotHead()
	{
		headSpr.setVisible(true);
		headSpr.setAlpha(1);
		headSpr.runMotion(headSprSequence1);
	}
	
	/**
	 * Same shape as the hand fade, applied to the leg overlay after plane 2 lands.
	 */
	public void setMotionRobotLeg()
	{
		float duration;
		
		duration=0;
		legSprMotions1 = new XFiniteTimeMotion[3];
		legSprMotions1[0] = new XDelayTime(duration);
		legSprMotions1[1] = new XFadeTo(0.5f,0);
		legSprMotions1[2] = new XDelayTime(duration);
		legSprMotions1[2].setDelegate(this);
		legSprSequence1 = new XSequence(legSprMotions1);
	}
	
	public void runMotionRobotLeg()
	{
		legSpr.setVisible(true);
		legSpr.setAlpha(1);
		legSpr.runMotion(legSprSequence1);
	}
	
	/**
	 * Tells finished motions apart by reference against the stored arrays. The null checks cover
	 * arrays never built because their animation never ran.
	 */
	public void onMotionFinish(XMotion m,XMotionNode n)
	{
		// Plane 1's shrink ended: show its slot icon and start the hand fade. Timeline: shrink
		// ends at 1.5, fade ends at 2.0.
		if(plane1bSprMotions2!=null&&plane1bSprMotions2[1]==m)
		{
			plane1Spr.setVisible(true);
			setMotionRobotHand();
			runMotionRobotHand();
			// Unhooked so this branch runs once, even if the motion reports again.
			plane1bSprMotions2[1].setDelegate(null);
		}
		// Hand fade done: plane 1 is recorded as bought. In the tutorial this turns bteach back on
		// with count still at 2, so cycle shows the second message 33 calls later and switches at
		// the next call.
		if(handSprMotions1!=null&&handSprMotions1[2]==m)
		{
			UserData.bBuyPlane1 = true;
			handSprMotions1[2].setDelegate(null);
			
			if(Astate==AST5)
			bteach=true;
		}
		
		if(plane2bSprMotions2!=null&&plane2bSprMotions2[1]==m)
		{
			plane2Spr.setVisible(true);
			setMotionRobotLeg();
			runMotionRobotLeg();
			plane2bSprMotions2[1].setDelegate(null);
		}
		// Leg fade done: plane 2 is recorded and made current (id 1).
		if(legSprMotions1!=null&&legSprMotions1[2]==m)
		{
			UserData.bBuyPlane2 = true;
			UserData.curplaneId = 1;
			legSprMotions1[2].setDelegate(null);
			
			if(Astate==AST6)
			{
			count=0;
		    // If UserData.bBuyMust is false, the purchase countdown starts; otherwise the screen
		    // goes straight to GS_Peek.
		    if(!UserData.bBuyMust)
		    bBuy = true;
		    else
			Common.getGame().setGameState(new GS_Peek());
			}
		}
		
		if(plane3bSprMotions2!=null&&plane3bSprMotions2[1]==m)
		{
			plane3Spr.setVisible(true);
			setMotionRobotHead();
			runMotionRobotHead();
			plane3bSprMotions2[1].setDelegate(null);
		}
		// Head fade done: plane 3 is recorded and made current (id 2).
		if(headSprMotions1!=null&&headSprMotions1[2]==m)
		{
			UserData.bBuyPlane3 = true;
			UserData.curplaneId = 2;
			headSprMotions1[2].setDelegate(null);
			
			// Starts the notice countdown: message at count 1, GS_Peek at count 3.
			if(Astate==AST7)
			{			
			count=0;
			bPlaneBlue=true;
			}
		}
	}
	
	/**
	 * 响应GameView按键
	 */
	public void actionPerformed(XActionEvent evt)
	{
		evt.getSource();
			
	}
	
	/**
	 * 响应触点事件
	 */
	public boolean handleEvent(XMotionEvent evt)
	{
		// While in ST1 every touch is reported as handled, whether or not the button group used
		// it; in any other state it is not.
		boolean handled = false;
		
		if(state==ST1)
		{
			if(buttonGroup6 != null)
			buttonGroup6.handleEvent(evt);
			
		    handled=true;
		}
		
		return handled;
	}
	
	/**
	 * Must run before draw, cycle or any animation method, because they all use the sprites
	 * created here.
	 */
	public void init()//界面初始
	{
		handImg = XTool.createImage("ui/hand_Compose.png");
		headImg = XTool.createImage("ui/head_Compose.png");
		legImg = XTool.createImage("ui/leg_Compose.png");
		markImg = XTool.createImage("ui/mark_Compose.png");
		peek1Img = XTool.createImage("ui/peek1_peek.png");
		plane3Img = XTool.createImage("ui/plane3_Compose.png");
		plane1Img = XTool.createImage("ui/plane1_peek.png");
		plane1bImg = XTool.createImage("ui/plane1b_Compose.png");
		plane2Img = XTool.createImage("ui/plane2_peek.png");
		plane2bImg = XTool.createImage("ui/plane2b_Compose.png");
		plane3bImg = XTool.createImage("ui/plane3b_Compose.png");
		robot480Img = XTool.createImage("ui/robot480_Compose.jpg");
		
		plane3Spr = new XSprite(plane3Img);//机甲连接显示
		plane2Spr = new XSprite(plane2Img);
		plane1Spr = new XSprite(plane1Img);
		
		plane3bSpr = new XSprite(plane3bImg);//机甲连接显示
		plane2bSpr = new XSprite(plane2bImg);
		plane1bSpr = new XSprite(plane1bImg);
		
		peek1Btn3 = new XSprite(peek1Img);
		peek1Btn2 = new XSprite(peek1Img);
		peek1Btn1 = new XSprite(peek1Img);
		
		markSpr5 = new XSprite(markImg);//title:光标5
		markSpr4 = new XSprite(markImg);//title:光标4
		markSpr3 = new XSprite(markImg);//title:光标3
		markSpr2 = new XSprite(markImg);//title:光标2
		markSpr1 = new XSprite(markImg);//title:光标1
		
		handSpr = new XSprite(handImg);
		headSpr = new XSprite(headImg);
		legSpr = new XSprite(legImg);
		
		robot480Spr = new XSprite(robot480Img);
		
		// layerSprite12 holds the three flying planes, layerSprite7 the slot buttons, and
		// layerSprite2-4 the marks. layerSprite8 holds the robot image and its part overlays.
		layerSprite12=new XSprite();//机体动画层
		layerSprite7=new XSprite();//机甲购买层
		layerSprite6=new XSprite();//按钮层
		buttonGroup6 = new XButtonGroup();
		layerSprite4 = new XSprite();//机甲标签3层
		layerSprite3 = new XSprite();//机甲标签2层
		layerSprite2 = new XSprite();//机甲标签1层
		layerSprite8 = new XSprite();//左右对称层
		// Placed at the screen centre, so its children are positioned by offsets from the centre.
		layerSprite8.setPos(Common.viewWidth>>1,Common.viewHeight>>1);
		// Has no children of its own. Its draw override paints the connector lines after any
		// children, and save and restore wrap the canvas changes.
		layerSprite100=new XSprite(){

    		@Override
    		public void draw(Canvas c, Paint p) 
    		{
    			c.save();
    			super.draw(c, p);// 绘制所有孩子
    			GS_Robot.this.drawLine(c,p);
    			
    			c.restore();
    		}
    		};

    		layerSprite8.addChild(robot480Spr);		
		
    		float x,y;
    		float DW = Common.viewWidth;
    		float DH = Common.viewHeight;
    		
    		// Head and hand use anchor Y 0 and sit at the top offset; the leg uses anchor Y 1 and
    		// sits at the bottom offset.
    		headSpr.setAnchorPointY(0.0f);
    		x=0f;
    		// Unary minus binds before the shift, so this is (-h)>>1, e.g. a height of 600 gives
    		// -300, half the robot image above the layer origin.
    		y=-robot480Spr.getHeight()>>1;
    		headSpr.setPos(x,y);
    		layerSprite8.addChild(headSpr);
    		legSpr.setAnchorPointY(1.0f);
    		x=0f;
    		y=robot480Spr.getHeight()>>1;
    		legSpr.setPos(x,y);
    		layerSprite8.addChild(legSpr);
    		handSpr.setAnchorPointY(0.0f);
    		x=0f;
    		y=-robot480Spr.getHeight()>>1;
    		handSpr.setPos(x,y);
    		layerSprite8.addChild(handSpr);
    		
    		x=115f*DW/480f;
    		y=170f*DH/800f;
    		markSpr1.setPos(x,y);
    		layerSprite2.addChild(markSpr1);
    		
    		x=402f*DW/480f;
    		y=170f*DH/800f;
    		markSpr2.setPos(x,y);
    		layerSprite2.addChild(markSpr2);
    		
    		x=251f*DW/480f;
    		y=261f*DH/800f;
    		markSpr3.setPos(x,y);
    		layerSprite3.addChild(markSpr3);
    		
    		x=178f*DW/480f;
    		y=589f*DH/800f;
    		markSpr4.setPos(x,y);
    		layerSprite4.addChild(markSpr4);
    		
    		x=328f*DW/480f;
    		y=587f*DH/800f;
    		markSpr5.setPos(x,y);
    		layerSprite4.addChild(markSpr5);
    		
    		// The three slot buttons share x 418/480 and differ only in y. These are the same
    		// targets used by the three setMotionPlane methods.
    		x=DW*418f/480f;// 按钮坐标
    		y=547f*DH/800f;
    		peek1Btn1.setPos(x,y);
    		layerSprite7.addChild(peek1Btn1);

    		x=DW*418f/480f;// 按钮坐标
    		y=622f*DH/800f;
    		peek1Btn2.setPos(x,y);
    		layerSprite7.addChild(peek1Btn2);

    		x=DW*418f/480f;// 按钮坐标
    		y=698f*DH/800f;
    		peek1Btn3.setPos(x,y);
    		layerSprite7.addChild(peek1Btn3);
    	
    		// Each small plane icon rides on its slot button. Plane 3 is in the top slot and plane
    		// 1 in the bottom one.
    		peek1Btn1.addChild(plane3Spr);
    		peek1Btn2.addChild(plane2Spr);
    		peek1Btn3.addChild(plane1Spr);
    		
    		// All three flying planes start at the centre x and 344/800 of the height, the same
    		// point the run methods reset them to.
    		x=Common.viewWidth>>1;
			y=DH*344f/800f;
    		plane1bSpr.setPos(x,y);
    		layerSprite12.addChild(plane1bSpr);
    		x=Common.viewWidth>>1;
			y=DH*344f/800f;
    		plane2bSpr.setPos(x,y);
    		layerSprite12.addChild(plane2bSpr);
    		x=Common.viewWidth>>1;
			y=DH*344f/800f;
    		plane3bSpr.setPos(x,y);
    		layerSprite12.addChild(plane3bSpr);
    		
    		// Children are added in this order: robot, lines, marks, buttons, then the flying
    		// planes last.
    		stateSprite1 = new XSprite();
    		stateSprite1.addChild(layerSprite8);
    		stateSprite1.addChild(layerSprite100);
    		stateSprite1.addChild(layerSprite2);
    		stateSprite1.addChild(layerSprite3);
    		stateSprite1.addChild(layerSprite4);
    		stateSprite1.addChild(layerSprite6);
    		stateSprite1.addChild(layerSprite7);
    		stateSprite1.addChild(layerSprite12);
    		
    		flushPlane();
    		// Runs after flushPlane so the Astate animation can override purchase-based
    		// visibility.
    		preState();
	}
	
	/**
	 * Called from layerSprite100's draw on every draw. It sets the shared Paint to a 1-pixel,
	 * anti-aliased, opaque yellow stroke and builds new Path objects each time.
	 */
	public void drawLine(Canvas c, Paint p)
	{
		p.setColor(0xffffe000);// 橙黄色
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		
		float x,y;
		
		// Each group is a polyline in 480x800 layout units, starting near a mark sprite (e.g.
		// markSpr1 at 115,170 and the line at 126,177) and heading toward the slots.
		if(bline1)
		{
		Path path=new Path();
		x=126f*Common.viewWidth/480f;
		y=177f*Common.viewHeight/800f;
		path.moveTo(x,y);
		x=140f*Common.viewWidth/480f;
		y=190f*Common.viewHeight/800f;
		path.lineTo(x,y);
		x=427f*Common.viewWidth/480f;
		y=190f*Common.viewHeight/800f;
		path.lineTo(x,y);
		c.drawPath(path, p);
	
		Path path2=new Path();
		x=414f*Common.viewWidth/480f;
		y=176f*Common.viewHeight/800f;
		path2.moveTo(x,y);
		x=475f*Common.viewWidth/480f;
		y=237f*Common.viewHeight/800f;
		path2.lineTo(x,y);
		x=474f*Common.viewWidth/480f;
		y=661f*Common.viewHeight/800f;
		path2.lineTo(x,y);
		x=468f*Common.viewWidth/480f;
		y=668f*Common.viewHeight/800f;
		path2.lineTo(x,y);
		c.drawPath(path2, p);
		}

		if(bline2)
		{
		Path path3=new Path();
		x=260f*Common.viewWidth/480f;
		y=271f*Common.viewHeight/800f;
		path3.moveTo(x,y);
		x=273f*Common.viewWidth/480f;
		y=285f*Common.viewHeight/800f;
		path3.lineTo(x,y);
		x=422f*Common.viewWidth/480f;
		y=285f*Common.viewHeight/800f;
		path3.lineTo(x,y);
		x=440f*Common.viewWidth/480f;
		y=303f*Common.viewHeight/800f;
		path3.lineTo(x,y);
		x=440f*Common.viewWidth/480f;
		y=512f*Common.viewHeight/800f;
		path3.lineTo(x,y);
		c.drawPath(path3, p);
		}
		
		if(bline3)
		{
		Path path4=new Path();
		x=189f*Common.viewWidth/480f;
		y=597f*Common.viewHeight/800f;
		path4.moveTo(x,y);
		x=198f*Common.viewWidth/480f;
		y=607f*Common.viewHeight/800f;
		path4.lineTo(x,y);
		x=348f*Common.viewWidth/480f;
		y=607f*Common.viewHeight/800f;
		path4.lineTo(x,y);
		c.drawPath(path4, p);
		
		Path path5=new Path();
		x=338f*Common.viewWidth/480f;
		y=596f*Common.viewHeight/800f;
		path5.moveTo(x,y);
		x=369f*Common.viewWidth/480f;
		y=627f*Common.viewHeight/800f;
		path5.lineTo(x,y);
		c.drawPath(path5, p);
		}
		
	}
	
	/**
	 * Each call advances count once for every active flag. All thresholds are counts of calls, not
	 * seconds.
	 */
	public void cycle()
	{
		
		
		if(bBuy)
		{
			count++;
			// Fires only on exactly 33; count keeps rising afterwards, so the prompt opens once.
			if(count==33)
			{
			BuyMustMessageBox.setState(1,1);
			BuyMustpay37.BuyMust("003");
			}
		
		}
		
		
		// Steps 1 and 2 run right after init. Steps 35 and 36 are reached only after
		// onMotionFinish turns bteach back on when the hand fade ends.
		if(bteach)
		{
			count++;
			if(count==1)
			Utilities.showMessage("我是您的助手丽莎，机甲战神由三架战机组成。");
			
			// Turning bteach off pauses the count at 2 until the hand fade finishes.
			if(count==2)
			{
				setMotionPlane1b();
				runMotionPlane1b();
				bteach=false;	
			}
			
			if(count==35)
			Utilities.showMessage("目前只研发出第一架“炙魂FX-01”战机，请立刻前往战场，争取研发时间。");
			if(count==36)
			Common.getGame().setGameState(new GS_Peek());
		}
		
		
		// Set only from onMotionFinish in AST7 after count was reset to 0. It shows the message at
		// count 1 and changes state at count 3.
		if(bPlaneBlue)
		{
			count++;
			if(count==1)
			Utilities.showMessage("机甲战神将在第十关后启动。");
			if(count==3)
			Common.getGame().setGameState(new GS_Peek());
		}
		
	}

	public void draw(Canvas c, Paint p)
	{
		// stateSprite1 is null until init has run, so this draws nothing before then or in any
		// state other than ST1.
		if (state==ST1&&stateSprite1 != null)
		stateSprite1.visit(c, p);
	}
	
	/**
	 * 响应虚拟键盘
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is reported as handled and nothing else happens here; any other key is left
		// unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK) //按返回键
		{
			return true;
		}
		
			return false;
	}
	
	public void cleanup()
	{
		// 清除对象
		if(stateSprite1 != null)
		{							
			// Cleaning the root is expected to reach every layer and sprite built in init, because
			// they are all its descendants.
			stateSprite1.cleanup();
		}
		
		
		// Clears the static handle so the closed screen is not reached through it.
		instance = null;
	}
	
	/**
	 * Uses the highest purchase flag that is set: bBuyRobot and bBuyPlane3 give the same result,
	 * and each lower level shows one fewer slot icon.
	 */
	void flushPlane()
	{
		// A part overlay stays visible until its plane is owned: none owned shows hand, leg and
		// head; plane 1 hides the hand; plane 2 also hides the leg; plane 3 hides all three.
		if(UserData.bBuyRobot)
		{
			plane3Spr.setVisible(true);		
			plane2Spr.setVisible(true);
			plane1Spr.setVisible(true);
			headSpr.setVisible(false);
			legSpr.setVisible(false);
			handSpr.setVisible(false);
		}	
	    else if(UserData.bBuyPlane3)
	    {
			plane3Spr.setVisible(true);		
			plane2Spr.setVisible(true);
			plane1Spr.setVisible(true);
			headSpr.setVisible(false);
			legSpr.setVisible(false);
			handSpr.setVisible(false);
	    }
	    else if(UserData.bBuyPlane2)
		{
			plane3Spr.setVisible(false);		
			plane2Spr.setVisible(true);
			plane1Spr.setVisible(true);
			headSpr.setVisible(true);
			legSpr.setVisible(false);
			handSpr.setVisible(false);
		}
	    else if(UserData.bBuyPlane1)
		{
			plane3Spr.setVisible(false);		
			plane2Spr.setVisible(false);
			plane1Spr.setVisible(true);
			headSpr.setVisible(true);
			legSpr.setVisible(true);
			handSpr.setVisible(false);
		}
	    else
	    {
	    	// Nothing owned: no slot icons, and all three part overlays cover the robot.
	    	plane3Spr.setVisible(false);		
			plane2Spr.setVisible(false);
			plane1Spr.setVisible(false);
	    	headSpr.setVisible(true);
	    	legSpr.setVisible(true);
	    	handSpr.setVisible(true);
	    }
	}
}
