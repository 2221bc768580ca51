/*
 * Second stage of the parameter-form send on the platform-token path. It adds token, app id,
 * timestamp, region and signature to the caller's map and passes that map to HttpClient's
 * parameter form of request.
 */
package com.ixdetec.sop.api.request;

import java.util.HashMap;
import java.util.Map;

class SendWithAppTokenCallback
        implements AppTokenCallback {

    final BaseRequest request;
    final Map params;
    final String path;

    final ResponseCallback callback;

    SendWithAppTokenCallback(BaseRequest request, Map params, String path, ResponseCallback callback) {
        this.request = request;
        this.params = params;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String accessToken, String app_id) {
        // A copy taken before the changes below; a re-send uses it so that old auth fields and the
        // old signature are not signed again.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.putAll(params);
        params.put("access_token", accessToken);
        params.put("app_id", app_id);
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("region", request.getRegion());
        params.put("signature", request.sign(path, params));

        try {
            String url = request.getBaseUrl() + "/"
                    + request.getApiPath() + path;
            // Unlike the query variants, the parameters go to HttpClient as a map rather than as a
            // query string built here.
            request.httpClient.request(url, params, new SendWithAppTokenResponseCallback(this, parameters));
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
