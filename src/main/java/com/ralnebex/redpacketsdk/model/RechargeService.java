/*
 * Declares the two steps of a bank card recharge: the request for a BankInfo and the SMS
 * verification for a PayInfo, each with the amount.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;

public interface RechargeService {
    void requestRecharge(BankInfo bankInfo, String amount);

    void verifyRecharge(PayInfo payInfo, String amount);
}
