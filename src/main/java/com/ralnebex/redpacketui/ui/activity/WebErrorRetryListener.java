/*
 * The error view of the web page: loads the page again (when online) with the same headers.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.view.View;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;

class WebErrorRetryListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebErrorRetryListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetStatusUtil.isNetworkAvailable(activity)) {
            activity.restoreView();
            activity.webView.loadUrl(activity.url, activity.headers);
        } else {
            activity.showToast(activity.getString(R.string.error_not_net_connect));
        }
    }
}
