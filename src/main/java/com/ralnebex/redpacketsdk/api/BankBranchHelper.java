/*
 * Turns a JSON array of branch records into a list of BankInfo, copying sbname to branchName and
 * sbno to branchCode, in array order. A null or empty array fails at once with a message that the
 * city has no matching branch. A record that is not an object, or that lacks sbname, fails the
 * whole list as a parse error.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.helper.request.BaseArrayRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankBranchHelper extends BaseArrayRequest<ArrayList<BankInfo>> {

    public BankBranchHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONArray response) {
        if (response == null || response.length() <= 0) {
            onFailure("error", "该城市没有您查询的分行");
            return;
        }

        LogUtil.debug("BankBranchHelper", response.toString());
        ArrayList<BankInfo> bankList = new ArrayList<>();
        try {
            int length = response.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    BankInfo info = new BankInfo();
                    JSONObject object = response.getJSONObject(i);
                    // A record whose sbname is empty still adds a BankInfo, but with neither
                    // branch field set. sbno is read only when sbname is non-empty, so a missing
                    // sbno after an empty sbname does not throw.
                    if (!TextUtils.isEmpty(object.getString("sbname"))) {
                        info.branchName = object.getString("sbname");
                        info.branchCode = object.getString("sbno");
                    }
                    bankList.add(info);
                }
                onSuccess(bankList);

            } else {
                onFailure("error", "该城市没有您查询的分行");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onFailure("exception error", "json parse error");
        }
    }
}
