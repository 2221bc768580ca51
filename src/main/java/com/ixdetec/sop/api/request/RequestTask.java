/*
 * Performs one HTTP call on a pool thread and reports the outcome to the client's handler. params
 * is cast to a Map or a String according to isMapParams, so the flag must match what was passed.
 */
package com.ixdetec.sop.api.request;

import android.os.Bundle;
import android.os.Message;

import java.util.Map;

class RequestTask implements Runnable {

	final HttpClient client;
	final boolean isMapParams;
	final String endpoint;
	final Object params;
	final HttpClient.Callback callback;
	
	RequestTask(HttpClient client, boolean isMapParams, String endpont, Object params, HttpClient.Callback callback) {
		super();
		this.client = client;
		this.isMapParams = isMapParams;
		this.endpoint = endpont;
		this.params = params;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// Message.obtain with the handler sets it as the target, so sendToTarget delivers to
		// CallbackHandler.
		Message message = Message.obtain(client.handler);
		Bundle bundle = new Bundle();
		try {
			String response = "";
			if (isMapParams) {
				response = HttpRequester.executeWithMap(endpoint, (Map<String, String>) params);
			} else {
				response = HttpRequester.executeWithString(endpoint, (String) params);
			}
			message.what = 100;
			bundle.putString("response_string", response);
		} catch (Exception e) {
			message.what = 101;
			bundle.putSerializable("response_throwable", e);
		}
		// The callback is attached in both outcomes, so the handler always finds it.
		bundle.putSerializable("response_callback", callback);
		message.setData(bundle);
		message.sendToTarget();
	}
}
