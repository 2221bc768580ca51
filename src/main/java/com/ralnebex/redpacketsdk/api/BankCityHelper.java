/*
 * Maps a JSON array of city records to BankInfo entries, one per record and in array order, and
 * returns the list through onSuccess. The cname value gets the suffix 市 appended before it is
 * stored in city, and cno is stored in cityNo. A null or empty array is reported as a null
 * response.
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

public class BankCityHelper extends BaseArrayRequest<ArrayList<BankInfo>> {

    public BankCityHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONArray response) {
        if (response != null && response.length() > 0) {
            LogUtil.debug("BankCity", response.toString());
            ArrayList<BankInfo> cityList = new ArrayList<>();
            try {
                int length = response.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        BankInfo info = new BankInfo();
                        JSONObject object = response.getJSONObject(i);
                        // Both cname and cno must be present, because getString throws for a
                        // missing key and the catch turns that into a failure for the whole list.
                        // An empty value only leaves its field unset, e.g. {"cname":"","cno":"12"}
                        // gives an entry with only cityNo set to "12".
                        if (!TextUtils.isEmpty(object.getString("cname"))) {
                            info.city = object.getString("cname") + "市";
                        }
                        if (!TextUtils.isEmpty(object.getString("cno"))) {
                            info.cityNo = object.getString("cno");
                        }
                        cityList.add(info);
                    }
                    onSuccess(cityList);
                } else {
                    onFailure("error", "city list length is zero");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("exception error", "json parse error");
            }

        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
