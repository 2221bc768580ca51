/*
 * Handles the answer to a package-detail request for one DownloadTask. A zero result code copies
 * the returned emoticon list onto the task's package, marks the task DOWNLOADING and hands it to
 * EmojiPackageManager.downloadEmojis. Any other code, or an error, takes the same failure route as
 * DownloadHandler's code 9: it resets the stored state, marks the task FAIL, updates TaskStore and
 * calls onPackageDownloaded.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.TaskStore;
import com.ixdetec.sop.api.callback.ApiCallback;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.List;

class PackageDetailCallback implements ApiCallback<EmoticonPackage> {

    final EmojiPackageManager manager;
    final DownloadTask task;
    
    PackageDetailCallback(EmojiPackageManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onSuccess(ApiResult<EmoticonPackage> result) {
        // Only code 0 counts as success; any other value, for example 1, takes the failure branch
        // even though the request itself completed.
        if (result.getCode() == 0) {
            List<Emoticon> emoticions = result.getData().getEmoticions();
            task.state = DownloadTask.DownloadState.DOWNLOADING;
            task.getPackage().setEmoticions(emoticions);
            manager.downloadEmojis(task);
        } else {
            KJLoger.debug("errorcode=" + result.getCode()
                    + " when getPackageDetail");
			PreferenceUtils.putString(EmojiPackageManager.appContext, "package_downstate", task.getPackage().getGuid(), "nomal");
            task.state = DownloadTask.DownloadState.FAIL;
            TaskStore.getInstance().update(task);
            manager.onPackageDownloaded(task);
        }
    }

    /**
     * Network or parsing failures arrive here with no result code, yet they get exactly the same
     * failure handling as a nonzero code.
     */
    @Override
    public void onError(Throwable throwable) {
        KJLoger.debug("onError when getPackageDetail" + throwable.toString());
        PreferenceUtils.putString(EmojiPackageManager.appContext, "package_downstate", task.getPackage().getGuid(), "nomal");
        task.state = DownloadTask.DownloadState.FAIL;
        TaskStore.getInstance().update(task);
        manager.onPackageDownloaded(task);
    }
}
