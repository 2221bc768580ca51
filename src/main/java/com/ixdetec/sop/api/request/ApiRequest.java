/*
 * Setters through which ApiClient.register hands each request the client's shared settings.
 */
package com.ixdetec.sop.api.request;

public interface ApiRequest {
    void setTokenCache(ApiClient.TokenCache tokenCache);

    void setAppId(String appId);

    void setBaseUrl(String baseurl);

    void setApiPath(String apiPath);

    void setSecret(String secret);
}
