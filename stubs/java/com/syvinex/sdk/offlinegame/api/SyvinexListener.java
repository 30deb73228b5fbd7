// Stands in for the Syvinex offline billing SDK's listener.
package com.syvinex.sdk.offlinegame.api;

import android.os.Bundle;

public interface SyvinexListener {
	void onSuccess(Bundle data);

	void onFailure(int code, String msg);
}
