/*
 * A JsonObjectRequest that sends a prebuilt JSON string as the POST body and adds the shared
 * RequestUtil headers, which a plain JsonObjectRequest does not send.
 */
package com.ralnebex.redpacketsdk.helper.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

class HeaderJsonObjectRequest extends JsonObjectRequest {
    /**
     * The BaseObjectRequest that built this request; the same object is also passed in as the
     * listener and error listener.
     */
    final BaseObjectRequest owner;

    HeaderJsonObjectRequest(BaseObjectRequest owner,
                            int method,
                            String url, String jsonRequest,
                            Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }
}
