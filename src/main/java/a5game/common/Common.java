/*
 * Static helpers for the whole client. They convert between game coordinates and device view
 * coordinates, run a touch queue that reduces each batch of raw events to one current event, and
 * hold the running game. addMotionEvent fills the queue and processTouchEvent drains it; readers
 * call getLastEvent until clearLastEvent drops the event. The offset and scale fields must be set
 * before the conversions give device positions.
 */
package a5game.common;

import a5game.leidian2_MM.Leidian2Game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

public abstract class Common {
	/**
	 * Update period in milliseconds; 33 ms is about 30 updates per second.
	 */
	public static final int INTERVAL_UPDATE	= 33;					//毫秒
	
	// 目标设备分辨率的类型
	public static final byte VIEW_480800	= 0;
	public static final byte VIEW_320480	= 1;

	// 目标设备分辨率
	public static int viewWidth;
	public static int viewHeight;
	public static int viewOffX;
	public static int viewOffY;

	
	// 图片资源的缩放比例 (某些图片资源跟随屏幕缩放)
	public static float imageScale;
	
	// 分辨率类型
	public static byte viewType;
	public static float viewScaleX = 1;
	public static float viewScaleY = 1;

	
	/**
	 * The offset is added first and the sum is then scaled: viewOffX 10, viewScaleX 1.5 and x 100
	 * give 165, and convertToGameX(165) gives 100 back.
	 */
	public static float convertToTargetX(float x) {
		return (viewOffX + x) * viewScaleX;
	}
	
	public static float convertToTargetY(float y) {
		return (viewOffY + y) * viewScaleY;
	}

	public static float convertToTargetWidth(float width) {
		return width * viewScaleX;
	}
	
	public static float convertToTargetHeight(float height) {
		return height * viewScaleY;
	}

	public static float convertToGameX(float x) {
		return x / viewScaleX - viewOffX;
	}
	
	public static float convertToGameY(float y) {
		return y / viewScaleY - viewOffY;
	}

	public static float convertToGameWidth(float width) {
		return width / viewScaleX;
	}
	
	public static float convertToGameHeight(float height) {
		return height / viewScaleY;
	}

	private static final float MOVE_CHECK_RANGE = 5.0f;		// 移动检查的范围: 模拟器有时会报很怪异的"抖动"
	private static final int ACTION_DOWN_INTERVAL = 50;		// 每隔一段时间取一个ACTION_MOVE点
	private static XMotionEvent lastEvent;
	private static float lastEventX;
	private static float lastEventY;
	private static Vector<XMotionEvent> xMotionEventSet = new Vector<XMotionEvent>();
	private static long touchDownTime;
	
	public static void addMotionEvent(MotionEvent event, long time) {
		XMotionEvent me = new XMotionEvent(event, time);
		xMotionEventSet.addElement(me);
	}
	
	/**
	 * Keeps one event per batch: an up beats a down, a down beats a move, and within each kind the
	 * last one in the queue wins. The queue is always emptied, so moves that were skipped are
	 * lost.
	 */
	public static void processTouchEvent() {
		if(!xMotionEventSet.isEmpty()) {
			XMotionEvent upEvent = null;
			XMotionEvent downEvent = null;
			XMotionEvent moveEvent = null;
			for(int i = 0; i < xMotionEventSet.size(); i++) {
				XMotionEvent event = xMotionEventSet.elementAt(i);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upEvent = event;
				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownTime = event.getTime();
					downEvent = event;
				} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
					// A move within 50 ms of the last down or kept move is skipped. After a down
					// at 1000, a move at 1030 is dropped, while one at 1060 is kept and restarts
					// the clock.
					if(event.getTime() - touchDownTime >= ACTION_DOWN_INTERVAL) {
						touchDownTime = event.getTime();
						float newX = event.getX();
						float newY = event.getY();
						// 模拟器有时会报很怪异的"抖动"
						if(Math.abs(newX - lastEventX) < MOVE_CHECK_RANGE) newX = lastEventX;
						if(Math.abs(newY - lastEventY) < MOVE_CHECK_RANGE) newY = lastEventY;
						// The jitter snap is written back into the event itself: with a last x of
						// 100, a new x of 103 is stored as 100, while a new x of 106 stays.
						event.setX(newX);
						event.setY(newY);
						moveEvent = event;
					}
				}
			}
			
			if(upEvent != null) {
				setLastEvent(upEvent);
			}else if(downEvent != null) {
				setLastEvent(downEvent);
			} else {
				setLastEvent(moveEvent);
			}
			xMotionEventSet.removeAllElements();
		}
	}
	
	/**
	 * Null is ignored, so a batch holding only skipped moves keeps the previous event and its
	 * position.
	 */
	private static void setLastEvent(XMotionEvent event) {
		if(event != null) {
			lastEvent = event;
			lastEventX = lastEvent.getX();
			lastEventY = lastEvent.getY();
		}
	}
	
	public static XMotionEvent getLastEvent() {
		return lastEvent;
	}
	
	public static void clearLastEvent() {
		lastEvent = null;
	}

	private static Leidian2Game game;
	public static void setGame(Leidian2Game _game) {
		game = _game;
	}
	public static Leidian2Game getGame() {
		return game;
	}
	
	public static void fillView(Canvas canvas, int color) {
		XTool.fillRect(canvas, 0, 0, viewWidth, viewHeight, color);
	}

}
