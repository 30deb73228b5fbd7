// Stands in for the Syvinex offline billing SDK: every purchase answers not paid.
package com.syvinex.sdk.offlinegame;

import android.app.Activity;
import android.content.Context;

import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

public class Syvinex {
	public static final int PAY_RESULT_OK = 200;
	private static final int PAY_RESULT_FAILED = 205;

	public interface PayResultListener {
		void onPayResult(int code, String content);
	}

	public Syvinex(Activity activity, int appId) {
	}

	public void pay(Context context, String feePoint, String cpParam, SyvinexListener listener) {
		listener.onFailure(PAY_RESULT_FAILED, Payment.PAY_FAILD);
	}

	public void pay(Context context, String feePoint, String cpParam, GimPayRst listener) {
		listener.onGimPayRst(PAY_RESULT_FAILED, feePoint);
	}

	public void pay(Context context, String feePoint, String cpParam, PayResultListener listener) {
		listener.onPayResult(PAY_RESULT_FAILED, Payment.PAY_FAILD);
	}

	/** No account behind this stand-in, so the id is empty. */
	public String getUserId(Context context) {
		return "";
	}
}
