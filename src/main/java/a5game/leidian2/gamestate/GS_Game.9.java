/*
 * Runs one play session: it draws the HUD over the play field and routes button presses, the back
 * key, animation ends, motion ends and SMS purchase results. An int `state` field picks the
 * behaviour. 0 is active play, 3 paused, 4 shop dialog, 5 tutorial guide, 7 shield animation, 8
 * stage loading, 9 result screen and 2 leaving the game. `loadingState` and `resultState` refine
 * states 8 and 9. Each callback checks `state` first, so the same button or motion end can do
 * different things at different points of the session. `cleanup` releases button groups and
 * sprites and clears the static `instance`.
 */
package a5game.leidian2.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.SmsSenderDelegate;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.leidian2.object.Boss;
import a5game.leidian2.object.Plane;
import a5game.leidian2.ui.object.LotteryAnimation;
import a5game.leidian2_MM.Utilities;
import a5game.lib.userrecord.A5UserRecord;
import a5game.lib.userrecord.UserRecordFee;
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

/**
 * Acts as the game state and as the listener for its own buttons, lucid animations, sprite motions
 * and SMS billing results, so all input reaches one object that shares the `state` field.
 */
public class GS_Game implements A5GameState, SmsSenderDelegate, XActionListener,
		AnimationDelegate, XMotionDelegate {
	
	/**
	 * Set to null by `cleanup`, so a torn-down session is no longer reachable through this field.
	 */
	public static GS_Game instance = null;
	
	//ui
	Bitmap uiScoreImg;
	Bitmap uiCrystalImg;
	Bitmap uiPlaneImg;
	Bitmap uiEnergyBgImg;
	Bitmap[] uiEnergyImgs;
	Bitmap uiBombImg;
	Bitmap uiTransImg;
	Bitmap uiPauseImg;
	Bitmap uiSupplyImg;
	Bitmap[] uiNumImgs;
	
	int gameScore;
	/**
	 * Crystal count shown in the HUD; a successful loading-screen purchase adds 1000 here and to
	 * the saved total together.
	 */
	int gameGold;
	
	XButton soundOffBtn;	
	XButton soundOnBtn;
	XButton pauseBtn;
	
	int pauseButtonX;
	int pauseButtonY;
	/**
	 * State to return to when the resume button or the back key leaves pause.
	 */
	int pausePreState;
	
	XButtonGroup pauseButtonGroup;
	
	XButton resumeBtn;
	XButton backRoomBtn;
	
	Bitmap bossHpBgImg;
	Bitmap[] bossHpImg;
	
	/**
	 * While true, the boss HP bar is hidden and the end of a bomb animation does not resume the
	 * plane's shooting.
	 */
	boolean bBossWarning;
	/**
	 * Extra vertical offset added to both the lives row and the energy bar.
	 */
	int hpDY;

	//控制状态
	int state;
	
	//游戏运行
	public int bombTime;
	
	/**
	 * Its negation is passed to `gameStateChangeOver` when the result screen's up motion ends. It
	 * is set true before opening GS_Update or GS_Robot and false before GS_Peek.
	 */
	boolean bHoldState;
	
	Plane plane;
	Boss boss;
	
	int bombButtonX;
	int bombButtonY;
	int bombNum;
	boolean bShowBomb;
	boolean bShowBombWord;
	AnimationElement bombAE;
	AnimationElement bombWordAE;
	
	int transButtonX;
	int transButtonY;
	int transNum;
	/**
	 * State restored when the shield animation finishes while `state` is 7.
	 */
	int transPreState;
	boolean bShowTrans;
	AnimationElement transAE;
	
	AnimationElement beanAE;
	float beanAlpha;
	int beanPreState;
	
	boolean bSupply;
	AnimationElement guideAE;
	/**
	 * In guide state 5, value 1 lets only the bomb button continue and value 2 only the shield
	 * button.
	 */
	int guideID;
	int guidePreState;
	XSprite guideSprite;
	
	boolean bDialog;
	XSprite dialogSprite;
	
	int gameOverTime;
	boolean bStageClear;
	int stageID;
	int stageMode;
	
	int shopIndex;
	XSprite shopSprite;
	int smsSendType;
	
	XButtonGroup resultButtonGroup;
	int resultState;
	LotteryAnimation lotteryAnimation;
	XButton lotteryBtn;
	XButton nextBtn;
	XButton strengthenBtn;
	XButton strengthenTutorialBtn;
	XSprite strengthenTutorialSprite;
	
	XButtonGroup loadingButtonGroup;
	int loadingState;
	XSprite loadingSprite;
	XSprite loadingBossDownSprite;
	XSprite loadingBuyMustSprite;
	XSprite loadingResultDownSprite;
	XSprite loadingUpSprite;
	XAnimationSprite loadingUpAS;
	XButton loadingNextBtn;
	
	
	/**
	 * Every position is a design-space constant times `Common.imageScale`, rounded to int. For
	 * example, at scale 1.5 the score icon lands at (21, 5), since 14*1.5 = 21 and 3*1.5 = 4.5
	 * rounds up to 5.
	 */
	public void drawGameUI(Canvas g, Paint p) {
		int uiScoreX = Math.round(14 * Common.imageScale);
		int uiScoreY = Math.round(3 * Common.imageScale);
		XTool.drawImage(g, uiScoreImg, uiScoreX, uiScoreY);

		int uiCrystalX = Math.round(243 * Common.imageScale);
		int uiCrystalY = Math.round(3 * Common.imageScale);
		XTool.drawImage(g, uiCrystalImg, uiCrystalX, uiCrystalY);
		
		// 暂停按钮
		XTool.drawImage(g, uiPauseImg, pauseButtonX, pauseButtonY);
						
		// 积分
		int scoreNumX = uiScoreImg.getWidth() + uiScoreX
				+ Math.round(12 * Common.imageScale);
		// Centres the digits vertically on the icon: icon centre minus half the digit height.
		int scoreNumY = uiScoreImg.getHeight() / 2 + uiScoreY
				- uiNumImgs[1].getHeight() / 2;
		XTool.drawNum(g, uiNumImgs[1], gameScore, scoreNumX, scoreNumY, 0);

		// 水晶
		int crystalNumX = uiCrystalImg.getWidth() + uiCrystalX
				+ Math.round(12 * Common.imageScale);
		int crystalNumY = uiCrystalImg.getHeight() / 2 + uiScoreY
				- uiNumImgs[1].getHeight() / 2;
		XTool.drawNum(g, uiNumImgs[1], gameGold, crystalNumX, crystalNumY, 0);

		// 飞机
		int hpX = Math.round(12 * Common.imageScale);
		int hpY = Math.round(35 * Common.imageScale)+hpDY;
		int hpDX = uiPlaneImg.getWidth();
		// Draws hp-1 icons, so the life in play is not shown. With hp 3 it draws two icons at hpX
		// and hpX+width; with hp 1 or less it draws none.
		for (int i = 0; i < (plane.getHp()-1); i++) {
			XTool.drawImage(g, uiPlaneImg, hpDX * i + hpX, hpY);
		}// 蓄能
		if (plane.isBallistic()) {
			int energyY = Math.round(70 * Common.imageScale)+hpDY;
			int energyWidth = uiEnergyImgs[0].getWidth();
			int energyHeight = uiEnergyImgs[0].getHeight();

			XTool.drawImage(g, uiEnergyBgImg, 0.0F, energyY);

			// The ratio is clamped to 1, and the drawn width is energyWidth*(1-rate), so the bar
			// shrinks as the count grows. Example: width 200, count 30 of 120 gives rate 0.25 and
			// width 150; a count at or past the time gives width 0.
			float planeBallisticRate = Math.min(1, (float) plane
					.getBallisticCount() / plane.getBallisticTime());
			int planeBallisticWidth = Math.round(energyWidth
					* (1 - planeBallisticRate));
			int planeBallisticX = Math
					.round(16 * Common.imageScale) + 0;
			int planeBallisticY = energyY
					+ Math.round(13 * Common.imageScale);
			// countTime % 2 alternates between the two energy frames on successive ticks, which
			// makes the bar flicker.
			XTool.drawImage(g, uiEnergyImgs[countTime % 2], 0, 0,
					planeBallisticWidth, energyHeight, planeBallisticX,
					planeBallisticY);
		}

		// 炸弹
		XTool.drawImage(g, uiBombImg, bombButtonX, bombButtonY);

		int bombCountX = bombButtonX
				+ Math.round(92 * Common.imageScale);
		int bombCountY = bombButtonY
				+ Math.round(50 * Common.imageScale);
		XTool.drawNumCenter(g, uiNumImgs[0], bombNum, bombCountX,
				bombCountY, 0);
		// 炸弹补给
		if (bSupply) {
			int bombSupplyX = bombButtonX
					+ Math.round(38 * Common.imageScale)
					- (uiSupplyImg.getWidth() >> 1);
			int bombSupplyY = bombButtonY - uiSupplyImg.getHeight();
			XTool.drawImage(g, uiSupplyImg, bombSupplyX, bombSupplyY);

			int bombGuideX = bombButtonX
					+ Math.round(38 * Common.imageScale);
			int bombGuideY = bombButtonY
					+ Math.round(38 * Common.imageScale);
			guideAE.draw(g, bombGuideX, bombGuideY);
		}

		// 护盾
		XTool.drawImage(g, uiTransImg, transButtonX, transButtonY);
		int TransCountX = transButtonX
				+ Math.round(26 * Common.imageScale);
		int TransCountY = transButtonY
				+ Math.round(50 * Common.imageScale);
		XTool.drawNumCenter(g, uiNumImgs[0], transNum, TransCountX,
				TransCountY, 0);

		// BOSS
		if (boss != null && !bBossWarning) {
			//bossHp背景
			int bossHpBgY = Math
					.round(28 * Common.imageScale);
			XTool.drawImage(g, bossHpBgImg, 0.0F, bossHpBgY);

			// Forms are walked from last to first, so lower-index bars are painted on top. Each
			// bar is clipped to width*hp/max, with the multiply done first to keep integer
			// precision. Example: width 300 at 40 of 100 gives 120. Bars with zero hp or zero max
			// are skipped, which also avoids dividing by zero.
			for (int i = boss.getFormNum() - 1; i >= 0; i--) {
				if (boss.hps[i] > 0 && boss.hpMaxs[i] > 0) {
					int hpL = bossHpImg[i].getWidth() * boss.hps[i]
							/ boss.hpMaxs[i];
					int bossHpX = Math
							.round(9 * Common.imageScale) + 0;
					int bossHpY = bossHpBgY;
					XTool.drawImage(g, bossHpImg[i], 0, 0, hpL,
							bossHpImg[i].getHeight(), bossHpX, bossHpY);

					//灌注闪烁
					if (i == boss.getFormIndex()) {
						// The first getFormNum() images in `bossHpImg` are the bars and the next
						// getFormNum() are their overlays. Only the current form gets its overlay,
						// drawn with alpha getWinkAlpha()*2.
						XTool.drawImage(g, bossHpImg[boss.getFormNum() + i],
								0, 0, hpL,
								bossHpImg[boss.getFormNum() + i].getHeight(), bossHpX, bossHpY,
								1.0F, 1.0F, 0.0F, false, boss.getWinkAlpha() * 2);
					}
				}
			}
		}

		// 提示对话
		if (dialogSprite != null) {
			dialogSprite.visit(g, p);
		}
	}
	
	//按钮状态
	XButton buyBombBtn;
	XButton okBtn;
	XButton returnBtn;
	XButton dialogBtn;
	
	XButtonGroup gameButtonGroup;
	XButtonGroup shopButtonGroup;
	

	XButton bombBtn;
	XButton transBtn;
	
	int countTime;
	int bombCount;
	
	XSprite LoadingDownSprite;

	/**
	 * Set true after the loading-screen gift purchase succeeds.
	 */
	boolean bSkipBtn;
	//等待购买
	boolean bLoadingBuyMust;
	
	//计费价格
	public static final int[] FEE_PRICES = new int[] { 400, 200, 200,
			200, 200, 200, 200, 200, 200, 200, 200, 200};
	
	@Override
	public void onAnimationFinish(AnimationElement anim) {
		// The bomb animation runs as a chain. Phase 0 leads to phase 1, which restarts itself
		// until bombCount reaches bombTime and then moves to phase 2. When phase 2 ends the bomb
		// is hidden and shooting resumes, unless a boss warning is active.
		if (anim != null) {
			if (anim == bombAE) {
				if (bombAE.getCurAnimationIndex() == 0) {
					bombAE.startAnimation(1);
				} else if (bombAE.getCurAnimationIndex() == 1) {
					// 爆炸计数
					if (bombCount >= bombTime) {
						bombAE.startAnimation(2);
					} else {
						bombAE.initCurAnimation();
					}
				} else if (bombAE.getCurAnimationIndex() == 2) {
					bShowBomb = false;
					if (!bBossWarning) {
						plane.setbPauseShoot(false);
					}
				}
			} else if (anim == transAE) {
				// After the shield animation, state 7 returns to its saved state, and the shield
				// stays open only while charges remain.
				bShowTrans = false;
				if (state == 7) {
					beanAlpha = 0;
					state = transPreState;
				}
				
				if (transNum <= 0) {
					plane.closeShield();
				} else {
					plane.openShield();
				}
			} else if (anim == beanAE) {
				beanAlpha = 0;
				state = beanPreState;
			} else if (anim == loadingUpAS.getAnimationElement()) {
				// The loading up animation ending while loadingState is 3 advances loading to step
				// 4.
				if (state == 8 && loadingState == 3) {
					// 恢复
					setLoadingState(4);
				}
			} else if (anim == bombWordAE) {
				bShowBombWord = false;
			}
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// State 0 handles the in-play buttons, state 3 the pause menu, and the rest the shop,
		// guide, result and loading screens.
		if (state == 0) {
			if (ob == transBtn) {
				showTrans(true);
			} else if (ob == bombBtn) {
				showBomb();
			} else if (ob == pauseBtn) {
				gotoPause();
			} else if (ob == dialogBtn) {
				closeMessage();
			}
		} else if (state == 3) {
			if (ob == resumeBtn) {
				state = pausePreState;
			} else if (ob == backRoomBtn) {
				// Leaving from pause resets the game-over timer and enters exit state 2 with loss
				// state 0.
				gameOverTime = 0;
				state = 2;
				setGameLossState(0);
			} else if (ob == soundOffBtn) {
				// A soundOn value of 1 means music on; the two buttons swap visibility so only the
				// opposite action is offered.
				UserData.soundOn = 1;
				soundOffBtn.setVisible(false);
				soundOnBtn.setVisible(true);
				
				XMusic.play(true);
			} else if (ob == soundOnBtn) {
				UserData.soundOn = 0;
				soundOffBtn.setVisible(true);
				soundOnBtn.setVisible(false);
				
				XMusic.pause();
			} else if (ob == buyBombBtn) {	
				gotoShop(1, true);
				goumaibuy(1, true);
			}
		} else {
			// In the shop, return cancels and any button other than OK is ignored. OK calls Buy,
			// which may change `state`, so the checks below see the updated state rather than 4.
			if (state == 4) {
				if (ob == returnBtn) {
					smsCancel();
					return;
				}
				if (ob != okBtn) {
					return;
				}
				Buy();
			}
			// 购买后状态可能已改变，继续按当前状态处理
			if (state == 5) {
				if (ob == bombBtn) {
					// The state is restored before showBomb runs, so the bomb starts as it would
					// from the state the guide interrupted.
					if (guideID == 1) {
						closeMessage();
						state = guidePreState;
						showBomb();
					}
				} else if (ob == transBtn) {
					if (guideID == 2) {
						closeMessage();
						state = guidePreState;
						showTrans(true);
					}
				}
			} else if (state == 9) {
				//抽奖
				if (ob == lotteryBtn) {
					lotteryAnimation.stop(stageID);
					lotteryBtn.setVisible(false);
					
				} 
				else if (ob == strengthenBtn) {
					// Sets the hold flag before switching to the upgrade screen, so the session
					// stays held when the result loading finishes.
					bHoldState = true;
					Common.getGame().setGameState(new GS_Update(), (byte) 1);
					
					setResultState(6);
				} 
				else if (ob == strengthenTutorialBtn) {
					bHoldState = true;
					Common.getGame().setGameState(new GS_Update(), (byte) 1);
					
					setResultState(6);
					
					// 关闭新手引导
					strengthenTutorialSprite.setVisible(false);
					strengthenTutorialBtn.setStatus((byte) 3);
					strengthenBtn.setStatus((byte) 0);
					nextBtn.setStatus((byte) 0);
				} 
				//游戏 成绩保存栏
				else if (ob == nextBtn) {
					// Progress and purchase data are saved before leaving for GS_Peek.
					UserData.saveGameData();
					UserData.saveSmsData();
					bHoldState = false;
					Common.getGame().setGameState(new GS_Peek(), (byte) 1);								
					setResultState(6);
				}
				//抽奖结束
				 else if (ob == lotteryAnimation) {
					if (strengthenBtn != null) {
						strengthenBtn.setVisible(true);
					}
					nextBtn.setVisible(true);
					
					if (UserData.stageClearCount == 0 && stageID == 0) {
						bHoldState = true;
						GS_Robot.setState(1, 6);
						Common.getGame().setGameState(new GS_Robot(), (byte) 1);
						
						setResultState(6);
					}
				}
			} else if (state == 8) {
				// Loading step 6 is the purchase prompt; step 7 waits for the next button to begin
				// the up animation.
				if (loadingState == 6) {
					if (ob == returnBtn) {
						smsCancel();
					} else if (ob == okBtn) {
						//购买必杀
						testpay37();
						// Both prompt buttons are set to status 3 once the payment request has
						// been made.
						okBtn.setStatus((byte) 3);
						returnBtn.setStatus((byte) 3);
					}
				} else if (loadingState == 7) {
					if (ob == loadingNextBtn) {
						setLoadingState(3);
					}
				}
			}
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean bProcess = false;
		// The back key is always reported as handled, even in states where it does nothing; other
		// keys are never handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (state == 0) {
				gotoPause();
			} else if (state == 3) {
				state = pausePreState;
			}
			
			return true;
		}
		return bProcess;
	}
	
	@Override
	public void cleanup() {	
		// The null checks let cleanup run whichever groups and sprites were actually built.
		if (gameButtonGroup != null) {
			gameButtonGroup.cleanup();
		}
		if (pauseButtonGroup != null) {
			pauseButtonGroup.cleanup();
		}
		if (shopButtonGroup != null) {
			shopButtonGroup.cleanup();
		}
		if (resultButtonGroup != null) {
			resultButtonGroup.cleanup();
		}
		if (loadingButtonGroup != null) {
			loadingButtonGroup.cleanup();
		}

		if (shopSprite != null) {
			shopSprite.cleanup();
		}
		if (dialogSprite != null) {
			dialogSprite.cleanup();
		}
		if (guideSprite != null) {
			guideSprite.cleanup();
		}
		if (loadingSprite != null) {
			loadingSprite.cleanup();
		}

		instance = null;
	}

	@Override
	public void smsCancel() {
		// Cancelling a revive (index 0) ends the session as a loss, while cancelling bombs or
		// shields just leaves the shop. A cancelled loading purchase goes back to the cover
		// screen.
		if (state == 4) {
			switch (shopIndex) {
			case 0:
				gameOverTime = 0;
				state = 2;
				setGameLossState(0);
				break;
			case 1:// 炸弹
			case 2:// 护盾
				leaveShop();
				break;
			default:
				break;
			}
		} else if (state == 8 && bLoadingBuyMust) {
			state = 2;

			GS_Cover.setState(2, 1);
			Common.getGame().setGameState(new GS_Cover(), (byte) 1);

			setGameLossState(4);
			
			okBtn.setStatus((byte) 3);
			returnBtn.setStatus((byte) 3);
		}

	}
	
	@Override
	public void smsProcess(boolean bSuc) {
		// Shop items add to both the session counters and the saved UserData counters. A shield
		// purchase opens the shield at once unless the shield animation is running, because its
		// finish handler sets the shield from transNum.
		if(bSuc){
			if(state==4){
				switch (shopIndex) {
				case 0:// 复活
					UserData.bBuyRevive = true;
					UserData.planeHp += 3;
					break;
				case 1:// 炸弹
					bombNum += 5;
					UserData.bombNum += 5;
					break;
				case 2:// 护盾
					transNum += 5;
					UserData.transNum += 5;
					if (!bShowTrans) {
						plane.openShield();
					}
					break;
				default:
					break;
				}
				// smsSendType indexes both FEE_NAMES and FEE_PRICES, so it must stay within their
				// bounds.
				UserRecordFee urf = A5UserRecord.createRecordFee();
				urf.feeID = smsSendType;
				urf.feeName = FEE_NAMES[smsSendType];
				urf.price = FEE_PRICES[smsSendType];
				urf.bSuccess = true;
				A5UserRecord.report(urf);
				Utilities.showMessage("购买成功");
				leaveShop();
			}else if(state==8&&bLoadingBuyMust){
				UserData.gameGold += 1000;
				gameGold += 1000;
				UserData.gameGoldTotal += 1000;
				
				//成就
				if (UserData.gameGoldTotal >= 100000) {
		        	Utilities.showAchPop(15);
		        } else if (UserData.gameGoldTotal >= 50000) {
		        	Utilities.showAchPop(14);
		        } else if (UserData.gameGoldTotal >= 10000) {
		        	Utilities.showAchPop(13);
		        }
				
				UserData.bombNum ++;
				UserData.transNum ++;
				
				bombNum++;
				transNum++;
				UserData.bBuyMust = true;
				
				smsBuymustFade();
				
				bSkipBtn = true;
				UserRecordFee urf = A5UserRecord.createRecordFee();
				urf.feeID = smsSendType;
				urf.feeName ="游戏激活送大礼";
				urf.price = 400;//价格
				urf.bActivate = true;
				urf.bSuccess = true;
				
				A5UserRecord.report(urf);
				Utilities.showMessage("训练完毕，赠送必杀、护盾和1000水晶");
			}
			// Purchase data is saved on every success, whatever the state.
			UserData.saveSmsData();			
		
	    }else{
			// A failed payment takes the same path as a user cancel and then shows a failure
			// message.
			smsCancel();
			Utilities.showMessage("购买失败");
		}
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Tag 99 on the dialog sprite closes the message; tag 999 marks its hide motion as
		// finished.
		if (node == dialogSprite && motion.tag == 99) {
			closeMessage();
		}
		if (node == dialogSprite && motion.tag == 999) {
			dialogSprite.setVisible(false);
			bDialog = false;
		}
		if (state == 8) {
			// 关卡载入关闭
			if (node == LoadingDownSprite && motion.tag == 999) {
				Common.getGame().gameStateChangeOver(true);
				setLoadingState(1);
			}
			// 关卡载入Boss关闭
			if (node == loadingBossDownSprite && motion.tag == 999) {
				//购买必杀
				if (bLoadingBuyMust) {
					setLoadingState(6);
				} else {
					setLoadingState(2);
				}
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == 999) {
				loadingSprite.setVisible(false);

				state = 0;
				if (stageMode == 0 && stageID == 1) {
					Utilities.showAchPop(1); // 玩到第二关
				}
			}

			// 关卡载入购买关闭
			if (node == loadingBuyMustSprite && motion.tag == 999) {
				setLoadingState(2);
			}
		} else if (state == 2) {
			// On exit, story mode goes to GS_CG3 if the stage was cleared and to the cover
			// otherwise, while stage mode returns to stage select.
			if (node == LoadingDownSprite && motion.tag == 999) {
				switch (stageMode) {
				case 0:
					//故事
					if (bStageClear) {
						Common.getGame().setGameState(new GS_CG3(), (byte) 1);
					} else {
						GS_Cover.setState(2, 1);
						Common.getGame().setGameState(new GS_Cover(), (byte) 1);
					}
					break;
				case 1:
					Common.getGame().setGameState(new GS_Stage(), (byte) 1);
					break;
				default:
					break;
				}
				setGameLossState(4);
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == 999) {
				Common.getGame().gameStateChangeOver(true);
			}
		} else if (state == 9) {
			if (node == LoadingDownSprite && motion.tag == 999) {
				// On the result screen, the down motion starts result step 1. At step 8 it
				// completes the state change and unlocks the upgrade tutorial if it has not been
				// done.
				if (resultState == 0) {
					setResultState(1);
				} else if (resultState == 8) {
					Common.getGame().gameStateChangeOver(true);
					
					if (!UserData.bStrengthenTutorial) {
						UserData.curUpdate = 1;
						
						setResultState(9);
						Utilities.showMessage("强化功能已解锁！");
					}
				}
			}

			// 关闭成功
			if (node == loadingResultDownSprite && motion.tag == 999) {
				setResultState(2);
			}

			// 载入开启
			if (node == loadingUpSprite && motion.tag == 999) {
				setResultState(7);
				Common.getGame().gameStateChangeOver(!bHoldState);
			}
		}
	}

	public void onPay() {
	}
}
