/*
 * Base class for typed API calls. Each send variant first obtains an access token, then a helper
 * callback signs the parameters and makes the HTTP call, and a response callback parses the body
 * into the subclass's response type and re-sends on an invalid token. With no platform id in
 * SdkSettings, the token comes from the app-id and secret grant; with one, it comes from the
 * platform grant, which also supplies the app id. Tokens live in the ApiClient's shared cache, so
 * requests registered on one client reuse each other's tokens.
 */
package com.ixdetec.sop.api.request;

import android.content.Context;

import com.ixdetec.bqmmsdk.sdk.SdkSettings;
import com.ixdetec.sop.util.Md5Util;
import com.ixdetec.sop.util.UrlUtil;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> implements ApiRequest {
    private String baseUrl;
    private String apiPath;
    /**
     * Class of the subclass's type argument; the response callbacks pass it to JsonUtil.fromJson.
     */
    protected Class<T> responseType;

    String appId;
    private String secret;

    ApiClient.TokenCache tokenCache;

    HttpClient httpClient;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiPath() {
        return apiPath;
    }

    @SuppressWarnings({"unchecked"})
    public BaseRequest() {
        super();
        // Reads T from the direct superclass, so this works only for a subclass written as extends
        // BaseRequest<SomeClass>. A raw subclass, a grandchild class or a type-variable argument
        // fails this cast.
        this.responseType = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        httpClient = HttpClient.getInstance();
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setBaseUrl(String baseurl) {
        this.baseUrl = baseurl;
    }

    @Override
    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    @Override
    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public void setTokenCache(ApiClient.TokenCache tokenCache) {
        this.tokenCache = tokenCache;
    }

    /**
     * The signature is the upper-cased MD5 of baseUrl, secret, apiPath, path and the sorted query
     * string, joined with no separators. With base B, secret S, api path P, path /x and query q,
     * the signed text is BSP/xq. A null secret adds nothing. Callers add the signature key only
     * after this returns.
     */
    protected String sign(String path, Map<String, String> parameters) {
        String query = UrlUtil.toSortedQueryString(parameters, true);

        String signText = secret == null ? "" : secret;
        String url = getBaseUrl() + signText + getApiPath() + path + query;

        return Md5Util.md5(url).toUpperCase();
    }

    /**
     * When the cache holds an unexpired token, this answers at once without a network call.
     * Otherwise it sends a refresh grant, and RefreshTokenCallback caches the new token before
     * reporting it. An exception thrown while starting the call goes to tokenCallback.onFailure.
     */
    public void requestAccessToken(TokenCallback tokenCallback) {
        String accessToken = tokenCache.get();
        if (accessToken == null) {
            try {
                String url = getBaseUrl() + "/" + getApiPath() + "/token";

                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "refresh");
                params.put("appid", appId);
                params.put("secret", secret);

                httpClient.request(url, params, new RefreshTokenCallback(this, tokenCallback));
            } catch (Exception e) {
                e.printStackTrace();
                tokenCallback.onFailure(e);
            }
        } else {
            tokenCallback.onSuccess(accessToken);
        }
    }

    /**
     * Uses the same cache check as requestAccessToken, but a miss calls the platform endpoint with
     * the platform id and key. On a cache hit, the app id reported is this instance's field, which
     * ThirdPartyTokenCallback overwrites only on the instance that fetched the token.
     */
    public void requestThirdPartyAccessToken(String platformId, String nKey, final AppTokenCallback tokenCallback) {
        String accessToken = tokenCache.get();
        if (accessToken == null) {
            try {
                String url = getBaseUrl() + "/" + getApiPath() + "/token/platform";

                Map<String, String> params = new HashMap<String, String>();
                params.put("platform_id", platformId);
                params.put("n_key", nKey);
                httpClient.request(url, params, new ThirdPartyTokenCallback(this, tokenCallback));
            } catch (Exception e) {
                e.printStackTrace();
                tokenCallback.onFailure(e);
            }
        } else {
            tokenCallback.onSuccess(accessToken, appId);
        }
    }

    /**
     * Each helper callback adds this value as the region parameter before signing.
     */
    public String getRegion() {
        return SdkSettings.getRegion();
    }

    protected void send(final String requestPath, Map<String, String> params,
                        final ResponseCallback<T> callback) {
        String platformId = SdkSettings.getPlatformId();

        // A null platform id selects the app-id token. Any other value selects the platform token,
        // whose callbacks also add app_id to the signed parameters.
        if (platformId == null) {
            this.requestAccessToken(new SendWithTokenCallback(this, params, requestPath, callback));
        } else {
            this.requestThirdPartyAccessToken(SdkSettings.getPlatformId(), SdkSettings.getNKey(), new SendWithAppTokenCallback(this, params, requestPath, callback));
        }
    }

    // 参数与签名附在URL查询串上, 请求体为空
    protected void send(final String requestPath, Map<String, String> params, final boolean includeParams,
                        final ResponseCallback<T> callback) {
        String platformId = SdkSettings.getPlatformId();

        if (platformId == null) {
            requestAccessToken(new SendQueryTokenCallback(this, params, includeParams, requestPath, callback));
        } else {
            this.requestThirdPartyAccessToken(SdkSettings.getPlatformId(), SdkSettings.getNKey(), new SendQueryAppTokenCallback(this, params, includeParams, requestPath, callback));
        }
    }

    // 请求数据采用指定对象实例, 转为Json字符串后发送
    protected void send(Context context, final String requestPath, final Object requestData,
                        final Map<String, String> params, final ResponseCallback<T> callback) {
        // The catch also covers the delegated send, so a serialization failure, or any exception
        // the delegated send throws before it returns, reaches callback.onError.
        try {
            this.send(context, requestPath, JsonUtil.toJson(requestData), params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    // 请求数据采用指定的Json字符串值
    protected void send(Context context, final String requestPath, final String requestJson,
                        final Map<String, String> params, final ResponseCallback<T> callback) {

        String platformId = SdkSettings.getPlatformId();

        if (platformId == null) {
            requestAccessToken(new SendContextTokenCallback(this, params, requestPath, requestJson, context, callback));
        } else {
            this.requestThirdPartyAccessToken(SdkSettings.getPlatformId(), SdkSettings.getNKey(), new SendContextAppTokenCallback(this, params, requestPath, requestJson, context, callback));
        }
    }
}
