/*
 * Requests the user's real-name record through RealnameInfoHandler. On success it shows the name
 * and the ID number from the returned BankInfo as two separate view calls. Errors go to the
 * callback's onrError with the code and message.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RealnameInfoService;
import com.ralnebex.redpacketsdk.api.impl.RealnameInfoHandler;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.IDCardInfoCallback;

public class ReviewInfoPresenter implements RPValueCallback<BankInfo> {
    private RealnameInfoService mReviewInfoModel;
    private IDCardInfoCallback mCallback;

    public ReviewInfoPresenter(Context context, IDCardInfoCallback callback) {
        mCallback = callback;
        mReviewInfoModel = new RealnameInfoHandler(context, this);
    }

    public void getIDCardInfo() {
        mReviewInfoModel.requestRealnameInfo();
    }

    @Override
    public void onError(String code, String errorMsg) {
        mCallback.onrError(code, errorMsg);
    }

    @Override
    public void onSuccess(BankInfo bankInfo) {

        // The name is shown before the ID number; both come from the same reply object.
        mCallback.showRealName(bankInfo.realName);
        mCallback.showIDCardNo(bankInfo.IDNo);
    }
}
