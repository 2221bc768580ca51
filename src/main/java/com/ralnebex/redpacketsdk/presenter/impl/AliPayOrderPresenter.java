/*
 * Requests AliPay top-up order details for a red packet and passes them to the view. The presenter
 * hands itself to the model as its result callback. Each pay call is answered through onSuccess or
 * onError, which forward to the AliPayOrderCallback given at construction.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.AliPayInfoModel;
import com.ralnebex.redpacketsdk.api.impl.AliPayInfoModelImpl;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;

import java.util.Map;

/**
 * 支付宝充值订单信息的presenter
 */
public class AliPayOrderPresenter implements RPValueCallback<Map<String, String>> {

    private AliPayInfoModel mGetAliPayInfoModel;
    private AliPayOrderCallback mCallback;

    public AliPayOrderPresenter(Context context, AliPayOrderCallback callback) {
        mCallback = callback;
        mGetAliPayInfoModel = new AliPayInfoModelImpl(context, this);
    }

    /**
     * 支付宝充值 获取订单信息
     *
     * @param redPacketId 红包id
     */
    public void getAliPayOrderInfo(String redPacketId) {
        mGetAliPayInfoModel.pay(redPacketId);
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onOrderError(errorCode, message);
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        // The result map is read by the keys "order" and "billRef". A missing key yields null,
        // which is passed to toAliPay unchanged.
        String order = result.get("order");
        String billRef = result.get("billRef");
        mCallback.toAliPay(order, billRef);
    }

}
