/*
 * Starts a Syvinex payment for the stored point string with a fixed label and hands the result to
 * GS_Update$2$1. Unlike GS_Update$1, it logs nothing.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import com.syvinex.sdk.offlinegame.Syvinex;

class GS_Update$2 implements Runnable {
	private final Syvinex syvinex;
	private final Leidian2Activity leidian;
	private final String point;

	GS_Update$2(Syvinex syvinex2, Leidian2Activity leidian2, String string) {
		this.syvinex = syvinex2;
		this.leidian = leidian2;
		this.point = string;
	}

	@Override
	public void run() {
		this.syvinex.pay(this.leidian, this.point, "\u793c\u5305", new GS_Update$2$1(this, this.leidian));
	}
}
