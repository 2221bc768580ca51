/*
 * Looks up which bank a card number belongs to. queryBankByCode passes the number to the
 * RequestJsonBuilder singleton, which builds the lookup address, and a fresh helper sends it. The
 * match arrives as a BankInfo through the callback given at construction.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.api.CardBinHelper;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.model.CardBinModel;
import com.ralnebex.redpacketsdk.utils.RequestJsonBuilder;

public class CardBinModelImpl implements CardBinModel {

    private Context context;
    private RPValueCallback<BankInfo> callback;

    public CardBinModelImpl(Context context, RPValueCallback<BankInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void queryBankByCode(String bankCardNo) {
        CardBinHelper helper = new CardBinHelper(context);
        helper.setCallback(callback);
        helper.sendRequest(RequestJsonBuilder
                                  .getInstance()
                                  .getCardBinUrl(bankCardNo));
    }
}
