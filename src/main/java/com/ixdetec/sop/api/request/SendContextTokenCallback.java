/*
 * Second stage of the JSON-body send on the app-id token path. It adds token, timestamp, region
 * and signature to the caller's map, puts the map on the URL query, and sends the stored JSON
 * string as the body. Unlike the platform variant, it adds no app_id.
 */
package com.ixdetec.sop.api.request;

import android.content.Context;

import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

class SendContextTokenCallback implements TokenCallback {

    final BaseRequest request;
    final Map params;
    final String path;
    final String body;

    final Context context;
    final ResponseCallback callback;

    SendContextTokenCallback(BaseRequest request,
                             Map params,
                             String path,
                             String body,
                             Context context,
                             ResponseCallback callback) {
        this.request = request;
        this.params = params;
        this.path = path;
        this.body = body;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String accessToken) {
        // A copy taken before the caller's map is changed below. The response callback re-sends
        // with it, so a retry starts from the original fields and is signed fresh.
        Map<String, String> parameters = new HashMap<>();
        parameters.putAll(params);
        params.put("access_token", accessToken);
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("region", request.getRegion());
        // The signature must be computed before it is put into the map, because sign reads the map
        // it is given.
        params.put("signature", request.sign(path, params));

        try {
            String url = request.getBaseUrl() + "/"
                    + request.getApiPath() + path;
            // The URL joins base, a slash, the API path and the request path, and the query
            // carries every signed parameter.
            request.httpClient.request(url + "?" + UrlUtil.toQueryString(params), body,
                    new SendContextResponseCallback(this, parameters));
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
