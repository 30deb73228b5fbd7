/*
 * Runs a slot-style reel of prize icons that scrolls left, lands on a chosen prize, credits it to
 * the player's data and reports back once the result box is closed. Each motion run on this node
 * carries TAG_FINISH and calls back into onMotionFinish. That callback recycles icons and picks
 * the next state, so play() starts a loop of one START step followed by repeated ROLL steps.
 * stop() only records the prize. The reel switches to STOP at the next step end and lines up the
 * prize icon. After a short pause, awardProcess updates UserData and shows a message whose closing
 * fires the listener.
 */
package a5game.leidian2.ui.object;

import a5game.common.Common;
import a5game.common.MessageBox;
import a5game.common.MessageBoxDelegate;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XTool;
import a5game.leidian2.gamestate.UserData;
import a5game.leidian2_MM.Utilities;
import a5game.motion.XBitmapLabel;
import a5game.motion.XDelayTime;
import a5game.motion.XEaseIn;
import a5game.motion.XEaseOut;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import java.util.Vector;

public class LotteryAnimation extends XSprite implements MessageBoxDelegate, XMotionDelegate{
	
	/**
	 * Reel phases: a slow ease-in first step, fixed-speed one-icon steps, and the final ease-out
	 * landing.
	 */
	public static final int S_START = 0;
	public static final int S_ROLL = 1;
	public static final int S_STOP = 2;
	
	/** 道具种类 */
	public static final int ITEM_TYPE_BOMB1 = 0;
	public static final int ITEM_TYPE_BOMB2 = 1;
	public static final int ITEM_TYPE_BOMB3 = 2;
	public static final int ITEM_TYPE_BOMB5 = 3;
	public static final int ITEM_TYPE_BOMB10 = 4;
	public static final int ITEM_TYPE_TRANS1 = 5;
	public static final int ITEM_TYPE_TRANS2 = 6;
	public static final int ITEM_TYPE_TRANS3 = 7;
	public static final int ITEM_TYPE_TRANS5 = 8;
	public static final int ITEM_TYPE_TRANS10 = 9;
	public static final int ITEM_TYPE_CRYSTAL100 = 10;
	public static final int ITEM_TYPE_CRYSTAL500 = 11;
	public static final int ITEM_TYPE_CRYSTAL1000 = 12;
	public static final int ITEM_TYPE_CRYSTAL1500 = 13;
	public static final int ITEM_TYPE_CRYSTAL2000 = 14;
	public static final int ITEM_TYPE_CRYSTAL2500 = 15;
	public static final int ITEM_TYPE_CRYSTAL3000 = 16;
	public static final int ITEM_TYPE_CRYSTAL5000 = 17;
	// 飞机奖励
	public static final int ITEM_TYPE_PLANE2 = 18;
	public static final int ITEM_TYPE_PLANE3 = 19;
	// 机器人奖励
	public static final int ITEM_TYPE_ROBOT = 20;
	/** 道具类型总数 */
	public static final int ITEM_TYPENUM = 21;
	
	public static final int AWARDLIST_NUM = 9;
	
	public static final int TAG_AWARD = 100;
	
	public static final int TAG_FINISH = 999;
	
	/*
	 * 道具数量。
	 */
	public int[] awardNums = new int[ITEM_TYPENUM] ; 
	{
		awardNums[0] = 1;
		awardNums[1] = 2;
		awardNums[2] = 3;
		awardNums[3] = 5;
		awardNums[4] = 10;
		awardNums[5] = 1;
		awardNums[6] = 2;
		awardNums[7] = 3;
		awardNums[8] = 5;
		awardNums[9] = 10;
		awardNums[10] = 100;
		awardNums[11] = 500;
		awardNums[12] = 1000;
		awardNums[13] = 1500;
		awardNums[14] = 2000;
		awardNums[15] = 2500;
		awardNums[16] = 3000;
		awardNums[17] = 5000;
	}
	
	/*
	 * 关卡作奖励的道具种类集合。
	 */
	public int[] awardSetTypes = new int[12];
	{
		awardSetTypes[0] = ITEM_TYPE_BOMB3;
		awardSetTypes[1] = ITEM_TYPE_CRYSTAL500;
		awardSetTypes[2] = ITEM_TYPE_TRANS1;
		awardSetTypes[3] = ITEM_TYPE_CRYSTAL1000;
		awardSetTypes[5] = ITEM_TYPE_CRYSTAL1500;
		awardSetTypes[6] = ITEM_TYPE_TRANS2;
		awardSetTypes[7] = ITEM_TYPE_CRYSTAL2000;
		awardSetTypes[8] = ITEM_TYPE_BOMB2;
		awardSetTypes[9] = ITEM_TYPE_CRYSTAL2500;
		awardSetTypes[10] = ITEM_TYPE_TRANS3;
		awardSetTypes[11] = ITEM_TYPE_CRYSTAL3000;
	}
	
	/**
	 * Substitute pool that createItem draws from when a plane or robot the player already owns
	 * comes up.
	 */
	public int[] awardAllTypes = new int[18];
	{
		awardAllTypes[1] = ITEM_TYPE_BOMB2;
		awardAllTypes[2] = ITEM_TYPE_BOMB3;
		awardAllTypes[3] = ITEM_TYPE_BOMB5;
		awardAllTypes[4] = ITEM_TYPE_BOMB10;
		awardAllTypes[5] = ITEM_TYPE_TRANS1;
		awardAllTypes[6] = ITEM_TYPE_TRANS2;
		awardAllTypes[7] = ITEM_TYPE_TRANS3;
		awardAllTypes[8] = ITEM_TYPE_TRANS5;
		awardAllTypes[9] = ITEM_TYPE_TRANS10;
		awardAllTypes[10] = ITEM_TYPE_CRYSTAL100;
		awardAllTypes[11] = ITEM_TYPE_CRYSTAL500;
		awardAllTypes[12] = ITEM_TYPE_CRYSTAL1000;
		awardAllTypes[13] = ITEM_TYPE_CRYSTAL1500;
		awardAllTypes[14] = ITEM_TYPE_CRYSTAL2000;
		awardAllTypes[15] = ITEM_TYPE_CRYSTAL2500;
		awardAllTypes[16] = ITEM_TYPE_CRYSTAL3000;
		awardAllTypes[17] = ITEM_TYPE_CRYSTAL5000;	
	}
	
	/**
	 * Icon count built by the constructor, placed at -1, 0, 1 and 2 times itemSpace.
	 */
	public static final int ITEM_NUM = 4;
	Bitmap[] itemImgs;
	Bitmap[] itemNumImgs;
	/**
	 * Width of the first icon image, used both as the gap between icons and as the distance of
	 * each reel step.
	 */
	int itemSpace;
	float itemEndX;
	private int state;
	/**
	 * bStop turns true once the landing pause has ended and the award is applied. bStoping is set
	 * by stop() and stays set. bRoll becomes true at the first fixed-speed step.
	 */
	private boolean bStop; 
	private boolean bStoping; 
	private boolean bRoll; 
	/**
	 * Item type to land on, chosen in stop() and credited in awardProcess.
	 */
	private int awardID;
	public String awardString;
	private XActionListener listener;
	
	/**
	 * loadItemRes must run before createItem, because it sets itemSpace and the bitmaps that
	 * createItem uses.
	 */
	public LotteryAnimation(){
		
		init();
		loadItemRes();
		
		for(int i=0;i<ITEM_NUM;i++){
			XSprite item = createItem(XTool.getNextRnd(0, ITEM_TYPENUM-1));	
			item.setPosX(itemSpace*(i-1));
			addChild(item);
		}
		
		bStoping = false;
	}
	
	/**
	 * Slots 0 to 2 hold the bomb, TRANS and crystal icons, 3 and 4 the planes and 5 the robot. The
	 * two digit strips draw the counts.
	 */
	private void loadItemRes(){
		itemImgs = new Bitmap[6];
		itemImgs[0] = XTool.createImage("ui/rstLotteryItem0.png");
		itemImgs[1] = XTool.createImage("ui/rstLotteryItem1.png");
		itemImgs[2] = XTool.createImage("ui/rstLotteryItem2.png");
		itemImgs[3] = XTool.createImage("ui/plane2_peek.png");
		itemImgs[4] = XTool.createImage("ui/plane3_Compose.png");
		itemImgs[5] = XTool.createImage("ui/rstLotteryItem3.png");
		
		itemSpace = itemImgs[0].getWidth();
		
		itemNumImgs = new Bitmap[2];
		itemNumImgs[0] = XTool.createNumImage("ui/rstNum0.png");
		itemNumImgs[1] = XTool.createNumImage("ui/rstNum1.png");
	}
	
	/**
	 * 抽到的项是飞机或机器人，则奖励该（已拥有）飞机或机器人的替代道具
	 */
	private XSprite createItem(int type){
		// Reassigning the parameter changes only which sprite is built here. An owned plane or
		// robot becomes a random type from awardAllTypes.
		if((type == ITEM_TYPE_PLANE2)&&(UserData.bBuyPlane2)){ // 已有02款
			type = XTool.getRndInArray(awardAllTypes);
		}
		else if((type == ITEM_TYPE_PLANE3)&&(UserData.bBuyPlane3)){ // 已有03款
			type = XTool.getRndInArray(awardAllTypes);
		}
		else if((type == ITEM_TYPE_ROBOT)&&(UserData.bBuyRobot)){ // 已有机器人
			type = XTool.getRndInArray(awardAllTypes);
		}
		
		XSprite item = new XSprite();
		switch (type) {
		case ITEM_TYPE_BOMB1:
		case ITEM_TYPE_BOMB2:
		case ITEM_TYPE_BOMB3:
		case ITEM_TYPE_BOMB5:
		case ITEM_TYPE_BOMB10:{
			XSprite spr1 = new XSprite(itemImgs[0]);
			item.addChild(spr1);
			
			// Bomb counts use the first digit strip, right-aligned beside the icon. A gap of -4
			// makes the digits overlap slightly.
			XBitmapLabel label = new XBitmapLabel(awardNums[type],itemNumImgs[0]);
			label.setLayout(BitmapNumber.LAYOUT_RIGHT);
			label.setPos(40*Common.imageScale, 10*Common.imageScale);
			label.setGap(-4);
			
			item.addChild(label);
			}
			break;
		case ITEM_TYPE_TRANS1:
		case ITEM_TYPE_TRANS2:
		case ITEM_TYPE_TRANS3:
		case ITEM_TYPE_TRANS5:
		case ITEM_TYPE_TRANS10:{
			XSprite spr1 = new XSprite(itemImgs[1]);
			item.addChild(spr1);
			
			XBitmapLabel label = new XBitmapLabel(awardNums[type],itemNumImgs[1]);
			label.setLayout(BitmapNumber.LAYOUT_RIGHT);
			label.setPos(40*Common.imageScale, 10*Common.imageScale);
			label.setGap(-4);
			
			item.addChild(label);
			}
			break;
		case ITEM_TYPE_CRYSTAL100:
		case ITEM_TYPE_CRYSTAL500:
		case ITEM_TYPE_CRYSTAL1000:
		case ITEM_TYPE_CRYSTAL1500:
		case ITEM_TYPE_CRYSTAL2000:
		case ITEM_TYPE_CRYSTAL2500:
		case ITEM_TYPE_CRYSTAL3000:
		case ITEM_TYPE_CRYSTAL5000:{
			// Crystal icons sit 10 scaled units higher so that the centred count fits below them.
			XSprite spr1 = new XSprite(itemImgs[2]);
			spr1.setPos(0, -10*Common.imageScale);
			item.addChild(spr1);
			
			XBitmapLabel label = new XBitmapLabel(awardNums[type],itemNumImgs[1]);
			label.setLayout(BitmapNumber.LAYOUT_HCENTER);
			label.setPos(0, 10*Common.imageScale);
			label.setGap(-2);
			
			item.addChild(label);
			}
			break;
		case ITEM_TYPE_PLANE2:{
			XSprite spr1 = new XSprite(itemImgs[3]);
			item.addChild(spr1);
			}
			break;
		case ITEM_TYPE_PLANE3:{
			XSprite spr1 = new XSprite(itemImgs[4]);
			item.addChild(spr1);
			}
			break;
		case ITEM_TYPE_ROBOT:{
			XSprite spr1 = new XSprite(itemImgs[5]);
			item.addChild(spr1);
			}
			break;
		// A type outside 0 to 20 yields an empty sprite.
		default:
			break;
		}
		
		return item;
	}
	
	public void play(){
		setState(S_START);
	}
	
	/**
	 * Each of the three states starts one motion on this node whose finishing part is tagged
	 * TAG_FINISH with this as delegate, so onMotionFinish drives the next step.
	 */
	private void setState(int state){
		this.state = state;
		switch (state) {
		case S_START:{
			float time = 2.0f;
			float rate = 8.0f;
			
			// A 2 s ease-in with rate 8: the reel starts slowly and speeds up through its first
			// one-icon step.
			XMoveBy moveBy = new XMoveBy(time, -itemSpace, 0);
			XEaseIn easeIn = new XEaseIn(moveBy, rate);
			easeIn.tag = TAG_FINISH;
			easeIn.setDelegate(this);
			runMotion(easeIn);
			break;
		}
		case S_ROLL:
		{
			bRoll = true;
			
			float time = 0.1f;
			// Fixed-speed step of one icon every 0.1 s, repeated until stop() has been called.
			XMoveBy moveBy = new XMoveBy(time, -itemSpace, 0);
			moveBy.tag = TAG_FINISH;
			moveBy.setDelegate(this);
			runMotion(moveBy);
			break;
		}
		case S_STOP:{
			float time = 2.0f;
			float rate = 2.5f;
			
			// Moves the reel 9 icon widths, which brings the prize child at 9 times itemSpace to x
			// 0. Only the trailing 0.6 s delay is tagged, so the award waits until the reel has
			// rested.
			XMoveBy moveBy = new XMoveBy(time, -itemSpace*9, 0);
			XEaseOut easeOut = new XEaseOut(moveBy, rate);
			XDelayTime delay = new XDelayTime(0.6f);
			delay.tag = TAG_FINISH;
			delay.setDelegate(this);
			XSequence seq = new XSequence(new XFiniteTimeMotion[] {easeOut,delay});
			runMotion(seq);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 停止滚动
	 * @param stageID
	 */
	public void stop(int stageID){
		bStop = false;
		bStoping = true;
		if (UserData.stageClearCount >= 1) {
			awardID = XTool.getRndInArray(awardSetTypes);
		} else{
			if(stageID == 0){
				awardID = LotteryAnimation.ITEM_TYPE_PLANE2;
			}else{
				awardID = awardSetTypes[stageID];
			}
		}
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Ignores motions that ran on child sprites or that lack the tag.
		if (node == this && motion.tag == TAG_FINISH) {
			if(state != S_STOP){
				
				// Each step moved the node left by itemSpace. Dropping the leftmost icon, shifting
				// the rest back by itemSpace and then resetting the node to x 0 leaves the picture
				// unchanged while keeping positions from drifting.
				removeFirstChild();
				Vector<XNode> v = getChildren();
				for(int i=0;i<v.size();i++){
					XNode child = v.elementAt(i);
					child.setPosX(child.getPosX()-itemSpace);
				}
				
				if (bStoping) {
					// Appends 9 icons at 2 to 10 times itemSpace after the three kept ones. For i
					// = 7, the position is 7 + 4 - 2 = 9 widths, so the prize is the icon the
					// landing move brings to x 0.
					for (int i = 0; i < AWARDLIST_NUM; i++) {
						if (i == AWARDLIST_NUM - 2) {
							XSprite item = createItem(awardID);
							item.setPosX(itemSpace * (i + ITEM_NUM - 2));
							addChild(item);
						} else {
							XSprite item = createItem(XTool.getNextRnd(0, ITEM_TYPENUM - 1));
							item.setPosX(itemSpace * (i + ITEM_NUM - 2));
							addChild(item);
						}
					}

					setPosX(0);
					
					setState(S_STOP);
				}
				else{
					// After the shift, the kept icons sit at -1, 0 and 1 widths, so the new one
					// goes at 2 to restore four.
					XSprite item = createItem(XTool.getNextRnd(0, ITEM_TYPENUM-1));
					item.setPosX(itemSpace*2);
					addChild(item);
					
					setPosX(0);
					
					setState(S_ROLL);
				}
			}
			else{
				// The landing pause is over, so the result is flagged and applied.
				bStop = true;
				awardProcess(awardID);
			}
		}
	}

	/**
	 * Adds the prize to UserData, builds the message and shows it with TAG_AWARD and this as
	 * delegate. The plane cases only set text and change no counters.
	 */
	private void awardProcess(int awardID) {
		
		awardString = "";
		switch (awardID) {
		case ITEM_TYPE_BOMB1:
		case ITEM_TYPE_BOMB2:
		case ITEM_TYPE_BOMB3:
		case ITEM_TYPE_BOMB5:
		case ITEM_TYPE_BOMB10:{
			UserData.bombNum += awardNums[awardID];
			
			awardString = "恭喜获得" + awardNums[awardID]+"个必杀道具";
			break;
		}
		case ITEM_TYPE_TRANS1:
		case ITEM_TYPE_TRANS2:
		case ITEM_TYPE_TRANS3:
		case ITEM_TYPE_TRANS5:
		case ITEM_TYPE_TRANS10:{
			UserData.transNum += awardNums[awardID];
			
			awardString = "恭喜获得" + awardNums[awardID]+"个护盾道具";
			break;
		}
		case ITEM_TYPE_CRYSTAL100:
		case ITEM_TYPE_CRYSTAL500:
		case ITEM_TYPE_CRYSTAL1000:
		case ITEM_TYPE_CRYSTAL1500:
		case ITEM_TYPE_CRYSTAL2000:
		case ITEM_TYPE_CRYSTAL2500:
		case ITEM_TYPE_CRYSTAL3000:
		case ITEM_TYPE_CRYSTAL5000:{
			// Both current gold and the lifetime total grow, and the total decides achievements.
			UserData.gameGold += awardNums[awardID];
			
			UserData.gameGoldTotal += awardNums[awardID];
			
			// 成就，只弹出已达到的最高一档
			if (UserData.gameGoldTotal >= 100000) {
				Utilities.showAchPop(15);
			} else if (UserData.gameGoldTotal >= 50000) {
				Utilities.showAchPop(14);
			} else if (UserData.gameGoldTotal >= 10000) {
				Utilities.showAchPop(13);
			}
			
			awardString = "恭喜获得" + awardNums[awardID]+"个水晶";
			break;
		}
		case ITEM_TYPE_PLANE2:{
			awardString = "太棒了，第二架“雷鸣TD-02”战机提前开启！";
			break;
		}
		case ITEM_TYPE_PLANE3:{
			awardString = "太棒了，主人抽到3号战机";
			break;
		}
		default:
			break;
		}
		Utilities.showMessage(awardString, this, TAG_AWARD);
		
	}
	
	public boolean isStop(){
		return bStop;
	}
	
	public boolean isStoping(){
		return bStoping;
	}
	
	/**
	 * True from the first fixed-speed step onward, and no code here clears it.
	 */
	public boolean isRoll(){
		return bRoll;
	}

	@Override
	public void onMessageBoxClose(MessageBox msgBox) {
		// Only closing the award box reports completion. The listener must have been set through
		// setActionListener, since it is called without a null check.
		if (msgBox.tag == TAG_AWARD) {
			XActionEvent event = new XActionEvent(this);
			listener.actionPerformed(event);
		}
	}

	public void setActionListener(XActionListener listener) {
		this.listener = listener;
	}

}
