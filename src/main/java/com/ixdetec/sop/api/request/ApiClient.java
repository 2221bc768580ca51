/*
 * Holds one service's connection settings and a registry of request objects, and injects the base
 * URL, app id, secret, API path and a single shared token cache into each request that a subclass
 * registers. The constructor stores the settings first and then calls initRequests, and callers
 * look requests up by class name.
 */
package com.ixdetec.sop.api.request;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiClient {
    protected String baseUrl;
    protected String appId;
    protected String secret;
    protected String apiPath;

    /**
     * Keyed by each request's fully qualified class name, so registering a second request of the
     * same class replaces the first.
     */
    private Map<String, ApiRequest> requests = new HashMap<>();

    private TokenCache tokenCache = new TokenCache();

    public ApiClient(String baseUrl, String appId, String secret, String apiPath) {
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.secret = secret;
        this.apiPath = apiPath;

        // Runs inside the constructor, so subclass fields are not yet assigned here, but this
        // class's settings, registry and cache are.
        initRequests();
    }

    public ApiClient(String baseUrl, String appId, String secret) {
        this(baseUrl, appId, secret, "");
    }

    public ApiRequest getRequest(String key) {
        return requests.get(key);
    }

    protected abstract void initRequests();

    @SuppressWarnings({"unchecked"})
    protected void register(ApiRequest request) {
        request.setAppId(appId);
        request.setSecret(secret);
        request.setBaseUrl(baseUrl);
        request.setApiPath(apiPath);
        request.setTokenCache(tokenCache);
        requests.put(request.getClass().getName(), request);
    }

    public final class TokenCache {
        private String token;
        private long expireTime;

        // 提前一分钟视为过期
        public void put(String token, int expiresIn) {
            this.token = token;
            // expiresIn is in milliseconds, so 7,200,000 gives a token that get returns for
            // 7,140,000 ms.
            this.expireTime = System.currentTimeMillis() + expiresIn - 60 * 1000;
        }

        public String get() {
            return expireTime < System.currentTimeMillis() ? null : token;
        }

        public void clear() {
            this.token = null;
        }
    }
}
