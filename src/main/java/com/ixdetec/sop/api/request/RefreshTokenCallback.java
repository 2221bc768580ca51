/*
 * Handles the reply to the refresh-token call. An empty body or a non-OK result code becomes a
 * SopException or failure. An OK result is stored in the request's shared token cache before the
 * token goes to the waiting callback, so later requests can use it.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.ResultCode;
import com.ixdetec.sop.api.models.open.modelinfos.AccessToken;
import com.ixdetec.sop.error.SopException;
import com.ixdetec.sop.util.UrlUtil;

import org.json.JSONException;

class RefreshTokenCallback implements HttpClient.Callback {

    final BaseRequest request;
    final TokenCallback callback;

    RefreshTokenCallback(BaseRequest request, TokenCallback callback) {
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
            ApiResult<AccessToken> result = JsonUtil.fromJson(responseBody, AccessToken.class);

            String accessToken = "";
            if (ResultCode.CODE_OK.equals(result.getCode())) {
                // The server value is multiplied by 1000 because the cache adds it to a
                // millisecond clock: 7200 becomes 7,200,000, which the cache keeps for 7,140,000
                // ms.
                request.tokenCache.put(result.getData().getAccessToken(), result.getData().getExpiresIn() * 1000);
                accessToken = result.getData().getAccessToken();
                callback.onSuccess(accessToken);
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
