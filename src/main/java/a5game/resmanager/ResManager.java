/*
 * Loads resources queued by addRes, one per cycle call, and caches each under its path in either a
 * resident or a temporary table. A caller queues entries, calls startLoading, calls cycle until
 * isResLoadOver is true, then calls finishLoading so the next batch can start. The public loadRes
 * skips the queues and loads at once, caching into the temporary table.
 */
package a5game.resmanager;

import java.util.Hashtable;
import java.util.Vector;

public class ResManager
{
	public static final byte LOAD_STATUS_NULL       = 0;
	public static final byte LOAD_STATUS_LOADING    = 1;
	public static final byte LOAD_STATUS_FINISHED   = 2;
	
	private static ResManager instance;
	
	/**
	 * Starts at LOAD_STATUS_NULL. startLoading moves NULL to LOADING, cycle moves LOADING to
	 * FINISHED, and finishLoading moves FINISHED back to NULL; a call made in any other state
	 * leaves it unchanged.
	 */
	private byte loadStatus;
		
	private Vector<ResData>        residentResToLoad;
	private Vector<ResData>        tempResToLoad;
	
	private Hashtable<String, ResData>    residentResCache;
	private Hashtable<String, ResData>    tempResCache;
	
	private ResManager()
	{
		synchronized(ResManager.class)
		{
			residentResToLoad     = new Vector<ResData>();
			tempResToLoad         = new Vector<ResData>();
			residentResCache      = new Hashtable<String, ResData>();
			tempResCache          = new Hashtable<String, ResData>();
		}
	}
	
	public static ResManager sharedInstance()
	{
		synchronized(ResManager.class)
		{
			if(instance == null)
			{
				instance = new ResManager();
			}
			
			return instance;
		}
	}
	
	public void startLoading()
	{
		if(loadStatus == LOAD_STATUS_NULL)
		{
			loadStatus = LOAD_STATUS_LOADING;			
		}
	}
	
	public void finishLoading()
	{
		if(loadStatus == LOAD_STATUS_FINISHED)
		{
			loadStatus = LOAD_STATUS_NULL;			
		}
	}
	
	/**
	 * Loads at most one resource per call and drains the resident queue before the temp queue.
	 * With three entries queued, FINISHED is reached on the third call; with none queued, it is
	 * reached on the first call after startLoading.
	 */
	public void cycle()
	{
		if(loadStatus == LOAD_STATUS_LOADING)
		{
			if(!residentResToLoad.isEmpty())
			{
				ResData resData = residentResToLoad.firstElement();
				loadRes(resData, true);
				residentResToLoad.removeElementAt(0);
			}
			else if(!tempResToLoad.isEmpty())
			{
				ResData resData = tempResToLoad.firstElement();
				loadRes(resData, false);
				tempResToLoad.removeElementAt(0);
			}
		
			// loading end
			if(residentResToLoad.isEmpty() && tempResToLoad.isEmpty())
			{
				loadStatus = LOAD_STATUS_FINISHED;
			}
		}
	}
	
	public boolean isResLoadOver()
	{
		if(loadStatus == LOAD_STATUS_FINISHED)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void addRes(int type, String resName, boolean bResident)
	{
		ResData resData = new ResData(type, resName);		
		if(bResident)
		{
			residentResToLoad.addElement(resData);
		}
		else
		{
			tempResToLoad.addElement(resData);
		}
	}
	
	public Object getRes(String resName)
	{
		Object ob = null;
		
		// The temporary cache is searched first, so a temporary entry shadows a resident entry
		// with the same path. Hashtable rejects a null key, so a null resName throws
		// NullPointerException.
		ResData resData = tempResCache.get(resName);		
		if(resData != null)
		{
			ob = resData.getData();
		}
		else
		{
			resData = residentResCache.get(resName);
			if(resData != null)
			{
				ob = resData.getData();
			}
		}
		
		return ob;
	}
	
	public Object loadRes(int type, String resName)
	{
		Object ob = getRes(resName);
		
		// A null result also covers a resource whose load gave null, so such a resource is loaded
		// again on every call.
		if(ob == null)
		{
			ResData resData = new ResData(type,resName);
			loadRes(resData,false);
			ob = resData.getData();
		}
		
		return ob;		
	}
	
	private void loadRes(ResData resData, boolean bResident)
	{
		resData.loadData();
		if(bResident)
		{
			// put replaces any earlier entry under the same path.
			residentResCache.put(resData.getKey(), resData);
		}
		else
		{
			tempResCache.put(resData.getKey(), resData);
		}
		
	}	
	
	public void cleanUp()
	{
		residentResToLoad.clear();
		tempResToLoad.clear();
		residentResCache.clear();
		tempResCache.clear();
		// Clearing instance makes the next sharedInstance call build a new, empty manager.
		instance = null;
	}
}
