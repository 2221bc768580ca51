/*
 * A Volley request that fetches a JSON array, sends the shared headers from RequestUtil, and hands
 * the parsed array or the failure to its owner's listeners, normally a BaseArrayRequest. Building
 * one also asks FileUtil to check for a log upload at the current time. Errors with a body are
 * rewritten so that the body becomes the message, and are logged to a file before Volley delivers
 * them.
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

import org.json.JSONArray;
import org.json.JSONException;

public class RPJsonArrayRequest extends Request<JSONArray> {
    private Map<String, String> params;
    private Response.Listener<JSONArray> listener;
    private Response.ErrorListener errorListener;
    private String url;

    public RPJsonArrayRequest(int method,String url,
                              Map<String, String> params,
                              Response.Listener<JSONArray> reponseListener,
                              Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Sets a 30000 ms timeout with zero retries, so a slow request fails once and is never
        // resent. The backoff multiplier has no effect without retries.
        this.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.params = params;
        this.listener = reponseListener;
        this.errorListener = errorListener;
        this.url = url;
        // Runs each time a request object is built, before it is added to the queue.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverJsonArray(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        this.deliverJsonArray(response);
    }

    /**
     * Volley asks for headers when it sends the request, so RequestUtil's current header map
     * applies even if it changed after construction.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }

    /**
     * BaseArrayRequest passes null here, so no form body is built.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * Replaces any error that carries a body with a plain VolleyError whose message is that body,
     * decoded with the platform default charset. This drops the original subtype, such as
     * ServerError, so ErrorConverter takes its JSON-message branch or its "-103" branch. Errors
     * without a body, such as timeouts, keep their type. Every error is written to the log file
     * with the URL, the time and the request ID.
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
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String jsonString = new String(response.data, "UTF-8");
            JSONArray jsonArray = new JSONArray(jsonString);
            return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
