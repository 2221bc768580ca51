/*
 * Decides, after a red packet's detail has been queried, whether the user sees the open-packet
 * dialog or the packet's detail view. The constructor builds a MoneyDetailModelImpl with this
 * presenter as its result callback. openRedPacket starts the query, and the model answers later
 * through onSuccess or onError. onSuccess copies display fields from the RedPacketInfo given at
 * construction onto the "head" record the query returns. It then routes on message direction, chat
 * type, group money type and whether the user's own amount is empty.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.MoneyDetailModel;
import com.ralnebex.redpacketsdk.api.impl.MoneyDetailModelImpl;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.OpenPacketCallback;

import java.util.HashMap;

public class OpenPacketPresenter implements RPValueCallback<HashMap<String, Object>> {
    private MoneyDetailModel mMoneyDetailModel;
    private OpenPacketCallback mCallback;
    /**
     * Caller's view of the packet, holding direction, chat type and recipient display fields; it
     * is set once in the constructor and read only in onSuccess.
     */
    private RedPacketInfo mRedPacketInfo;

    public OpenPacketPresenter(Context context, RedPacketInfo redPacketInfo, OpenPacketCallback callback) {
        mCallback = callback;
        mRedPacketInfo = redPacketInfo;
        mMoneyDetailModel = new MoneyDetailModelImpl(context, this);
    }

    public void openRedPacket(String redPacketId, int eventTag, int dialogTag) {
        // Only passes the ids and tags to the model; the outcome arrives later through onSuccess
        // or onError on this object.
        mMoneyDetailModel.querySigned(redPacketId, eventTag, dialogTag);

    }

    @Override
    public void onError(String code, String error) {
        mCallback.onError(code, error);
    }

    @Override
    public void onSuccess(HashMap<String, Object> hashMap) {
        String moneyMsgDirect = mRedPacketInfo.moneyMsgDirect;
        int chatType = mRedPacketInfo.chatType;
        String toNickName = mRedPacketInfo.toNickName;
        String toAvatarUrl = mRedPacketInfo.toAvatarUrl;
        String redPacketId = mRedPacketInfo.redPacketId;
        String toUserId = mRedPacketInfo.toUserId;
        String specialAvatarUrl = mRedPacketInfo.specialAvatarUrl;
        String specialNickname = mRedPacketInfo.specialNickname;
        // The reply must hold a RedPacketInfo under "head"; its myAmount and groupMoneyType drive
        // the branching below, and the stored display fields are copied onto it so the callback
        // receives one merged object.
        RedPacketInfo mRedPacket = (RedPacketInfo) hashMap.get("head");
        String myAmount = mRedPacket.myAmount;
        String groupMoneyType = mRedPacket.groupMoneyType;
        mRedPacket.redPacketId = redPacketId;
        mRedPacket.toNickName = toNickName;
        mRedPacket.toAvatarUrl = toAvatarUrl;
        mRedPacket.chatType = chatType;
        mRedPacket.moneyMsgDirect = moneyMsgDirect;
        mRedPacket.specialAvatarUrl = specialAvatarUrl;
        mRedPacket.specialNickname = specialNickname;
        // For SEND, a single chat (chatType 1) always shows detail; in groups only an empty
        // myAmount with "rand" opens the dialog, e.g. SEND, chatType 2, "rand", myAmount "" leads
        // to openPacketDialog.
        if (moneyMsgDirect.equals("SEND")) {
            if (chatType == 1) {
                mCallback.showPacketDetail(mRedPacket);
            } else {
                if (groupMoneyType.equals("avg")) {
                    //show detail
                    mCallback.showPacketDetail(mRedPacket);
                } else if (TextUtils.isEmpty(myAmount) && groupMoneyType.equals("rand")) {
                    //群设置的拼手气模式，打开红包
                    mCallback.openPacketDialog(mRedPacket, toUserId);
                } else if (!TextUtils.isEmpty(myAmount) && groupMoneyType.equals("rand")) {
                    //见详情
                    mCallback.showPacketDetail(mRedPacket);
                } else if (groupMoneyType.equals("member")) {
                    //会员红包
                    mCallback.showPacketDetail(mRedPacket);
                } else {
                    //show detail
                    mCallback.showPacketDetail(mRedPacket);
                }
            }
        } else { //发送者为别人
            // For packets sent by others, an empty or null myAmount leads to the open dialog; any
            // amount means it was already received, so detail is shown.
            if (TextUtils.isEmpty(myAmount)) {
                //打开红包
                mCallback.openPacketDialog(mRedPacket, toUserId);
            } else {
                //已领取，显示详情
                mCallback.showPacketDetail(mRedPacket);
            }
        }
    }
}
