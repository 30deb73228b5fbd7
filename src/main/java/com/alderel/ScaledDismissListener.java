/*
 * Click handler that cancels the dialog set through setDialog, which fires the dialog's cancel
 * listener; before setDialog, clicks do nothing.
 */
package com.alderel;

import android.app.Dialog;
import android.view.View;

final class ScaledDismissListener implements View.OnClickListener {
	
	private Dialog dialog;
	
	public ScaledDismissListener(ScaledDialogBuilder builder) {
		
	}
	
    public final void setDialog(Dialog dialog) {
        this.dialog=dialog;
    }
	@Override
	public  void onClick(View v) {
		if(dialog !=null)
		{
			dialog.cancel();
		}
	}

}
