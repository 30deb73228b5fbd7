/*
 * SurfaceView the game draws into: on surface creation and change it writes a logical resolution,
 * scale and letterbox offsets into Common and fixes the surface buffer size. On first creation it
 * builds the single static Leidian2Game and attaches itself to it. Touches are queued into Common
 * with a timestamp for the game thread; surfaceHolder and dirtyRect are public because the loop
 * locks the canvas through them.
 */
package a5game.leidian2_MM;

import a5game.common.Common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class Leidian2View extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Static, so it outlives any one view and is created only once.
	 */
	public static Leidian2Game leidian2game;
	
	public SurfaceHolder surfaceHolder;
	
	public Rect dirtyRect = new Rect();
	
	public Leidian2View(Context context)
	{
		super(context);
		
		Log.v("GameView", "GameView Constructor~~~~~~");
		
		surfaceHolder = getHolder();
		
		surfaceHolder.addCallback(this);
		
		setFocusable(true);
		
		setFocusableInTouchMode(true);
	}

	private void autoAdaptView(SurfaceHolder holder)
	{
		int width = getWidth();
		
		int height = getHeight();
		
		Log.v("GameView", "autoAdaptView: width " + width + ", height " + height);
		
		// Example 720x1280: viewWidth 480, viewHeight round(480*1280/720) = 853, inside the
		// 800..854 clamp, so it stays 853.
		if(width >= 480)
		{
			Common.viewWidth = 480;
			
			Common.viewHeight = Math.round(Common.viewWidth * (float)height / width);
			
			if(Common.viewHeight <= 800)
			{
				Common.viewHeight = 800;
			}
			else if(Common.viewHeight >= 854)
			{
				Common.viewHeight = 854;
			}
			
			Common.viewType = Common.VIEW_480800;
			
			Common.imageScale = 1.0F;
		}
		else
		{
			// Narrower screens get a fixed 320x480 logical size with images scaled by 0.667.
			Common.viewWidth = 320;
			
			Common.viewHeight = 480;
			
			Common.viewType = Common.VIEW_320480;
			
			Common.imageScale = 0.667F;
		}
		
		float viewScaleX = ((float)(width) / Common.viewWidth);
		
		float viewScaleY = ((float)(height) / Common.viewHeight);
		
		float viewScale;
		
		// The smaller scale makes the whole logical area fit; the other axis gets padding.
		if(viewScaleX < viewScaleY)
		{
			viewScale = viewScaleX;
		}
		else
		{
			viewScale = viewScaleY;
		}
		
		// Example 240x320: scaleX 0.75, scaleY 0.667, so Y wins and viewOffX = round((240/0.667 -
		// 320)/2) = 20, viewOffY = 0.
		if(viewScaleX < viewScaleY)
		{
			Common.viewOffX = 0;
			
			Common.viewOffY = Math.round(((height / viewScale) - Common.viewHeight) / 2);
		}
		else
		{
			Common.viewOffX = Math.round(((width / viewScale) - Common.viewWidth) / 2);
		
			Common.viewOffY = 0;
		}
		
		Common.viewScaleX = viewScale;
		
		Common.viewScaleY = viewScale;

		// The buffer is the logical size plus both offsets (360x480 in the 240x320 example), which
		// setFixedSize lets the system scale to the view; dirtyRect covers the whole buffer.
		int fixedWidth = Common.viewWidth + Common.viewOffX * 2;
		
		int fixedHeight = Common.viewHeight + Common.viewOffY * 2;
		
		Log.v("GameView", "autoAdaptView: fixedWidth " + fixedWidth + ", fixedHeight " + fixedHeight);
		
		dirtyRect.top = 0;
		
		dirtyRect.left = 0;
		
		dirtyRect.right = fixedWidth;
		
		dirtyRect.bottom = fixedHeight;
		
		holder.setFixedSize(fixedWidth, fixedHeight);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceHolder = holder;
		
		Log.v("GameView", 
				"surfaceCreated: width " + getWidth() + ", height " + getHeight() + ", " + surfaceHolder.isCreating());
		
		autoAdaptView(holder);
		
		// Only the first surface creation builds the game and starts its thread; later surfaces
		// just reattach this view.
		if(leidian2game == null)
		{
			leidian2game = new Leidian2Game(); 
		}
		
		leidian2game.setGameView(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		surfaceHolder = holder;
		
		Log.v("GameView", 
				"surfaceChanged: format " + format + ", width " + width + ", height " + height + ", " + surfaceHolder.isCreating());
		
		autoAdaptView(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		Log.v("GameView", "surfaceDestroyed~~~~~~");
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event)
    {
		// Events are queued with their arrival time and always consumed.
		Common.addMotionEvent(event, System.currentTimeMillis());
		
		return true; 
    }
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) 
	{
		outAttrs.describeContents();
		
		return new MyInputConnection(this, true);
	}
	
    /**
     * Acts only when the window has a decor view attached to a window token.
     */
    public static void openImm(Activity context)
    {
        if(context != null)
        {
            View v = context.getWindow().peekDecorView();
            
            if(v != null && v.getWindowToken() != null)
            {
                InputMethodManager imm = (InputMethodManager)context .getSystemService(Context.INPUT_METHOD_SERVICE);
                
            	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
         }
    }
}
