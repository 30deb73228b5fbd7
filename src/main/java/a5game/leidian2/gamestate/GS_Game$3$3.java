/*
 * Listener for the offline-game payment call. On success it reports smsProcess(true) to the owning
 * GS_Game and shows a fixed long toast; on failure it reports smsProcess(false) and toasts the
 * message the SDK passed.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class GS_Game$3$3 implements SyvinexListener {
	
	
	private final Leidian2Activity leidian;
	
	final GS_Game$3 this$1;
	
	
	GS_Game$3$3(GS_Game$3 this$1,Leidian2Activity leidian){
		this.this$1=this$1;
		this.leidian=leidian;
		
	}

	@Override
	public void onSuccess(Bundle bundle) {
		this.this$1.this$0.smsProcess(true);
		Toast.makeText(leidian,"支付成功.",Toast.LENGTH_LONG).show();
	}
	@Override
	public void onFailure(int code, String msg) {
		this.this$1.this$0.smsProcess(false);
		Toast.makeText(leidian,msg,Toast.LENGTH_LONG).show();
	}

	
}
