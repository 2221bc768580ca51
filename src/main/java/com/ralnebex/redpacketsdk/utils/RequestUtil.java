/*
 * Builds the HTTP headers sent with each request and reads login token data from a library class
 * found by reflection. Header values come from RPPreferenceManager, so its init must have run
 * before getRequestHeader or getRequestId, or getInstance there throws. getTokenData returns a
 * TokenData whose authMethod selects the second branch of RequestJsonBuilder.buildAuthParams.
 */
package com.ralnebex.redpacketsdk.utils;

import com.ralnebex.redpacketsdk.bean.TokenData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestUtil {
    private RequestUtil() {
    }

    private static RequestUtil instance = null;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static RequestUtil getInstance() {
        if (instance == null) {
            synchronized (RequestUtil.class) {
                if (instance == null) {
                    instance = new RequestUtil();
                }
            }
        }
        return instance;
    }

    //构造请求头部
    public HashMap<String, String> getRequestHeader() {
        HashMap<String, String> headerMap = new HashMap<>();
        // May be null when no token is stored; HashMap accepts null values.
        headerMap.put("x-auth-token", fetchRpToken());
        headerMap.put("device-id", fetchDeviceId());
        headerMap.put("version", "android_rp_3.1.2");
        //添加随机约束
        int rand = (int) (Math.random() * 9000 + 1000);//1000~9999取随机数
        // Millis and the random number are joined as text, not added: 1234567890123 and 4821 give
        // "12345678901234821".
        headerMap.put("request-id", String.valueOf(System.currentTimeMillis()) + rand);
        //日志中不输出 token
        HashMap<String, String> loggedHeader = new HashMap<>(headerMap);
        loggedHeader.remove("x-auth-token");
        LogUtil.debug("header_info", loggedHeader.toString());
        return headerMap;
    }

    //生成新的请求头并取其中的 request-id
    public String getRequestId() {
        // Builds and logs a whole new header, so each call yields a fresh id unrelated to any
        // earlier header.
        HashMap<String, String> headerMap = getRequestHeader();
        return headerMap.get("request-id");
    }


    /**
     * 获取云通讯token相关的数据
     */
    public TokenData getTokenData() {
        LogUtil.debug("RedPacket", "Get TokenData From YTX Start!");
        TokenData data = new TokenData();
        try {
            // Looked up by name at run time; if the class is absent, ClassNotFoundException lands
            // in the catch and a TokenData with no fields set is returned.
            Class<?> ecDevice = Class.forName("com.yuntongxun.ecsdk.ECDevice");
            Constructor<?> constructor = ecDevice.getDeclaredConstructor();
            // setAccessible lets the declared constructor and getDataMap be used even when they
            // are not public.
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            Method getDataMap = ecDevice.getDeclaredMethod("getDataMap");
            getDataMap.setAccessible(true);
            Object tokenInfo = getDataMap.invoke(instance);
            // The returned object's toString must be JSON object text; a null return or
            // unparseable text ends in the catch.
            String dataString = tokenInfo.toString();
            LogUtil.debug("RedPacket", "TokenData String length : " + dataString.length());
            JSONObject jsonObject = new JSONObject(dataString);
            // optString yields an empty string for missing keys, so absent fields become "" rather
            // than null.
            data.timestamp = jsonObject.optString("timestamp");
            data.imToken = jsonObject.optString("imToken");
            data.userName = jsonObject.optString("userName");
            data.appId = jsonObject.optString("appId");
            // Set only after parsing succeeds, so on any failure authMethod keeps whatever
            // TokenData starts with.
            data.authMethod = "AUTH_METHOD_YTX";
            //没有userid
            LogUtil.debug("RedPacket", "TokenData Params :" + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug("RedPacket", "Get TokenData From YTX Exception :" + e.getMessage());
        }
        return data;
    }

    private String fetchRpToken() {
        return RPPreferenceManager.getInstance().getRPToken();
    }

    private String fetchDeviceId() {
        return RPPreferenceManager.getInstance().getDeviceId();
    }
}
