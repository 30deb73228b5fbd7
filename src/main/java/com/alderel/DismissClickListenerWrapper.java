/*
 * On dismiss, first forwards to the optional click listener with which set to 0, then reports the
 * dismissal to DialogDismisser.onDialogDismissed with the owner and tag. A null listener only
 * skips the forwarding step.
 */
package com.alderel;

import android.content.DialogInterface;

final class DismissClickListenerWrapper implements DialogInterface.OnDismissListener {
	private DialogDismisser owner;
	private final DialogInterface.OnClickListener listener;

    private final String tag;
	DismissClickListenerWrapper(DialogDismisser owner, DialogInterface.OnClickListener listener, String tag) {
		this.owner = owner;
		this.listener = listener;
        this.tag = tag;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onClick(dialog, 0);
		}
        DialogDismisser.onDialogDismissed(owner, tag, dialog);
	}
}
