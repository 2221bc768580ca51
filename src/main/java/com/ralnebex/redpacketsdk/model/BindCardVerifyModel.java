/*
 * Declares one call that verifies a card binding from a BankInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.BankInfo;

/**
 * 绑定银行短信验证
 */
public interface BindCardVerifyModel {
    void verifyBindCard(BankInfo bankInfo);
}
