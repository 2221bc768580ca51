/*
 * Either opens a packet dialog with its RedPacketInfo and a token, shows that packet's detail, or
 * reports an error.
 */
package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface OpenPacketCallback {
    /**
     * 跳转到开红包对话框
     */
    void openPacketDialog(RedPacketInfo redPacketInfo, String token);

    /**
     * 显示红包详情界面
     * @param redPacketInfo
     */
    void showPacketDetail(RedPacketInfo redPacketInfo);

    void onError(String code, String message);
}
