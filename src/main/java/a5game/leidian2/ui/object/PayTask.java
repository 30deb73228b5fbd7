/*
 * Runnable that starts a payment for a given point code. On success it grants the login reward
 * through LoginAward.OK and shows a toast, and on failure it runs Failure and shows the failure
 * text returned by the payment SDK.
 */
package a5game.leidian2.ui.object;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class PayTask implements Runnable {
	final LoginAward award;
	private final Syvinex syvinex;
	private final Leidian2Activity leidian;
	private final String point;
	PayTask(LoginAward awd, Syvinex wan, Leidian2Activity dian, String ponit){
		award = awd;
		syvinex = wan;
		leidian = dian;
		this.point = ponit;
	}
	@Override
	public void run() {
		syvinex.pay(leidian, point, "每日礼包", new SyvinexListener() {

			public void onSuccess(Bundle data) {
				award.OK();
				Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG)
						.show();
				return;
			}

			public void onFailure(int code, String failureStr) {
				award.Failure();
				Toast.makeText(leidian, failureStr, Toast.LENGTH_LONG)
						.show();
			}
		
		});
		
	}
	
}
