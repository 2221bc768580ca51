/*
 * Builds the URLs and parameter maps used for the server calls. Each URL method starts from a
 * path of the API (the request classes put RedPacket's base URL in front), appends query or path
 * parts encoded by URLEncoder in UTF-8, and returns the text built so far even if encoding throws. The two param builders copy TokenData fields into maps
 * under the server's key names, and buildAuthParams picks its keys by data.authMethod.
 */
package com.ralnebex.redpacketsdk.utils;

import com.ralnebex.redpacketsdk.bean.TokenData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestJsonBuilder {
    private RequestJsonBuilder() {

    }

    /**
     * volatile so a thread that sees a non-null instance sees it fully constructed under
     * double-checked creation.
     */
    private static volatile RequestJsonBuilder instance = null;

    public static RequestJsonBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestJsonBuilder.class) {
                if (instance == null) {
                    instance = new RequestJsonBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Example: getDetailUrl("a b", 0, 20) gives ...detail?ID=a+b&Offset=0&Length=20, since
     * URLEncoder writes a space as '+'.
     */
    public String getDetailUrl(String id, int offset, int length) {
        StringBuilder url = new StringBuilder();
        try {
            url.append("api/hongbao/detail");
            url.append("?ID=");
            url.append(URLEncoder.encode(id, "UTF-8"));
            url.append("&Offset=");
            // offset + "" turns the int into text; digits and a leading minus sign pass through
            // encoding unchanged.
            url.append(URLEncoder.encode(offset + "", "UTF-8"));
            url.append("&Length=");
            url.append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * Same paging query as getDetailUrl without an ID; getReceivedUrl differs only in its path.
     */
    public String getSentUrl(int offset, int length) {
        StringBuilder url = new StringBuilder();
        try {
            url.append("api/hongbao/sent");
            url.append("?Offset=");
            url.append(URLEncoder.encode(offset + "", "UTF-8"));
            url.append("&Length=");
            url.append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    public String getReceivedUrl(int offset, int length) {
        StringBuilder url = new StringBuilder();
        try {
            url.append("api/hongbao/received");
            url.append("?Offset=");
            url.append(URLEncoder.encode(offset + "", "UTF-8"));
            url.append("&Length=");
            url.append(URLEncoder.encode(length + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    public String getProvinceUrl() {
        StringBuilder url = new StringBuilder();
        url.append("xy/bank/prov");
        return url.toString();
    }

    public String getCityUrl(String pId) {
        StringBuffer url = new StringBuffer();
        // pId goes into the path, so "11" yields .../prov/11/city; any '/' in it is encoded as %2F
        // and cannot add path segments.
        url.append("xy/bank/prov").append("/");
        try {
            url.append(URLEncoder.encode(pId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("/").append("city");
        return url.toString();
    }

    public String getSubBankUrl(String cardNo, String bankCmd, String bankName) {
        StringBuffer url = new StringBuffer();
        url.append("xy/bank/subbank");
        url.append("?cno=");
        // The try covers all three parameters, so an encoding failure stops the URL at whatever
        // was already appended.
        try {
            url.append(URLEncoder.encode(cardNo, "UTF-8"));
            url.append("&bankno=");
            url.append(URLEncoder.encode(bankCmd, "UTF-8"));
            url.append("&bankname=");
            url.append(URLEncoder.encode(bankName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * 通过卡号获取银行信息
     */
    public String getCardBinUrl(String cardNo) {
        StringBuilder url = new StringBuilder();
        try {
            url.append("api/hongbao/payment/card-bin");
            url.append("?Prefix=");
            // The whole card number is sent as the Prefix value, encoded like the other values.
            url.append(URLEncoder.encode(cardNo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * Maps TokenData fields to the register request's key names, e.g. autoRegister under
     * reg_hongbao_user and authSign under sign; null fields are stored as null values.
     */
    public HashMap<String, String> buildRegisterParams(TokenData data) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("partner", data.authPartner);
        paramsMap.put("user_id", data.appUserId);
        paramsMap.put("timestamp", data.timestamp);
        paramsMap.put("reg_hongbao_user", data.autoRegister);
        paramsMap.put("sign", data.authSign);
        return paramsMap;
    }


    /**
     * JSON body of the sign request, see buildRegisterParams.
     */
    public String toJson(TokenData data) {
        return new JSONObject(buildRegisterParams(data)).toString();
    }

    /**
     * JSON body of the token request of the IM auth methods, see buildAuthParams.
     */
    public String toTokenJson(TokenData data) {
        return new JSONObject(buildAuthParams(data)).toString();
    }

    public HashMap<String, String> buildAuthParams(TokenData data) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // data.authMethod must not be null, since equals is called on it; a value matching neither
        // branch returns an empty map.
        if (data.authMethod.equals("AUTH_METHOD_EASEMOB")) {
            //环信登录
            paramsMap.put("orgName", data.orgName);
            paramsMap.put("appName", data.appName);
            paramsMap.put("imUserId", data.imUserId);
            paramsMap.put("imToken", data.imToken);

            // Only this branch sends userId, taken from appUserId.
            paramsMap.put("userId", data.appUserId);
        } else if (data.authMethod.equals("AUTH_METHOD_YTX")) {
            //云通讯登录
            paramsMap.put("appId", data.appId);
            // Here imUserId comes from userName, which RequestUtil.getTokenData fills from the
            // reflected data.
            paramsMap.put("imUserId", data.userName);
            paramsMap.put("imToken", data.imToken);
            paramsMap.put("timestamp", data.timestamp);
        }
        return paramsMap;
    }
}
