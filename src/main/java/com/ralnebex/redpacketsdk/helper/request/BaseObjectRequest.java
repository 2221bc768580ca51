/*
 * Base class for calls whose reply is one JSON object. A call can go out as a GET with no
 * parameters, as a POST with form fields, or as a POST whose body is a JSON string or a
 * JSONObject. Every variant is queued on RedPacket with this object as both listener and error
 * listener. Replies reach the subclass's parseResponse, and failures pass through ErrorConverter
 * to onFailure. Set the callback before sending; with none set, results are dropped.
 */
package com.ralnebex.redpacketsdk.helper.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObjectRequest<T>
        implements Response.ErrorListener, Response.Listener {
    private RPValueCallback<T> callback;
    private Context context;

    public BaseObjectRequest(Context context) {
        this.context = context;
    }

    /**
     * Uses HeaderJsonObjectRequest so the RequestUtil headers are sent. The string becomes the
     * body as given, unlike createParamRequest, which form-encodes a map.
     */
    protected JsonObjectRequest createFormRequest(String url,
                                                  String paramsJSON) {
        HeaderJsonObjectRequest request = new HeaderJsonObjectRequest(
                this,
                Request.Method.POST,
                url,
                paramsJSON,
                this,
                this);
        return request;
    }

    /**
     * A plain JsonObjectRequest adds no RequestUtil headers and keeps Volley's default retry
     * policy. It also skips the upload check and the error-file logging done by
     * RPJsonObjectRequest.
     */
    protected JsonObjectRequest createJsonRequest(String url,
                                                  JSONObject params) {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                params,
                this,
                this);
        return request;
    }

    protected RPJsonObjectRequest createRequest(String url) {
        return new RPJsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                this,
                this);
    }

    protected RPJsonObjectRequest createParamRequest(String url, Map<String, String> params) {
        return new RPJsonObjectRequest(
                Request.Method.POST,
                url,
                params,
                this,
                this);
    }

    /**
     * Only one callback is held, so calling this again replaces the previous one.
     */
    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected abstract void parseResponse(JSONObject response);

    // url is a path of the red packet API, resolved against RedPacket's base URL
    public void sendRequest(String url) {
        RedPacket.getInstance().addToRequestQueue(
                createRequest(RedPacket.getInstance().getBaseUrl() + url),
                "");
    }

    public void sendRequest(String url, String paramsJSON) {
        RedPacket.getInstance().addToRequestQueue(
                createFormRequest(RedPacket.getInstance().getBaseUrl() + url, paramsJSON),
                "");
    }

    public void sendRequest(String url, Map<String, String> params) {
        // Volley's form encoding throws on a null value (e.g. no BillRef when paying from the
        // balance), so keys without a value are left out
        if (params != null) {
            params.values().removeAll(Collections.singleton((String) null));
        }
        RedPacket.getInstance().addToRequestQueue(
                createParamRequest(RedPacket.getInstance().getBaseUrl() + url, params),
                "");
    }

    public void sendRequest(String url, JSONObject params) {
        RedPacket.getInstance().addToRequestQueue(
                createJsonRequest(RedPacket.getInstance().getBaseUrl() + url, params),
                "");
    }

    public void dispatchResponse(JSONObject response) {
        parseResponse(response);
    }

    protected void onFailure(String code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        JSONObject response = ErrorConverter.toErrorJson(error);
        if (response != null) {
            LogUtil.debug("RPRequestHelper", response.toString());
            try {
                onFailure(response.getString("code"), response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(response.optString("code"), response.optString("message"));
            }
        } else {
            onFailure(error.networkResponse != null
                            ? String.valueOf(error.networkResponse.statusCode) : "",
                    error.toString());
        }
    }

    @Override
    public void onResponse(Object response) {
        dispatchResponse((JSONObject) response);
    }
}
