/*
 * Callback interface whose single method receives the message box that closed.
 */
package a5game.common;

public interface MessageBoxDelegate {
	void onMessageBoxClose(MessageBox msgBox);
}
