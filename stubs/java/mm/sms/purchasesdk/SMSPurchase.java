// Stands in for the MM SMS purchase SDK: every order answers not paid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(0);
	}

	/** Any code but 1001 and 1214 is not paid. */
	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(-1, new HashMap<String, String>());
	}
}
