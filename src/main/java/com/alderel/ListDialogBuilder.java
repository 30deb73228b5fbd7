/*
 * Builds a centered, title-less StyledDialog that does not close on an outside touch and is
 * cancelable unless disableCancel(true) was called. A ButtonsView holding the message and a
 * ListBackListener sits above an optional content view. The back key is always consumed. build
 * does not read items or buttonListeners; they are kept in protected fields for subclasses such as
 * the ChoiceDialogBuilder that WebPayTask creates.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.List;

public class ListDialogBuilder {
    
    private CharSequence message;

    protected Context context;

    /**
     * Raw list; WebPayTask fills it with the int ids of its pay channels.
     */
    protected List items;

    private boolean disableCancel;

    private View contentView;

    /**
     * Starts true, so build binds a ListBackListener and the message view is built even when
     * message is null.
     */
    private boolean useKeyListener = true;

    private DialogInterface.OnCancelListener cancelListener;
    
    /** 按钮监听 */
    protected SparseArray buttonListeners = new SparseArray();

    public ListDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog build() {
    	Dialog dialog = new StyledDialog(this.context);

        dialog.getWindow().setGravity(Gravity.CENTER);
        // The cancelable state is the opposite of the disableCancel field.
        dialog.setCancelable(!this.disableCancel);
        dialog.setCanceledOnTouchOutside(false);
        // WebPayTask replaces this listener after build by calling setOnCancelListener on the
        // returned dialog.
        dialog.setOnCancelListener(this.cancelListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow();

        ListBackListener backs = null;
        if (useKeyListener) {
        	backs = new ListBackListener(this);
            backs.bind(dialog);
        }
        
        View messageView = null;
        if (message != null || backs != null) {
	    	ButtonsView bview = new ButtonsView(this.message, backs);
	    	messageView = bview.build(context);
        }
        
        if (messageView != null || this.contentView != null) {
            LinearLayout content = new LinearLayout(this.context);
            content.setOrientation(LinearLayout.VERTICAL);
            
            if (messageView != null) {
            	// The message area is 60dp high, converted to pixels for the current screen
            	// density.
            	messageView.setLayoutParams(new DialogPadding().createWithHeight(HttpClient2.dip2px(context, 60.0f)));
                content.addView(messageView);
            }
            
            if (this.contentView != null) {
                // The content view is added second, so it sits below the message view.
                this.contentView.setLayoutParams(new LayoutParamsFactory().create());
                content.addView(this.contentView);
            }
            
            dialog.setContentView(content);
        }
        
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back is consumed no matter what disableCancel says, so the back key never
				// cancels this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true; //拦截返回键
				}
				return false;
			}
		});
        
        return dialog;
    }

    public final ListDialogBuilder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
		return this;
	}
    public final ListDialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	public final ListDialogBuilder setMessage(CharSequence ms) {
        this.message = ms;
		return this;
	}
    /**
     * setButton and setItems return void, unlike the chainable setters above.
     */
    public void setButton(int which, View.OnClickListener listner) {
        this.buttonListeners.put(which, listner);
    }

    public void setItems(List items) {
        this.items = items;
    }
    
    public final void disableCancel(boolean disable) {
        this.disableCancel = disable;
    }
}
