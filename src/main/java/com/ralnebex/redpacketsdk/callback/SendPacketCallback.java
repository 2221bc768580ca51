package com.ralnebex.redpacketsdk.callback;

public interface SendPacketCallback {
    /**
     * 发红包成功后回传服务正返回的红包ID
     *
     * @param identification
     */
    void sendPacketToChat(String identification);

    /**
     * 错误代码回调
     *
     * @param code    错误代码
     * @param message 错误信息
     */
    void sendPacketError(int code, String message);


    /**
     * 弹出短信提示窗口，收件人号码和短信内容由服务器返回
     *
     * @param smsPhoneNum 短信接收方号码
     * @param smsContent  短信内容
     */
    void showDeviceSmsDialog(String smsPhoneNum, String smsContent);

    /**
     * 服务器认定第几次输入密码错误，回传错误信息，界面直接显示
     *
     * @param errorMsg      服务器认定第几次输入密码错误，回传错误信息
     * @param leftPayAllNum 剩余次数
     */
    void showPayPwdErrorDialog(String errorMsg, String leftPayAllNum);
}
