/*
 * Handles the result of a Syvinex payment for the upgrade-all item. Success shows a fixed toast
 * and calls smsProcess(true) on a new BuyUpdateallMessageBox; failure toasts the message and calls
 * smsProcess(false).
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class GS_Update$2$1 implements SyvinexListener {
	private final Leidian2Activity leidian;

	GS_Update$2$1(GS_Update$2 gs_Update$2, Leidian2Activity leidian2) {
		this.leidian = leidian2;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		Toast.makeText(this.leidian, "\u652f\u4ed8\u6210\u529f.", 1).show();
		BuyUpdateallMessageBox buyUpdateallMessageBox = new BuyUpdateallMessageBox();
		buyUpdateallMessageBox.smsProcess(true);
	}

	@Override
	public void onFailure(int n, String string) {
		// The failure toast shows whatever string the pay call reported.
		Toast.makeText(this.leidian, string, 1).show();
		BuyUpdateallMessageBox buyUpdateallMessageBox = new BuyUpdateallMessageBox();
		buyUpdateallMessageBox.smsProcess(false);
	}
}
