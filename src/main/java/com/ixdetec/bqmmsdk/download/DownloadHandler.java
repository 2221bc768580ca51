/*
 * Reacts to download-progress messages on the handler's thread, keeping the shared TaskStore entry
 * for each DownloadTask current and telling the EmojiPackageManager once a task ends. Codes 7 and
 * 8 only refresh the store. Codes 9 and 10 set the final FAIL or DONE state, update the store and
 * then call onPackageDownloaded. Before that call, code 10 also records the download, flags
 * matching preload packages and broadcasts the converted package.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.resourceutil.BQMMConstant;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.TaskStore;

class DownloadHandler extends Handler {

	/**
	 * The owner that receives completion callbacks and sends broadcasts; it is set once in the
	 * constructor.
	 */
	final EmojiPackageManager manager;

	DownloadHandler(EmojiPackageManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadTask task = null;
		switch (msg.what) {
		case 7:
		case 8:
			// only refresh the stored task
			task = (DownloadTask) msg.obj;
			TaskStore.getInstance().update(task);
			break;
		case 9:
			task = (DownloadTask) msg.obj;
			// Resets the guid's stored download state to "nomal" before the task is marked failed,
			// the same reset PackageDetailCallback performs on its failure paths.
			PreferenceUtils.putString(EmojiPackageManager.appContext, "package_downstate", task.getPackage().getGuid(), "nomal");
			task.state = DownloadTask.DownloadState.FAIL;
			// 下载失败发送消息
			TaskStore.getInstance().update(task);
			manager.onPackageDownloaded(task);
			break;
		case 10:
			task = (DownloadTask) msg.obj;
			task.state = DownloadTask.DownloadState.DONE;
			if(task.getPackage().getGuid()!=null){
				if(!task.getPackage().getGuid().equals("")){
					ServiceLocator.recordDownload(task.getPackage().getGuid(), "download");
				}
			}

			TaskStore.getInstance().update(task);
			if (manager.isNotEmpty(BQMMConstant.preloadPackage)) {
				String currentGuid = task.getPackage().getGuid();
				for (EmojiPackage tpackage : BQMMConstant.preloadPackage) {
					if (currentGuid.equals(tpackage.getGuid())) {
						tpackage.setIshaddown(true);
					}
				}
			}
			// send broadcast
			manager.sendPackageChangeBroadcast(
					1, task.getPackage()
							.getGuid(), EmojiPackageManager.convertPackage(
							task.getPackage(), task.getIsDefaultEmoji()));

			// 下载成功发送消息
			manager.onPackageDownloaded(task);
			break;
		default:
			break;
		}
	}
}
