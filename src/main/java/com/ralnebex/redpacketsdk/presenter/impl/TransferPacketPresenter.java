/*
 * Sends a transfer. sendTransferPacket stores the packet and gets an ID from RedPacketIdGenerator
 * unless mTransferId is cached. It then passes the packet to a TransferPacketModelImpl, whose
 * results come back to onError and onSuccess. Code "101" starts a change-device SMS check and
 * "3003" opens the pay password dialog. "1021" is forwarded as 8, and any other non-empty code
 * goes through errorHandling as 9.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.TransferPacketModel;
import com.ralnebex.redpacketsdk.api.impl.RedPacketIdGenerator;
import com.ralnebex.redpacketsdk.api.impl.TransferPacketModelImpl;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;

import java.util.HashMap;

public class TransferPacketPresenter implements RPValueCallback<String> {
    private Context mContext;
    SendPacketCallback mCallback;
    /**
     * Kept after a failed transfer so a retry reuses the same ID; it is cleared only by a
     * non-empty success result.
     */
    String mTransferId;
    TransferPacketModel mTransferModel;
    private RedPacketInfo mRedPacketInfo;
    public TransferPacketPresenter(Context context, SendPacketCallback callback){
        mContext = context;
        mCallback = callback;
        mTransferModel = new TransferPacketModelImpl(mContext, this);
    }
    private String error_network_transfer_fail = "网络异常，转账发送失败，请稍后重试。";
    private String error_network_hint_money = "网络异常，转账发送失败。支付的%1$s元已存入零钱，可下次发送时使用。";
    /**
     * Code 9 is rewritten by tradeNo: empty gives 11 with the retry message, otherwise 9 with
     * redPacketAmount in the %1$s slot, so "20.00" appears in the text. Other codes pass through
     * with the server message. Needs mRedPacketInfo set by sendTransferPacket.
     */
    final void errorHandling(int errorCode, final String msg) {
        if(errorCode == 9) {
            String errorMsg;
            if(TextUtils.isEmpty(mRedPacketInfo.tradeNo)) {
                errorCode = 11;
                errorMsg = error_network_transfer_fail;
            } else{
                errorCode = 9;
                errorMsg = String.format(error_network_hint_money, mRedPacketInfo.redPacketAmount);
            }
            mCallback.sendPacketError(errorCode, errorMsg);
        } else {
            mCallback.sendPacketError(errorCode, msg);
        }
    }
    private void generateRedPacketID(final RedPacketInfo redPacketInfo){
        RedPacketIdGenerator generator = new RedPacketIdGenerator(mContext, new RPValueCallback<String>() {
            @Override
            public void onError(String s, String msg) {
                // A failed ID request is treated like a send failure, so the reported code is 11
                // or 9.
                errorHandling(9, msg);
            }

            @Override
            public void onSuccess(String redPacketId) {
                redPacketInfo.redPacketId = redPacketId;
                mTransferId = redPacketId;
                mTransferModel.transfer(redPacketInfo);
            }
        });
        generator.generateRedPacketId();
    }
    @Override
    public void onError(String s, String msg) {
        if (!TextUtils.isEmpty(s)) {
            if (s.equals("101")) {
                SendSmsPresenter sendSmsPresenter = new SendSmsPresenter(mContext, new RPValueCallback<HashMap<String,String>>() {
                    @Override
                    public void onError(String s, String msg) {
                        mCallback.sendPacketError(7, msg);
                    }

                    @Override
                    public void onSuccess(HashMap<String,String> result) {
                        String billRef = result.get("billRef");
                        String phoneNo = result.get("phoneNo");
                        mCallback.showDeviceSmsDialog(billRef, phoneNo);
                    }
                });
                sendSmsPresenter.sendSms();
            } else if (s.equals("3003")) {
                mCallback.showPayPwdErrorDialog(s, msg);
            }
            else {
                // "-100" has no branch of its own here and ends up as 9.
                int errorType;
                if(s.equals("1021")){
                    errorType = 8;
                } else{
                    errorType = 9;
                }
                errorHandling(errorType, msg);
            }
        }
    }
    @Override
    public void onSuccess(String s) {
        // Empty success results are ignored and mTransferId is kept.
        if(!TextUtils.isEmpty(s)) {
            mCallback.sendPacketToChat(s);
            mTransferId = null;
        }
    }
    public void sendTransferPacket(RedPacketInfo redPacketInfo){
        mRedPacketInfo = redPacketInfo;
        if(TextUtils.isEmpty(mTransferId)){
            generateRedPacketID(redPacketInfo);
        } else{
            redPacketInfo.redPacketId = mTransferId;
            mTransferModel.transfer(redPacketInfo);
        }
    }
}
