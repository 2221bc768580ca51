/*
 * Singleton entry point that holds the application context, a lazily created Volley queue, the
 * base URL and the listeners. initContext must run first: it initializes the preference store,
 * which initRPToken reads. initRPToken either reuses the cached token or requests a new one. The
 * sign method runs through RefreshSignCallback, then requestAuthToken, then AuthTokenCallback.
 * EASEMOB and YTX run through requestRPToken and RPTokenCallbackImpl. Each successful token
 * request then calls requestSetting, which reports through SettingCallbackImpl.
 */
package com.ralnebex.redpacketsdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.presenter.impl.RPAuthTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RPTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketsdk.utils.AppInfoHelper;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.util.UUID;

public final class RedPacket {

    public static final String REQUEST_TAG = "VolleyRequestTag";
    /**
     * Base URL of the red packet / wallet API; every request names a path under it.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18081/";
    private String baseUrl = DEFAULT_BASE_URL;
    private static RedPacket instance;
    private RequestQueue requestQueue;
    private final String logTag = "RedPacket";
    private Context appContext;
    private RPRefreshSignListener refreshSignListener;
    /**
     * Package-private so RPTokenCallbackImpl can notify it directly.
     */
    RPCallback rpCallback;

    final void requestAuthToken(TokenData tokenData, RPTokenCallback callback) {
        new RPAuthTokenPresenter(appContext, new AuthTokenCallback(this, tokenData, callback)).initAuthToken(tokenData);
    }

    /**
     * EASEMOB sends the caller's tokenData, while YTX sends the token built from RequestUtil. A
     * method matching none of the three names sends no request and calls no callback.
     */
    private void requestTokenByAuthMethod(final TokenData tokenData, final RPTokenCallback callback, TokenData token, String authMethod) {
        if (authMethod.equals("AUTH_METHOD_SIGN")) {
            refreshSignAndRPToken(callback);
        } else if (authMethod.equals("AUTH_METHOD_EASEMOB")) {
            requestRPToken(tokenData, callback);
        } else if (authMethod.equals("AUTH_METHOD_YTX")) {
            requestRPToken(token, callback);
        }
    }

    final void requestSetting(RPTokenCallback callback) {
        new SettingPresenter(appContext, new SettingCallbackImpl(this, callback)).initSetting();
    }

    private void requestRPToken(TokenData tokenData, RPTokenCallback callback) {
        new RPTokenPresenter(appContext, new RPTokenCallbackImpl(this, tokenData, callback)).initRPToken(tokenData);
    }

    public RedPacket() {

    }

    /**
     * The constructor is public, so instances made with new do not share the state of this one.
     */
    public static synchronized RedPacket getInstance() {

        if (instance == null) {
            instance = new RedPacket();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // 设置默认的 tag
        req.setTag(TextUtils.isEmpty(tag) ? REQUEST_TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request has been queued yet, because the queue does not exist until
        // then.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            // The queue is built on first use and needs initContext to have run; otherwise this
            // throws.
            if (appContext == null) {
                throw new NullPointerException("application context is null");
            }
            requestQueue = Volley.newRequestQueue(appContext);
        }

        return requestQueue;
    }

    /**
     * Initializes the SDK with the application context.
     *
     * @param context application context
     */
    public synchronized void initContext(Context context) {
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // single component.
        appContext = context.getApplicationContext();
        // Must come before any RPPreferenceManager.getInstance() call, including the device-id
        // check below.
        RPPreferenceManager.init(appContext);
        // the device-id header: this installation's id, made once and kept by clearCache
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getDeviceId())) {
            RPPreferenceManager.getInstance().setDeviceId(UUID.randomUUID().toString());
        }
        FileUtil.init(appContext);
        AppInfoHelper.getInstance().init(appContext);
    }

    /**
     * Initializes the SDK and stores the auth method.
     */
    public synchronized void initContext(Context context, String authMethod) {
        initContext(context);
        // initRPToken reads this stored value back to choose its request path.
        RPPreferenceManager.getInstance().setAuthMethod(authMethod);
    }

    public void initRPToken(TokenData tokenData, RPTokenCallback callback) {
        boolean isChanged = false;
        TokenData token = null;
        String authMethod = RPPreferenceManager.getInstance().getAuthMethod();
        LogUtil.debug(logTag, "RPToken AuthMethod :" +
                authMethod);
        // For EASEMOB, missing orgName and appName are filled from AppInfoHelper. A missing
        // imToken ends the call with error -999 and sends no request.
        if (authMethod.equals("AUTH_METHOD_EASEMOB")) {
            if (TextUtils.isEmpty(tokenData.orgName)) {
                tokenData.orgName = AppInfoHelper.getInstance().getOrgName(appContext);
            }
            if (TextUtils.isEmpty(tokenData.appName)) {
                tokenData.appName = AppInfoHelper.getInstance().getAppName(appContext);
            }
            if (TextUtils.isEmpty(tokenData.imToken)) {
                callback.onError("-999", "param imToken is empty");
                LogUtil.debug(logTag, "param imToken is empty");
                return;
            }
            tokenData.authMethod = "AUTH_METHOD_EASEMOB";
        } else if (authMethod.equals("AUTH_METHOD_YTX")) {
            // For YTX, the request data comes from RequestUtil, not from the tokenData argument.
            token = RequestUtil.getInstance().getTokenData();
            token.authMethod = "AUTH_METHOD_YTX";
        }
        if (tokenData != null) {
            LogUtil.debug(logTag, "TokenData Params :" +
                    tokenData.toString());
        }
        if (callback == null) {
            throw new IllegalArgumentException("RPCallback is null!");
        }
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getRPToken())) {
            LogUtil.debug(logTag, "RPToken Expired Time Left :" +
                    (RPPreferenceManager.getInstance().getTokenExpiresTime() - System.currentTimeMillis()));
            // The stored expiry is an absolute time in milliseconds; the token counts as expired
            // once the current time passes it.
            if (System.currentTimeMillis() > RPPreferenceManager.getInstance().getTokenExpiresTime()) {
                LogUtil.debug(logTag, "RPToken Expired , Refresh RPToken");
                requestTokenByAuthMethod(tokenData, callback, token, authMethod);
            } else {
                LogUtil.debug(logTag, "Checking Account Status...");
                // For EASEMOB and SIGN the caller's appUserId is compared with the stored id; for
                // YTX, userName is. Any mismatch counts as an account switch.
                if (authMethod.equals("AUTH_METHOD_EASEMOB") || authMethod.equals("AUTH_METHOD_SIGN")) {
                    if (tokenData != null) {
                        isChanged = tokenData.appUserId.equals(RPPreferenceManager.getInstance().getAppUserId()) ?
                                false : true;
                    }
                } else if (authMethod.equals("AUTH_METHOD_YTX")) {
                    if (token != null) {
                        isChanged = token.userName.equals(RPPreferenceManager.getInstance().getAppUserId()) ? false : true;
                    }
                }
                LogUtil.debug(logTag, "Account Status :" + (isChanged ? "Account is Changed" : "Account is not Changed"));
                if (isChanged) {
                    LogUtil.debug(logTag, "Account is Changed , Request RPToken From Server");
                    // The cache is cleared before requesting, so the new token and user id replace
                    // the old account's.
                    RPPreferenceManager.getInstance().clearCache();
                    requestTokenByAuthMethod(tokenData, callback, token, authMethod);
                } else {
                    LogUtil.debug(logTag, "Use Local RPToken");
                    // Settings are refreshed when more than 7,200,000 ms (2 hours) have passed
                    // since the stored setting time. For example, 3 hours later gives 10,800,000
                    // ms, which exceeds the limit, so requestSetting runs.
                    if (System.currentTimeMillis() - RPPreferenceManager.getInstance().getSettingExpiresTime() > 2 * 60 * 60 * 1000) {
                        LogUtil.debug(logTag, "Setting Expired ,Update Setting");
                        requestSetting(callback);
                    }
                    // This is called without waiting for the setting refresh, whose result arrives
                    // later through onSettingSuccess.
                    callback.onTokenSuccess();
                }
            }
        } else {
            LogUtil.debug(logTag, "RPToken Not Exist , Request From Server");
            requestTokenByAuthMethod(tokenData, callback, token, authMethod);
        }
    }

    public void refreshSignAndRPToken(final RPTokenCallback callback) {
        if (refreshSignListener == null) {
            throw new IllegalArgumentException("RPRefreshSignListener is null!");
        }
        // The listener supplies fresh sign data through RefreshSignCallback, which then requests
        // the auth token.
        refreshSignListener.onRefreshSign(new RefreshSignCallback(this, callback));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points the SDK at another server, e.g. "https://host/" (with the trailing slash).
     */
    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public void setDebugMode(boolean open) {
        // Sets a global LogUtil flag, so it affects logging across the whole SDK.
        LogUtil.debugEnabled = open;
    }

    public void setRPTokenCallback(RPCallback rpCallback) {
        this.rpCallback = rpCallback;
    }

    public void setRefreshSignListener(RPRefreshSignListener listener) {
        this.refreshSignListener = listener;
    }
}
