/*
 * Runs one download off the main thread with NetworkUtils and turns its integer result into a
 * message for the service's handler.
 */
package com.bx.ad.api;

import android.os.Message;

import com.bx.common.download.DownloadInfo;
import com.bx.pay.net.NetworkUtils;

final class DownloadTask implements Runnable {
	
	private final DownloadInfo item;
	
	final DownloadService service;

	DownloadTask(DownloadService service,DownloadInfo item) {
		this.service = service;
		this.item = item;
	}
	@Override
	public final void run() {
		// Passing the service handler lets NetworkUtils post to the same handler that receives the
		// final outcome.
		NetworkUtils httpUtils = new NetworkUtils(service.handler);
		int result = httpUtils.download(item);
		// Results -1 and 0 both map to what 4, 1 maps to 1, and 2 maps to 6. Any other result
		// sends no message, so no next download is started.
		if (result == -1) {
			Message msg = new Message();
			msg.what = 4;
			service.handler.sendMessage(msg);
			System.out.println("下载文件异常！");
		} else if (result == 0) {
			Message msg = new Message();
			msg.what = 4;
			service.handler.sendMessage(msg);
			System.out.println("下载文件大小为空！");
		} else if (result == 1) {
			Message msg = new Message();
			msg.what = 1;
			service.handler.sendMessage(msg);
			System.out.println("下载文件成功！");
		} else if (result == 2){
			Message msg = new Message();
			msg.what = 6;
			service.handler.sendMessage(msg);
			System.out.println("文件已经存在！");
		}
	}

}
