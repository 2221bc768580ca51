/*
 * Sends a receive request for a red packet through RedPacketReceiveHandler and turns the reply
 * into view calls. On success the view gets the packet id and this user's amount. Error code 3013
 * leads to a per-type "packet out" call, and every other error goes to the generic handler.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.ReceiveMoneyModel;
import com.ralnebex.redpacketsdk.api.impl.RedPacketReceiveHandler;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;

import java.util.Map;

public class ReceivePacketPresenter implements RPValueCallback<Map<String, String>> {
    private ReceiveMoneyModel mReceiveMoneyModel;
    private ReceivePacketCallback mCallback;
    private String mGroupMoneyType;

    public ReceivePacketPresenter(Context context, ReceivePacketCallback callback) {
        mCallback = callback;
        mReceiveMoneyModel = new RedPacketReceiveHandler(context, this);
    }

    public void receiveMoney(RedPacketInfo redPacketInfo) {
        mReceiveMoneyModel.receiveRedPacket(redPacketInfo);
        // onError reads this to choose the 3013 handling; it holds the group type from the latest
        // receiveMoney call.
        mGroupMoneyType = redPacketInfo.groupMoneyType;
    }

    @Override
    public void onError(String code, String error) {
        // For code 3013, "avg" gives showAveragePacketOut and "rand" gives showRandomPacketOut;
        // other types and all other codes go to onReceivePacketError.
        if (code.equals("3013")) {
            if (mGroupMoneyType.equals("avg")) {
                mCallback.showAveragePacketOut();
            } else if (mGroupMoneyType.equals("rand")) {
                mCallback.showRandomPacketOut();
            } else {
                mCallback.onReceivePacketError(code, error);
            }
        } else {
            mCallback.onReceivePacketError(code, error);
        }
    }

    @Override
    public void onSuccess(Map<String, String> map) {
        // Reads the "ID" and "MyAmount" keys of the reply; a missing key passes null to the view.
        String redPacketId = map.get("ID");
        String amount = map.get("MyAmount");
        mCallback.showReceivePacket(redPacketId, amount);
    }
}
