/*
 * Starts a Syvinex payment for the stored point string with a fixed label, logging the point
 * first. The result goes to a GS_Update$1$1 listener. All three values are captured at
 * construction.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.util.Log;

import com.syvinex.sdk.offlinegame.Syvinex;

class GS_Update$1 implements Runnable {
	private final Syvinex syvinex;
	private final Leidian2Activity leidian;
	private final String point;

	GS_Update$1(Syvinex syvinex2, Leidian2Activity leidian2, String string) {
		this.syvinex = syvinex2;
		this.leidian = leidian2;
		this.point = string;
	}

	@Override
	public void run() {
		Syvinex syvinex = this.syvinex;
		Leidian2Activity leidian2 = this.leidian;
		String string = this.point;
		Log.d("_TEST______pay", this.point);
		syvinex.pay(leidian2, string, "\u793c\u5305", new GS_Update$1$1(this, this.leidian));
	}
}
