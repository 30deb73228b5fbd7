/*
 * Receives the payment result for a Pay37Task. Both outcomes show a toast and then hand over to
 * the task's cover screen: success grants the pack, and failure records the attempt.
 */
package a5game.leidian2.gamestate;

import a5game.leidian2_MM.Leidian2Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class Pay37Listener implements SyvinexListener {
	private final Leidian2Activity leidian;
final Pay37Task task;

	Pay37Listener(Pay37Task pay37Task, Leidian2Activity leidian) {
		task=pay37Task;
		this.leidian=leidian;
	}
	public void onSuccess(Bundle paramBundle) {
		Toast.makeText(leidian, "支付成功.", Toast.LENGTH_LONG).show();
		task.cover.success();
	}
	public void onFailure(int paramInt, String paramString) {
		Toast.makeText(leidian, paramString, Toast.LENGTH_LONG).show();
		task.cover.messcloase();
	}
}
