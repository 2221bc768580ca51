/*
 * Maps a Volley error onto the same "code" and "message" JSON shape that server replies use, so
 * both request base classes can report every failure through one onFailure path. The branches
 * are tried in a fixed order: timeout, then server or auth failure, then network failure, then a
 * message that looks like JSON, and finally anything else.
 */
package com.ralnebex.redpacketsdk.helper.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

// Converts a Volley error into a JSON object with "code" and "message".
public class ErrorConverter {
    public static JSONObject toErrorJson(VolleyError error) {
        JSONObject errorJson;
        try {
            errorJson = new JSONObject();
            if (error instanceof TimeoutError) {
                errorJson.put("code", "-100");
                errorJson.put("message", "服务器太忙或请求超时");
            } else if (isServerError(error)) {
                errorJson = buildResponseJson(error);
            } else if (isNetworkError(error)) {
                errorJson.put("code", "-101");
                errorJson.put("message", "未连接到网络，请稍后重试");
            } else if (error.getMessage().contains("{")) {
                try {
                    return new JSONObject(error.getMessage());
                } catch (JSONException e) {
                    errorJson.put("code", "-103");
                    errorJson.put("message", error.getMessage());
                }
            } else {
                errorJson.put("code", "-103");
                errorJson.put("message", error.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return errorJson;
    }

    private static boolean isNetworkError(VolleyError volleyError) {
        return volleyError instanceof NetworkError;
    }

    private static boolean isServerError(VolleyError volleyError) {
        return volleyError instanceof ServerError
            || volleyError instanceof AuthFailureError;
    }

    private static JSONObject buildResponseJson(VolleyError volleyError) {
        JSONObject errorJson = new JSONObject();
        try {
            NetworkResponse errorResponse = volleyError.networkResponse;
            if (errorResponse != null) {
                // Here the code is the HTTP status as a number, for example 500, instead of a
                // string. getString later reads it as "500".
                errorJson.put("code", errorResponse.statusCode);
                errorJson.put("message", volleyError.getMessage());
            } else {
                errorJson.put("code", "-102");
                errorJson.put("message", "连接服务器失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorJson;
    }
}
