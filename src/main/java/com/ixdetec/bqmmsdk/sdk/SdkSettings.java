package com.ixdetec.bqmmsdk.sdk;

/**
 * Settings of the store client: the region sent with every request, and the platform account.
 * Without a platform id the client asks /token with appId and secret; with one it asks
 * /token/platform with platform id and n_key.
 */
public class SdkSettings {
    private static String region = "";
    private static String platformId;
    private static String nKey;

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String value) {
        region = value;
    }

    public static String getPlatformId() {
        return platformId;
    }

    public static String getNKey() {
        return nKey;
    }

    public static void setPlatform(String id, String key) {
        platformId = id;
        nKey = key;
    }
}
