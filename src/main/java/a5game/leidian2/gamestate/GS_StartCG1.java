/*
 * Plays the opening cutscene. init loads the art and builds a letter animation, a skip button and
 * five hidden sprites, one background and four boats, each placed inside its own positioned layer
 * sprite. cycle counts frames; on the tenth it reveals the sprites, starts their move sequences
 * and begins a black overlay that fades by 3 alpha per frame. draw stacks the layers in a fixed
 * order with the overlay between the boats and the letter animation, so the fade covers the scene
 * but not the text or the skip button. The skip button switches to GS_StartCG2, and a
 * BlackMessageBox is shown when the letter animation finishes.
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
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * 游戏的片头动画和剧情动画
 * 
 */
public class GS_StartCG1 implements A5GameState, XActionListener,
		AnimationDelegate, XMotionDelegate {
	/**
	 * Static handle to the live instance, set in the constructor and cleared in cleanup.
	 */
	public static GS_StartCG1 instance;
	/**
	 * setState accepts only ST1 and ST2, and draw paints only in ST1.
	 */
	public static final int ST1 = 1;
	public static final int ST2 = 2;
	public static final int ST3 = 3;
	public static final int ST4 = 4;
	public static final int ST5 = 5;
	public static final int ST6 = 6;
	public static final int ST7 = 7;
	
	// 状态
	int state;
	private boolean end;
	// 图片资源
	private Bitmap bg1Img;
	private Bitmap bg2Img;
	private Bitmap boat1Img;
	private Bitmap tiaoguoImg;
	private Bitmap boat2Img;
	private boolean bblack;
	// 精灵
	private XSprite bg1Spr;
	private XSprite boat1Spr1;
	private XSprite boat1Spr2;
	private XSprite boat1Spr3;
	private XSprite boat2Spr1;
	// 控件
	private XButton tiaoguoBtn;
	// 精灵移动
	private XFiniteTimeMotion[] boat1Spr1Motions1;
	private XFiniteTimeMotion[] boat1Spr1Motions2;
	private XSequence boat1Spr1Sequence1;
	private XSequence boat1Spr1Sequence2;
	// 精灵移动
	private XFiniteTimeMotion[] boat1Spr2Motions1;
	private XFiniteTimeMotion[] boat1Spr2Motions2;
	private XSequence boat1Spr2Sequence1;
	private XSequence boat1Spr2Sequence2;
	// 精灵移动
	private XFiniteTimeMotion[] boat1Spr3Motions1;
	private XFiniteTimeMotion[] boat1Spr3Motions2;
	private XSequence boat1Spr3Sequence1;
	private XSequence boat1Spr3Sequence2;
	// 精灵移动
	private XFiniteTimeMotion[] boat2Spr1Motions1;
	private XFiniteTimeMotion[] boat2Spr1Motions2;
	private XSequence boat2Spr1Sequence1;
	private XSequence boat2Spr1Sequence2;
	// 动画的图片资源
	private Bitmap letter1Img;
	private Bitmap letter2Img;
	// 动画精灵
	private XAnimationSprite letter1ASpr;
	// 层精灵
	private XSprite layerSprite1;
	private XSprite layerSprite2;
	private XSprite layerSprite3;
	private XSprite layerSprite4;
	private XSprite layerSprite5;
	private XSprite layerSprite6;
	private XSprite layerSprite100;
	// 状态精灵
	private XSprite stateSprite1;
	// 计数
	private int count;
	// 按钮组
	private XButtonGroup buttonGroup100;
	// 流程
	private boolean start;
	private boolean over;
	private boolean reverse;
	private int out;
	/**
	 * Starts in ST1 so draw renders; init must still run before cycle, which calls letter1ASpr
	 * without a null check.
	 */
	public GS_StartCG1() {
		instance = this;
		XTool.keepGameViewOnly();
		setState(ST1);
	}
	/**
	 * Codes other than ST1 and ST2 are ignored and leave state unchanged.
	 */
	public void setState(int st) {
		switch (st) {
		case ST1:
			state = ST1;
			break;
		case ST2:
			state = ST2;
			break;
		}
	}

	/**
	 * Builds one two-step sequence per sprite, a zero delay followed by XMoveTo(9, 0, 0); each
	 * sprite gets its own motion objects rather than sharing one, and all must exist before
	 * runMotionBoat.
	 */
	public void setMotionBoat() {
		float wordDelay = 0;
		//移动motion1
		{
			boat1Spr1Motions1 = new XFiniteTimeMotion[2];
			boat1Spr1Motions1[0] = new XDelayTime(wordDelay);
			boat1Spr1Motions1[1] = new XMoveTo(9, 0, 0);
			boat1Spr1Sequence1 = new XSequence(boat1Spr1Motions1);
		}
		//移动motion1
		{
			boat1Spr2Motions1 = new XFiniteTimeMotion[2];
			boat1Spr2Motions1[0] = new XDelayTime(wordDelay);
			boat1Spr2Motions1[1] = new XMoveTo(9, 0, 0);
			boat1Spr2Sequence1 = new XSequence(boat1Spr2Motions1);
		}
		//移动motion1
		{
			boat1Spr3Motions1 = new XFiniteTimeMotion[2];
			boat1Spr3Motions1[0] = new XDelayTime(wordDelay);
			boat1Spr3Motions1[1] = new XMoveTo(9, 0, 0);
			boat1Spr3Sequence1 = new XSequence(boat1Spr3Motions1);
		}
		//移动motion1
		{
			boat2Spr1Motions1 = new XFiniteTimeMotion[2];
			boat2Spr1Motions1[0] = new XDelayTime(wordDelay);
			boat2Spr1Motions1[1] = new XMoveTo(9, 0, 0);
			boat2Spr1Sequence1 = new XSequence(boat2Spr1Motions1);
		}
	}

	public void runMotionBoat() {
		bg1Spr.setVisible(true);
		
		boat1Spr1.setVisible(true);
		boat1Spr2.setVisible(true);
		boat1Spr3.setVisible(true);
		
		boat2Spr1.setVisible(true);
		// Start offsets are relative to each sprite's layer sprite, whose position init derives
		// from the view size.
		boat1Spr1.setPos(240, -120);
		boat1Spr2.setPos(160, -80);
		boat1Spr3.setPos(120, -60);
		
		boat2Spr1.setPos(80, -40);
		boat1Spr1.runMotion(boat1Spr1Sequence1);
		boat1Spr2.runMotion(boat1Spr2Sequence1);
		boat1Spr3.runMotion(boat1Spr3Sequence1);
		boat2Spr1.runMotion(boat2Spr1Sequence1);
	}
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		{//点击跳过
			if (ob == tiaoguoBtn) {
				if (ob != null) {
					Common.getGame().setGameState(new GS_StartCG2());
				}
			}
		}
	}
	/**
	 * Forwards touches to the skip button's group but always returns false, whatever the group did
	 * with the event.
	 */
	public boolean handleEvent(XMotionEvent e) {
		if (buttonGroup100 != null) {
			buttonGroup100.handleEvent(e);
		}
		return false;
	}

	public void init() {
		//跳过
		tiaoguoImg = XTool.createImage("ui/tiaoguo_startcg.png");
		bg1Img = XTool.createImage("ui/bg1_startcg.jpg");
		bg2Img = XTool.createImage("ui/bg2_startcg.jpg");
		boat1Img = XTool.createImage("ui/boat1_startcg.png");
		boat2Img = XTool.createImage("ui/boat2_startcg.png");
		letter1Img = XTool.createImage("ui/letter1_startcg.png");
		letter2Img = XTool.createImage("ui/letter2_startcg.png");
		//文字动画精灵
		{
			Bitmap bitmap[] = { letter1Img, letter2Img};
			// The animation data comes from the .am file and draws from the two letter bitmaps, in
			// this order.
			letter1ASpr = new XAnimationSprite("ui/letter1_startcg.am", bitmap);
			// The delegate makes onAnimationFinish run when this animation ends.
			letter1ASpr.getAnimationElement().setDelegate(this);
			letter1ASpr.getAnimationElement().startAnimation(0);
		}
		//跳过按钮
		{
			tiaoguoBtn = XButton.createImgsButton(tiaoguoImg);
			tiaoguoBtn.setActionListener(this);
		}
		
		{
			// These sprites must exist before the layer block below adds them as children.
			boat2Spr1 = new XSprite(boat2Img);
			
		}
		{
			boat1Spr3 = new XSprite(boat1Img);
			
		}
		{
			boat1Spr2 = new XSprite(boat1Img);
			
		}
		{
			boat1Spr1 = new XSprite(boat1Img);
			
		}
		{
			bg1Spr = new XSprite(bg1Img);
			
		}
		//控件精灵
		{
			layerSprite100 = new XSprite();
			buttonGroup100 = new XButtonGroup();
		}
		//层精灵
		{
			layerSprite6 = new XSprite();
			// Layer origins are fractions of the view; with a 480x800 view, layerSprite6 sits at
			// round(480/12) = 40, round(800*7/8) = 700.
			layerSprite6.setPos(
					Math.round(Common.viewWidth * 1.0f / 12.0f),
					Math.round(Common.viewHeight * 7.0f / 8.0f));
			layerSprite5 = new XSprite();
			layerSprite5.setPos(
					Math.round(Common.viewWidth * 5.0f / 6.0f),
					Math.round(Common.viewHeight * 1.0f / 8.0f));
			layerSprite4 = new XSprite();
			layerSprite4.setPos(
					Common.viewWidth,
					Math.round(Common.viewHeight * 11.0f/16.0f));
			layerSprite3 = new XSprite();
			layerSprite3.setPos(
					Math.round(Common.viewWidth * 5.0f/8.0f),
					0);
			layerSprite2 = new XSprite();
			layerSprite2.setPos(
					Common.viewWidth >> 1,
					Math.round(Common.viewHeight * 7.0f/16.0f));
			layerSprite1 = new XSprite();
			layerSprite1.setPos(
					Common.viewWidth >> 1,
					Common.viewHeight >> 1);
			

			layerSprite1.addChild(this.bg1Spr);
			layerSprite2.addChild(this.boat1Spr1);
			layerSprite3.addChild(this.boat1Spr2);
			layerSprite4.addChild(this.boat1Spr3);
			layerSprite5.addChild(this.boat2Spr1);
			layerSprite6.addChild(this.letter1ASpr);
			layerSprite100.addChild(this.tiaoguoBtn);
			
			buttonGroup100.addButton(this.tiaoguoBtn);
		}
		//状态精灵
		{
			// stateSprite1 holds all the layers as children, but draw visits the layers directly
			// so it can insert the black overlay between them.
			stateSprite1 = new XSprite();
			
			stateSprite1.addChild(layerSprite1);
			stateSprite1.addChild(layerSprite2);
			stateSprite1.addChild(layerSprite3);
			stateSprite1.addChild(layerSprite4);
			stateSprite1.addChild(layerSprite5);
			stateSprite1.addChild(layerSprite6);
			stateSprite1.addChild(layerSprite100);
		}
		// Motions are prepared now and the sprites stay hidden until cycleShow reveals and moves
		// them on the tenth frame.
		setMotionBoat();
		bg1Spr.setVisible(false);
		
		boat1Spr1.setVisible(false);
		boat1Spr2.setVisible(false);
		boat1Spr3.setVisible(false);
		
		boat2Spr1.setVisible(false);
	}
	public void cycle() {
		if (buttonGroup100 != null) {
			buttonGroup100.cycle();
		}
		// Order per frame: buttons, frame counter and boat start, letter animation, then the fade
		// step.
		cycleShow();
		letter1ASpr.cycle();
		blackCycle();
	}
	void cycleShow() {
		count++;
		// Equality fires only on the tenth call; count keeps growing afterwards without restarting
		// anything.
		if (count==10) {
			bblack = true;
			this.runMotionBoat();
			
		}
	}
	public void draw(Canvas canvas, Paint paint) {
		if (state==ST1) {
			if (layerSprite1 != null) {
				layerSprite1.visit(canvas, paint);
			}
			if (layerSprite2 != null) {
				layerSprite2.visit(canvas, paint);
			}
			if (layerSprite3 != null) {
				layerSprite3.visit(canvas, paint);
			}
			if (layerSprite4 != null) {
				layerSprite4.visit(canvas, paint);
			}
			if (layerSprite5 != null) {
				layerSprite5.visit(canvas, paint);
			}
			// The overlay is painted after the boats and before the letter layer and the buttons,
			// so only the scene fades in.
			if (bblack) {
				drawBlack(canvas, paint);
			}
			if (layerSprite6 != null) {
				layerSprite6.visit(canvas, paint);
			}
			if (layerSprite100 != null) {
				layerSprite100.visit(canvas, paint);
			}
		}
	}
	/*黑屏变量*/
	private int blackAlpha = 255;
	/**
	 * From 255 at 3 per frame, the overlay takes 85 frames to reach 0.
	 */
	private int blackStep = 3;
	public void drawBlack(Canvas canvas, Paint paint) {
		canvas.save();
		// drawARGB fills the whole current clip with black at the given alpha.
		canvas.drawARGB(blackAlpha, 0, 0, 0);
		canvas.restore();
	}
	public void blackCycle() {
		if (bblack) {
			if (blackAlpha > 0) {
				blackAlpha -= blackStep;
			}
			// Clamps at 0 and clears bblack, so draw stops painting the overlay; without the clamp
			// a step that does not divide 255 would leave a negative alpha.
			if (blackAlpha <= 0) {
				blackAlpha = 0;
				bblack = false;
			}
		}
	}
	public boolean handleKeyDown(int keyCode, KeyEvent e) {
		boolean result = false;
		//退出键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and sets the skip button's status to 2 instead of leaving directly;
			// what that status triggers is up to XButton.
			tiaoguoBtn.setStatus((byte) 2);
			result = true;
		}
		return result;
	}
	public void cleanup() {
		if (layerSprite6 != null) {
			layerSprite6.cleanup();
		}
		if (layerSprite5 != null) {
			layerSprite5.cleanup();
		}
		if (layerSprite4 != null) {
			layerSprite4.cleanup();
		}
		if (layerSprite3 != null) {
			layerSprite3.cleanup();
		}
		if (layerSprite2 != null) {
			layerSprite2.cleanup();
		}
		if (layerSprite1 != null) {
			layerSprite1.cleanup();
		}
		if (buttonGroup100 != null) {
			buttonGroup100.cleanup();
		}
		// Clears the static handle so this finished state is no longer reachable through it.
		instance = null;
	}
	@Override
	public void onAnimationFinish(AnimationElement animation) {
		// When the letter animation finishes, BlackMessageBox is configured with (1, 1) and then
		// shown.
		BlackMessageBox.setState(1, 1);
		Utilities.showMessage(new BlackMessageBox());
	}
}
