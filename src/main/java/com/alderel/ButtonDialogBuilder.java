/*
 * Builds a centered, title-less StyledDialog that does not close on an outside touch. It shows a
 * ButtonsView, built from the message and button listener, above an optional header view. The back
 * key is always consumed. disableCancel sets the inverted cancelable flag, and enableCancel(false)
 * makes build drop the button listener.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class ButtonDialogBuilder  {
	private DialogInterface.OnCancelListener cancelListener = null;
    /**
     * Defaults to true. When it is false, build clears buttonListener before the ButtonsView is
     * created.
     */
    private boolean enableCancelFlag = true;
    private View.OnClickListener buttonListener = null;
	private View headerView;  //外部定制view
	private CharSequence message;
	/**
	 * Starts false, so the dialog cannot be canceled until disableCancel(false) is called.
	 */
	private boolean cancelable;
	protected Context context;
	
	public ButtonDialogBuilder(Context context) {
		this.context = context;
	}
	
	public Dialog build() {
		Dialog dialog = new StyledDialog(this.context);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(this.cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this.cancelListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow();
        if (!this.enableCancelFlag) {
            // This clears the builder field itself, not a local copy. Later build calls therefore
            // also have no listener, even after enableCancel(true), unless setButtonListener is
            // called again.
            this.buttonListener = null;
        }
        View msgView = null;
        if (this.message != null || this.buttonListener != null) {
        	ButtonsView buttonsView = new ButtonsView(this.message, this.buttonListener);
        	buttonsView.textSize = 15;
        	buttonsView.textStyle = 1;
        	msgView = buttonsView.build(this.context);
        }
        if (msgView != null || this.headerView != null) {
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			if (msgView != null) {
				// The message area is given a height of 60dp, converted to pixels by
				// HttpClient2.dip2px, so the height scales with screen density.
				msgView.setLayoutParams(new DialogPadding().createWithHeight(HttpClient2.dip2px(context, 60.0f)));
                content.addView(msgView);
			}
			
			// The header view is added after the message view, so in the vertical layout it
			// appears below the message.
			if (this.headerView != null) {
				this.headerView.setLayoutParams(new LayoutParamsFactory().create());
				content.addView(this.headerView);
			}
			dialog.setContentView(content);
			
		}
        
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// The back key is consumed whatever the cancelable setting, so back never cancels
				// this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true; //拦截返回键
				}
				return false;
			}
		});
        return dialog;
	}
	public final ButtonDialogBuilder setHeaderView (View view) {
		this.headerView = view;
		return this;
	}
	
	public final ButtonDialogBuilder setMessage(CharSequence ms) {
		this.message = ms;
		return this;
	}
	
	public final ButtonDialogBuilder enableCancel(boolean enable) {
		this.enableCancelFlag = enable;
		return this;
	}
	
	/**
	 * The flag is inverted: disableCancel(true) makes the dialog non-cancelable. Unlike the
	 * setters above, this one returns void and so ends a call chain.
	 */
	public final void disableCancel(boolean disable) {
        this.cancelable = !disable;
    }
	public final void setButtonListener(View.OnClickListener onClickListener) {
		this.buttonListener = onClickListener;
	}
}
