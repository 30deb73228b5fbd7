/*
 * Builds a non-cancelable dialog that shows a background image in a centred relative layout, with
 * optional image buttons positioned by RelativeLayout parameters the caller supplies. The layout
 * size comes from rootParams when set, otherwise from the background bitmap shrunk to fit the
 * display. build reads the public fields and listeners once, so they must be set beforehand; the
 * button with id 2 cancels the dialog and the button with id 1 runs the button click listener.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class ScaledDialogBuilder {

private Context context;
	
	/**
	 * Must be a BitmapDrawable when rootParams is null, because its bitmap size is read.
	 */
	public Drawable imageBackground;
	
	public Drawable positiveBackground;
	
	public Drawable negativeBackground;
	
	/**
	 * When set, used as-is for the background layout, and no scaling is done.
	 */
	public ViewGroup.LayoutParams rootParams;
	
	private DialogInterface.OnCancelListener cancelListener;
	
	private View.OnClickListener buttonClickListener;
	
	private int fixedWidth = 400;
	
	private int fixedHeight = 400;
	
	private int marginLeft = 30;
	
	private int marginTop = 30;
	
	private int gravity = Gravity.FILL;
	
	private int padding = 45;
	
	/**
	 * A button is added only when its params are set; these margins and rules apply as given and
	 * are not scaled with the image.
	 */
	public android.widget.RelativeLayout.LayoutParams positiveParams;
	
	public android.widget.RelativeLayout.LayoutParams negativeParams;
	
	public ScaledDialogBuilder(Context context) {
		new SparseArray<View.OnClickListener>();
		this.context = context;
		
	}

	public final Dialog build() {
		Dialog dialogView = new StyledDialog(context);
		dialogView.getWindow().setGravity(Gravity.CENTER);
		dialogView.setCancelable(false);
        dialogView.setCanceledOnTouchOutside(false);
        
        // Runs when the positive button cancels the dialog, since neither the back key nor outside
        // touches can cancel it.
        dialogView.setOnCancelListener(cancelListener);
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialogView.getWindow().getAttributes();
        
        dialogView.getWindow().setBackgroundDrawable(new BitmapDrawable());
        
		LinearLayout root = createRootView(context,p.width,p.height,gravity,fixedWidth,padding,fixedHeight,marginLeft,fixedWidth,marginTop,fixedHeight,dialogView);

		if (root != null) {
		    
			dialogView.setContentView(root);
		}
		// Consumes the search key; other keys get default handling.
		dialogView.setOnKeyListener(new ScaledKeyBlocker(this));
		return dialogView;
	}
	
	
	public final ScaledDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}
	
	
	private LinearLayout createRootView(final Context context,int width,int height,int gravity,int fixedWidth,int padding,int fixedHeight,
			int marginLeft,int marginRight,int marginTop,int marginBottom,Dialog dialog) {
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LinearParamsFactory().matchParent());  
		root.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		if(rootParams != null)
		{
			relativeLayout.setLayoutParams(rootParams);
		}else
		{
			 WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				
				int mywidth = d.getWidth();
				int myheight = d.getHeight();
			
				
				int mybgwidth = 0;
				int mybgheight = 0;
				if(imageBackground != null){
				   Bitmap bitmap = ((BitmapDrawable)imageBackground).getBitmap();
				   mybgwidth = bitmap.getWidth();
				   mybgheight = bitmap.getHeight();
				 }
				// 背景图超出屏幕时按比例缩小
				double   bitmapscale = 1.0;   
				// The bound is the whole display. A 1440 by 1000 image on a 1080 by 1920 display
				// gives ratios 1.333 and 0.521, so it is drawn at 1080 by 750, while smaller
				// images keep their size. With no background, both sizes are 0 and the layout gets
				// a size of 0 by 0.
				if(mybgwidth >= mywidth || mybgheight >= myheight)
				{
					double scalewidth = mybgwidth * 1.0/mywidth;
					double scaleheight = mybgheight * 1.0/myheight;
					if(scalewidth >= scaleheight)
					{
						bitmapscale = mybgwidth * 1.0/mywidth;
					}else
					{
						bitmapscale = mybgheight * 1.0/myheight;
					}
				}
				int scaledWidth = (int)(mybgwidth * 1.0/bitmapscale);
				int scaledHeight = (int)(mybgheight * 1.0/bitmapscale);
				relativeLayout.setLayoutParams(new LayoutParamsFactory().withSize(scaledWidth,scaledHeight));
		}
		if(imageBackground != null)
		{
			relativeLayout.setBackgroundDrawable(imageBackground);
		}
		root.addView(relativeLayout);
		Button positiveButton = new Button(context);
		positiveButton.setId(2);
		// Cancelling triggers the listener from setOnCancelListener.
		ScaledDismissListener dismissListener = new ScaledDismissListener(this);
		dismissListener.setDialog(dialog);
		positiveButton.setOnClickListener(dismissListener);
		if(positiveParams!=null)
		{
			positiveButton.setLayoutParams(positiveParams);
			if(positiveBackground!=null)
			positiveButton.setBackgroundDrawable(positiveBackground);
			relativeLayout.addView(positiveButton);
		}
		
		Button negativeButton= new Button(context);
		negativeButton.setId(1);
		// The listener is read at build time, so setButtonClickListener must be called first.
		negativeButton.setOnClickListener(buttonClickListener);
		if(negativeParams!=null)
		{
			negativeButton.setLayoutParams(negativeParams);
			if(negativeBackground!=null)
			negativeButton.setBackgroundDrawable(negativeBackground);
			relativeLayout.addView(negativeButton);
		}
		return root;
	}

	public final void setButtonClickListener(
			android.view.View.OnClickListener onClickListener) {
		buttonClickListener = onClickListener;
	}
}
