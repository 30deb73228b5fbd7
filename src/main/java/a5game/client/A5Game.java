/*
 * Game host contract: switch the active state and receive key presses.
 */
package a5game.client;

import android.view.KeyEvent;

public interface A5Game {
	public void setGameState(A5GameState state);// 切换游戏状态
	public boolean handleKeyDown(int keyCode, KeyEvent event);
}
