/*
 * Handles the result of an EASEMOB or YTX token request. On success it stores the token and the
 * user id matching the auth method, then notifies the caller and the optional app-wide RPCallback,
 * and then requests settings. Errors go to both of them as well.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

class RPTokenCallbackImpl implements RPValueCallback<String> {
    final RedPacket packet;
   final TokenData data;
    final RPTokenCallback callback;

    RPTokenCallbackImpl(RedPacket packet, TokenData tokenData, RPTokenCallback callback) {
        this.packet = packet;
        this.data = tokenData;
        this.callback = callback;
    }


    public void onRPTokenReceived(String rpToken) {
        LogUtil.debug("RedPacket", "Request RPToken Success");
        RPPreferenceManager.getInstance().setRPToken(rpToken);
        // EASEMOB stores appUserId and YTX stores userName as the app user id. Any other method
        // leaves the stored id as it was.
        if (this.data.authMethod.equals("AUTH_METHOD_EASEMOB")) {
            RPPreferenceManager.getInstance().setAppUserId(this.data.appUserId);
        } else if (this.data.authMethod.equals("AUTH_METHOD_YTX")) {
            RPPreferenceManager.getInstance().setAppUserId(this.data.userName);
        }
        callback.onTokenSuccess();
        // rpCallback is set through RedPacket.setRPTokenCallback and may be null. Only this path
        // notifies it; the sign path in AuthTokenCallback does not.
        if (packet.rpCallback != null) {
            packet.rpCallback.onSuccess();
        }
        packet.requestSetting(callback);
    }

    @Override
    public void onError(String errorCode, String s) {
        LogUtil.debug("RedPacket", "Request RPToken Error :" +
                s);
        callback.onError(errorCode,s);
        if (packet.rpCallback != null) {
            packet.rpCallback.onError(errorCode,s);
        }
    }

    @Override
    public void onSuccess(String result) {
        onRPTokenReceived(result);
    }
}
