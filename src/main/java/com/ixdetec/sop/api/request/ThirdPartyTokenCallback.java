/*
 * Handles the reply to the platform-token call. An empty body or a non-OK result code becomes a
 * failure. An OK result is cached with its lifetime converted to milliseconds, and both the token
 * and the app id the server returned go to the waiting callback.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.ResultCode;
import com.ixdetec.sop.api.models.open.modelinfos.ThirdPartyAccessToken;
import com.ixdetec.sop.error.SopException;
import com.ixdetec.sop.util.UrlUtil;

import org.json.JSONException;

class ThirdPartyTokenCallback implements HttpClient.Callback {

    final BaseRequest request;
    final AppTokenCallback callback;

    ThirdPartyTokenCallback(BaseRequest request, AppTokenCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseBody) {
        if (UrlUtil.isEmpty(responseBody)) {
            callback.onFailure(new SopException("Grant AccessToken failed."));
            return;
        }

        try {
            ApiResult<ThirdPartyAccessToken> result =
                    JsonUtil.fromJson(responseBody, ThirdPartyAccessToken.class);

            String accessToken = "";
            String app_id = null;
            if (ResultCode.CODE_OK.equals(result.getCode())) {
                // Multiplied by 1000 because the cache adds it to a millisecond clock; 3600
                // becomes 3,600,000, which the cache keeps for 3,540,000 ms.
                request.tokenCache.put(result.getData().getAccessToken(), result.getData().getExpiresIn() * 1000);

                accessToken = result.getData().getAccessToken();
                app_id = result.getData().getAppId();

                // Stores the server's app id on the request that made the fetch, so later cache
                // hits on that same instance report it too. Other requests that share the cache
                // keep their own app id.
                request.appId = app_id;
                callback.onSuccess(accessToken, app_id);
            } else {
                callback.onFailure(new SopException(result.getMessage()));
            }
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        callback.onFailure(t);
    }

}
