/*
 * Reads the reply to a query-only call made with a platform token and parses it into the request's
 * response type. A null result restarts the send. Any non-null result whose code is not the
 * invalid-token code goes to onSuccess. A re-send keeps the original includeParams choice.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.ResultCode;

import java.util.Map;

import org.json.JSONException;

class SendQueryAppTokenResponseCallback implements HttpClient.Callback {

    final SendQueryAppTokenCallback owner;
    final Map params;

    SendQueryAppTokenResponseCallback(SendQueryAppTokenCallback owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            ApiResult result = JsonUtil.fromJson(responseBody, owner.request.responseType);
            if (result == null) {
                owner.request.send(owner.path, params, owner.includeParams, owner.callback);
            } else if (result.getCode().intValue() == ResultCode.INVALID_TOKEN) {
                // Clearing the cache makes the re-send fetch a new platform token instead of
                // reusing the rejected one.
                owner.request.tokenCache.clear();
                owner.request.send(owner.path, params, owner.includeParams, owner.callback);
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
