package com.ralnebex.redpacketui.callback;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

/**
 * Told by the pay dialogs: the payment is done (the packet, transfer or recharge goes on) or the
 * user wants another way to pay.
 */
public interface PayDialogCallback {
    void onPay(RedPacketInfo redPacketInfo);

    void onPayChooseRequested(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
