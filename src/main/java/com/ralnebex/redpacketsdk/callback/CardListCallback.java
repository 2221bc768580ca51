package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

public interface CardListCallback {
    /**
     * 显示银行卡数据
     *
     * @param cardLists 数据集合
     */
    void showBankCardList(ArrayList<BankInfo> cardLists);

    /**
     * onError  返回错误数据
     *
     * @param code    错误代码
     * @param message 错误信息
     */
    void onCardListError(String code, String message);
}
