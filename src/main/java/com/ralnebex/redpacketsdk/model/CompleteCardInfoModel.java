/*
 * Declares one call that updates card details from a WithdrawInfo.
 */
package com.ralnebex.redpacketsdk.model;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;

public interface CompleteCardInfoModel {
    void updateCardInfo(WithdrawInfo withdrawInfo);
}
