/*
 * Bridges a payment call to the activation handler. It posts the request to the main thread and
 * turns the listener's success or failure into smsProcess on a fresh BuyMustMessageBox.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

/**
 * Starts the activation purchase on the main thread and hands the answer to BuyMustMessageBox.
 */
public class BuyMustpay37 {

	public static void BuyMust(final String point) {
		final Leidian2Activity leidian = Leidian2Activity.getInstance();
		// Posting to the main looper runs the payment call on the UI thread, whatever thread calls
		// BuyMust.
		new Handler(leidian.getMainLooper()).post(new Runnable() {
			public void run() {
				Leidian2Activity.syvinex.pay(leidian, point, "礼包", new SyvinexListener() {
					@Override
					public void onSuccess(Bundle arg0) {
						new BuyMustMessageBox().smsProcess(true);
						Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int arg0, String arg1) {
						new BuyMustMessageBox().smsProcess(false);
						// The toast shows the failure text that the listener received.
						Toast.makeText(leidian, arg1, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
}
