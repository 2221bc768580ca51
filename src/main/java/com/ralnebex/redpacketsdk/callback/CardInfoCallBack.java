/*
 * Directs flow to card binding with an int type, to withdrawal with a WithdrawInfo, or reports an
 * error.
 */
package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;

public interface CardInfoCallBack {
    /**
     * 跳转到绑定银行卡界面
     */
    void toBindBankCard(int type);

    /**
     * 跳转到提现界面
     * @param info
     */
    void toWithdrawMoney(WithdrawInfo info);

    void onInfoError(String code, String message);
}
