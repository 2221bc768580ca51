package com.ralnebex.redpacketsdk.model;

/**
 * BIN码查询接口
 */
public interface CardBinModel {

    /**
     * 通过银行卡号查询相应的银行
     */
    void queryBankByCode(String bankCardNo);
}
