/*
 * Loads bank lookup data in three steps (provinces, then cities, then branches) through one model
 * and one onSuccess. Each load method records an event tag in mEventTag. onSuccess uses the latest
 * tag to choose which list BankInfoCallback shows, so a response is routed by whichever load was
 * called last.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.BankCardInfoModel;
import com.ralnebex.redpacketsdk.api.impl.BankCardInfoModelImpl;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.BankInfoCallback;

import java.util.ArrayList;

/**
 * 获取银行卡支行信息的presenter
 */
public class BankCardInfoPresenter implements RPValueCallback<ArrayList<BankInfo>> {

    private BankCardInfoModel mBankCardInfoModel;
    private BankInfoCallback mCallback;
    /**
     * Holds the tag from the most recent load call. onSuccess acts on 276, 286 and 296 and does
     * nothing for 266 or any other value.
     */
    private int mEventTag;

    public BankCardInfoPresenter(Context context, BankInfoCallback callback) {
        mCallback = callback;
        mBankCardInfoModel = new BankCardInfoModelImpl(context, this);
    }

    /**
     * 获取收支行省份信息
     */
    public void loadBankProvince(int eventTag) {
        mBankCardInfoModel.fetchBankCards();
        mEventTag = eventTag;
    }

    /**
     * 获取银行卡的所属的城市信息
     *
     * @param provinceId 银行卡的所属省份
     */
    public void loadBankCity(String provinceId, int eventTag) {
        mBankCardInfoModel.fetchBankCard(provinceId);
        mEventTag = eventTag;
    }

    /**
     * 获取银行收支行信息
     *
     * @param cityId     城市id
     * @param bankNameId 银行id
     * @param cityName   城市名字
     */
    public void loadBankBranch(String cityId, String bankNameId, String cityName, int eventTag) {
        mBankCardInfoModel.queryCardInfo(cityId, bankNameId, cityName);
        mEventTag = eventTag;
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onBankInfoError(errorCode, message);
    }

    @Override
    public void onSuccess(ArrayList<BankInfo> result) {
        // Empty results, and any result under tag 266, produce no callback at all, not even an
        // error.
        if (result.size() <= 0 || mEventTag == 266) {
            return;
        }

        if (mEventTag == 276) {
            mCallback.showProvinceList(result);
        } else if (mEventTag == 286) {
            mCallback.showCityList(result);
        } else if (mEventTag == 296) {
            String company = "";
            String branchName = result.get(0).branchName;
            // For branch results, the prefix that ends at the first "公司" in the first entry is
            // removed from every entry's branchName. Example: for a first name "AB公司CD支行", indexOf
            // gives 2, so index is 4 and the length 8 is greater than 4. company becomes "AB公司"
            // and each name loses that text. If a name ends exactly at "公司", company stays empty
            // and replace leaves the names unchanged.
            if (branchName.contains("公司")) {//去掉支行名称前的公司前缀
                int index = branchName.indexOf("公司") + 2;
                if (branchName.length() > index) {
                    company = branchName.substring(0, index);
                }
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).branchName = result.get(i).branchName.replace(company, "");
                }
            }
            mCallback.showBankBranchList(result, company);
        }
    }

}
