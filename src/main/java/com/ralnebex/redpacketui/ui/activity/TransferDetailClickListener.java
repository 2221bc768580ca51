/*
 * On a received transfer, "see the change": opens the wallet with the same packet info and token.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

/**
 * Keeps the packet info and token given at construction and forwards them to RPChangeActivity on
 * each click.
 */
class TransferDetailClickListener implements View.OnClickListener {
    final RPTransferDetailActivity activity;
    final RedPacketInfo info;
    final TokenData tokenData;

    TransferDetailClickListener(RPTransferDetailActivity activity, RedPacketInfo info, TokenData tokenData) {
        this.activity = activity;
        this.info = info;
        this.tokenData = tokenData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RPChangeActivity.class);
        // RPChangeActivity has to read these same extra keys, "red_packet_info" and "token_data",
        // to get the values.
        intent.putExtra("red_packet_info", info);
        intent.putExtra("token_data", tokenData);
        activity.startActivity(intent);
    }
}
