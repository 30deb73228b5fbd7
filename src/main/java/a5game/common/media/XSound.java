/*
 * Wraps one sound effect loaded into a single SoundPool that all instances share, created by the
 * first constructor. Every play overload fills in defaults and ends in the four-argument form.
 * That form plays only while UserData.soundOn is nonzero and the sound is not closed. close()
 * unloads just this sound, while the static release() frees the whole pool.
 */
package a5game.common.media;

import a5game.common.XTool;
import a5game.leidian2.gamestate.UserData;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class XSound 
{

	/**
	 * Shared by every XSound; it is null until a constructor runs and again after release().
	 */
	private static SoundPool pool = null;
	private int soundID;
	private boolean bClosed;
	
	public XSound(int resId) 
	{
		initSoundPool();
		
		// The ID returned by the pool is what play and close pass back to it.
		soundID = pool.load(XTool.getActivity(), resId, 1);
		bClosed = false;
	}
	
	public XSound(String fileStr)
	{
		try
		{
			initSoundPool();
			
			AssetFileDescriptor fd = XTool.getAssets().openFd(fileStr);
			soundID = pool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
			fd.close();
			bClosed = false;
		}
		catch(Exception e)
		{
			// If opening or loading the asset fails, soundID stays 0 and bClosed stays false.
			e.printStackTrace();
		}
	}	
	
	private static void initSoundPool()
	{
		if (pool == null)
		{
			// Up to 10 sounds may play at once on the music stream.
			pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	// 释放声音资源
	public static void release()
	{
		if (pool != null)
		{
			pool.release();
			// Clearing the reference makes the next constructor build a fresh pool.
			pool = null;
		}
	}

	public void play() 
	{
		if (bClosed == false)
		{
			// Defaults are priority 0, loop 0 (play once) and rate 1f (normal speed).
			play(0, 0, 1f);
		}
	}
	
	public void play(int priority) 
	{
		if (bClosed == false)
		{
			play(priority, 0, 1f);
		}
	}	

	public void play(int priority, int loop) 
	{
		if (bClosed == false)
		{
			play(priority, loop, 1f);
		}
	}

	public void play(int priority, int loop, float rate) 
	{
		if (UserData.soundOn != 0)
		{ 
			if (bClosed == false)
			{
				pool.play(soundID, 1, 1, priority, loop, rate);
			}
		}
	}	
	
	public void close()
	{
		pool.unload(soundID);
		// After this, every play overload returns without playing.
		bClosed = true;
	}
	
	public boolean isClosed()
	{
		return bClosed;
	}
	
}
