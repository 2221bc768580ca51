package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.BankInfo;

public interface ApplyPayCallback {
    /**
     * 支付申请请求成功
     * @param bankInfo
     */
    void applyPaySuccess(BankInfo bankInfo);

    /**
     * 支付申请请求失败
     * @param code
     * @param message
     */
    void applyPayError(String code, String message);
}
