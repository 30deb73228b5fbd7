/*
 * A title-less dialog on a transparent window that shows only a ProgressBar filling its container.
 * setTitle and setMessage ignore their input. setButton reacts only to the negative button, which
 * makes the dialog cancelable and sends cancel to the given click listener.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class ProgressDialog2 extends Dialog implements ProgressDialogApi {
	private LinearLayout container;
	private ProgressBar progressBar;
	private Context context;
	
	public ProgressDialog2(Context context) {
		super(context);
		
		this.context = context;
		this.progressBar = new ProgressBar(this.context, null,
                android.R.attr.progressBarStyle);
		this.container = new LinearLayout(this.context);
		this.container.addView(this.progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		// The feature request has to come before setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // The transparent window background leaves only the spinner visible.
		 getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setContentView(container);
	}

	@Override
	public final void setTitle(CharSequence title) {
		
	}
	
	@Override
	public final void setMessage(CharSequence ms) {
		
	}
	
	@Override
	public final void setButton(int which, CharSequence ms, DialogInterface.OnClickListener listener) {
		// Other button ids are ignored and the text ms is never shown. A second negative call
		// replaces the earlier cancel listener.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
            setCancelable(true);
            setOnCancelListener(new ProgressCancelListener(this, listener));
        }
	}

}
