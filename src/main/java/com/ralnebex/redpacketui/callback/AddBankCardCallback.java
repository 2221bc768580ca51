package com.ralnebex.redpacketui.callback;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

/**
 * Told by the add-card dialogs once a card was bound for this payment: the target goes on to pay.
 */
public interface AddBankCardCallback {
    void onPayRequired(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
