/*
 * Finishes a package deletion on the adapter's handler thread after DeleteRunnable has removed the
 * package's files and stored data. For message 74599 it uses msg.arg1 as the list position. It
 * clears the downloaded flag of matching preload packages, broadcasts the removal, and drops the
 * row from the list. It then saves the remaining guids in order to preferences and dismisses the
 * progress dialog.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.resourceutil.BQMMConstant;

import org.json.JSONArray;

class PackageHandler extends Handler {
    final PackageListAdapter adapter;

    PackageHandler(PackageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // sent by DeleteRunnable once a package's files and data are removed
            case 74599:
                // Any preload package with the same guid is marked as not downloaded.
                if (adapter.isNotEmpty(BQMMConstant.preloadPackage)) {
                    String guid = adapter.packages.get(msg.arg1).getGuid();
                    for (EmojiPackage emPackage : BQMMConstant.preloadPackage) {
                        if (guid.equals(emPackage.getGuid())) {
                            emPackage.setIshaddown(false);
                        }
                    }
                }
                // The broadcast reads the package at arg1, so it must run before the row is
                // removed from the list.
                adapter.sendRemoveBroadcast(1, adapter.packages.get(msg.arg1).getGuid(), adapter.packages.get(msg.arg1));
                adapter.packages.remove(msg.arg1);
                adapter.notifyDataSetChanged();
                // The order saved to preferences is the remaining guids as a JSON array string,
                // for example ["a","c"] after removing "b" from a, b, c.
                JSONArray array = new JSONArray();
                for (EmojiPackage emPackage : adapter.packages) {
                    array.put(emPackage.getGuid());
                }
                PreferenceUtils.putString(adapter.context, "key_order_file", "key_order", array.toString());
                // Dismisses the dialog most recently built in getView.
                adapter.progressDialog.dismiss();
                break;

            default:
                break;
        }
    }
}
