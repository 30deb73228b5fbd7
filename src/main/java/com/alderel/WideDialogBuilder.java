/*
 * Like the base dialog builder, but sizes the window to 90% of the default display width and gives
 * the message view and content view that same width. ContentBuilder gets no back listener and
 * gravity 0, and after build the view with id 249 is kept in titleView so callers can reach it.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WideDialogBuilder {

	public TextView titleView;
	
    public CharSequence message;

    public View contentView;
    
    private boolean showCloseButton = true;

    protected Context context;

    boolean cancelable;

    public DialogInterface.OnCancelListener cancelListener;

    public WideDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog build() {
    	Dialog dialog = new StyledDialog(context);
        dialog.setCancelable(this.cancelable);
        dialog.setOnCancelListener(this.cancelListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow();
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// For example, a display 1080 pixels wide gives a width of 972, with the fraction cut off
		// by the int cast.
		layoutParams.width = (int) (display.getWidth() * 0.9);
		// The changed attributes take effect only once they are written back with setAttributes.
		dialog.getWindow().setAttributes(layoutParams);
        WideBackListener backs = null;
        if (showCloseButton) {
        	backs = new WideBackListener(this);
            backs.bind(dialog);
		}
        View msgView = null;
        if (this.message != null || backs != null) {
            // The back listener is still bound to the dialog above, but it is not passed to
            // ContentBuilder here.
            ContentBuilder builder = new ContentBuilder(this.message, null);
            builder.gravity = 0;
            msgView = builder.build(this.context);
            // The cast assumes the view with id 249 is a TextView. titleView is set only when a
            // message view was built.
            titleView = (TextView) msgView.findViewById(249);
        }
		if (msgView != null || this.contentView != null) {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			if (msgView != null) {
				msgView.setLayoutParams(new LayoutParamsFactory().createWithWidth(layoutParams.width));
				content.addView(msgView);
			}
			if (this.contentView != null) {
				this.contentView.setLayoutParams(new LayoutParamsFactory().createWithWidth(layoutParams.width));
				content.addView(this.contentView);
			}
			dialog.setContentView(content);
		}
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// With showCloseButton true the back key is consumed. Otherwise Dialog cancels
					// only if cancelable is set.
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
