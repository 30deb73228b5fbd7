/*
 * Runs queued downloads one after another. onStart begins the first entry, and DownloadHandler
 * starts each later entry when the previous one ends.
 */
package com.bx.ad.api;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.bx.common.download.DownloadInfo;

import java.util.List;

public class DownloadService extends Service{
	/**
	 * Holds the same list object as AppListDialog.downloadList, so removals the handler makes show
	 * up here too.
	 */
	static List downloadQueue;
	private boolean downloading = true;
	DownloadInfo currentItem;
	/**
	 * One past the position of the entry being downloaded.
	 */
	int index = 0;
	Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DownloadService", "service onCreate....");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("DownloadService", "service onStart....");
				downloadQueue = com.bx.common.ui.dialog.AppListDialog.downloadList;
				System.out.println("下载队列总共："+downloadQueue.size()+"个！");
				// Only a list of exactly one entry starts a download here. With more entries
				// nothing starts, and the handler's chain reaches them when the current download
				// ends.
				if(downloadQueue==null||downloadQueue.size()!=1)
					return;
				System.out.println("下载已经开始，进入下一个任务下载！");
				startDownload((DownloadInfo) downloadQueue.get(0), 0);
	}
	
	final void startDownload(DownloadInfo item, int i){
		System.out.println("DownloadInfo>>>>>"+item.toString());
		index = i + 1;
		System.out.println("index>>>>"+i);
		currentItem = item;
		// Each download runs on its own thread, and its result reaches the UI through handler.
		new Thread(new DownloadTask(this, item)).start();
	}

}
