/*
 * Base class for calls whose reply is a JSON array. sendRequest builds a GET RPJsonArrayRequest and
 * queues it on RedPacket, with this object as both the listener and the error listener. The raw
 * array then reaches the subclass's parseResponse, and errors are converted by ErrorConverter
 * before being passed to the callback. Call setCallback before sendRequest; if no callback is set,
 * results are dropped.
 */
package com.ralnebex.redpacketsdk.helper.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseArrayRequest<T>
        implements Response.ErrorListener, Response.Listener {
    private RPValueCallback<T> callback;
    private Context context;



    public BaseArrayRequest(Context context) {
        this.context = context;
    }

    protected RPJsonArrayRequest createRequest(String url) {
        return new RPJsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                this,
                this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onFailure(String code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    protected abstract void parseResponse(JSONArray response);

    // url is a path of the red packet API, resolved against RedPacket's base URL
    public void sendRequest(String url) {
        RedPacket.getInstance().addToRequestQueue(
                createRequest(RedPacket.getInstance().getBaseUrl() + url),
                "");
    }

    public void dispatchResponse(JSONArray response) {
        parseResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject response = ErrorConverter.toErrorJson(error);
        // ErrorConverter returns null when a JSON-looking message fails to parse; in that case the
        // callback gets the raw error message with an empty code.
        if (response == null) {
            onFailure("", error.getMessage());
        } else {
            LogUtil.debug("RPRequestHelper", response.toString());
            try {
                onFailure(response.getString("code"), response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(response.optString("code"), response.optString("message"));
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        dispatchResponse((JSONArray) response);
    }
}
