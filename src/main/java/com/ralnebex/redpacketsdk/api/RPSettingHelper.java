/*
 * Parses the settings reply, writes every setting it carries into RPPreferenceManager, then
 * signals success with an empty array, so callers read the values from the preferences and not
 * from the result. Greetings, the two image URLs under the 1x key, SingleHbQuota, MinMoney,
 * OwnerName and IsSetPasswordSha256 are required. The withdraw, transfer, recharge, insurance and
 * group-count keys are optional. The time of this parse is stored as the settings timestamp.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;

import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RPSettingHelper extends BaseObjectRequest<String[]> {

    public RPSettingHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("RPSettingHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObject = response.getJSONObject("data");
                            // Greetings is saved before the later required keys are read, so a
                            // JSONException from one of those keys leaves the greetings written
                            // while none of the other setters run.
                            JSONArray greetingsArray = dataObject.getJSONArray("Greetings");
                            RPPreferenceManager.getInstance().setGreetings(greetingsArray.toString());

                            JSONObject openImageObject = dataObject.getJSONObject("HbImageOpen");
                            String openUrl = openImageObject.getString("1x");
                            JSONObject bgImageObject = dataObject.getJSONObject("HbImageView");
                            String bgUrl = bgImageObject.getString("1x");
                            String limit = dataObject.getString("SingleHbQuota");
                            String minLimit = dataObject.getString("MinMoney");
                            String ownerName = dataObject.getString("OwnerName");
                            // Only the integer 1 turns SHA-256 on; 0, 2 or any other number gives
                            // false, and a missing or non-numeric value throws.
                            boolean isSHA256 = dataObject.getInt("IsSetPasswordSha256") == 1;

                            // optString returns an empty string for an absent key, so a reply
                            // without WithdrawMinMoney stores an empty string instead of failing;
                            // the same holds for the other optString keys below.
                            String withdrawMinMoney = dataObject.optString("WithdrawMinMoney");
                            String withdrawMaxMoney = dataObject.optString("WithdrawMaxMoney");

                            String transferMinMoney = dataObject.optString("TransMinMoney");
                            String transferMaxMoney = dataObject.optString("TransMaxMoney");

                            String jdSingleRechargeMax = dataObject.optString("JdSingleRechargeMax");
                            String insuranceDes = dataObject.optString("InsuranceDes");
                            // optInt gives 0 when MaxCountForGroup is absent or not numeric, and
                            // that 0 is stored.
                            int maxPacketCount = dataObject.optInt("MaxCountForGroup");

                            RPPreferenceManager.getInstance().setOpenUrl(openUrl);
                            RPPreferenceManager.getInstance().setBgUrl(bgUrl);
                            RPPreferenceManager.getInstance().setLimit(limit);
                            RPPreferenceManager.getInstance().setSHA256(isSHA256);
                            RPPreferenceManager.getInstance().setOwnerName(ownerName);
                            RPPreferenceManager.getInstance().setMinLimit(minLimit);
                            // The stored value is the current wall-clock time in milliseconds, not
                            // an expiry computed from the reply.
                            RPPreferenceManager.getInstance().setSettingExpiresTime(System.currentTimeMillis());

                            RPPreferenceManager.getInstance().setMinWithdrawMoney(withdrawMinMoney);
                            RPPreferenceManager.getInstance().setMaxWithdrawMoney(withdrawMaxMoney);

                            RPPreferenceManager.getInstance().setJDMaxChargeMoney(jdSingleRechargeMax);
                            RPPreferenceManager.getInstance().setMaxPacketCount(maxPacketCount);

                            RPPreferenceManager.getInstance().setMinTransferMoney(transferMinMoney);
                            RPPreferenceManager.getInstance().setMaxTransferMoney(transferMaxMoney);
                            RPPreferenceManager.getInstance().setInsuranceDes(insuranceDes);

                            // The empty array carries no data; success only means that the
                            // preferences were updated.
                            onSuccess(new String[0]);
                        } else {
                            onFailure(code, "data is null!");
                        }
                    } else {
                        onFailure(code, message);
                    }
                } else {
                    // An empty reply fails with an empty code and an empty message.
                    onFailure("", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Response error msg: ", "json parse error");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
