/*
 * Declares two submitPayment overloads, one for a PayInfo and one for a BankInfo, each with a
 * payment password.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;

public interface RechargeService {
    void submitPayment(PayInfo payInfo, String paymentPwd);

    void submitPayment(BankInfo bankInfo, String paymentPwd);
}
