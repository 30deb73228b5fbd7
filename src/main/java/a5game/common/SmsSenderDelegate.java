/*
 * Two callbacks: smsProcess receives a success flag, and smsCancel takes no arguments.
 */
package a5game.common;

public interface SmsSenderDelegate {
	void smsProcess(boolean ok);

	void smsCancel();
}
