// Stands in for the BX billing SDK: every purchase answers not paid.
package com.bx.pay;

import android.content.Context;

import com.bx.pay.backinf.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class BXPay {
	public BXPay(Context context) {
	}

	public void setDevPrivate(Map<String, String> devPrivate) {
	}

	public void pay(String payCode, PayCallback callback) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("showMsg", "支付失败");
		result.put("result", "fail");
		result.put("payCode", payCode);
		result.put("spResult", "");
		result.put("logCode", "");
		callback.pay(result);
	}
}
