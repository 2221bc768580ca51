/*
 * Checks an SMS verification reply and returns the fixed text "success" when code is "0000",
 * without reading data. There is no length check, so an empty reply throws on the missing code and
 * ends in the catch with a generic failure.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class VerifySmsHelper extends BaseObjectRequest<String> {

	public VerifySmsHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("VerifySmsHelper", response.toString());
			try {
				String code = response.getString("code");
				String message = response.getString("message");
				if (code.equals("0000")) {

					onSuccess("success");
				} else {
					onFailure(code, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure("exception error", "exception error");
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}
	
}
