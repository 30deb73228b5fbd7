/*
 * Shows the end-of-stage result screen, reading the hit count, gold and score from UserData and
 * building one sprite tree from the frame art, the result panel, three number labels and a lottery
 * strip. cycle drives a state machine. S_COUNT0, S_COUNT1 and S_COUNT2 each roll one label up from
 * 0 to its value over 30 frames and may award one star. S_LOTTERY runs the lottery until the
 * player presses the lottery button and the roll stops, then S_NEXT shows the button that opens
 * GS_Choice. draw paints the background, then the sprite tree, then the buttons, so the buttons
 * sit on top.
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
import a5game.common.media.XMusic;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2.ui.object.StarAnimation;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XBitmapLabel;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

/**
 * 结果状态
 */
public class GS_Result implements A5GameState, XActionListener,
		AnimationDelegate {
	/**
	 * State codes used by setState and cycle; S_RESULTIN has no case in either, so only the other
	 * five change behaviour.
	 */
	public static final int S_RESULTIN = 0;
	public static final int S_COUNT0 = 1;
	public static final int S_COUNT1 = 2;
	public static final int S_COUNT2 = 3;
	public static final int S_LOTTERY = 4;
	public static final int S_NEXT = 5;
	/** 背景图片 */
	private Bitmap bgImg;
	/**
	 * Top-left corner that centres bgImg in the view, set once in init.
	 */
	private float bgX, bgY;
	/** 层精灵 */
	XSprite layerSprite;
	/** 得到的星星数量 */
	int starLevel, starCount;
	/**
	 * Plays one star per play(index) call; cycle passes starCount as the index, so stars appear as
	 * 0, 1, 2 in order.
	 */
	StarAnimation starAnimation;
	XBitmapLabel hitEnemyLabel;
	/**
	 * hitEnemy, money and score hold the final values copied from UserData in init; the labels
	 * only show fractions of them while counting.
	 */
	int hitEnemy;
	XBitmapLabel moneyLabel;
	int money;
	XBitmapLabel scoreLabel;
	int score;
	/** 抽奖 */
	LotteryAnimation lotteryAnimation;
	XButton lotteryBtn;
	/** 下一个 */
	XButton nextBtn;
	/** 状态 */
	private int state;
	/**
	 * countTime is the frame counter of the current counting stage and scoreTime its length; cycle
	 * increments countTime before using it, so the first frame already shows 1/30 of a value.
	 */
	int countTime, scoreTime;
	XButtonGroup buttonGroup;

	public void init() {
		bgImg = XTool.createImage("ui/bgmuohu_menu.jpg");
		// Halving the size difference centres the image; an image larger than the view gets a
		// negative offset and is cropped evenly on both sides.
		bgX = (Common.viewWidth - bgImg.getWidth()) >> 1;
		bgY = (Common.viewHeight - bgImg.getHeight()) >> 1;
		/** 数据 */
		// 边框精灵
		layerSprite = new XSprite();// 层精灵
		{
			XSprite frameSprite = new XSprite();// 精灵
			layerSprite.addChild(frameSprite);
			// 第一个框对象
			{
				Bitmap frame0Img = XTool.createImage("ui/frame1_peek.png");
				XSprite frame0 = new XSprite(frame0Img);
				frame0.setAnchorPoint(1, 0.0f);
				frame0.setPos(Common.viewWidth, 0);
				frameSprite.addChild(frame0);
			}
			// 第二个框对象
			{
				Bitmap frame1Img = XTool.createImage("ui/frame2_peek.png");
				XSprite frame1Left = new XSprite(frame1Img);
				frame1Left.setAnchorPoint(0, 1);
				frame1Left.setPos(0, Common.viewHeight);
				frameSprite.addChild(frame1Left);
				XSprite frame1Right = new XSprite(frame1Img);
				frame1Right.setAnchorPoint(0, 1);
				frame1Right.setScaleX(-1);
				frame1Right
						.setPos(Common.viewWidth - frame1Right.getWidth(), Common.viewHeight);
				frameSprite.addChild(frame1Right);
			}
			// 第三个框对象
			{
				Bitmap frame2Img = XTool.createImage("ui/frame3_peek.png");
				XSprite frame2Left = new XSprite(frame2Img);
				frame2Left.setAnchorPoint(0, 1);
				frame2Left.setPos(0, Common.viewHeight);
				frameSprite.addChild(frame2Left);
				XSprite frame2Right = new XSprite(frame2Img);
				frame2Right.setAnchorPoint(0, 1);
				frame2Right.setScaleX(-1);
				frame2Right
						.setPos(Common.viewWidth - frame2Right.getWidth(), Common.viewHeight);
				frameSprite.addChild(frame2Right);
			}
		}
		XSprite rstSprite = new XSprite();
		layerSprite.addChild(rstSprite);
		{
			XSprite rstBg = new XSprite("ui/rstBg.png");
			rstBg.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
			rstSprite.addChild(rstBg);
			starAnimation = new StarAnimation();
			starAnimation.setPos(Common.viewWidth >> 1, 190);
			rstSprite.addChild(starAnimation);
			starCount = 0;
		}
		// 各标签上的数据
		{
			Bitmap rstNumImg = XTool.createImage("ui/rstNum0.png");
			{
				hitEnemy = UserData.hitEnemy;
				hitEnemyLabel = new XBitmapLabel(0, rstNumImg);
				hitEnemyLabel.setLayout((byte) 4);
				hitEnemyLabel.setPos(397, 260);
				hitEnemyLabel.setGap(-4);
				rstSprite.addChild(hitEnemyLabel);
			}
			{
				money = UserData.gameGold;
				moneyLabel = new XBitmapLabel(0, rstNumImg);
				moneyLabel.setLayout((byte) 4);
				moneyLabel.setPos(397, 308);
				moneyLabel.setGap(-4);
				rstSprite.addChild(moneyLabel);
			}
			{
				score = UserData.gameScore;
				scoreLabel = new XBitmapLabel(0, rstNumImg);
				scoreLabel.setLayout((byte) 4);
				scoreLabel.setPos(397, 358);
				scoreLabel.setGap(-4);
				rstSprite.addChild(scoreLabel);
			}
		}
		// 抽奖
		{
			XSprite lotterySprite = new XSprite();
			rstSprite.addChild(lotterySprite);
			// 抽奖标题
			{
				float lotteryTitleX = Common.viewWidth >> 1, lotteryTitleY = 444;
				XSprite lotteryTitle0 = new XSprite("ui/rstLotteryTitle0.png");
				lotteryTitle0.setPos(lotteryTitleX, lotteryTitleY);
				lotterySprite.addChild(lotteryTitle0);
				// The title image is chosen by starLevel, e.g. a starLevel of 2 loads
				// ui/rstLotteryTitle2.png, drawn over the base title at the same point.
				XSprite lotteryTitle = new XSprite("ui/rstLotteryTitle"
						+ starLevel + ".png");
				lotteryTitle.setPos(lotteryTitleX, lotteryTitleY);
				lotterySprite.addChild(lotteryTitle);
			}
			// 区域
			{
				int lotteryY = 512, lotteryWidth = 372;
				// Minus and plus bind tighter than >>, so with a 480-wide view the window runs
				// from (480-372)>>1 = 54 to (480+372)>>1 = 426, and from y 472 to 552, an 80-pixel
				// strip centred on lotteryY 512.
				Rect lotteryClipRect = new Rect(Common.viewWidth - lotteryWidth >>
						1, 472, Common.viewWidth + lotteryWidth >> 1, 552);
				// 抽奖动画
				lotteryAnimation = new LotteryAnimation();
				lotteryAnimation.setPos(Common.viewWidth >> 1, lotteryY);
				lotteryAnimation.setClipRect(lotteryClipRect);
				// The listener links the animation back to actionPerformed, which acts only on
				// lotteryBtn and nextBtn.
				lotteryAnimation.setActionListener(this);
				lotterySprite.addChild(lotteryAnimation);
				// 抽奖外框
				XSprite lotteryRect = new XSprite("ui/rstLotteryRect.png");
				lotteryRect.setPos(Common.viewWidth >> 1, lotteryY);
				lotterySprite.addChild(lotteryRect);
				// 框
				Bitmap LotteryUgImg = XTool.createImage("ui/rstLotteryUg.png");
				XSprite lotteryUg0 = new XSprite(LotteryUgImg);
				lotteryUg0.setAnchorPointX(0);
				// The two edge pieces, anchored at x 0 and x 1, sit on the left and right edges of
				// the clip window.
				lotteryUg0.setPos(Common.viewWidth - lotteryWidth >> 1, lotteryY);
				lotterySprite.addChild(lotteryUg0);
				XSprite lotteryUg1 = new XSprite(LotteryUgImg);
				lotteryUg1.setAnchorPointX(1);
				lotteryUg1.setScaleX(-1);
				lotteryUg1.setPos(Common.viewWidth + lotteryWidth >> 1, lotteryY);
				lotterySprite.addChild(lotteryUg1);
			}
		}
		/** 控件 */
		buttonGroup = new XButtonGroup();
		Bitmap btnImgs[] = new Bitmap[3];
		btnImgs[0] = XTool.createImage("ui/start_peek.png");
		btnImgs[1] = XTool.createImage("ui/start1_peek.png");
		btnImgs[2] = btnImgs[0];
		// 抽奖
		{
			lotteryBtn = XButton.createImgsButton(btnImgs);
			lotteryBtn.setLetterImg("ui/rstLotteryBtn.png");
			lotteryBtn.setPos(Common.viewWidth
					- lotteryBtn.getWidth() >> 1, 628);
			lotteryBtn.setActionListener(this);
			// Both buttons start hidden; cycle reveals lotteryBtn once the lottery rolls, and
			// setState(S_NEXT) reveals nextBtn.
			lotteryBtn.setVisible(false);
			buttonGroup.addButton(lotteryBtn);
		}
		// 确定 下个
		{
			nextBtn = XButton.createImgsButton(btnImgs);
			nextBtn.setLetterImg("ui/letter_choice.png");
			nextBtn.setPos(Common.viewWidth
					- lotteryBtn.getWidth() >> 1, 628);
			nextBtn.setActionListener(this);
			nextBtn.setVisible(false);
			buttonGroup.addButton(nextBtn);
		}
		// 计数
		setState(S_COUNT0);
		XMusic.setData("media/main.ogg");
		XMusic.play(true);
	}

	/**
	 * Enters a state and runs its one-time setup: each counting state restarts the 30-frame ramp,
	 * S_LOTTERY starts the roll and S_NEXT reveals nextBtn; other codes only store the value.
	 */
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case S_COUNT0:
			countTime = 0;
			scoreTime = 30;
			break;
		case S_COUNT1:
			countTime = 0;
			scoreTime = 30;
			break;
		case S_COUNT2:
			countTime = 0;
			scoreTime = 30;
			break;
		case S_LOTTERY:
			lotteryAnimation.play();
			break;
		case S_NEXT:
			nextBtn.setVisible(true);
			break;
		}
	}

	public void cycle() {
		countTime++;
		if (buttonGroup != null) {
			buttonGroup.cycle();
		}
		// 根据状态处理
		switch (state) {
		case S_COUNT0:
			// Integer ramp: with hitEnemy 90, frame 10 shows 90*10/30 = 30 and frame 30 shows 90;
			// multiplying before dividing stops early fractions from truncating to 0.
			hitEnemyLabel.setNum(hitEnemy * countTime / scoreTime);
			// 切换
			if (countTime >= scoreTime) {
				// At most one star per stage, so the three stages award at most three stars and
				// never more than starLevel.
				if (starCount < starLevel) {
					starAnimation.play(starCount);
					starCount++;
				}
				setState(S_COUNT1);
			}
			break;
		case S_COUNT1:
			moneyLabel.setNum(money * countTime / scoreTime);
			// 切换
			if (countTime >= scoreTime) {
				if (starCount < starLevel) {
					starAnimation.play(starCount);
					starCount++;
				}
				setState(S_COUNT2);
			}
			break;
		case S_COUNT2:
			scoreLabel.setNum(score * countTime / scoreTime);
			// 切换
			if (countTime >= scoreTime) {
				if (starCount < starLevel) {
					starAnimation.play(starCount);
					starCount++;
				}
				setState(S_LOTTERY);
			}
			break;
		case S_LOTTERY:
			// 抽奖按钮可以按
			if (lotteryAnimation.isRoll() && !lotteryAnimation.isStoping()) {
				lotteryBtn.setVisible(true);
			}
			// 结束
			if (lotteryAnimation.isStop()) {
				setState(S_NEXT);
			}
			break;
		}
	}
	public void draw(Canvas canvas, Paint paint) {
		// 背景图片
		XTool.drawImage(canvas, bgImg, bgX, bgY);
		if (layerSprite != null) {
			layerSprite.visit(canvas, paint);
		}
		if (buttonGroup != null) {
			buttonGroup.draw(canvas, paint);
		}
	}
	public void onAnimationFinish(AnimationElement animation) {
	}
	public void actionPerformed(XActionEvent ev) {
		Object ob = ev.getSource();
		// 抽奖按钮
		if (ob == lotteryBtn) {
			// The button is hidden at once, so one press sends the stop; cycle shows it again only
			// if the animation reports rolling and not stopping.
			lotteryAnimation.stop(UserData.bossStageID);
			lotteryBtn.setVisible(false);
		}
		// 下个
		else if (ob == nextBtn) {
			Common.getGame().setGameState(new GS_Choice());
		}
	}
	public boolean handleEvent(XMotionEvent ev) {
		// Touches go only to the buttons; returns true when a button consumed the event.
		if (buttonGroup != null && buttonGroup.handleEvent(ev)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * No key handling, so Back is not consumed here.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}
	public void cleanup() {
		if (layerSprite != null) {
			layerSprite.cleanup();
		}
		if (buttonGroup != null) {
			buttonGroup.cleanup();
		}
	}
}
