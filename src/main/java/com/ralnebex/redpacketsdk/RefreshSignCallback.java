/*
 * Receives fresh sign data from the app's RPRefreshSignListener and sends it on as an auth-token
 * request. If the sign refresh fails, the error goes straight to the caller and no token is
 * requested.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.utils.LogUtil;

class RefreshSignCallback implements RPValueCallback<TokenData> {
   final RedPacket packet;
   final RPTokenCallback callback;

    RefreshSignCallback(RedPacket redPacket, RPTokenCallback callback) {
        this.packet = redPacket;
        this.callback = callback;
    }

    public void onRefreshSignSuccess(TokenData tokenData) {
        LogUtil.debug("RedPacket", "Refresh Sign Success TokenData : " +
                tokenData.toString());
        // autoRegister is set to "1" on every refreshed sign before the auth-token request is
        // made.
        tokenData.autoRegister = "1";
        packet.requestAuthToken(tokenData, callback);
    }

    @Override
    public void onError(String errorCode, String s) {
        callback.onError(errorCode, s);
        LogUtil.debug("RedPacket", "Refresh Sign Error :" +
                s);
    }

    @Override
    public void onSuccess(TokenData result) {
        onRefreshSignSuccess(result);
    }
}
