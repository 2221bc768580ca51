package com.ixdetec.bqmmsdk.download;

import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.TaskStore;

/**
 * Where the store queues a package download: EmojiPackageManager, as one zip when the package
 * has an MD5 to check it by (the store lists give one), else file by file. The screens showing
 * the package learn of it through TaskStore.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void enqueue(DownloadTask task) {
        TaskStore.getInstance().update(task);
        String md5 = task.getPackage().getMd5();
        EmojiPackageManager.getInstance().handleDownloadRequest(md5 == null || md5.isEmpty() ? 1 : 4, task);
    }
}
