// Stands in for the MM SMS purchase SDK's listener.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
