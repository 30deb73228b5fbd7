/*
 * Handles the app-list reply for AdManager. On what -2 it closes the loading dialog and, unless
 * the JSON carries httpError, turns it into a map and shows an AppListDialog with its apps list.
 * Other message codes are ignored.
 */
package com.bx.ad.appwall;

import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.bx.pay.util.CommonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class AdHandler extends Handler{
	
	final AdManager manager;

	AdHandler(AdManager manager){
		this.manager = manager;
	}
	
	public final void handleMessage(Message msg) {
		switch(msg.what){
			
			case -2: {
				JSONObject json = (JSONObject) msg.obj;
				// isNull is true for a missing key as well as for a JSON null, so only a present,
				// non-null httpError takes this branch.
				if(!json.isNull("httpError")) {
					if(manager.loadingDialog != null) { manager.loadingDialog.dismiss();}
					break;
				}
				if(manager.loadingDialog != null) { manager.loadingDialog.dismiss();}
				Map map  = CommonUtils.jsonToMap(json);
				manager.apps = (List) map.get("apps");
				manager.appsDialog = new com.bx.common.ui.dialog.AppListDialog(manager.context);
				manager.appsDialog.requestWindowFeature ( Window.FEATURE_NO_TITLE);
				manager.appsDialog.setApps(manager.apps);
				manager.appsDialog.show();
				
				break;
			}
			
		}
	}

}
