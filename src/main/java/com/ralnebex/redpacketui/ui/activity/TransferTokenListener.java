/*
 * The token setup of RPTransferActivity: once the settings are loaded the owner subtitle is refreshed;
 * a failure is told to the user.
 */
package com.ralnebex.redpacketui.ui.activity;

import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketui.widget.RPTitleBar;

class TransferTokenListener implements RPTokenCallback {
    final RPTransferActivity activity;
    final RPTitleBar titleBar;

    TransferTokenListener(RPTransferActivity activity, RPTitleBar titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    @Override
    public void onTokenSuccess() {
    }

    @Override
    public void onError(String code, String message) {
        activity.showToast(message);
    }

    @Override
    public void onSettingSuccess() {
        activity.updateSubTitle(titleBar);
    }
}
