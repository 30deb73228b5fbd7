/*
 * Click handler for MessageDialog buttons: it passes the click to an optional dialog listener (as
 * null dialog and which value 0), then dismisses the owning dialog.
 */
package com.alderel;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	private final DialogInterface.OnClickListener listener;
	
	private MessageDialog  dialog;

	ButtonClickListener(MessageDialog dialogView, DialogInterface.OnClickListener listener) {
		this.dialog = dialogView;
		this.listener = listener;
		
	}

	@Override
	public final void onClick(View v) {
		
		// A null listener just closes the dialog.
		if (this.listener != null)
			listener.onClick(null, 0);
		dialog.dismiss();
	}
}
