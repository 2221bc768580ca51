/*
 * Asks RemoveCardHandler to remove a bank card by id and reports the outcome to the view:
 * removeBankCard on success, ignoring the response text, or removeBankCardError with the code and
 * message.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RemoveBankCardModel;
import com.ralnebex.redpacketsdk.api.impl.RemoveCardHandler;
import com.ralnebex.redpacketsdk.callback.RemoveBankCardCallback;

public class RemoveBankCardPresenter implements RPValueCallback<String> {

    private RemoveBankCardModel mRemoveBankCardModel;
    private RemoveBankCardCallback mCallback;

    public RemoveBankCardPresenter(Context context, RemoveBankCardCallback callback) {
        mCallback = callback;
        mRemoveBankCardModel = new RemoveCardHandler(context, this);
    }

    public void RemoveBankCard(String bankCardId) {
        mRemoveBankCardModel.removeCard(bankCardId);
    }

    @Override
    public void onError(String code, String error) {
        mCallback.removeBankCardError(code, error);
    }

    @Override
    public void onSuccess(String response) {
        mCallback.removeBankCard();
    }
}
