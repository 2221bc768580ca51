package com.yuntongxun.ecsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM device's sign-in: the account signed in to the IM service and the token it was given. Other SDKs (the
 * wallet's AUTH_METHOD_YTX) read it through getDataMap.
 */
public class ECDevice {
    private static String appId;
    private static String userName;
    private static String imToken;
    private static long timestamp;

    public static synchronized void onLogin(String app, String account, String token) {
        appId = app;
        userName = account;
        imToken = token;
        timestamp = System.currentTimeMillis();
    }

    JSONObject getDataMap() throws JSONException {
        synchronized (ECDevice.class) {
            if (imToken == null) {
                return null;
            }
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("userName", userName);
            data.put("imToken", imToken);
            data.put("timestamp", String.valueOf(timestamp));
            return data;
        }
    }
}
