/*
 * Drives charge-related dialogs from RedPacketInfo and PayInfo, or reports an error code and
 * message.
 */
package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface ChargeCardCallback {
    //弹出对话框
    void showChargeDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    /**
     * Takes only the pay type and PayInfo, unlike the other two dialog methods, which also receive
     * a RedPacketInfo.
     */
    void showErrorTipDialog(int payType, PayInfo payInfo);

    void showAddCardDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onChargeCardError(String code, String message);
}
