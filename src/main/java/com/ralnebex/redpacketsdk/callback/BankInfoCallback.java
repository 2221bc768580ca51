/*
 * Hands province, city and branch lists to the screen as ArrayLists of BankInfo, with the branch
 * list also carrying its city code.
 */
package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

public interface BankInfoCallback {
    /**
     * 界面获取省份信息
     * @param provinceList
     */
    void showProvinceList(ArrayList<BankInfo> provinceList);

    /**
     * 界面获取城市信息
     * @param cityLists
     */
    void showCityList(ArrayList<BankInfo> cityLists);

    /**
     * 界面获取支行信息
     * @param branchLists
     */
    void showBankBranchList(ArrayList<BankInfo> branchLists, String cityCode);

    /**
     * Error callback declared beside the three list methods, taking the code and message as
     * strings.
     */
    void onBankInfoError(String code,String message);
}
