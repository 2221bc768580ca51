/*
 * Sends a red packet and turns server failures into an error code and message for a
 * SendPacketCallback. sendRedPacket stores the packet and gets an ID from RedPacketIdGenerator
 * unless one is cached. It then hands the packet to a RedPacketSendHandler, which reports back
 * through this class's onError and onSuccess. onError sends code "101" to an SMS device check and
 * "3003" to the pay password dialog. Other codes go to errorHandling, which may look up the packet
 * detail before choosing code 7, 9 or 11.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RedPacketSendService;
import com.ralnebex.redpacketsdk.api.impl.RedPacketIdGenerator;
import com.ralnebex.redpacketsdk.api.impl.RedPacketSendHandler;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;

import java.util.HashMap;

public class SendPacketPresenter implements RPValueCallback<String>{
    private Context mContext;
    SendPacketCallback mCallback;
    /**
     * Server-side packet ID from the last successful generation. It is kept after a failed send,
     * so a retry reuses it, and it is set to null only by onSuccess with a non-empty result.
     */
    String mRedPacketId;
    RedPacketInfo mRedPacketInfo;
    RedPacketSendService mSendMoneyModel;
    public SendPacketPresenter(Context context, SendPacketCallback callback){
        mContext = context;
        mCallback = callback;
        mSendMoneyModel = new RedPacketSendHandler(mContext, this);
    }
    /**
     * Reported for code 10 when the detail lookup returns either a single or a group packet.
     */
    String error_network_red_packet_return = "网络异常，红包发送失败。红包金额将在24小时后退回到零钱，请注意查收。";
    String error_network_send_red_packet_fail = "网络异常，红包发送失败，请稍后重试。";
    /**
     * Format string whose %1$s slot is filled with redPacketAmount.
     */
    String error_network_hint_money = "网络异常，红包发送失败。支付的%1$s元已存入零钱，可下次发送时使用。";
    /**
     * Maps an internal code to the code and message passed to sendPacketError. Code 10 starts a
     * detail lookup, code 9 becomes 11 or 9 depending on tradeNo, and any other code is forwarded
     * with the server message. Relies on mRedPacketInfo having been set by sendRedPacket.
     */
    final void errorHandling(int errorCode, final String msg) {
        if (errorCode == 10) {
            // query the packet detail to decide which error to report
            mRedPacketInfo.moneyMsgDirect = "SEND";
            new PacketDetailPresenter(mContext, new PacketDetailCallback() {
                @Override
                public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {
                    // Decides on the stored packet's tradeNo, not on the returned detail: empty
                    // gives 11, otherwise 9.
                    if(TextUtils.isEmpty(mRedPacketInfo.tradeNo)) {
                        mCallback.sendPacketError(11, error_network_red_packet_return);
                    } else{
                        mCallback.sendPacketError(9, error_network_red_packet_return);
                    }
                }

                @Override
                public void showGroupPacketDetail(HashMap<String, Object> result, String hasCount,
                                                  String isSeizeLeved, String luckyonLevedMoney) {
                    if(TextUtils.isEmpty(mRedPacketInfo.tradeNo)) {
                        mCallback.sendPacketError(11, error_network_red_packet_return);
                    } else{
                        mCallback.sendPacketError(9, error_network_red_packet_return);
                    }
                }

                @Override
                public void showDetailError(String error_code, String msg) {
                    // Any detail failure other than "3011" is reported as 7 with the detail
                    // lookup's own message.
                    int errorCode = 7;
                    String errorMsg = msg;
                    if (!TextUtils.isEmpty(error_code) && error_code.equals("3011")) {
                        if(TextUtils.isEmpty(mRedPacketInfo.tradeNo)) {
                            errorCode = 11;
                            errorMsg = error_network_send_red_packet_fail;
                        } else{
                            errorCode = 9;
                            // the paid amount is the packet's amount; myAmount is a receiver's share
                            errorMsg = String.format(error_network_hint_money, mRedPacketInfo.redPacketAmount);
                        }
                    }
                    mCallback.sendPacketError(errorCode, errorMsg);
                }
            }).getMoneyDetail(mRedPacketInfo, 0, 12);
        } else if(errorCode == 9){
            String errorMsg = msg;
            // Example: an empty tradeNo gives code 11 with the retry message. A set tradeNo with
            // redPacketAmount "5.00" gives code 9 with 5.00 placed in the message.
            if(TextUtils.isEmpty(mRedPacketInfo.tradeNo)) {
                errorCode = 11;
                errorMsg = error_network_send_red_packet_fail;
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
                // A failed ID request goes through the code 9 branch, so the user sees 11 or 9
                // depending on tradeNo.
                errorHandling(9, msg);
            }

            @Override
            public void onSuccess(String redPacketId) {
                redPacketInfo.redPacketId = redPacketId;
                mRedPacketId = redPacketId;
                mSendMoneyModel.sendRedPacket(redPacketInfo);
            }
        });
        generator.generateRedPacketId();
    }
    @Override
    public void onError(String error_code, String msg) {
        if (!TextUtils.isEmpty(error_code)) {
            if (error_code.equals("101")) {
                // Code "101" starts a change-device request. On success the billRef and phoneNo
                // values open the SMS dialog, and on failure code 7 is reported.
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
            } else if (error_code.equals("3003")) {
                mCallback.showPayPwdErrorDialog(error_code, msg);
            }
            else {
                // Mapping: "1021" gives 8, which is forwarded unchanged; "-100" gives 10, which
                // queries the packet detail; any other code gives 9.
                int errorType;
                if(error_code.equals("1021")){
                    errorType = 8;
                } else if(error_code.equals("-100")){
                    errorType = 10;
                } else {
                    errorType = 9;
                }
                errorHandling(errorType, msg);
            }
        }
    }
    @Override
    public void onSuccess(String s) {
        // An empty result is ignored and the cached ID stays for the next attempt.
        if(!TextUtils.isEmpty(s)) {
            mCallback.sendPacketToChat(s);
            mRedPacketId = null;
        }
    }
    /**
     * The packet is stored first because errorHandling later reads its tradeNo and
     * redPacketAmount.
     */
    public void sendRedPacket(RedPacketInfo redPacketInfo){
        mRedPacketInfo = redPacketInfo;
        if(TextUtils.isEmpty(mRedPacketId)){
            generateRedPacketID(redPacketInfo);
        } else{
            redPacketInfo.redPacketId = mRedPacketId;
            mSendMoneyModel.sendRedPacket(redPacketInfo);
        }
    }
}
