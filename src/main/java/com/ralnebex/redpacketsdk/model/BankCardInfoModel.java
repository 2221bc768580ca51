/*
 * Declares three lookups that take no argument, then a province, then a province, city and branch
 * name.
 */
package com.ralnebex.redpacketsdk.model;

public interface BankCardInfoModel {
    void fetchBankCards();

    void fetchBankCard(String provinceName);

    void queryCardInfo(String provinceName, String cityName, String subBankName);
}
