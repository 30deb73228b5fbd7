/*
 * Runs one play session of a stage-based shooter, from loading the player's saved values through
 * the end-of-stage progress update. It covers a two-panel curtain (upper and lower sprites plus a
 * word layer), a boss overlay and a result sequence with lottery and strengthen buttons. initData
 * copies counters and the stage number out of UserData, and initStage loads that stage's enemy
 * action list and empties the enemy collections. updateUserData writes the counters back and moves
 * on to the result or end screens. Each curtain or overlay step is driven by one of the three
 * setters, and exactly one motion per step is tagged 999 with this object as its delegate, so its
 * completion is reported back here.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.media.XMusic;
import a5game.common.media.XSound;
import a5game.leidian2.data.BlastData;
import a5game.leidian2.data.EnemyAction;
import a5game.leidian2.data.EnemyData;
import a5game.leidian2.data.StageData;
import a5game.leidian2.data.StageInfoData;
import a5game.leidian2.data.TrackData;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Plane;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.Leidian2Data;
import a5game.leidian2_MM.Utilities;
import a5game.lucidanimation.AnimationDelegate;
import a5game.motion.XAnimationSprite;
import a5game.motion.XEaseIn;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMoveTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import android.util.Log;

import java.util.Vector;

public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener, AnimationDelegate, XMotionDelegate{
	
	/**
	 * updateUserData sets 2 when the arcade run is fully cleared or a boss stage ends, and 9 when
	 * an arcade stage goes on to the result screen.
	 */
	int state;  // 当前游戏状态
	/**
	 * 0 selects arcade progression and 1 a single boss stage; any other value leaves stageID unset
	 * in initData and makes updateUserData do nothing.
	 */
	int stageMode;  // 过关模式

	
	/**
	 * Set only when arcadeStageID wraps past 12 in updateUserData; it then sends the session to
	 * the end path instead of the result screen.
	 */
	boolean bStageClear;  //关卡全部清除

	
	int stageID;
	
	StageInfoData stageInfo;
	
	StageData stageData;
	
	/**
	 * Both vectors are emptied by initStage, so nothing carries over from the previous stage.
	 */
	Vector<EnemyPlane> enemySet = new Vector<EnemyPlane>();
	Vector<EnemyAction> bossToAddSet = new Vector<EnemyAction>();
    
	
	
    /**
     * Timer and cursor into enemyActions, both reset to 0 by initStage whenever a stage is loaded.
     */
    int enemyCreateTime;
    int enemyActionIndex;
    EnemyAction[] enemyActions;
    
    int gameOverTime;
    int gameLossState;
    
    /**
     * Working copies of UserData values for this session, filled by initData and written back by
     * updateUserData.
     */
    int bombNum;
	int gameScore;
	int gameGold;
	int hitEnemy;
	int transNum;
	int transInitNum;
	
	/**
	 * Set from the view size in initData: the crystal range is the full view height and the item
	 * range a third of the width, so a 480-wide view gives 160.
	 */
	int lootCrystalAttractRange;
	int lootItemAttractRange;
	
	
	/**
	 * resultCount and resultTime are reset to 0 and 30 by result states 2, 3 and 4.
	 */
	int resultState;
	int resultCount;
	int resultTime;
	
	XSprite LoadingDownSprite;
	
	XSprite loadingSprite;
	XSprite loadingUpSprite;
	XAnimationSprite loadingUpAS;
	XAnimationSprite loadingWordAS;
	XAnimationSprite loadingDownAS;
	
	int loadingState;
	
	XSprite loadingBossUpSprite;
	XSprite loadingBossDownSprite;
	XAnimationSprite loadingBossUpAboveAS;
	XAnimationSprite loadingBossDownAboveAS;
	
	XSprite loadingResultUpSprite;
	XSprite loadingResultDownSprite;
	XAnimationSprite loadingResultUpAboveAS;
	XAnimationSprite loadingResultDownAboveAS;
	
	XSprite loadingBuyMustSprite;
	
	XSprite strengthenTutorialSprite;
	
	XSound loadingOpenSnd;
	XSound loadingCloseSnd;
	
	LotteryAnimation lotteryAnimation;
	
	XButton loadingNextBtn;
	XButton lotteryBtn;
	XButton strengthenBtn;
	XButton okBtn;
	XButton nextBtn;
	XButton strengthenTutorialBtn;
	
	BlastData[] blastDatas;
	EnemyData[] enemyDatas;
	TrackData[] trackDatas;
	
	Plane plane;
	
	/**
	 * Hides the OK button first so it cannot be pressed again, then fades the buy-must sprite to
	 * alpha 0 over 0.5 s, with its end reported under tag 999.
	 */
	private void smsBuymustFade(){
		okBtn.setVisible(false);
		
		final float FADE_TIME = 0.5f;
		XMotion fadeTo = new XFadeTo(FADE_TIME, 0.0f);
		fadeTo.tag = 999;
		fadeTo.setDelegate(this);
		loadingBuyMustSprite.runMotion(fadeTo);
	}
	
	/**
	 * Stores the curtain step and drives it; every step makes loadingSprite visible. Steps 0
	 * (close), 1 (boss overlay), 3 (panel animations), 4 (open) and 7 (show the next button) are
	 * handled, and other values only set the field and the visibility.
	 */
	private void setLoadingState(int state){
		loadingState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(loadingState){
			case 0:
			{
				
				// The panels start off screen at -520 and 420, or at -347 and 280 when
				// Common.viewType is 1, and slide to y 0.
				int topSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				// After easing in, the top panel moves 2 units one way and the bottom panel 2
				// units the other, then both return to 0. A close therefore lasts 0.5 + 0.1 + 0.1
				// = 0.7 s.
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte wIndex = 4;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] topWordMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqWord = new XSequence(topWordMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				// Only the last step of the lower panel reports back, so one callback arrives
				// after the whole 0.7 s close and not one per motion.
				downSpriteMotion[2].tag = 999;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(topSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
				
				loadingWordAS.setPosY(topSpritePosY);
				loadingWordAS.runMotion(seqWord);
				loadingWordAS.getAnimationElement().startAnimation(wIndex);
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				loadingCloseSnd.play();
			}
			break;
						
			case 7:
			{
				loadingNextBtn.setVisible(true);
			}
			break;
			
			// Hides the next button and starts panel animations 2, 3 and 5; this object becomes
			// the animation delegate of the upper and lower elements so their ends are reported
			// here.
			case 3:
			{
				loadingNextBtn.setVisible(false);
				
				loadingUpAS.getAnimationElement().startAnimation(2, false);
				loadingDownAS.getAnimationElement().startAnimation(3, false);
				loadingWordAS.getAnimationElement().startAnimation(5, false);
				loadingUpAS.getAnimationElement().setDelegate(this);
				loadingDownAS.getAnimationElement().setDelegate(this);
			}
			break;
			
		// Shows the boss overlay at alpha 0.1 and fades both halves to 1.0 in 0.5 s; only the
		// lower fade is tagged, because both fades end together.
		case 1:
		{
			loadingBossUpAboveAS.getAnimationElement().startAnimation(6);
			loadingBossDownAboveAS.getAnimationElement().startAnimation(7);
			
			loadingBossUpSprite.setVisible(true);
			loadingBossDownSprite.setVisible(true);
			
			final float ALPHA_TIME = 0.5f;
			
			loadingBossUpSprite.setAlpha(0.1f);
			loadingBossUpSprite.runMotion(new XFadeTo(ALPHA_TIME, 1.0f));
			
			loadingBossDownSprite.setAlpha(0.1f);
			XMotion fadeTo = new XFadeTo(ALPHA_TIME, 1.0f);
			fadeTo.tag = 999;
			fadeTo.setDelegate(this);
			loadingBossDownSprite.runMotion(fadeTo);
		}
		break;
		// Opens the curtain: the panels start 10 units from centre (-10 and +10) and ease back out
		// to the off-screen positions with rate 4.0. Only the upper panel's motion reports
		// completion.
		case 4:
		{
			int topSpritePosX = 0;
			int topSpritePosY = -520;
			int downSpritePosX = 0;
			int downSpritePosY = 420;
			
			final float EASE_TIME = MOVE_TIME * 1.0f;
			
			int biasY = 10;
			
			if(Common.viewType == 1){
				topSpritePosY = -347;
				downSpritePosY = 280;
			}
			
			XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
			motion.tag = 999;
			motion.setDelegate(this);
			loadingUpSprite.setPosY(-biasY);
			loadingUpSprite.runMotion(motion);
			loadingUpAS.getAnimationElement().startAnimation(0);
			loadingWordAS.setPosY(-biasY);
			loadingWordAS.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f));
			loadingWordAS.getAnimationElement().startAnimation(4);
			LoadingDownSprite.setPosY(biasY);
			LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
			loadingDownAS.getAnimationElement().startAnimation(1);
			
			loadingOpenSnd.play();
		}
		break;
		}
		
	}
	
	/**
	 * Curtain control for the end path, using the same close (0) and open (4) moves as
	 * setLoadingState. Both cases also use loadingSprite and loadingOpenSnd or loadingCloseSnd.
	 */
	private void setGameLossState(int state){
		gameLossState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(gameLossState){
			case 0:
			{				
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] topWordMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqWord = new XSequence(topWordMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = 999;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
				
				loadingWordAS.setPosY(upSpritePosY);
				// The word layer slides with the panels, but unlike setLoadingState no word
				// animation index is started on it.
				loadingWordAS.runMotion(seqWord);				
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				loadingCloseSnd.play();
				
				// Closing on this path also switches the background music to media/main.ogg,
				// playing in a loop.
				XMusic.setData("media/main.ogg");
				XMusic.play(true);
			}
			break;
			
			case 4:
			{
				int topSpritePosX = 0;
				int topSpritePosY = -520;
				int downSpritePosX = 0;
				int downSpritePosY = 420;
				
				final float EASE_TIME = MOVE_TIME * 1.0f;
				
				int biasY = 10;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
				motion.tag = 999;
				motion.setDelegate(this);
				loadingUpSprite.setPosY(-biasY);
				loadingUpSprite.runMotion(motion);
				loadingUpAS.getAnimationElement().startAnimation(0);
				loadingWordAS.setPosY(-biasY);
				loadingWordAS.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f));
				LoadingDownSprite.setPosY(biasY);
				LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingOpenSnd.play();
			}
			break;
		}
	}
	
	/**
	 * Result screen sequence: close (0), result overlay (1), lottery (2), reset steps (3 and 4),
	 * restart panel animations (5), open (6), close without cleanup (8) and tutorial (9).
	 */
	private void setResultState(int state){
		resultState = state;
		
		loadingSprite.setVisible(true);
		final float MOVE_TIME = 0.5f;
		switch(resultState){
			case 0:
			{				
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				byte uIndex = 0;
				byte dIndex = 1;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);			
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = 999;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(uIndex);
			
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(dIndex);
				
				// The word layer is hidden on the result path, so the later open in step 6 moves
				// only the two panels.
				loadingWordAS.setVisible(false);
				
				loadingBossUpSprite.setVisible(false);
				loadingBossDownSprite.setVisible(false);
				loadingResultUpSprite.setVisible(false);
				loadingResultDownSprite.setVisible(false);
				
				lotteryBtn.setVisible(false);
				// strengthenBtn is null-checked here before it is hidden.
				if(strengthenBtn != null){
					strengthenBtn.setVisible(false);
				}
				nextBtn.setVisible(false);
				
				loadingCloseSnd.play();
				
				XMusic.setData("media/main.ogg");
				XMusic.play(true);
			}
			break;
				
				
			// resultCount restarts at 0 and resultTime at 30; steps 2 and 3 reset the same pair.
			case 4:
			{
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;
			
			// Restarts panel animations 0 and 1 and shows the lottery button.
			case 5:
			{
				loadingUpAS.getAnimationElement().startAnimation(0);
				loadingDownAS.getAnimationElement().startAnimation(1);
				lotteryBtn.setVisible(true);
			}
			break;
			// Same open as setLoadingState step 4, but without the word layer.
			case 6:
			{
				int topSpritePosX = 0;
				int topSpritePosY = -520;
				int downSpritePosX = 0;
				int downSpritePosY = 420;
				
				final float EASE_TIME = MOVE_TIME * 1.0f;
				
				int biasY = 10;
				
				if(Common.viewType == 1){
					topSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				XMotion motion = new XEaseIn(new XMoveTo(EASE_TIME, topSpritePosX, topSpritePosY), 4.0f);
				motion.tag = 999;
				motion.setDelegate(this);
				loadingUpSprite.setPosY(-biasY);
				loadingUpSprite.runMotion(motion);
				loadingUpAS.getAnimationElement().startAnimation(0);
				LoadingDownSprite.setPosY(biasY);
				LoadingDownSprite.runMotion(new XEaseIn(new XMoveTo(EASE_TIME, downSpritePosX, downSpritePosY), 4.0f));
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingOpenSnd.play();
			}
			break;
			
			// Repeats the step 0 close with the same 0.7 s bounce, but does not hide the overlays
			// or buttons and does not change the music.
			case 8:
			{
				int upSpritePosY = -520;
				int downSpritePosY = 420;
				
				if(Common.viewType == 1){
					upSpritePosY = -347;
					downSpritePosY = 280;
				}
				
				int biasY = 2;
				final float EASE_TIME = MOVE_TIME * 1.0f;
				final float CONST_TIME = MOVE_TIME * 0.2f;
				
				XFiniteTimeMotion[] topSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				XSequence seqTop = new XSequence(topSpriteMotion);
				
				XFiniteTimeMotion[] downSpriteMotion = {
						new XEaseIn(new XMoveTo(EASE_TIME, 0.0f, 0.0f),0.25f),
						new XMoveTo(CONST_TIME, 0.0f, -biasY),
						new XMoveTo(CONST_TIME, 0.0f, 0.0f)
						};
				downSpriteMotion[2].tag = 999;
				downSpriteMotion[2].setDelegate(this);
				XSequence seqDown = new XSequence(downSpriteMotion);
				
				loadingUpSprite.setPosY(upSpritePosY);
				loadingUpSprite.runMotion(seqTop);
				loadingUpAS.getAnimationElement().startAnimation(0);
				
				LoadingDownSprite.setPosY(downSpritePosY);
				LoadingDownSprite.runMotion(seqDown);
				loadingDownAS.getAnimationElement().startAnimation(1);
				
				loadingCloseSnd.play();
			}
			break;
			
			// Switches the panels to animations 2 and 3 and fades the result overlay halves from
			// 0.1 to 1.0 in 0.5 s, with the lower fade tagged 999.
			case 1:
			{
				loadingUpAS.getAnimationElement().startAnimation(2);
				loadingDownAS.getAnimationElement().startAnimation(3);
				
				loadingResultUpAboveAS.getAnimationElement().startAnimation(8);
				loadingResultDownAboveAS.getAnimationElement().startAnimation(9);
				
				loadingResultUpSprite.setVisible(true);
				loadingResultDownSprite.setVisible(true);
				
				final float ALPHA_TIME = 0.5f;
				
				loadingResultUpSprite.setAlpha(0.1f);
				loadingResultUpSprite.runMotion(new XFadeTo(ALPHA_TIME, 1.0f));
				
				loadingResultDownSprite.setAlpha(0.1f);
				XMotion fadeTo = new XFadeTo(ALPHA_TIME, 1.0f);
				fadeTo.tag = 999;
				fadeTo.setDelegate(this);
				loadingResultDownSprite.runMotion(fadeTo);
			}
			break;
			
			// Shows the tutorial sprite, sets the tutorial button status to 0 and sets the
			// strengthen and next buttons to status 3.
			case 9:
			{
				strengthenTutorialSprite.setVisible(true);
				
				strengthenTutorialBtn.setStatus((byte) 0);
				
				strengthenBtn.setStatus((byte) 3);
				nextBtn.setStatus((byte) 3);
				
			}
			break;
			
			// Starts the lottery animation together with the counter and timer reset.
			case 2:
			{
				lotteryAnimation.play();
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;		
			
			case 3:
			{
				resultCount = 0;
				resultTime = Math.round(30.0f);
			}
			break;
		}
	}
	
	/**
	 * The three table fields point at the shared Leidian2Data arrays, which are assigned, not
	 * copied.
	 */
	public void initData(){
		
		trackDatas = Leidian2Data.trackDatas;
		     
		enemyDatas = Leidian2Data.enemyDatas;
		
		blastDatas = Leidian2Data.blastDatas;
		
				
		bombNum = UserData.bombNum;
		transInitNum = UserData.transLevel;
		gameScore = UserData.gameScore;
		gameGold = UserData.gameGold;
		hitEnemy = UserData.hitEnemy;
		// transNum starts as transLevel, but both known modes then overwrite it with
		// UserData.transNum.
		transNum = transInitNum;
		
		stageMode = UserData.stageMode;
		
		
		switch(stageMode){
		  case 0:
			// Arcade stage numbers run in blocks of 12 per clear. With arcadeStageID 3 and
			// stageClearCount 1, stageID becomes 15.
			stageID = UserData.arcadeStageID + 12 * UserData.stageClearCount;
			transNum = UserData.transNum;
			break;
		  case 1:
			stageID = UserData.bossStageID; 
			transNum = UserData.transNum;
			break;	
		}
		
		lootCrystalAttractRange = Common.viewHeight;
		lootItemAttractRange = Common.viewWidth / 3;	
	}
	
	/**
	 * Writes the session counters back to UserData and chooses the next screen. Mode 0 goes either
	 * to the end path (full clear) or to the result close. Mode 1 records the boss class, checks
	 * achievements, saves, and takes the end path.
	 */
	private void updateUserData(){
		
		switch(stageMode){
		case 0:
		{
				UserData.bombNum = bombNum;
				UserData.transNum = transNum;
				UserData.gameScore = gameScore;
				
				UserData.gameGold = gameGold;
				UserData.hitEnemy = hitEnemy;
				plane.updateHp();
				
				// Progress advances only when the stage just played is the current frontier, so
				// replaying an earlier stage does not move arcadeStageID or stageNext.
				if(UserData.arcadeStageID + UserData.stageClearCount * 12 == stageID){
					UserData.stageNext++;				
																
					UserData.arcadeStageID++;
					
					// stageNext is capped at 12. arcadeStageID wraps: with ID 11 it becomes 12, is
					// reset to 0, marks the run cleared and sets stageClearCount to 1.
					if(UserData.stageNext >= 12){
						UserData.stageNext = 12;
					}
					
					if(UserData.arcadeStageID>= 12){
						UserData.arcadeStageID = 0;
						bStageClear = true;					
						UserData.stageClearCount = 1;
					}
				}
				
				// On a full clear the game saves and closes the curtain through setGameLossState.
				// The non-clear arcade branch saves nothing here.
				if(bStageClear){
					state = 2;
					setGameLossState(0);
					UserData.saveGameData();
					UserData.saveSmsData();
					break;
				}
				
				state = 9;
				setResultState(0);
			
				
			}
			
		break;	
		case 1:
		{
			
			// Boss mode writes back the same counters except hitEnemy.
			UserData.bombNum = bombNum;
			UserData.transNum = transNum;
			UserData.gameGold = gameGold;
			UserData.gameScore = gameScore;
			plane.updateHp();
			// Each boss index has three classes: stageID 7 maps to entry 7 / 3 = 2 with class 7 %
			// 3 + 1 = 2. The stored class is only ever raised.
			if(UserData.bossModeClass[stageID / 3] < (stageID % 3) + 1){
				UserData.bossModeClass[stageID / 3] = (stageID % 3) + 1;
			}
			
			// Achievements 27, 28 and 29 are shown whenever all 12 entries have reached at least
			// class 1, 2 or 3, so they fire on every boss finish once the condition holds.
			if(bossModeClassAch(1)){
				Utilities.showAchPop(27);
			}
			if(bossModeClassAch(2)){
				Utilities.showAchPop(28);
			}
			if(bossModeClassAch(3)){
				Utilities.showAchPop(29);
			}
			
			gameOverTime = 0;
			state = 2;
			setGameLossState(0);
			UserData.saveGameData();
			UserData.saveSmsData();
			
		}		
		break;
		}
		
	}
	
	/**
	 * True only when all of the first 12 bossModeClass entries are at least classLevel; the check
	 * stops at the first entry that falls short.
	 */
	private boolean bossModeClassAch(int classLevel){
		for(int i = 0; i < 12; i++){
			if(UserData.bossModeClass[i] < classLevel){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * stageInfo must already be set, because its stageFile names the data file as stage/<name>.xd.
	 * The enemy schedule restarts from its first action.
	 */
	public void initStage(){		
		String stageStr = stageInfo.stageFile;
		Log.v("Load Stage", stageStr);
		stageData = Leidian2Data.createStageData("stage/" + stageStr + ".xd");	
		
		enemyActions = stageData.enemyActions;
		
		enemyActionIndex = 0;
		enemyCreateTime = 0;
		
		enemySet.removeAllElements();
		
		bossToAddSet.removeAllElements();
		
	}
}
