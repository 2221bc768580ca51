/*
 * Parses an auth-token reply, stores the token's shortened lifetime in RPPreferenceManager, and
 * passes the token string to onSuccess. The lifetime is written before onSuccess runs, so code
 * that reacts to success can already read it. Only the code is logged, not the full reply.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RPAuthTokenHelper extends BaseObjectRequest<String> {

	public RPAuthTokenHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("RPAuthTokenHelper", "code: " + response.optString("code"));
			try {

				if (response.length() > 0) {
					String code = response.getString("code");
					String message = response.getString("message");
					if (code.equals("0000")) {
						if (!response.isNull("data")) {
							JSONObject dataObject = response.getJSONObject("data");
							if (dataObject.length() > 0) {
								//获取token
								String token = dataObject.getString("token");
								// expiresIn is multiplied by 1000 and then reduced by 1,800,000,
								// e.g. 7200 becomes 7,200,000 - 1,800,000 = 5,400,000. A value of
								// 1800 or less gives zero or a negative number, which is stored as
								// it is.
								long expiresTime = dataObject.getLong("expiresIn");
								expiresTime = expiresTime * 1000;
								expiresTime = expiresTime - 1800 * 1000;

								RPPreferenceManager.getInstance().setTokenExpiresTime(expiresTime);

								onSuccess(token);
							} else {
								onFailure(code, "data length is zero");
							}

						} else {
							onFailure(code, "data is null");
						}
					} else {
						onFailure(code, message);
					}

				} else {
					onFailure("", "response length is zero");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure("Response error msg: ", "json parse error!");
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}

}
