/*
 * Reads a reply whose data object carries a BillRef and passes that string to onSuccess when code
 * is "0000". Unlike the sibling helpers, it does not reject an empty data object: a missing
 * BillRef throws JSONException, which is reported as a parse error.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPayHelper extends BaseObjectRequest<String> {
	public ApplyPayHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("ApplyPayHelper", response.toString());
			try {
				if (response.length() > 0) {
					String code = response.getString("code");
					String message = response.getString("message");
					if (code.equals("0000")) {
						if (!response.isNull("data")) {
							JSONObject dataObject = response.getJSONObject("data");
							String billRef = dataObject.getString("BillRef");

							onSuccess(billRef);
						} else {
							onFailure(code, "data is null");
						}
					} else {
						// A non-success code is passed on together with the server's own message.
						onFailure(code, message);
					}
				} else {
					onFailure("", "response length is 0");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				onFailure("exception error :","json parse error!");
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}

}
