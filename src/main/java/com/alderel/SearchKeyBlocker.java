/*
 * Dialog key listener that returns true only for the search key, so that key is swallowed and all
 * other keys pass through unchanged.
 */
package com.alderel;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlocker implements DialogInterface.OnKeyListener {

	SearchKeyBlocker(ImageButtonDialogBuilder builder) {
		
		
	}
	
    @Override
    public final boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }   
}
