package com.ixdetec.sop.api.request;

import android.content.Context;

import java.util.Map;

/**
 * Base of the endpoint classes: names BaseRequest's send modes after the HTTP verb they use.
 * An endpoint must extend BaseApi&lt;X&gt; directly, BaseRequest reads X from it.
 */
public abstract class BaseApi<T> extends BaseRequest<T> {

    // parameters and signature go as the query of a GET
    protected void get(String path, Map<String, String> params, ResponseCallback<T> callback) {
        send(path, params, callback);
    }

    // signed query, empty POST body; includeParams puts the parameters into the query
    protected void post(String path, Map<String, String> params, boolean includeParams,
                        ResponseCallback<T> callback) {
        send(path, params, includeParams, callback);
    }

    // signed query, the body object as JSON
    protected void post(Context context, String path, Object body, Map<String, String> params,
                        ResponseCallback<T> callback) {
        send(context, path, body, params, callback);
    }
}
