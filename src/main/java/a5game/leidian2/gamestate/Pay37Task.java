/*
 * Runnable that sends one gift-pack payment request for the given point through the SDK. A
 * Pay37Listener carries the result back to the cover screen.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import com.syvinex.sdk.offlinegame.Syvinex;

class Pay37Task implements Runnable {
	private final Syvinex syvinex;
	private final Leidian2Activity leidian;
	private final String point;
	final GS_Cover cover;

	Pay37Task(GS_Cover cover, Syvinex syvinex, Leidian2Activity leidian,String point) {
		this.cover=cover;
		this.syvinex=syvinex;
		this.leidian=leidian;
		this.point=point;
	}
	
    public void run() {
        syvinex.pay(leidian,point,"礼包",new Pay37Listener(Pay37Task.this,leidian));
    }
}
