/*
 * Queries balance changes page by page. querySigned passes the date, page number and page size to
 * the RequestJsonBuilder singleton, which builds the query address. A fresh helper sends it, and
 * the page comes back as a HashMap<String, Object> through the stored callback.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.QueryParamsRequest;
import com.ralnebex.redpacketsdk.model.MoneyDetailModel;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

import java.util.HashMap;

/**
 * 获取指定日期的余额变动列表
 */
public class MoneyDetailModelImpl implements MoneyDetailModel {

    private Context context;
    private RPValueCallback<HashMap<String, Object>> callback;

    public MoneyDetailModelImpl(Context context, RPValueCallback<HashMap<String, Object>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void querySigned(String date, int pageNo, int pageSize) {
        QueryParamsRequest helper = new QueryParamsRequest(context);
        helper.setCallback(callback);
        // The paging values travel in the address, not in a body. This code does not check their
        // range or decide whether pages start at 0 or 1.
        helper.sendRequest(RequestJsonBuilder
                                  .getInstance()
                                  .getDetailUrl(date, pageNo, pageSize));
    }
}
