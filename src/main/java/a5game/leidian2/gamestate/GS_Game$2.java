/*
 * Runs a purchase on its own thread. It prepares a Looper for that thread, creates the game's
 * shared bxPay on first use, attaches the developer-private map and starts payment code "0001"
 * with a GS_Game$2$1 callback. Then it loops.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Looper;

import com.bx.pay.BXPay;

import java.util.HashMap;
import java.util.Map;

class GS_Game$2 extends Thread
{
  final GS_Game this$0;

  GS_Game$2(GS_Game paramGS_Game)
  {
    this.this$0 = paramGS_Game;
  }

  @Override
  public void run()
  {
	 String mPaycode = "0001";
    Looper.prepare();
   
      if (this.this$0.bxPay == null)
    {
    	  this.this$0.bxPay=new BXPay(Leidian2Activity.getInstance());
    }
    Map<String, String> p=new HashMap<String, String>();
    p.put("开发者要传的KEY值", "开发者要传的VALUE值");
    this.this$0.bxPay.setDevPrivate(p);
    
    this.this$0.bxPay.pay(mPaycode, new GS_Game$2$1(this));
    // Blocks this thread handling messages; this class never quits the loop.
    Looper.loop();
    
  }
}
