/*
 * Parses a log-upload reply and reports success with an empty string when code is "0000", ignoring
 * any data. Every failure path calls onFailure once; a missing code or message is caught and
 * reported with the exception text.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class UploadLogHelper extends BaseObjectRequest<String> {
	public UploadLogHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("UploadLog", response.toString());
			try {
				if (response.length() > 0) {
					String code = response.getString("code");
					String message = response.getString("message");
					if (code.equals("0000")) {
						onSuccess("");
					} else {
						onFailure(code, message);
					}

				} else {
					onFailure("", "response length is zero");
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure("", "response parse error: " + e.getMessage());
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}

}
