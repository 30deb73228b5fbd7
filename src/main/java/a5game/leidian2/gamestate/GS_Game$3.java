/*
 * Runnable that, when run, asks the given SDK instance to pay for point and casa on behalf of the
 * activity. The outcome goes to a GS_Game$3$3 listener, which reports back to the same GS_Game.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import com.syvinex.sdk.offlinegame.Syvinex;

class GS_Game$3 implements Runnable {
	
	 private final String point;
	 
	
	 
	private final String casa;
	private final Syvinex syvinex;

	private final Leidian2Activity leidian;
	
	
	
	final GS_Game this$0;
	
	GS_Game$3(GS_Game this$0,Syvinex syvinex,Leidian2Activity leidian,String point,String casa)
	{
		this.this$0=this$0;
		this.syvinex=syvinex;
		this.leidian=leidian;
		this.point=point;
		this.casa=casa;
		
		
		
		
	}
	
	
	
	
  @Override
  public void run(){
	  syvinex.pay(leidian,point,casa,new GS_Game$3$3(this, leidian));
  }
}
