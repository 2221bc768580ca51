/*
 * Declares one call that binds a bank card described by a BankInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;

public interface BindBankCardModel {
    void bindCard(BankInfo bankInfo);
}
