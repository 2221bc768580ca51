/*
 * Second stage of the query-only send on the platform-token path. It builds a new query map of
 * token, app id, timestamp, region and signature, and adds the caller's fields to it only when
 * includeParams is set. It then signs that map and makes the call with an empty body. The caller's
 * map is never changed.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

class SendQueryAppTokenCallback implements AppTokenCallback {

    final BaseRequest request;
    final Map params;
    final boolean includeParams;
    final String path;

    final ResponseCallback callback;

    SendQueryAppTokenCallback(BaseRequest request, Map params, boolean includeParams, String path, ResponseCallback callback) {
        this.request = request;
        this.params = params;
        this.includeParams = includeParams;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String accessToken, String app_id) {
        // Copy handed to the response callback so that a re-send receives the same caller fields.
        Map<String, String> parameters = new HashMap<>();
        parameters.putAll(params);

        // With includeParams false, both the signature and the URL carry only the auth fields.
        Map<String, String> query = new HashMap<>();
        if (includeParams) {
            query.putAll(params);
        }
        query.put("access_token", accessToken);
        query.put("app_id", app_id);
        query.put("timestamp", System.currentTimeMillis() + "");
        query.put("region", request.getRegion());
        query.put("signature", request.sign(path, query));

        try {
            String url = request.getBaseUrl() + "/"
                    + request.getApiPath() + path;
            // The request body is the empty string on both branches.
            request.httpClient.request(url + "?" + UrlUtil.toQueryString(query),
                    includeParams ? "" : "",
                    new SendQueryAppTokenResponseCallback(this, parameters));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        callback.onError(t);
    }
}
