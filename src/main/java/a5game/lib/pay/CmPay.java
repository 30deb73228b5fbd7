/*
 * Payment backend that A5Pay uses by default and as its final fallback; it keeps the activity and
 * two twelve-entry fee tables.
 */
package a5game.lib.pay;

import android.app.Activity;

public class CmPay implements A5PayInterface {
	private Activity activity;
	
	static private boolean[] IsRepeateds = {false,true,true,true,true,false,false,false,false,false,false,false};
	static private String[] BillingIndexes= {"012", "001", "010", "011", "003", "002", "004", "005", "006", "007", "008", "009"};
	
	public CmPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void pay(int feeIndex, A5PayCallback a5PayCallback) {
	}
	public void exit(Activity activity) {
	}
}
