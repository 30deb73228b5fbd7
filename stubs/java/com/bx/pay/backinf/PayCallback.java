// Stands in for the BX billing SDK's result callback.
package com.bx.pay.backinf;

import java.util.Map;

public interface PayCallback {
	@SuppressWarnings("rawtypes")
	void pay(Map resultInfo);
}
