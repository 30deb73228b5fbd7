/*
 * Contract for payment backends; A5Pay forwards its pay and exit calls here.
 */
package a5game.lib.pay;

import android.app.Activity;

public interface A5PayInterface {
	public void pay(int feeIndex, A5PayCallback a5PayCallback);
	
	public void exit(Activity activity);
}
