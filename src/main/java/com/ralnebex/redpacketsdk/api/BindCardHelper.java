/*
 * Parses a reply to a card-binding request and returns the BillRef string from its data object
 * when code is "0000". An empty reply, a null or empty data object, and a non-success code each
 * end in onFailure. Any exception while reading, such as a missing BillRef, is reported with the
 * exception's own message.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class BindCardHelper extends BaseObjectRequest<String> {
	public BindCardHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("BindCardHelper", response.toString());
			try {
				if (response.length() > 0) {
					String code = response.getString("code");
					String message = response.getString("message");
					if (code.equals("0000")) {
						if (!response.isNull("data")) {
							JSONObject responseObject = response.getJSONObject("data");
							if (responseObject.length() > 0) {
								String billRef = responseObject.getString("BillRef");

								onSuccess(billRef);
							} else {
								onFailure(code, "data length is zero");
							}

						} else {
							onFailure(code, "data is null");
						}
					} else {
						// The server's code and message are passed on unchanged.
						onFailure(code, message);
					}
				} else {
					onFailure("Response error msg: ", "response length is zero");
				}

			} catch (Exception e) {
				e.printStackTrace();
				onFailure("Response error msg: ", e.getMessage());
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}

}
