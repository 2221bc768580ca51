/*
 * Handles a tap on a store row's download button. With a network available, it queues a
 * DownloadTask for the package at the stored positions, marks the package downstate "2", switches
 * the on-screen button to its downloading look right away, and logs a downloadPackageOnShopPage
 * event. Without a network it only shows a toast.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.FastClickChecker;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class PackageDownloadClickListener implements View.OnClickListener {

    final ExpandableEmojiPackageAdapter adapter;

    final int groupPosition;
    final int childPosition;
    /**
     * The list view whose children carry the ids assigned by computeChildViewId.
     */
    final ViewGroup parent;

    PackageDownloadClickListener(ExpandableEmojiPackageAdapter a, int gp, int cp, ViewGroup p) {
        this.adapter = a;
        this.groupPosition = gp;
        this.childPosition = cp;
        this.parent = p;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.state = downloadTask.state.DOWNLOADING;
            downloadTask.setEmoticonPackage(adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition));
            DownloadManager.getInstance().enqueue(downloadTask);
            // Setting "2" on the model makes any later rebind of this row draw the downloading
            // branch instead of the idle button.
            adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition).setDownstate("2");

            // Uses the same id getChildView gave the row, so both sides must keep computing it
            // with computeChildViewId.
            View downloadView = parent.findViewById(adapter.computeChildViewId(groupPosition, childPosition));
            if (downloadView != null) {
                downloadView = downloadView.findViewById(570425348);
            }

            // Mirrors the downloading branch of getChildView with progress -1, so the button shows
            // the downloading text without a percentage until progress is reported.
            if (downloadView != null && downloadView instanceof DownloadButton) {
                ((DownloadButton) downloadView).setDownloadingTextColor(ResourceLookup.getColor(adapter.context, "bqmm_download_button_text_color_downloading", -1));
                ((DownloadButton) downloadView).setButtonState(1);
                ((DownloadButton) downloadView).setEnabled(false);
                ((DownloadButton) downloadView).setProgressText(StringResources.DownloadButtonStyles.downloadingText, -1.0F);
            }

            BQMMEventParam param = new BQMMEventParam();
            param.setCategoryId(adapter.categories.get(groupPosition).getGuid());
            param.setPackageId(adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition).getGuid());
            // The index here is the zero-based child position.
            param.setIndex(childPosition);
            param.setPromotion(adapter.categories.get(groupPosition).getEmoticonPackages().get(childPosition).getPromotion());
            EventTracker.recordEvent(adapter.context,
                    EventTracker.EventType.downloadPackageOnShopPage.toString(), param);
        } else {
            FastClickChecker.showNoNetworkToast(
                    adapter.context, StringResources.DownloadButtonStyles.noNetworkText);
        }
    }
}
