/*
 * Payment backend that sends SMS purchases through the MM purchase SDK. The constructor sets the
 * app info and starts SDK init, and the init callback marks it ready through static state shared
 * by all instances. pay fails at once through the callback until then; afterwards it posts an
 * order for the pay code at the fee index. The SDK's billing result comes back to MmCallBack,
 * which maps it to PAY_SUCCESS or PAY_FAILD.
 */
package a5game.lib.pay;

import a5game.lib.A5Lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MmPay implements A5PayInterface {
	private static final String APP_ID = "YOUR_MM_APP_ID";
	private static final String APP_KEY = "YOUR_MM_APP_KEY";
	private static boolean bInitFinished = false;
	
	private static SMSPurchase purchase;
	
	private ProgressDialog mProgressDialog;

	private Activity activity;
	
	private static String[] PayCodes = { "30000530614301", "30000530614302",
			"30000530614311", "30000530614312", "30000530614304",
			"30000530614303", "30000530614305", "30000530614306",
			"30000530614307", "30000530614308", "30000530614309",
			"30000530614310" };

	public MmPay(Activity activity) {
		this.activity = activity;
		
		// Reset so that each new instance waits for its own init callback before pay accepts
		// orders.
		bInitFinished = false;
		purchase = SMSPurchase.getInstance();
				
		purchase.setAppInfo(APP_ID, APP_KEY);
		purchase.smsInit(this.activity, new MmCallBack());
	}

	@Override
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		// Fails on the caller's thread with no retry; a pay made before onInitFinish runs is never
		// queued.
		if (!bInitFinished) {
			a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
		} else {
			A5Lib.getHandler().post(new Runnable() {
				public void run() {
					// PayCodes has twelve entries, so feeIndex must be in 0 to 11.
					purchase.smsOrder(activity, PayCodes[feeIndex],
							new MmCallBack(feeIndex, a5PayCallback));
				}
			});
		}
	}
	
	public void exit(Activity activity) {
		
	}

	class MmCallBack implements OnSMSPurchaseListener {

		/**
		 * Defaults kept by the listener built for smsInit, which carries no fee or callback.
		 */
		private int feeIndex = -1;
		private A5PayCallback a5PayCallback = null;

		public MmCallBack() {
		}

		public MmCallBack(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			// 1001 and 1214 are the SDK's success result codes
			if (code == 1001 || code == 1214) {
				// Any other code becomes PAY_FAILD, so PAY_TIMEOUT and PAY_CANCEL are never
				// reported from here.
				a5PayCallback.onPayResult(A5Pay.PAY_SUCCESS, feeIndex);
			} else {
				a5PayCallback.onPayResult(A5Pay.PAY_FAILD, feeIndex);
			}
		}

		@Override
		public void onInitFinish(int arg0) {
			Log.e("", "初始化这！！！！！！！！！！！！！！！！！！！！");
			// Set whatever arg0 holds; pay checks only that init finished, not its result code.
			bInitFinished = true;
		}

	}
}
