/*
 * Collects what is needed to obtain a token for one user. authMethod decides which group of fields
 * is used: the org and app names with an IM token and user id, a user name with an app id and
 * timestamp, or a partner and signature. The other fields may stay null. AppInfoHelper can supply
 * orgName and appName from the host manifest when they are not given.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取 RPToken 所需的参数；使用哪些字段由认证方式 authMethod 决定
 */
public class TokenData implements Parcelable {

    /**
     * Rebuilds a TokenData from a Parcel through the package-private constructor below.
     */
    public static final Creator<TokenData> CREATOR = new TokenDataCreator();

    public String appUserId;
    public String authMethod;
    //环信
    public String orgName;
    public String appName;
    /**
     * Travels in the parcel but is left out of toString.
     */
    public String imToken;
    public String imUserId;
    //云通讯
    public String userName;
    public String appId;
    public String timestamp;
    //签名
    public String authPartner;
    /**
     * Travels in the parcel but is left out of toString.
     */
    public String authSign;
    /**
     * A string, not a boolean, so it is sent exactly as the caller sets it.
     */
    public String autoRegister;

    public TokenData() {
    }

    /**
     * Twelve strings in the same order writeToParcel writes them; a new field must go into both
     * methods at the same position.
     */
    TokenData(Parcel in) {
        appUserId = in.readString();
        authMethod = in.readString();
        orgName = in.readString();
        appName = in.readString();
        imToken = in.readString();
        imUserId = in.readString();
        userName = in.readString();
        appId = in.readString();
        timestamp = in.readString();
        authPartner = in.readString();
        authSign = in.readString();
        autoRegister = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // imToken and authSign are written like every other field, so the receiver gets them.
        dest.writeString(appUserId);
        dest.writeString(authMethod);
        dest.writeString(orgName);
        dest.writeString(appName);
        dest.writeString(imToken);
        dest.writeString(imUserId);
        dest.writeString(userName);
        dest.writeString(appId);
        dest.writeString(timestamp);
        dest.writeString(authPartner);
        dest.writeString(authSign);
        dest.writeString(autoRegister);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //不输出 imToken 和 authSign
    @Override
    public String toString() {
        return "TokenData{appUserId='" + appUserId + "', authMethod='" + authMethod + "', orgName='" + orgName
                + "', appName='" + appName + "', imUserId='" + imUserId + "', userName='" + userName
                + "', appId='" + appId + "', timestamp='" + timestamp + "', authPartner='" + authPartner
                + "', autoRegister='" + autoRegister + "'}";
    }
}
