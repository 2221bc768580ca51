/*
 * Handles the result of the sign-based auth-token request. On success it stores the token and the
 * sign's appUserId, reports token success, then requests settings. On error it passes the code and
 * message to the caller.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

class AuthTokenCallback implements RPValueCallback<String> {
   final RedPacket packet;
   final TokenData tokenData ;
   final RPTokenCallback callback;

    AuthTokenCallback(RedPacket redPacket, TokenData data, RPTokenCallback callback) {
        this.packet = redPacket;
        this.tokenData = data;
        this.callback = callback;
    }

    public void onTokenReceived(String rpToken) {
        LogUtil.debug("RedPacket", "Request RPToken Success");
        RPPreferenceManager.getInstance().setRPToken(rpToken);
        // This stored id is what RedPacket.initRPToken later compares to detect an account change.
        RPPreferenceManager.getInstance().setAppUserId(this.tokenData.appUserId);
        callback.onTokenSuccess();
        // onTokenSuccess fires before the setting request starts, so callers see token success
        // first and onSettingSuccess later.
        packet.requestSetting(callback);
    }

    @Override
    public void onError(String errorCode, String s) {
        callback.onError(errorCode, s);
        LogUtil.debug("RedPacket", "Request RPToken Error :" +
                s);
    }

    @Override
    public void onSuccess(String result) {
        onTokenReceived(result);
    }
}
