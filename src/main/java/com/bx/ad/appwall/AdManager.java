/*
 * A singleton that requests a page of apps for a developer and shows a loading dialog until
 * AdHandler gets the reply and replaces it with the app list dialog.
 */
package com.bx.ad.appwall;

import android.content.Context;
import android.os.Handler;

import com.bx.pay.net.HttpRequester;
import com.bx.pay.net.RequestParams;
import com.bx.pay.util.CommonUtils;

import java.util.List;

public final class AdManager {
	
	private static AdManager instance;
	
	public static AdManager getInstance() {
		if(instance == null)
			instance = new AdManager();
		return instance;
	}
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates it, so AdHandler
	 * runs on the thread that first calls getInstance.
	 */
	private Handler handler = new AdHandler(this);
	
	Context context;
	
	List apps;
	
	com.bx.common.ui.dialog.LoadingDialog loadingDialog;
	
	com.bx.common.ui.dialog.AppListDialog appsDialog;
	
	public final void loadApps(Context context,String developerId){
		this.context = context;
		loadingDialog = new com.bx.common.ui.dialog.LoadingDialog(context);
		loadingDialog.show();
		
		RequestParams params = new RequestParams();
		params.getParams().put("cmdType", "206");				
		params.getParams().put("developerId", developerId);
		params.getParams().put("pageNo", "1");
		params.getParams().put("pageSize", "50");
		// The screen size is sent as width*height, for example 480*800.
		params.getParams().put("wH", CommonUtils.screenWidth+"*"+CommonUtils.screenHeight);
		// The reply is delivered to handler, and AdHandler acts only on what -2.
		new HttpRequester().request(handler, params);
		
	}

}
