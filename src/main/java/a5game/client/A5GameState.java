/*
 * Lifecycle contract for one game state: setup, teardown, per-frame update and drawing, plus touch
 * and key input.
 */
package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public interface A5GameState {
	void init();
	void cleanup();
	void cycle();
	void draw(Canvas canvas, Paint paint);
	boolean handleEvent(XMotionEvent event);	//响应用户触摸屏事件
	boolean handleKeyDown(int keyCode, KeyEvent event);		//响应用户按键事件
}
