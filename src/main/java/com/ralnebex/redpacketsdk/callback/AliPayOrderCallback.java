package com.ralnebex.redpacketsdk.callback;

public interface AliPayOrderCallback {
    /**
     * 充值成功返回信息
     *
     * @param orderInfo 支付信息
     * @param alipayUrl 跳转URL
     */
    void toAliPay(String orderInfo, String alipayUrl);

    /**
     * 充值失败
     *
     * @param code    错误代码
     * @param message 错误消息
     */
    void onOrderError(String code, String message);
}
