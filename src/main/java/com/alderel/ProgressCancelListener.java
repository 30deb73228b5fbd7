/*
 * On cancel, calls the wrapped click listener with a null dialog and which 0, so the listener must
 * not rely on its dialog argument. A null listener is skipped.
 */
package com.alderel;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	
	private final DialogInterface.OnClickListener listener;

	ProgressCancelListener(ProgressDialog2 progressDialog2, DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onClick(null, 0);
		}
	}

}
