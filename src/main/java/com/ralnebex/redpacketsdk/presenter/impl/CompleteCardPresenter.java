/*
 * Sends the user's completed name and ID details and closes the screen on success. updateCardInfo
 * answers through this presenter. Errors go to CompleteCardCallBack.onError, and any success,
 * whatever string it returns, triggers finishAndRefresh.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.CompleteCardInfoModel;
import com.ralnebex.redpacketsdk.api.impl.CompleteCardInfoModelImpl;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.CompleteCardCallBack;

/**
 * 完善用户姓名身份证信息的presenter
 */
public class CompleteCardPresenter implements RPValueCallback<String> {

    private CompleteCardInfoModel mCompleteCardInfoModel;
    private CompleteCardCallBack mCallback;

    public CompleteCardPresenter(Context context, CompleteCardCallBack callback) {
        mCallback = callback;
        mCompleteCardInfoModel = new CompleteCardInfoModelImpl(context, this);
    }

    /**
     * 完善用户的信息
     *
     * @param withdrawInfo 参数WithdrawInfo
     */
    public void completeCardInfo(WithdrawInfo withdrawInfo) {
        mCompleteCardInfoModel.updateCardInfo(withdrawInfo);
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onError(errorCode, message);
    }

    @Override
    public void onSuccess(String result) {
        // The result string is ignored; reaching onSuccess is enough to finish and refresh.
        mCallback.finishAndRefresh();
    }

}
