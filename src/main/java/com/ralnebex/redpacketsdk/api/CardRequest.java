/*
 * Reads the caller's withdrawal card. The reply's "data" has IsBindCard (1 = a card is bound),
 * HasPwd (1 = a pay password is set), Balance and, with a card, its CardId, BankName, BankNo,
 * CardNo, Province, ProvinceNo, City, CityNo, BankBranchName and BankBranchCode. The card counts
 * as complete once its branch is known.
 */
package com.ralnebex.redpacketsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.helper.request.BaseObjectRequest;
import com.ralnebex.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes the withdrawal-card reply into one WithdrawInfo and reports it through onSuccess or
 * onFailure.
 */
public class CardRequest extends BaseObjectRequest<WithdrawInfo> {

    public CardRequest(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.debug("CardRequest", response.toString());
            try {
                String code = response.getString("code");
                String msg = response.getString("message");
                // Any code but "0000" goes to onFailure with the server's message unchanged.
                if (!code.equals("0000")) {
                    onFailure(code, msg);
                } else if (response.isNull("data")) {
                    onFailure(code, "data is null");
                } else {
                    JSONObject data = response.getJSONObject("data");
                    WithdrawInfo info = new WithdrawInfo();
                    // IsBindCard, HasPwd and Balance are required; if any is missing, or either
                    // flag is not an integer, the parse-error branch runs instead.
                    info.isBindCard = data.getInt("IsBindCard");
                    // The flag is stored as text, so a HasPwd of 1 becomes "1".
                    info.payPwd = String.valueOf(data.getInt("HasPwd"));
                    // getString coerces a numeric Balance to text, for example 12.5 becomes
                    // "12.5".
                    info.balance = data.getString("Balance");
                    // Card fields use optString, so with no card bound they are empty strings
                    // rather than errors.
                    info.bankCardId = data.optString("CardId");
                    info.bankName = data.optString("BankName");
                    info.bankNo = data.optString("BankNo");
                    info.cardNo = data.optString("CardNo");
                    info.province = data.optString("Province");
                    info.provinceNo = data.optString("ProvinceNo");
                    info.city = data.optString("City");
                    info.cityNo = data.optString("CityNo");
                    info.branchName = data.optString("BankBranchName");
                    info.branchCode = data.optString("BankBranchCode");
                    // An empty or missing BankBranchName leaves isCompleteCard false even when
                    // IsBindCard is 1.
                    info.isCompleteCard = !TextUtils.isEmpty(info.branchName);
                    onSuccess(info);
                }
            } catch (JSONException e) {
                // The codes passed here and below are fixed labels, not server codes.
                e.printStackTrace();
                onFailure("exception error", "json parse error!");
            }
        } else {
            onFailure("Response error msg: ", "response is null!");
        }
    }
}
