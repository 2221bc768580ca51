/*
 * Declares one pay call that takes the top-up amount as text.
 */
package com.ralnebex.redpacketsdk.model;

public interface AliPayInfoModel {

    /**
     * 获取充值参数
     */
    void pay(String paymentAmount);
}
