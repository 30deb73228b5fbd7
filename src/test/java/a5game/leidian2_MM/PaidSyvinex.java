/*
 * Answers each pay request inside the call itself, before pay returns: the Bundle listener gets
 * onSuccess with an empty Bundle, and the other two listeners get PAY_RESULT_OK, one with the fee
 * point passed back and one with an empty string.
 */
package a5game.leidian2_MM;

import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.GimPayRst;
import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

/** Tests only: a billing answer of "paid", put into Leidian2Activity.syvinex by a test. */
public class PaidSyvinex extends Syvinex {
	public PaidSyvinex() {
		super(Leidian2Activity.getInstance(), 1015);
	}

	@Override public void pay(Context context, String feePoint, String cpParam, SyvinexListener listener) {
		listener.onSuccess(new Bundle());
	}

	@Override public void pay(Context context, String feePoint, String cpParam, GimPayRst listener) {
		listener.onGimPayRst(PAY_RESULT_OK, feePoint);
	}

	@Override public void pay(Context context, String feePoint, String cpParam, PayResultListener listener) {
		listener.onPayResult(PAY_RESULT_OK, "");
	}
}
