/*
 * Runs the game loop on its own thread, started in the constructor after the logo state is set:
 * each pass handles the latest touch event, advances motions and the active game state, draws onto
 * Leidian2View's surface, then sleeps out the rest of a 33 ms frame. setGameState either replaces
 * the current state at once or starts a transition in which preGameState and nextGameState both
 * cycle or draw and the current slot is null, until gameStateChangeOver makes the next state
 * current. While paused, only touch handling and a centred "touch to continue" label run, and a
 * touch down followed by up resumes. When exit clears bRunning, the loop ends and closes the
 * activity.
 */
package a5game.leidian2_MM;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.media.XMusic;
import a5game.leidian2.gamestate.GS_Logo;
import a5game.lib.A5Lib;
import a5game.lib.pay.A5Pay;
import a5game.lib.userrecord.A5UserRecord;
import a5game.motion.XDefaultMotionNode;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;
import a5game.resmanager.ResManager;

import android.graphics.Canvas;
import android.view.KeyEvent;

public class Leidian2Game implements A5Game, XMotionDelegate, Runnable
{
	public static final byte SET_STATE_NORMAL = 0;
	
	public static final byte SET_STATE_PRE = 1;
	
	public static final byte SET_STATE_NEXT = 2;
	
	/**
	 * Number of frames averaged into each FPS sample.
	 */
	private static final int LOOP_RECORD_NUM = 10;
	
	/**
	 * Seconds per motion update, matching the 33 ms frame target; motions advance by this fixed
	 * step even when a frame runs late.
	 */
	public static final float XMOTION_UPDATE_INTERVAL = 0.033F;
	
	private Leidian2View gameView;	
	
	private Thread thread = null;
	
	private boolean bRunning = false;
	
	private Canvas viewCanvas = null;
	
	int loopRecordCount;
	
	long loopRecordTime;
	
	long sleepTime;
	
	long loopBeginTime;
	
	int fps;
	
	String fpsStr = "";
	
	private A5GameState curGameState;
	
	private A5GameState preGameState;
	
	private A5GameState nextGameState;
	
	/**
	 * During a transition, picks which pair of states cycle and draw: SET_STATE_NEXT or
	 * SET_STATE_PRE.
	 */
	private byte setStateType;
	
	int setGameStateCount;
	
	private XDefaultMotionNode preGameStateNode;
	
	private XDefaultMotionNode nextGameStateNode;
	
	public static final byte CHANGE_STATUS_NULL = 0;
	
	public static final byte CHANGE_STATUS_ING = 1;
	
	private byte changeStatus;
	
	public static final byte CHANGE_DIR_LEFT = 0;
	
	public static final byte CHANGE_DIR_RIGHT = 1;
	
	public static final byte CHANGE_DIR_UP = 2;
	
	public static final byte CHANGE_DIR_DOWN = 3;
	
	public static final byte CHANGE_TYPE_MOVE = 0;
	
	public static final byte CHANGE_TYPE_PRE_MOVE_OUT = 1;
	
	public static final byte CHANGE_TYPE_NEXT_MOVE_IN = 2;
	
	public static final byte CHANGE_TYPE_CROSS = 3;
	
	private byte changeType;
	
	private boolean bPause;
	
	XLabel pauseLabel;
	
	/**
	 * 0 while waiting for a touch down, 1 after it; the following touch up resumes.
	 */
	byte pauseStatus;
	
	public Leidian2Game() 
	{
		A5Lib.init(XTool.getActivity());
		
		A5Pay.init(XTool.getActivity());
		
		A5UserRecord.init(XTool.getActivity());
		
		A5UserRecord.reportRun();
		
		preGameStateNode = new XDefaultMotionNode();
		
		nextGameStateNode = new XDefaultMotionNode();
		
		changeStatus = CHANGE_STATUS_NULL;
		
		Common.setGame(this);
		
		setGameState(new GS_Logo());
		
		bRunning = true;
		
		thread = new Thread(this);
		
		thread.start();
		
		pauseLabel = new XLabel("请触屏继续", 24, 0x00000003);
		
		pauseLabel.setPos(Common.viewWidth >> 1, Common.viewHeight >> 1);
	}
	
	public void setGameView(Leidian2View view)
	{	
		gameView = view;
	}
	
	@Override
	public void setGameState(A5GameState gs)
	{
		setGameState(gs, Leidian2Game.SET_STATE_NORMAL);
	}
	
	public void setGameState(A5GameState nextGs, byte stateType)
	{
		// Every state change clears ResManager first, then runs the new state's init, before
		// deciding how to switch.
		ResManager.sharedInstance().cleanUp();
		
		nextGs.init();
		
		setStateType = stateType;
		
		if(setStateType == SET_STATE_NORMAL)
		{
			if(curGameState != null)
			{
				curGameState.cleanup();
			}
			
			curGameState = nextGs;
		}
		else
		{
			// A transition starts only when none is running; otherwise nextGs has already been
			// initialised but is not stored.
			if(changeStatus == CHANGE_STATUS_NULL)
			{
				preGameState = curGameState;
				
				curGameState = null;
				
				nextGameState = nextGs;
				
				changeStatus = CHANGE_STATUS_ING;
			}
		}
	}
	
	/**
	 * Goes back: the earlier preGameState becomes the destination and the state being left becomes
	 * preGameState, so after gameStateChangeOver(false) the two have swapped places.
	 */
	public void setGamePreState(byte stateType)
	{
		setStateType = stateType;
		
		if(changeStatus == CHANGE_STATUS_NULL)
		{
			nextGameState = preGameState;
			
			preGameState = curGameState;
			
			curGameState = null;
			
			changeStatus = CHANGE_STATUS_ING;
		}
	}
	
	/**
	 * Pass true to clean up and drop the outgoing state, or false to keep it as preGameState so
	 * setGamePreState can return to it.
	 */
	public void gameStateChangeOver(boolean bPreCleanup)
	{
		if(bPreCleanup == true) 
		{
			if(preGameState != null)
			{
				preGameState.cleanup();
			}
			
			preGameState = null;
		}
		
		curGameState = nextGameState;
		
		nextGameState = null;
		
		preGameStateNode.reset();
		
		nextGameStateNode.reset();
		
		changeStatus = CHANGE_STATUS_NULL;
	}
	
	public void exit()
	{		
		bRunning = false;
	}
	
	@Override
	public void run() 
	{
		while(bRunning) 
		{
			loopBeginTime = System.currentTimeMillis();
			
			Common.processTouchEvent();
			
			if(bPause)
			{
				handleEvent();
				
				if(gameView != null)
				{
					synchronized(gameView.surfaceHolder)
					{
						viewCanvas = gameView.surfaceHolder.lockCanvas(gameView.dirtyRect);
						
						if(viewCanvas != null)
						{
							viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
							
							viewCanvas.drawColor(0xFF000000);
							
							try 
							{
								drawPause(viewCanvas);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							finally
							{
								if(viewCanvas != null)
								{
									gameView.surfaceHolder.unlockCanvasAndPost(viewCanvas);
								}
							}
						}
					}
				}
			}
			else
			{
				handleEvent();
				
				cycle();
				
				if(gameView != null)
				{
					synchronized(gameView.surfaceHolder)
					{
						viewCanvas = gameView.surfaceHolder.lockCanvas(gameView.dirtyRect);
						
						if(viewCanvas != null)
						{
							viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
							
							viewCanvas.drawColor(0xFF000000);
							
							try 
							{
								draw(viewCanvas);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							finally
							{
								if(viewCanvas != null)
								{
									gameView.surfaceHolder.unlockCanvasAndPost(viewCanvas);
								}
							}
						}
					}
				}
			}
			
			// Frame budget of 33 ms: work taking 20 ms sleeps 13; work taking 40 ms is clamped to
			// 1 ms so the thread still yields.
			sleepTime = 33 - (System.currentTimeMillis() - loopBeginTime);
			
			if(sleepTime < 1)
			{
				sleepTime = 1;
			}
			
			try 
			{
				Thread.sleep(sleepTime);
			}
			catch (Exception e) 
			{
				
			}
			
			loopRecordCount++;
			
			loopRecordTime += System.currentTimeMillis() - loopBeginTime;
			
			if(loopRecordCount == LOOP_RECORD_NUM)
			{
				// loopRecordTime includes each sleep of at least 1 ms, so it is non-zero; e.g. ten
				// loops totalling 400 ms give 10*1000/400 = 25.
				fps = (int)(LOOP_RECORD_NUM * 1000 / loopRecordTime);
				
				fpsStr = "fps: " + fps;
				
				loopRecordCount = 0;
				
				loopRecordTime = 0;
			}
		}
		
		// Runs on the loop thread once exit has cleared bRunning.
		Leidian2Activity.getInstance().exit();
	}
	
	public void cycle()
	{
		XMotionManager.sharedActionManager().update(XMOTION_UPDATE_INTERVAL);
		
		Utilities.cycle();
		
		// While a Utilities message is open, motions and Utilities still update but no game state
		// cycles.
		if(Utilities.isMessageClosed())
		{
			if(changeStatus == CHANGE_STATUS_ING)
			{
				if(setStateType == SET_STATE_NEXT)
				{
					nextGameState.cycle();
				}
				else if(setStateType == SET_STATE_PRE)
				{
					preGameState.cycle();
				}
			}
			else
			{
				if(curGameState != null)
				{
					curGameState.cycle();
				}
			}
		}
	}
	
	public void draw(Canvas c)
	{
		if(c != null)
		{
			// Shifts to the letterbox offset and clips to the logical area computed by
			// Leidian2View.autoAdaptView.
			c.translate(Common.viewOffX, Common.viewOffY);
			
			c.clipRect(0, 0, Common.viewWidth, Common.viewHeight);
			
			// The later-drawn state is on top: NEXT draws the incoming state over the old one, PRE
			// draws the state being left over the destination.
			if(changeStatus == CHANGE_STATUS_ING)
			{
				if(setStateType == SET_STATE_NEXT)
				{
					preGameState.draw(c, XTool.getBasePaint());
					
					nextGameState.draw(c, XTool.getBasePaint());
				}
				else if(setStateType == SET_STATE_PRE)
				{
					nextGameState.draw(c, XTool.getBasePaint());
					
					preGameState.draw(c, XTool.getBasePaint());
				}
			}
			else
			{
				if(curGameState != null)
				{
					curGameState.draw(c, XTool.getBasePaint());
				}
			}
			
			// The Utilities overlay is drawn last, above every state.
			Utilities.draw(c, XTool.getBasePaint());
		}
	}
	
	public void drawPause(Canvas c)
	{
		if(c != null)
		{
			c.translate(Common.viewOffX, Common.viewOffY);
			
			c.clipRect(0, 0, Common.viewWidth, Common.viewHeight);
			
			pauseLabel.visit(c, XTool.getBasePaint());
		}
	}
	
	public void handleEvent()
	{
		XMotionEvent motionEvent = Common.getLastEvent();
		
		if(motionEvent != null)
		{
			if(bPause == true)
			{
				if(pauseStatus == 0 && motionEvent.getAction() == XMotionEvent.ACTION_DOWN)
				{
					pauseStatus = 1;
				}
				else if(pauseStatus == 1 && motionEvent.getAction() == XMotionEvent.ACTION_UP)
				{
					resume();
					
					pauseStatus = 0;
				}
				// The touch that resumes is not passed on to the game.
				Common.clearLastEvent();
			}
			else
			{
				// Utilities sees the event first; if neither it nor a current state takes it, the
				// event is not cleared.
				if(Utilities.handleEvent(motionEvent))
				{
					Common.clearLastEvent();
				}
				else
				{
					if(curGameState != null)
					{
						curGameState.handleEvent(motionEvent);
						
						Common.clearLastEvent();
					}
				}
			}
		}
	}
	
	public boolean isPause()
	{
		return bPause;
	}
	
	public void pause()
	{
		bPause = true;
		
		XMusic.pause();
	}
	
	public void resume()
	{
		bPause = false;
		
		XMusic.play(true);
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) 
	{
		// Empty body.
		if(node == preGameStateNode)
		{
				
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rtn = true;
		
		// While paused, back resumes and is consumed; any other key returns false.
		if(bPause)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				resume();
			}
			else
			{
				rtn = false;
			}
		}
		else if(changeStatus != CHANGE_STATUS_NULL)
		{
			// During a transition, back is swallowed and other keys return false.
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				
			}
			else
			{
				rtn = false;
			}
		}
		else if(curGameState == null)
		{
			rtn = false;
		}
		else
		{
			// Utilities gets the key first; the current state sees it only if Utilities returns
			// false.
			if(Utilities.handleKeyDown(keyCode, event) == false)
			{
				rtn = curGameState.handleKeyDown(keyCode, event);
			}
		}
		
		return rtn;
	}
	
	public A5GameState getCurGameState()
	{
		return curGameState;
	}
	
	public A5GameState getPreGameState()
	{
		return preGameState;
	}

	public void setChangeStatus(byte changeStatus)
	{
		this.changeStatus = changeStatus;
	}
}
