/*
 * Loads a red packet's detail and hands it to the view either as a single-packet detail or as a
 * group view. getMoneyDetail stores the caller's RedPacketInfo and starts the query through
 * MoneyDetailModelImpl, which reports back to this presenter. onSuccess reads chatType,
 * moneyMsgDirect and groupMoneyType from that stored object, so a result is read against the most
 * recent getMoneyDetail call.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.MoneyDetailModel;
import com.ralnebex.redpacketsdk.api.impl.MoneyDetailModelImpl;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class PacketDetailPresenter implements RPValueCallback<HashMap<String, Object>> {
    private MoneyDetailModel mMoneyDetailModel;
    private PacketDetailCallback mPacketDetailCallback;
    private Context mContext;
    private RedPacketInfo mRedPacketInfo;

    public PacketDetailPresenter(Context context, PacketDetailCallback packetDetailCallback) {
        mContext = context;
        mPacketDetailCallback = packetDetailCallback;
        mMoneyDetailModel = new MoneyDetailModelImpl(context, this);
        // Empty placeholder until getMoneyDetail supplies the real packet; onSuccess reads
        // whichever object is current.
        mRedPacketInfo = new RedPacketInfo();
    }

    public void getMoneyDetail(RedPacketInfo redPacketInfo, int eventTag, int dialogTag) {
        mRedPacketInfo = redPacketInfo;
        mMoneyDetailModel.querySigned(mRedPacketInfo.redPacketId,eventTag, dialogTag);
    }

    @Override
    public void onError(String code, String error) {
        mPacketDetailCallback.showDetailError(code, error);
    }

    @Override
    public void onSuccess(HashMap<String, Object> hashMap) {

        int chatType = mRedPacketInfo.chatType;
        String moneyMsgDirect = mRedPacketInfo.moneyMsgDirect;
        // chatType 1 builds one merged record from the "head" entry and the "list" entry of the
        // reply.
        if (chatType == 1) {
            RedPacketInfo mRedPacket = (RedPacketInfo) hashMap.get("head");
            ArrayList<RedPacketInfo> mList = (ArrayList<RedPacketInfo>) hashMap.get("list");
            // Each pass overwrites the same head fields, so only the last list entry's recipient,
            // amount, date and avatar remain; an empty list leaves head as returned.
            for (int i = 0; i < mList.size(); i++) {
                RedPacketInfo redPacketInfo = mList.get(i);
                mRedPacket.toUserId = redPacketInfo.toUserId;
                mRedPacket.toNickName = redPacketInfo.toNickName;
                mRedPacket.redPacketAmount = redPacketInfo.redPacketAmount;
                mRedPacket.date = redPacketInfo.date;
                mRedPacket.toAvatarUrl = redPacketInfo.toAvatarUrl;
            }
            mRedPacket.moneyMsgDirect = moneyMsgDirect;
            mPacketDetailCallback.showSinglePacketDetail(mRedPacket);
        } else {
            String groupMoneyType = mRedPacketInfo.groupMoneyType;
            // Received group packets of type avg, randpri or member show only the head record with
            // the stored name and avatar; other received types and all sent group packets go to
            // the group view with the whole result map.
            if (mRedPacketInfo.moneyMsgDirect.equals("RECEIVE")) {
                if (groupMoneyType.equals("avg") || groupMoneyType.equals("randpri") || groupMoneyType.equals("member")) {
                    RedPacketInfo mRedPacket = (RedPacketInfo) hashMap.get("head");
                    mRedPacket.moneyMsgDirect = moneyMsgDirect;
                    mRedPacket.toNickName = mRedPacketInfo.toNickName;
                    mRedPacket.toAvatarUrl = mRedPacketInfo.toAvatarUrl;
                    mPacketDetailCallback.showSinglePacketDetail(mRedPacket);
                } else {
                    mPacketDetailCallback.showGroupPacketDetail(hashMap, moneyMsgDirect, mRedPacketInfo.toNickName, mRedPacketInfo.toAvatarUrl);
                }
            } else {
                mPacketDetailCallback.showGroupPacketDetail(hashMap, moneyMsgDirect, mRedPacketInfo.toNickName, mRedPacketInfo.toAvatarUrl);
            }
        }
    }
}
