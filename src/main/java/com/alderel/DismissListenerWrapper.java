/*
 * On dismiss, first forwards to the optional wrapped dismiss listener, then reports to
 * DialogDismisser.onDialogDismissed with the owner and tag. A null listener only skips the
 * forwarding step.
 */
package com.alderel;

import android.content.DialogInterface;

final class DismissListenerWrapper implements DialogInterface.OnDismissListener {
	private DialogDismisser owner;
	private final DialogInterface.OnDismissListener listener;
	private final String tag;
	DismissListenerWrapper(DialogDismisser owner, DialogInterface.OnDismissListener listener, String tag) {
		this.owner = owner;
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onDismiss(dialog);
		}
		DialogDismisser.onDialogDismissed(owner, tag, dialog);
	}
}
