/*
 * Runs off the main thread to delete one package's files, preferences and stored data, then posts
 * message 74599 to the adapter's handler with the list position in arg1. PackageHandler then
 * updates the list on the handler's thread.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Message;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.PreferenceUtils;

import java.io.File;

class DeleteRunnable implements Runnable {
    final DeleteClickListener listener;

    DeleteRunnable(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Removes the package's cached files, stored under a folder named after its guid.
        FileUtils.deleteFile(listener.adapter.context, "mmemoji_cache" + File.separator
                + listener.adapter.packages.get(listener.position).getGuid());

        FileUtils.deleteFile(listener.adapter.context, "bqmm_gif" + File.separator
                + listener.adapter.packages.get(listener.position).getGuid());

        // Clears the preference store named "bqmm_gif" plus the guid.
        PreferenceUtils.clear(listener.adapter.context, "bqmm_gif"
                + listener.adapter.packages.get(listener.position).getGuid());

        // For emoji packages, the package's emojis are looked up and dropped from the quick-emoji
        // map before removeEmojis runs, since the lookup needs the stored rows.
        if (listener.adapter.packages.get(listener.position).getGuid() != null && listener.adapter.packages.get(listener.position).is_emoji()) {
            listener.adapter.removeQuickEmojis(listener.adapter.packageManager.queryEmojis(listener.adapter.packages.get(listener.position).getGuid()));
        }
        listener.adapter.packageManager.removeEmojis(listener.adapter.packages.get(listener.position).getGuid());
        listener.adapter.packageManager.removePackage(listener.adapter.packages.get(listener.position).getGuid());
        // The what code must match the case in PackageHandler, and arg1 tells it which row to
        // remove.
        Message msg = new Message();
        msg.what = 74599;
        msg.arg1 = listener.position;
        listener.adapter.handler.sendMessage(msg);
    }
}
