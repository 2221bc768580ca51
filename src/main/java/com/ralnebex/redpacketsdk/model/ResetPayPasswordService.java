/*
 * Declares one callback that receives the selected bank as a BankInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;

public interface ResetPayPasswordService {
    void onBankSelected(BankInfo bankInfo);
}
