/*
 * A plain Dialog with the default theme, created by the dialog builders in this package.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;

public final class StyledDialog extends Dialog {
    public StyledDialog(Context context) {
        super(context);
    }
}
