/*
 * A Volley request that parses the reply as one JSON object and passes it, or the failure, to the
 * listeners given by BaseObjectRequest. It serves both GET with null params and POST with form
 * params taken from getParams. Each instance triggers a FileUtil upload check when built, attaches
 * the RequestUtil headers, and logs every network error to a file.
 */
package com.ralnebex.redpacketsdk.helper.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJsonObjectRequest extends Request<JSONObject> {
    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;
    private Response.ErrorListener errorListener;
    private String url;

    public RPJsonObjectRequest(int method, String url,
                               Map<String, String> params,
                               Response.Listener<JSONObject> reponseListener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Sets a 30000 ms timeout and zero retries, so a failed or slow request is reported once
        // and never resent.
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.params = params;
        this.listener = reponseListener;
        this.errorListener = errorListener;
        this.url = url;
        // Runs for every request built, before it is queued.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverJsonObject(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }


    @Override
    protected void deliverResponse(JSONObject response) {
        this.deliverJsonObject(response);
    }

    /**
     * Headers are read when Volley sends the request, not when the request is built.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }


    /**
     * For POST, Volley form-encodes this map into the body. For the GET path the map is null, so
     * no body is sent.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * Any error with a body becomes a plain VolleyError whose message is the raw body, losing
     * subtypes such as ServerError. ErrorConverter then parses that body as JSON when it contains
     * "{". Every error is appended to the log file with the URL, the current time and the request
     * ID.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null
                && volleyError.networkResponse.data != null) {
            String jsonError = new String(volleyError.networkResponse.data);
            volleyError = new VolleyError(jsonError);
        }

        ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.be",
                url, String.valueOf(System.currentTimeMillis()), volleyError.getMessage(),
                RequestUtil.getInstance().getRequestId());
        FileUtil.getInstance().writeObjectToFile(errorLogBean);
        return volleyError;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decodes as UTF-8. A body that is not a JSON object, such as an array, becomes
            // a ParseError.
            String jsonString = new String(response.data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
