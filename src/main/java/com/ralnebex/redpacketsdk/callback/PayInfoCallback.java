package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface PayInfoCallback {
    /**
     * 服务器认定该用户输入过支付密码，弹出输入支付密码对话框
     *
     * @param redPacketInfo
     * @param payInfo
     */
    void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    /**
     * 服务器认定该用户未输入支付密码，弹出提示信息
     *
     * @param redPacketInfo
     * @param payInfo
     */
    void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    /**
     * 服务器遇错，派发错误码和错误信息
     *
     * @param paycode
     * @param message
     */
    void showPayInfoError(String paycode, String message);

    /**
     * 弹出提示对话框
     *
     * @param buttonNumber
     * @param payInfo
     */
    void showPayTipDialog(int buttonNumber, PayInfo payInfo);

    void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int payType);
}
