// Stands in for the Syvinex offline billing SDK's result callback.
package com.syvinex.sdk.offlinegame;

public interface GimPayRst {
	void onGimPayRst(int status, String cpOrderId);
}
