/*
 * Builds a full-screen translucent dialog whose content is a background image, centred and shrunk
 * to fit 80% of the display, with optional negative and positive image buttons placed on it by
 * pixel offsets. Callers set the public drawables, the offsets and the listeners first, then call
 * build, which reads them once. The negative button cancels the dialog, which triggers the cancel
 * listener; the positive button runs the button click listener.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

public final class ImageButtonDialogBuilder {

	private Context context;

	/**
	 * Must be a BitmapDrawable, since its bitmap size drives the layout; when null the content
	 * stays an empty centred layout and no buttons are added.
	 */
	public Drawable backgroundImage;
	
	/**
	 * leftOffset and topOffset place the positive button, measured in the background image's own
	 * pixels and scaled along with it.
	 */
	public int leftOffset = 0;
	
	public int topOffset = 0;
	
	/**
	 * rightOffset and bottomOffset are used as the negative button's left and top margins, in the
	 * same unscaled image pixels.
	 */
	public int rightOffset = 0;
	
	public int bottomOffset = 0;

	private DialogInterface.OnCancelListener cancelListener;
	
	private View.OnClickListener buttonClickListener;
    
	public Drawable positiveImage = null;
	
	public Drawable negativeImage = null;
	
	
	public ImageButtonDialogBuilder(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public final Dialog build() {
		Dialog dialogView = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialogView.getWindow().setGravity(Gravity.CENTER);
		// The back key cannot cancel and outside touches do nothing, so closing is left to the
		// negative button and the caller.
		dialogView.setCancelable(false);
        dialogView.setCanceledOnTouchOutside(false);
        
        dialogView.setOnCancelListener(cancelListener);
        dialogView.getWindow().setGravity(Gravity.CENTER);  
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialogView.getWindow().getAttributes();
		// For a 1080 by 1920 display this gives 864 by 1536, the box that the background is fitted
		// into.
		p.width = (int)(d.getWidth() * 0.8);
		p.height = (int)(d.getHeight()* 0.8);
        
        dialogView.getWindow().setBackgroundDrawable(new BitmapDrawable());
        
		RelativeLayout root = createRootView(context, p.width, p.height, dialogView);

		if (root != null) {
		    
			dialogView.setContentView(root);
		}
		// Consumes the search key so that key never reaches the dialog's default handling.
		dialogView.setOnKeyListener(new SearchKeyBlocker(this));
		return dialogView;
	}
	
	
	public final ImageButtonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}
	
	private  RelativeLayout createRootView(Context context ,int paddingWidth ,int paddingHeight, Dialog dialog) {

		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new DialogPadding()  
                .matchParent());  
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) new DialogPadding()
		.wrapContent();
		p.addRule(RelativeLayout.CENTER_IN_PARENT);

		relativeLayout.setLayoutParams(p);
		
		RelativeLayout backgroundRelativel= new RelativeLayout(context);
		int scaledWidth = paddingWidth;
		int scaledHeight =paddingHeight;
		
		if(backgroundImage != null)
		{   
			Bitmap bitmap = ((BitmapDrawable)backgroundImage).getBitmap();
			double bgscaleheight = 1.0;
			double bgscalewidth = 1.0;
			// 背景图超出对话框时按比例缩小，按钮尺寸与位置同比缩放
			double   bitmapscale = 1.0;   
			// Only an image that reaches the box in either dimension is shrunk, by the larger of
			// the two ratios, so that both sides fit; a smaller image keeps scale 1 and is not
			// enlarged. A 1200 by 800 image in an 864 by 1536 box gives ratios 1.389 and 0.521, so
			// the scale is 1.389 and the image is shown at 864 by 576.
			if(bitmap.getWidth() >= paddingWidth || bitmap.getHeight() >= paddingHeight)
			{
				 bgscalewidth = bitmap.getWidth() * 1.0/paddingWidth;
				 bgscaleheight = bitmap.getHeight() * 1.0/paddingHeight;
				if(bgscalewidth >= bgscaleheight)
				{
					bitmapscale =bitmap.getWidth() * 1.0/paddingWidth;
				}else
				{
					bitmapscale = bitmap.getHeight() * 1.0/paddingHeight;
				}
			}
			scaledWidth = (int)(bitmap.getWidth() * 1.0/bitmapscale);
			scaledHeight = (int)(bitmap.getHeight() * 1.0/bitmapscale);
			
			if(bitmap!=null){
				backgroundRelativel.setLayoutParams(new LayoutParamsFactory().withSize(scaledWidth,scaledHeight));

			}
			backgroundRelativel.setBackgroundDrawable(backgroundImage);
			// The buttons are children of this background layout with no alignment rules, so their
			// margins count from its top-left corner.
			relativeLayout.addView(backgroundRelativel);
			if(negativeImage != null)
			{
				Bitmap negbitmap = ((BitmapDrawable)negativeImage).getBitmap();
				int width = (int)(negbitmap.getWidth() * 1.0/bitmapscale);
				int height = (int)(negbitmap.getHeight() * 1.0/bitmapscale);
				Button negativeButton = new Button(context);
				negativeButton.setId(2);
				android.widget.RelativeLayout.LayoutParams negParams = (android.widget.RelativeLayout.LayoutParams) new DialogPadding()
				 .withSize(width,height);
				// Offsets are divided by the image's scale so the button stays over the same spot;
				// an offset of 300 at scale 1.5 becomes 200.
				negParams.leftMargin=(int)(rightOffset/bitmapscale);
				negParams.topMargin=(int)(bottomOffset/bitmapscale);
				negativeButton.setLayoutParams(negParams);
				// Cancelling rather than dismissing lets the listener given to setOnCancelListener
				// run.
				DismissOnClickListener dismissListener = new DismissOnClickListener(this);
				dismissListener.setDialog(dialog);
				negativeButton.setOnClickListener(dismissListener);
				if(negativeImage != null)
				{
					negativeButton.setBackgroundDrawable(negativeImage);
				}
				backgroundRelativel.addView(negativeButton);
			}
			if(positiveImage!=null)
			{
				Bitmap posbitmap = ((BitmapDrawable)positiveImage).getBitmap();
				int width = (int)(posbitmap.getWidth() * 1.0/bitmapscale);
				int height = (int)(posbitmap.getHeight() * 1.0/bitmapscale);
				Button positiveButton = new Button(context);
				positiveButton.setId(1);
				android.widget.RelativeLayout.LayoutParams posParams = (android.widget.RelativeLayout.LayoutParams) new DialogPadding()
				  .withSize(width,height);
			    posParams.leftMargin=(int)(leftOffset/bitmapscale);
				posParams.topMargin=(int)(topOffset/bitmapscale);
				positiveButton.setLayoutParams(posParams);
				// The listener is read here at build time, so setButtonClickListener must be
				// called before build.
				positiveButton.setOnClickListener(buttonClickListener);
				if(positiveImage!=null)
				{
					positiveButton.setBackgroundDrawable(positiveImage);
				}
				backgroundRelativel.addView(positiveButton);
			}
		}
				
		root.addView(relativeLayout);

		return root;
	}

	public final void setButtonClickListener(
			android.view.View.OnClickListener onClickListener) {
		buttonClickListener = onClickListener;
	}
	
}
