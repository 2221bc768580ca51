/*
 * Runs a three-level location lookup for bank branches: first provinces, then the cities of one
 * province, then the branches that match a province, city and bank name. Each call builds a
 * different helper but shares the one callback. Results from all three levels therefore reach the
 * same ArrayList<BankInfo> listener.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.BankBranchHelper;
import com.ralnebex.redpacketsdk.api.BankCityHelper;
import com.ralnebex.redpacketsdk.api.BankProvinceHelper;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.model.BankCardInfoModel;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

import java.util.ArrayList;

public class BankCardInfoModelImpl implements BankCardInfoModel {

    private RPValueCallback<ArrayList<BankInfo>> callback;
    private Context context;

    public BankCardInfoModelImpl(Context context, RPValueCallback<ArrayList<BankInfo>> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void fetchBankCards() {
        // First level: this requests the province list, and the RequestJsonBuilder singleton
        // supplies the address with no arguments.
        BankProvinceHelper helper = new BankProvinceHelper(context);
        helper.setCallback(callback);
        helper.sendRequest(RequestJsonBuilder
                                  .getInstance().getProvinceUrl());
    }

    @Override
    public void fetchBankCard(String provinceName) {
        // Second level: the builder folds the chosen province name into the city-list address, so
        // it is not sent as a separate parameter.
        BankCityHelper helper = new BankCityHelper(context);
        helper.setCallback(callback);
        helper.sendRequest(RequestJsonBuilder
                                  .getInstance()
                                  .getCityUrl(provinceName));
    }

    @Override
    public void queryCardInfo(String provinceName, String cityName, String subBankName) {
        // Third level: all three names go into the branch address, and the builder decides how
        // null or empty names are encoded.
        BankBranchHelper helper = new BankBranchHelper(context);
        helper.setCallback(callback);
        helper.sendRequest(RequestJsonBuilder
                                  .getInstance()
                                  .getSubBankUrl(provinceName, cityName, subBankName));
    }
}
