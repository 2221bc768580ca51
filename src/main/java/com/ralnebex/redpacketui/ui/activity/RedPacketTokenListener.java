/*
 * The token setup of RPRedPacketActivity: once the settings are loaded the owner subtitle is refreshed
 * and the send form takes their amount limits; a failure is told to the user.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.support.v4.app.Fragment;

import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.change.SendPacketFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

class RedPacketTokenListener implements RPTokenCallback {
    final RPRedPacketActivity activity;
    final RPTitleBar titleBar;

    RedPacketTokenListener(RPRedPacketActivity activity, RPTitleBar titleBar) {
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
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.money_fragment_container);
        if (form instanceof SendPacketFragment) {
            ((SendPacketFragment) form).loadLimits();
        }
    }
}
