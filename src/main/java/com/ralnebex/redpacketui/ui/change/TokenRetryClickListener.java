/*
 * On a retry click, shows the change activity's loading and asks RedPacket again to initialise the
 * token from the fragment's tokenData, reporting to a RetryTokenCallback over this listener.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

class TokenRetryClickListener implements View.OnClickListener {

    final InitTokenCallback owner;

    TokenRetryClickListener(InitTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((RPChangeActivity) owner.fragment.getActivity()).showLoading();
        RedPacket.getInstance().initRPToken(owner.fragment.tokenData, new RetryTokenCallback(this));
    }
}
