package a5game.common;

import android.view.MotionEvent;

/**
 * A touch event copied out of an android MotionEvent (which Android recycles), in game
 * coordinates. The ACTION_* values equal MotionEvent's.
 */
public class XMotionEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int action;
	private final long time;
	private float x;
	private float y;

	public XMotionEvent(MotionEvent e, long time) {
		action = e.getActionMasked();
		x = Common.convertToGameX(e.getX());
		y = Common.convertToGameY(e.getY());
		this.time = time;
	}

	public int getAction() {
		return action;
	}

	public long getTime() {
		return time;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
