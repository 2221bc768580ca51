/*
 * Maps a JSON array of province records to BankInfo entries, expanding each pname into a full
 * administrative name before storing it in province, and copying pno to provinceNo. The list keeps
 * array order and holds one entry per record, even when both fields end up unset because their
 * values are empty. A null or empty array is reported as a null response, and a record missing the
 * pname or pno key fails the whole list.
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

public class BankProvinceHelper extends BaseArrayRequest<ArrayList<BankInfo>> {

    public BankProvinceHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONArray response) {
        if (response != null && response.length() > 0) {
            LogUtil.debug("BankProvince", response.toString());
            ArrayList<BankInfo> provinceList = new ArrayList<>();
            try {
                int length = response.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        BankInfo info = new BankInfo();
                        JSONObject object = response.getJSONObject(i);
                        if (!TextUtils.isEmpty(object.getString("pname"))) {
                            String province = object.getString("pname");
                            // The four listed municipalities get 市 appended, so 北京 becomes 北京市.
                            if (province.equals("北京") || province.equals("天津") || province.equals("上海") || province.equals("重庆")) {
                                info.province = province + "市";
                            } else if (province.endsWith("自治区") || province.endsWith("特别行政区")
                                    || province.equals("内蒙古") || province.equals("广西") || province.equals("西藏")
                                    || province.equals("宁夏") || province.equals("新疆")
                                    || province.equals("香港") || province.equals("澳门")) {
                                // Names that already end in 自治区 or 特别行政区, and the listed short
                                // names, are kept exactly as sent, so 广西 stays 广西 and does not
                                // become 广西省.
                                info.province = province;
                            } else {
                                // Every other name is treated as a province and gets 省 appended,
                                // e.g. 广东 becomes 广东省.
                                info.province = province + "省";
                            }
                        }
                        if (!TextUtils.isEmpty(object.getString("pno"))) {
                            info.provinceNo = object.getString("pno");
                        }
                        provinceList.add(info);
                    }
                    onSuccess(provinceList);
                } else {
                    onFailure("error", "province list length is zero");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("exception error", "json parse error ");
            }

        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }

}
