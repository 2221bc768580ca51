/*
 * Reads the reply to a parameter-form call made with a platform token. A null result, or the
 * invalid-token code after the cache is cleared, restarts the send with the saved parameters. Only
 * code 0 counts as success; any other code becomes an IOException carrying the server message.
 */
package com.ixdetec.sop.api.request;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.ResultCode;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

class SendWithAppTokenResponseCallback implements HttpClient.Callback {

    final SendWithAppTokenCallback owner;
    final Map params;

    SendWithAppTokenResponseCallback(SendWithAppTokenCallback owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            ApiResult result = JsonUtil.fromJson(responseBody, owner.request.responseType);
            if (result == null) {
                owner.request.send(owner.path, params, owner.callback);
            } else if (result.getCode().intValue() == ResultCode.INVALID_TOKEN) {
                // Clearing first makes the re-send miss the cache and fetch a new token instead of
                // reusing the rejected one.
                owner.request.tokenCache.clear();
                owner.request.send(owner.path, params, owner.callback);
            } else if (result.getCode().intValue() == 0) {
                owner.callback.onSuccess(result);
            } else {
                owner.callback.onError(new IOException(result.getMessage()));
            }
        } catch (JSONException e) {
            // A parse failure is logged at debug level and then passed to the caller unchanged.
            KJLoger.debug("-----" + e.getMessage());
            owner.callback.onError(e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        owner.callback.onError(t);
    }
}
