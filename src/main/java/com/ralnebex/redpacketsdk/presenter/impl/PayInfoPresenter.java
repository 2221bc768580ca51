/*
 * Chooses which payment dialog to show before a red packet is paid, based on wallet data.
 * getPayInfo stores the packet and asks PayInfoModelImpl to fetch the wallet. onSuccess compares
 * the packet amount with the single-payment remainder, change balance, password state, bound cards
 * and the Ali and Wx pay flags. It sets payInfo.isChangeAvailable and payInfo.payType before
 * calling the view. The two dialog helpers also read the recent pay type from RPPreferenceManager
 * and treat -1 as a separate case. An exception anywhere in this chain is reported through
 * showPayInfoError.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.PayInfoModel;
import com.ralnebex.redpacketsdk.api.impl.PayInfoModelImpl;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PayInfoCallback;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import java.util.ArrayList;

public class PayInfoPresenter implements RPValueCallback<PayInfo> {
    private PayInfoModel payInfoModel;
    private PayInfoCallback mCallback;
    /**
     * Set by getPayInfo; read in onSuccess and the helpers, which pass it on to the view.
     */
    private RedPacketInfo mRedPacketInfo;

    public PayInfoPresenter(Context context, PayInfoCallback callback) {
        mCallback = callback;
        payInfoModel = new PayInfoModelImpl(context, this);
    }

    public void getPayInfo(RedPacketInfo redPacketInfo) {
        mRedPacketInfo = redPacketInfo;
        payInfoModel.fetchWallet();
    }

    @Override
    public void onError(String code, String error) {
        mCallback.showPayInfoError(code, error);
    }

    @Override
    public void onSuccess(PayInfo payInfo) {
        try {
            // redPacketAmount is a string, so an unparsable or null value ends in the catch below.
            double amount = Double.valueOf(mRedPacketInfo.redPacketAmount);
            double balance = payInfo.balance;
            boolean isBindCard = payInfo.isBindCard;
            boolean isAliSupport = payInfo.isAliPaySupported;
            boolean isWxSupport = payInfo.isWxPaySupported;
            ArrayList<PayTypeInfo> mList = payInfo.bankInfoList;
            int bankCount = mList.size();
            // Tip codes are checked in order: singleRemain exactly 0 gives 3, then singleRemain
            // below the amount gives 2; e.g. singleRemain 50 with amount 80 gives tip 2.
            if (payInfo.singleRemain == 0.00) {
                mCallback.showPayTipDialog(3, payInfo);
            } else if (payInfo.singleRemain < amount) {
                mCallback.showPayTipDialog(2, payInfo);
            } else if (balance == 0.0 || amount > balance) {
                payInfo.isChangeAvailable = false;
                if (!isBindCard) {
                    int changeAmount = -1;
                    if (amount > balance && balance > 0.00) { //余额不足
                        changeAmount = 1;
                    } else if (balance == 0.00) { //余额为零
                        changeAmount = 0;
                    }
                    showNoBindCardDialog(payInfo, isAliSupport, isWxSupport, mRedPacketInfo, changeAmount);
                } else {
                    showBindCardDialog(payInfo, amount, mList, bankCount, -1);
                }
            } else {
                // Change covers the amount, so payType 0 is the default; with a password set, a
                // bound card still goes through the card helper, otherwise straight to the
                // password dialog.
                payInfo.isChangeAvailable = true;
                payInfo.payType = 0;
                if (payInfo.hasPwd) {
                    if (isBindCard) {
                        showBindCardDialog(payInfo, amount, mList, bankCount, -1);
                    } else {
                        mCallback.showPwdDialog(mRedPacketInfo, payInfo);
                    }
                } else {
                    // Without a password, a remain below the amount switches to payType 3 when Ali
                    // pay is supported and aliPayRemain covers the amount; otherwise tip 1 is
                    // shown.
                    if (payInfo.remain < amount) {
                        if (payInfo.isAliPaySupported && amount <= payInfo.aliPayRemain) {
                            payInfo.payType = 3;
                            mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                        } else {
                            mCallback.showPayTipDialog(1, payInfo);
                        }
                    } else {
                        mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.showPayInfoError("exception error :", "exception error :" + e.getMessage());
        }
    }

    /**
     * Marks each of the first bankCount cards jdAvailable when its singleDayLimit is at least the
     * amount, and picks the first such card if bankPosition is -1. With none available tip 0 is
     * shown; otherwise that card's phone, bank name, suffix and id are copied into payInfo before
     * the password dialog.
     */
    private void bankCardWrapper(PayInfo payInfo, double amount, ArrayList<PayTypeInfo> mList, int bankCount, int bankPosition) {
        ArrayList<PayTypeInfo> mNewList = new ArrayList<>();
        for (int i = 0; i < bankCount; i++) {
            PayTypeInfo mPayTypeInfo = mList.get(i);
            if (mPayTypeInfo.singleDayLimit < amount) {
                mPayTypeInfo.jdAvailable = false;
            } else {
                mPayTypeInfo.jdAvailable = true;
                if (bankPosition == -1) {
                    bankPosition = i;
                }
            }
            mNewList.add(mPayTypeInfo);
        }
        payInfo.bankInfoList = mNewList;
        if (bankPosition == -1) {
            mCallback.showPayTipDialog(0, payInfo);
        } else if (bankPosition >= 0 && bankPosition < bankCount) {
            //有可用银行卡
            payInfo.phoneNo = mList.get(bankPosition).phoneNo;
            payInfo.bankName = mList.get(bankPosition).bankName;
            payInfo.cardSuffix = mList.get(bankPosition).cardSuffix;
            payInfo.bankCardId = mList.get(bankPosition).bankCardId;
            mCallback.showPwdDialog(mRedPacketInfo, payInfo);
        }
    }


    /**
     * With change available, payType 0 and the card wrapper are used whatever the recent type.
     * Otherwise, with no recent type, Ali pay (3) is preferred, then Wx (4), then card (1). A
     * recent type of 4 or 3 reuses that method, and any other value falls back to card (1).
     */
    private void showBindCardDialog(PayInfo payInfo, double amount, ArrayList<PayTypeInfo> mList, int bankCount, int bankPosition) {
        if (RPPreferenceManager.getInstance().getRecentPayType() == -1) {
            if (payInfo.isChangeAvailable) {
                payInfo.payType = 0;
                bankCardWrapper(payInfo, amount, mList, bankCount, bankPosition);
            } else {
                if (payInfo.isAliPaySupported) {
                    payInfo.payType = 3;
                    mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                } else if (payInfo.isWxPaySupported) {
                    payInfo.payType = 4;
                    mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                } else {
                    payInfo.payType = 1;
                    bankCardWrapper(payInfo, amount, mList, bankCount, bankPosition);
                }
            }
        } else {
            if (payInfo.isChangeAvailable) {
                payInfo.payType = 0;
                bankCardWrapper(payInfo, amount, mList, bankCount, bankPosition);
            } else {
                if (RPPreferenceManager.getInstance().getRecentPayType() == 4) {
                    payInfo.payType = 4;
                    mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                } else if (RPPreferenceManager.getInstance().getRecentPayType() == 3) {
                    payInfo.payType = 3;
                    mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                } else {
                    payInfo.payType = 1;
                    bankCardWrapper(payInfo, amount, mList, bankCount, bankPosition);
                }
            }
        }
    }

    /**
     * Called only when change falls short and no card is bound. With no recent type it tries Ali
     * (3), then Wx (4), then the add-card dialog with changeAmount. Otherwise a recent 4 picks Wx,
     * then a recent 3 or any Ali support picks 3, and anything else shows add-card.
     */
    private void showNoBindCardDialog(PayInfo payInfo, boolean isAliSupport, boolean isWxSupport, RedPacketInfo redPacketInfo, int changeAmount) {
        if (RPPreferenceManager.getInstance().getRecentPayType() == -1) {
            if (isAliSupport) {
                payInfo.payType = 3;
                mCallback.showNoPwdDialog(redPacketInfo, payInfo);
            } else {
                if (isWxSupport) {
                    payInfo.payType = 4;
                    mCallback.showNoPwdDialog(redPacketInfo, payInfo);
                } else {
                    mCallback.showAddCardPayDialog(redPacketInfo, payInfo, changeAmount);
                }
            }
        } else {
            if(RPPreferenceManager.getInstance().getRecentPayType() == 4){
                payInfo.payType = 4;
                mCallback.showNoPwdDialog(redPacketInfo, payInfo);
            } else if(RPPreferenceManager.getInstance().getRecentPayType() == 3||payInfo.isAliPaySupported){
                payInfo.payType = 3;
                mCallback.showNoPwdDialog(redPacketInfo, payInfo);
            } else {
                mCallback.showAddCardPayDialog(redPacketInfo, payInfo, changeAmount);
            }
        }
    }
}
