/*
 * Handles the result of a Syvinex payment for crystals. On success it shows a fixed toast and
 * calls smsProcess(true) on a new BuyCrystalMessageBox. On failure it toasts the returned message
 * and calls smsProcess(false).
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class GS_Update$1$1 implements SyvinexListener {
	private final Leidian2Activity leidian;

	GS_Update$1$1(GS_Update$1 gs_Update$1, Leidian2Activity leidian2) {
		this.leidian = leidian2;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		// Toast duration 1 equals Toast.LENGTH_LONG.
		Toast.makeText(this.leidian, "\u652f\u4ed8\u6210\u529f.", 1).show();
		BuyCrystalMessageBox buyCrystalMessageBox = new BuyCrystalMessageBox();
		buyCrystalMessageBox.smsProcess(true);
	}

	@Override
	public void onFailure(int n, String string) {
		Toast.makeText(this.leidian, string, 1).show();
		BuyCrystalMessageBox buyCrystalMessageBox = new BuyCrystalMessageBox();
		buyCrystalMessageBox.smsProcess(false);
	}
}
