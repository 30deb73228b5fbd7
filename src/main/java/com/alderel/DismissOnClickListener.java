/*
 * Click handler that cancels the dialog given through setDialog, so that dialog's cancel listener
 * runs; before setDialog, clicks do nothing.
 */
package com.alderel;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
	
	private Dialog dialog;
	
	public DismissOnClickListener(ImageButtonDialogBuilder builder) {
		
	}
	
    public final void setDialog(Dialog dialog) {
        this.dialog=dialog;
    }
	@Override
	public final void onClick(View v) {
		if(dialog !=null)
		{
			dialog.cancel();
		}
	}

}
