/*
 * Builds a new title-less StyledDialog on each build call from the builder's public and package
 * fields. The content is a vertical layout that puts an optional message view above an optional
 * custom content view. When showCloseButton is true, a BaseBackListener is bound to the dialog and
 * handed to ContentBuilder, and the back key is consumed. Otherwise the back key gets the default
 * dialog handling.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class BaseDialogBuilder {

    public CharSequence message;

    View contentView;
    
    private boolean showCloseButton = true;

    public int gravity;

    protected Context context;

    boolean cancelable;

    public DialogInterface.OnCancelListener cancelListener;

    public BaseDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog build() {
    	Dialog dialog = new StyledDialog(context);
        dialog.setCancelable(this.cancelable);
        dialog.setOnCancelListener(this.cancelListener);
        // The no-title feature has to be requested before setContentView further down. Requesting
        // it after content has been added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow();
        
        BaseBackListener backs = null;
        if (showCloseButton) {
        	backs = new BaseBackListener(this);
            backs.bind(dialog);
		}
        View msgView = null;
        // The message view is also built when message is null, as long as a back listener exists.
        // In that case ContentBuilder can still lay out its close control.
        if (this.message != null || backs != null) {
            ContentBuilder builder = new ContentBuilder(this.message, backs);
            builder.gravity = this.gravity;
            msgView = builder.build(this.context);
            msgView.findViewById(249);
        }
		// If there is neither a message view nor a content view, no content is set and the dialog
		// keeps its default empty window.
		if (msgView != null || this.contentView != null) {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			if (msgView != null) {
				msgView.setLayoutParams(new LayoutParamsFactory().create());
				content.addView(msgView);
			}
			if (this.contentView != null) {
				this.contentView.setLayoutParams(new LayoutParamsFactory().create());
				content.addView(this.contentView);
			}
			dialog.setContentView(content);
		}
        // Returning true consumes the back key, so back never cancels the dialog even when
        // cancelable is true. Returning false lets Dialog cancel it, but only if cancelable is
        // set.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (showCloseButton) {
						return true; //拦截返回键
					} else {
						return false;
					}
				}
				return false;
			}
		});
        return dialog;
    }
}
