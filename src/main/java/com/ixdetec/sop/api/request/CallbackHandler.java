/*
 * Receives messages posted by RequestTask and calls the Callback stored in the Bundle, on this
 * Handler's thread. Code 100 passes the response string, or an empty string if it is absent, to
 * onSuccess. Code 101 passes the stored exception to onFailure, and a null exception triggers no
 * callback.
 */
package com.ixdetec.sop.api.request;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	
	final HttpClient client;
	
	CallbackHandler(HttpClient client) {
		super();
		this.client = client;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle != null) {
			HttpClient.Callback callback = (HttpClient.Callback) bundle.getSerializable("response_callback");
			switch (msg.what) {
				case 100:
					callback.onSuccess(bundle.getString("response_string", ""));
					break;
				case 101:
					Throwable th = (Throwable) bundle.getSerializable("response_throwable");
					if (th != null) {
						callback.onFailure(th);
					}
					break;
			}
		}
	}
}
