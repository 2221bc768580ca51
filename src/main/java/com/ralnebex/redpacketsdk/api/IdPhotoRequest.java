/*
 * Interprets the reply to an ID-photo call and reports either a bare success or an error to the
 * callback. Success needs code "0000" and a non-null "data" entry, though the data itself is never
 * read. Null and empty replies and JSON read failures are reported as errors.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

public class IdPhotoRequest extends BaseObjectRequest<String> {
    public IdPhotoRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("ReviewHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // isNull is true both when "data" is absent and when it holds JSON null,
                        // so either case is reported as an error carrying the success code.
                        if (!response.isNull("data")) {
                            onSuccess("");
                        } else {
                            onFailure(code, "data is null");
                        }
                    } else {
                        onFailure(code, msg);
                    }
                } else {
                    onFailure("", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure("", "response parse error");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");

        }
    }
}
