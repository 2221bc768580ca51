/*
 * Reads the reply to a JSON-body call made with an app-id token and parses it into the request's
 * response type. A null result restarts the send with the saved parameters. Any non-null result
 * whose code is not the invalid-token code goes to onSuccess, error codes included.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.ResultCode;

import java.util.Map;

import org.json.JSONException;

class SendContextResponseCallback implements HttpClient.Callback {

    final SendContextTokenCallback owner;
    final Map params;

    SendContextResponseCallback(SendContextTokenCallback owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            ApiResult result = JsonUtil.fromJson(responseBody, owner.request.responseType);
            if (result == null) {
                owner.request.send(owner.context, owner.path, owner.body, params, owner.callback);
            } else if (result.getCode().intValue() == ResultCode.INVALID_TOKEN) {
                // Clearing the cache forces the re-send to fetch a fresh token, because send goes
                // back through requestAccessToken.
                owner.request.tokenCache.clear();
                owner.request.send(owner.context, owner.path, owner.body, params, owner.callback);
            } else {
                owner.callback.onSuccess(result);
            }
        } catch (JSONException e) {
            owner.callback.onError(e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        owner.callback.onError(t);
    }
}
