/*
 * Chooses how to top up before sending a red packet of a given amount. getChargeCard stores the
 * amount and fetches the user's pay types. onSuccess compares each card's single-day limit with
 * that amount. It then asks ChargeCardCallback for an add-card dialog, a limit error, or a charge
 * dialog preset to the first card that can cover the amount.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ChargeModel;
import com.ralnebex.redpacketsdk.api.impl.ChargeModelImpl;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ChargeCardCallback;

import java.util.ArrayList;

/**
 * 充值引导的presenter
 */
public class ChargeCardPresenter implements RPValueCallback<ArrayList<PayTypeInfo>> {

    private ChargeModel mChargeModel;
    private ChargeCardCallback mCallback;
    /**
     * Amount string saved by getChargeCard for onSuccess. It must parse as a double there, or
     * Double.valueOf throws.
     */
    private String mChargeAmount;

    public ChargeCardPresenter(Context context, ChargeCardCallback callback) {
        mChargeModel = new ChargeModelImpl(context, this);
        mCallback = callback;
    }

    /**
     * 获取充值引导类型
     *
     * @param amount 发红包的总额
     */
    public void getChargeCard(String amount) {
        mChargeAmount = amount;

        mChargeModel.fetchPayTypes();
    }

    @Override
    public void onError(String errorCode, String message) {
        mCallback.onChargeCardError(errorCode, message);
    }

    @Override
    public void onSuccess(ArrayList<PayTypeInfo> payTypeInfos) {
        double imountDouble = Double.valueOf(mChargeAmount);

        PayInfo payInfo = new PayInfo();
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.redPacketAmount = mChargeAmount;

        ArrayList<PayTypeInfo> bankInfoList = new ArrayList<>();

        // An empty list means no bound card, and the add-card dialog gets a PayInfo that holds
        // only default values.
        if (payTypeInfos.size() <= 0) {
            //没绑卡
            mCallback.showAddCardDialog(redPacketInfo, payInfo);
        } else if (payTypeInfos.size() > 0) {
            int index = -1;

            payInfo.payType = 1;

            for (int i = 0; i < payTypeInfos.size(); i++) {
                PayTypeInfo info = payTypeInfos.get(i);
                // A card is available only when its singleDayLimit is at least the amount.
                // Example: an amount of "500" with limits 200, 1000 and 5000 marks the first card
                // unavailable and picks index 1 as the default.
                if (info.singleDayLimit < imountDouble) {
                    info.jdAvailable = false;
                } else {
                    info.jdAvailable = true;
                    if (index == -1) {
                        index = i;
                    }
                }
                bankInfoList.add(info);
            }

            payInfo.bankInfoList = bankInfoList;
            payInfo.isBindCard = true;
            payInfo.isAliPaySupported = false;//支付宝不支持
            payInfo.isChangeSupported = false;//不能切换

            // index stays -1 only when every limit is below the amount. The error dialog still
            // receives the full list, with every card marked unavailable.
            if (index == -1) {
                mCallback.showErrorTipDialog(0, payInfo);
            } else if (index >= 0 && index < payTypeInfos.size()) {
                payInfo.phoneNo = bankInfoList.get(index).phoneNo;
                payInfo.bankName = bankInfoList.get(index).bankName;
                payInfo.cardSuffix = bankInfoList.get(index).cardSuffix;
                payInfo.bankCardId = bankInfoList.get(index).bankCardId;

                mCallback.showChargeDialog(redPacketInfo, payInfo);
            }
        }
    }

}
