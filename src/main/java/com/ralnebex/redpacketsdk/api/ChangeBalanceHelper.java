/*
 * Parses a balance reply into a WithdrawInfo holding the balance text, the bind-card flag, and the
 * certification status and message. The object is built before the code check, but it is handed to
 * onSuccess only when code is "0000" and data is a non-empty object; on every other path it is
 * dropped.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class ChangeBalanceHelper extends BaseObjectRequest<WithdrawInfo> {
	public ChangeBalanceHelper(Context context) {
		super(context);
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (response != null) {
			LogUtil.debug("ChangeBalanceHelper", response.toString());
			try {
				if (response.length() > 0) {
					String code = response.getString("code");
					String message = response.getString("message");

					WithdrawInfo info = new WithdrawInfo();
					if (code.equals("0000")) {
						if (!response.isNull("data")) {
							JSONObject responseObject = response.getJSONObject("data");
							if (responseObject.length() > 0) {
								// All four keys are required. If any one is missing, getString or
								// getInt throws, the catch reports the error, and onSuccess is
								// never called with a partly filled WithdrawInfo.
								info.balance = responseObject.getString("Balance");
								info.isBindCard = responseObject.getInt("IsBindCard");
								info.certificationStatus = responseObject.getInt("CertificationStatus");
								info.CertificationMessage = responseObject.getString("CertificationMessage");

								onSuccess(info);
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
			} catch (Exception e) {
				e.printStackTrace();
				onFailure("", "response parse error: " + e.getMessage());
			}
		} else {
			onFailure("Response error msg: ", "response is null!");
		}
	}

}
