/*
 * Receives the payment outcome as a map of strings and logs five of its entries. It then tells the
 * GS_Game, reached through the enclosing thread object, that the purchase succeeded only when the
 * result entry is "success".
 */
package a5game.leidian2.gamestate;

import android.util.Log;

import com.bx.pay.backinf.PayCallback;

import java.util.Map;

class GS_Game$2$1
  implements PayCallback
{
  final GS_Game$2 this$1;

  GS_Game$2$1(GS_Game$2 param2)
  {
    this.this$1 = param2;
  }

  @Override
  @SuppressWarnings({ "rawtypes" })
public void pay(Map resultInfo)
  {
    String showMsg = (String)resultInfo.get("showMsg");
    String resultMsg = (String)resultInfo.get("result");
    String paycodeMsg = (String)resultInfo.get("payCode");
    String spResultMsg = (String)resultInfo.get("spResult");
    String logCodeMsg = (String)resultInfo.get("logCode");
    Log.w("101010g.com", showMsg);
    Log.w("101010g.com", resultMsg);
    Log.w("101010g.com", paycodeMsg);
    Log.w("101010g.com", spResultMsg);
    Log.w("101010g.com", logCodeMsg);
    // Only an exact "success" calls smsProcess(true); every other result returns without calling
    // smsProcess(false) or smsCancel.
    if (resultMsg.equals("success"))
    {
      this.this$1.this$0.smsProcess(true);
    }
    else
    {
      return;
    }
  }
}
