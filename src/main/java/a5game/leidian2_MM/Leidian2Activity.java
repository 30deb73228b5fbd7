/*
 * Hosts the game: builds a full-screen, screen-on FrameLayout holding a Leidian2View, hands both
 * to XTool, copies the package version into Leidian2Data and creates the Syvinex object. A static
 * instance set in the constructor lets other code reach the activity through getInstance.
 * Lifecycle and keys go to the game that Leidian2View holds statically: onPause pauses it, and
 * each key goes first to its handleKeyDown. A back press the game does not consume opens a confirm
 * dialog whose OK stops the game loop and then ends the process through exit.
 */
package a5game.leidian2_MM;

import a5game.common.XTool;
import a5game.lib.pay.A5Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvinex.sdk.offlinegame.Syvinex;

public class Leidian2Activity extends Activity 
{
	/**
	 * Set in the constructor, so it is non-null before onCreate runs; a later instance replaces
	 * it.
	 */
	private static Leidian2Activity instance = null;
	
	private static FrameLayout frameLayout;
	
	private static Leidian2View colaView = null;
	
	/**
	 * Makes exit run its finish and process kill at most once.
	 */
	private boolean bExited;
	
	public Leidian2Activity() 
	{
		Leidian2Activity.instance = this;
		
		bExited = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.v("Activity", "----------On Create Called");
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Window window = getWindow();
		
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Volume keys adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		frameLayout = new FrameLayout(this);
		
		setContentView(frameLayout);
		
		colaView = new Leidian2View(this);
		
		frameLayout.addView(colaView);

		XTool.init(Leidian2Activity.instance, frameLayout);
		
		try 
		{
			PackageManager packageManager = getPackageManager();
			
			// GET_CONFIGURATIONS is passed as the flags value for getPackageInfo; only versionName and
			// versionCode are read from the result.
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			
			Leidian2Data.versionName = packageInfo.versionName;
			
			Leidian2Data.versionCode = packageInfo.versionCode;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		syvinex = new Syvinex(this, 1015);
	}
	
	public static Syvinex syvinex;
	
	public static Leidian2Activity getInstance() 
	{
		return instance;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		A5Pay.exit(Leidian2Activity.instance);
	}

	@Override
	protected void onResume() 
	{
		Log.v("Activity", "----------On Resume Called");
		
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		Log.v("Activity", "----------On Pause Called");
		
		super.onPause();
		
		// leidian2game stays null until the surface is first created, so a pause before that does
		// nothing.
		if(Leidian2View.leidian2game != null)
		{
			Leidian2View.leidian2game.pause();
		}
	}
	
	public final void exit()
	{
		if(bExited == false)
		{
			bExited = true;
			
			if(isFinishing() == false)
			{
				try 
				{
					finish();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
			// Once finished, the process is killed and the VM exited.
			android.os.Process.killProcess(android.os.Process.myPid());
			
			System.exit(0);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rtn = true;
		
		Log.v("KeyCode", String.valueOf(keyCode));
		
    	// Before the game exists every key returns false, leaving it to the system.
    	if(Leidian2View.leidian2game == null)
    	{
    		rtn = false;
    	}
    	else
    	{
	    	if(Leidian2View.leidian2game.handleKeyDown(keyCode, event) == false)
	    	{
	    		// Reached only when the game did not consume the key; other unconsumed keys get
	    		// the default Activity handling.
	    		if(keyCode == KeyEvent.KEYCODE_BACK)
	    		{
	    			AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    			
	    			adb.setTitle("提示");
	    			adb.setMessage("是否确定退出游戏");
	    			
	    			adb.setNegativeButton("取消", null);
	    			
	    			adb.setPositiveButton("确定", 
	    					new DialogInterface.OnClickListener()
	    					{
	    	                    @Override
	    	                    public void onClick(DialogInterface dialog, int whichButton) 
	    	                    {
	    	                    	// Stops the game loop, whose end also calls exit; bExited
	    	                    	// turns that second call into a no-op.
	    	                    	Leidian2View.leidian2game.exit();
	    	                    	
	    	                    	Leidian2Activity.instance.exit();
	    	                    } 
	    					}
	    			);
	    			
	    			adb.show();
	    		}
	    		else 
	    		{
	    			rtn = super.onKeyDown(keyCode, event);
	    		}
	    	}
    	}
    	
		return rtn;
    }
	
	public final void gotoURL(String url) {
		try {
			platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Opens the URL with ACTION_VIEW and always returns true; any exception from startActivity
	  * propagates, and gotoURL catches and logs it.
	  */
	 public final boolean platformRequest(String URL) {
	     Uri uri = Uri.parse(URL);
	     Intent it = new Intent(Intent.ACTION_VIEW, uri);
	     startActivity(it);
	     return true;
   } 
}
