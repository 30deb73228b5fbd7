/*
 * Key listener that consumes the search key by returning true and leaves every other key to the
 * dialog's default handling.
 */
package com.alderel;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ScaledKeyBlocker implements DialogInterface.OnKeyListener {

	ScaledKeyBlocker(ScaledDialogBuilder builder) {
	}
	
    @Override
    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }   
}
