package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.sop.api.endpoints.AdBannerApi;
import com.ixdetec.sop.api.endpoints.CallbackApi;
import com.ixdetec.sop.api.endpoints.CategoryApi;
import com.ixdetec.sop.api.endpoints.EmoticonApi;
import com.ixdetec.sop.api.endpoints.EmoticonPackageApi;
import com.ixdetec.sop.api.endpoints.KeywordPackageApi;
import com.ixdetec.sop.api.endpoints.NewEmojiTipApi;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.request.ApiClient;
import com.ixdetec.sop.api.request.ResponseCallback;

/**
 * The store client of the SDK: an ApiClient on the emoji server's base URL (setting
 * "bqmm.server.url", default this machine) with every endpoint registered under its class name,
 * plus the account the requests carry.
 */
public class ServiceLocator extends ApiClient {
    private static String serverUrl = System.getProperty("bqmm.server.url", "http://127.0.0.1:18082/");
    private static String provider = System.getProperty("bqmm.provider");
    private static String appId;
    private static String secret;
    private static String deviceId;
    private static ServiceLocator instance;

    private ServiceLocator() {
        super(serverUrl, appId, secret);
    }

    /** Sets the account; the next getInstance() builds a client (and token cache) on it. */
    public static synchronized void init(String id, String appSecret, String device) {
        appId = id;
        secret = appSecret;
        deviceId = device;
        instance = null;
    }

    public static synchronized void setServerUrl(String url) {
        serverUrl = url;
        instance = null;
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    @Override
    protected void initRequests() {
        register(new CategoryApi());
        register(new EmoticonPackageApi());
        register(new EmoticonApi());
        register(new KeywordPackageApi());
        register(new NewEmojiTipApi());
        register(new AdBannerApi());
        register(new CallbackApi());
    }

    public Object getService(String className) {
        return getRequest(className);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getProvider() {
        return provider;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** Tells the server what was done with a package (e.g. "download"). */
    public static void recordDownload(final String guid, final String action) {
        CallbackApi api = (CallbackApi) getInstance().getService(CallbackApi.class.getName());
        api.sendPackageCallback(guid, action, "android", getDeviceId(), null, new ResponseCallback<String>() {
            @Override
            public void onSuccess(ApiResult<String> result) {
                KJLoger.debug("package callback " + guid + " " + action + ": " + result.getCode());
            }

            @Override
            public void onError(Throwable throwable) {
                KJLoger.debug("package callback " + guid + " failed: " + throwable);
            }
        });
    }
}
