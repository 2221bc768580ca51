/*
 * Persists cached SDK values such as the auth token, device ID, URLs, money limits, expiry times
 * and greetings in one private SharedPreferences file. init must run once with a Context before
 * getInstance, which otherwise throws. The constructor fills static preference and editor fields,
 * so every getter reads the same file and every setter writes through the same shared editor and
 * commits at once. Getters return fixed defaults when a key is absent, and clearCache wipes
 * everything except the device ID and auth method.
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 单例模式——用于保存缓存数据
 */
public class RPPreferenceManager {
    /**
     * File name passed to getSharedPreferences; changing it leaves values saved under the old name
     * unread.
     */
    public static final String PREFERENCE_NAME = "tokeninfo";
    /**
     * Set once by init and never reset, so the first Context passed to init decides the file for
     * the rest of the process.
     */
    private static RPPreferenceManager instance = null;
    /**
     * Static and assigned only in the constructor; every instance method relies on it, which is
     * why getInstance refuses to return anything before init.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * A single editor reused by every setter; each setter puts one value and commits, so writes
     * are synchronous and land one key at a time.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Key strings under which each value is stored; renaming one makes data already saved under it
     * unreachable.
     */
    private static String rpTokenKey = "SHARED_KEY_LM_TOKEN";
    private static String openUrlKey = "SHARED_KEY_OPEN_URL";
    private static String bgUrlKey = "SHARED_KEY_BG_URL";
    private static String deviceIdKey = "SHARED_KEY_DEVICE_ID";
    private static String limitKey = "SHARED_KEY_MONEY_LIMIT";
    private static String minLimitKey = "SHARED_KEY_MONEY_MIN_LIMIT";
    private static String fileTimeKey = "SHARED_KEY_FILE_TIME";
    private static String fileLengthKey = "SHARED_KEY_FILE_LENGTH";
    private static String appUserIdKey = "SHARED_KEY_APP_USER_ID";
    private static String recentPayTypeKey = "SHARED_KEY_RECENT_PAY_TYPE";
    private static String tokenExpiresTimeKey = "SHARED_KEY_TOKEN_EXPIRES_TIME";
    private static String sha256Key = "SHARED_KEY_IS_SHA_256";
    private static String greetingsKey = "SHARED_KEY_GREETING";
    private static String ownerNameKey = "SHARED_KEY_OWNER_NAME";
    private static String settingExpiresTimeKey = "SHARED_KEY_SETTING_EXPIRES_TIME";
    private static String minWithdrawMoneyKey = "SHARED_KEY_MIN_WITHDRAW_MONEY";
    private static String maxWithdrawMoneyKey = "SHARED_KEY_MAX_WITHDRAW_MONEY";
    private static String jdMaxChargeMoneyKey = "SHARED_KEY_JD_CHARGE_MAX_MONEY";
    private static String maxPacketCountKey = "SHARED_KEY_MAX_GROUP_PACKET_COUNT";
    private static String authMethodKey = "SHARED_KEY_AUTH_METHOD";
    private static String minTransferMoneyKey = "SHARED_KEY_MIN_TRANSFER_MONEY";
    private static String maxTransferMoneyKey = "SHARED_KEY_MAX_TRANSFER_MONEY";
    private static String insuranceDesKey = "SHARED_KEY_INSURANCE_DES";

    /**
     * Later calls are ignored, including ones with a different Context; synchronized keeps two
     * threads from building two instances.
     */
    public static synchronized void init(Context cxt) {
        if (instance == null) {
            instance = new RPPreferenceManager(cxt);
        }
    }

    public static synchronized RPPreferenceManager getInstance() {
        if (instance == null) {
            // Reached when a caller, such as RequestUtil's header building, runs before init.
            throw new RuntimeException("please init first!");
        }

        return instance;
    }

    private RPPreferenceManager(Context cxt) {
        sharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void clearCache() {
        // 清空缓存，但保留设备 ID 和认证方式
        String mDeviceId = getDeviceId();
        // Both values are read before clear() because clear wipes them along with everything else.
        String mAuthMethod = getAuthMethod();
        // A fresh editor is used here, and commit writes the cleared file synchronously before the
        // two values are put back through the shared editor.
        sharedPreferences.edit().clear().commit();
        // If no device ID was stored, null is put back, which SharedPreferences treats as removing
        // the key, so the key stays absent.
        setDeviceId(mDeviceId);
        // getAuthMethod never returns null because of its default, so after clearCache the auth
        // method key is always stored explicitly, holding the default if nothing had been set.
        setAuthMethod(mAuthMethod);
    }

    public String getRPToken() {
        // Null when no token has been saved; RequestUtil then puts a null x-auth-token value in
        // its header map.
        return sharedPreferences.getString(rpTokenKey, null);
    }

    public void setRPToken(String mToken) {
        editor.putString(rpTokenKey, mToken);
        editor.commit();
    }

    public String getOpenUrl() {
        return sharedPreferences.getString(openUrlKey, null);
    }

    public void setOpenUrl(String mOpenUrl) {
        editor.putString(openUrlKey, mOpenUrl);
        editor.commit();
    }

    public String getBgUrl() {
        return sharedPreferences.getString(bgUrlKey, null);
    }

    public void setBgUrl(String mBgUrl) {
        editor.putString(bgUrlKey, mBgUrl);
        editor.commit();
    }

    public String getLimit() {
        // Money limits are kept as strings; when unset this returns "100", and getMinLimit below
        // returns "0.01".
        return sharedPreferences.getString(limitKey, "100");
    }

    public void setLimit(String mLimit) {
        editor.putString(limitKey, mLimit);
        editor.commit();
    }

    public String getMinLimit() {
        return sharedPreferences.getString(minLimitKey, "0.01");
    }

    public void setMinLimit(String mMinLimit) {
        editor.putString(minLimitKey, mMinLimit);
        editor.commit();
    }

    public String getDeviceId() {
        return sharedPreferences.getString(deviceIdKey, null);
    }

    public void setDeviceId(String mDeviceId) {
        editor.putString(deviceIdKey, mDeviceId);
        editor.commit();
    }

    /**
     * 创建保存文件的时间
     */
    public long getCreateFileTime() {
        // The default is the current clock, so with nothing stored every call returns a different,
        // fresh time rather than a fixed sentinel.
        return sharedPreferences.getLong(fileTimeKey, System.currentTimeMillis());
    }

    public void setCreateFileTime(long mDeviceId) {
        editor.putLong(fileTimeKey, mDeviceId);
        editor.commit();
    }

    public int getFileLength() {
        // Zero when nothing has been stored.
        return sharedPreferences.getInt(fileLengthKey, 0);
    }

    public void setFileLength(int length) {
        editor.putInt(fileLengthKey, length);
        editor.commit();
    }

    public String getAppUserId() {
        return sharedPreferences.getString(appUserIdKey, null);
    }

    public void setAppUserId(String id) {
        editor.putString(appUserIdKey, id);
        editor.commit();
    }

    public int getRecentPayType() {
        // -1 when nothing has been stored, so a stored -1 reads the same as unset.
        return sharedPreferences.getInt(recentPayTypeKey, -1);
    }

    public void setRecentPayType(int id) {
        editor.putInt(recentPayTypeKey, id);
        editor.commit();
    }

    public long getTokenExpiresTime() {
        // -1 when unset; getSettingExpiresTime below uses the same convention.
        return sharedPreferences.getLong(tokenExpiresTimeKey, -1);
    }

    public void setTokenExpiresTime(long mExpiresTime) {
        editor.putLong(tokenExpiresTimeKey, mExpiresTime);
        editor.commit();
    }

    public long getSettingExpiresTime() {
        return sharedPreferences.getLong(settingExpiresTimeKey, -1);
    }

    public void setSettingExpiresTime(long mExpiresTime) {
        editor.putLong(settingExpiresTimeKey, mExpiresTime);
        editor.commit();
    }

    public void setSHA256(boolean use) {
        editor.putBoolean(sha256Key, use);
        editor.commit();
    }

    public boolean getSHA256() {
        // False when unset.
        return sharedPreferences.getBoolean(sha256Key, false);
    }

    /**
     * Stores the string as given; getGreetings expects a JSON array of strings and yields an empty
     * array otherwise.
     */
    public void setGreetings(String gree) {
        editor.putString(greetingsKey, gree);
        editor.commit();
    }

    /**
     * 获取默认祝福语，以 JSON 数组保存
     */
    public String[] getGreetings() {
        // An empty array, never null, is returned when the key is missing, empty, or not parseable
        // JSON.
        String[] result = new String[0];
        String temp = sharedPreferences.getString(greetingsKey, "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                JSONArray mArray = new JSONArray(temp);
                int length = mArray.length();
                // Sized before the loop, so if getString throws partway the filled entries are
                // kept and the rest stay null. Example: ["a","b"] gives {"a","b"}.
                result = new String[length];
                for (int i = 0; i < length; i++) {
                    result[i] = mArray.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getOwnerName() {
        return sharedPreferences.getString(ownerNameKey, null);
    }

    public void setOwnerName(String name) {
        editor.putString(ownerNameKey, name);
        editor.commit();
    }

    /**
     * Withdraw, charge and transfer limits are strings; when unset the minimums are "0.01" and the
     * maximums "5000", "200" and "200".
     */
    public String getMinWithdrawMoney() {
        return sharedPreferences.getString(minWithdrawMoneyKey, "0.01");
    }

    public void setMinWithdrawMoney(String money) {
        editor.putString(minWithdrawMoneyKey, money);
        editor.commit();
    }

    public String getMaxWithdrawMoney() {
        return sharedPreferences.getString(maxWithdrawMoneyKey, "5000");
    }

    public void setMaxWithdrawMoney(String money) {
        editor.putString(maxWithdrawMoneyKey, money);
        editor.commit();
    }

    public String getJDMaxChargeMoney() {
        return sharedPreferences.getString(jdMaxChargeMoneyKey, "200");
    }

    public void setJDMaxChargeMoney(String money) {
        editor.putString(jdMaxChargeMoneyKey, money);
        editor.commit();
    }

    public int getMaxPacketCount() {
        // 100 when unset.
        return sharedPreferences.getInt(maxPacketCountKey, 100);
    }

    public void setMaxPacketCount(int i) {
        editor.putInt(maxPacketCountKey, i);
        editor.commit();
    }

    public String getAuthMethod() {
        // This default is the value that selects the first branch of
        // RequestJsonBuilder.buildAuthParams.
        return sharedPreferences.getString(authMethodKey, "AUTH_METHOD_EASEMOB");
    }

    public void setAuthMethod(String authMethod) {
        editor.putString(authMethodKey, authMethod);
        editor.commit();
    }

    public String getMinTransferMoney() {
        return sharedPreferences.getString(minTransferMoneyKey, "0.01");
    }

    public void setMinTransferMoney(String minTransferMoney) {
        editor.putString(minTransferMoneyKey, minTransferMoney);
        editor.commit();
    }

    public String getMaxTransferMoney() {
        return sharedPreferences.getString(maxTransferMoneyKey, "200");
    }

    public void setMaxTransferMoney(String maxTransferMoney) {
        editor.putString(maxTransferMoneyKey, maxTransferMoney);
        editor.commit();
    }

    public String getInsuranceDes() {
        // Empty string, not null, when unset.
        return sharedPreferences.getString(insuranceDesKey, "");
    }

    public void setInsuranceDes(String des) {
        editor.putString(insuranceDesKey, des);
        editor.commit();
    }
}
