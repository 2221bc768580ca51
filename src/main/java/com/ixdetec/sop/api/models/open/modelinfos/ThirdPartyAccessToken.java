package com.ixdetec.sop.api.models.open.modelinfos;

/**
 * Token grant of /token/platform: also names the app the platform acts for.
 */
public class ThirdPartyAccessToken extends AccessToken {
    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
