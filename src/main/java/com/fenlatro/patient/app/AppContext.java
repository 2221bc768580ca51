/*
 * Holds the app-wide state. On start it records itself as the static instance, sets up the image
 * loader and the emoticon and red-packet SDKs, restores the logged-in user from shared preferences
 * and signs in to IM, then starts the push service. The static get/set helpers and the property
 * methods all read and write one private preferences file, so they work only after onCreate has
 * set instance. saveUser keeps the in-memory user and the stored JSON in step, and
 * isLogin/checkIsLogin test only the in-memory user.
 */
package com.fenlatro.patient.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.service.GanLingService1;
import com.fenlatro.patient.ui.app.LoginEntryActivity;
import com.google.gson.Gson;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用程序类：登录状态与配置存储
 */
public class AppContext extends Application {
    private static final String PREFS = "patient_config";
    private static final String KEY_USER = "user.login";
    /**
     * Set in onCreate; context() and the preference helpers dereference it, so calls made before
     * onCreate hit null.
     */
    private static AppContext instance;

    /**
     * Null means logged out; it is filled from the stored JSON at start or by saveUser.
     */
    private User.UserEntity user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 表情SDK: 表情服务器上的应用账号
        BQMM.getInstance().initConfig(this, getString(R.string.bqmm_app_id), getString(R.string.bqmm_app_secret));
        // 红包SDK: 用云通讯的登录换取红包服务的token
        RedPacket.getInstance().initContext(this, "AUTH_METHOD_YTX");
        // A stored user JSON is turned back into the entity and used to sign in to IM right away.
        String json = getProperty(KEY_USER);
        if (!TextUtils.isEmpty(json)) {
            user = new Gson().fromJson(json, User.UserEntity.class);
            signInIM();
        }
        // 推送服务: 绑定后得到登录时上报的channel id
        startService(new Intent(this, GanLingService1.class));
    }

    public static AppContext context() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void set(String key, String val) {
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value when this returns.
        prefs().edit().putString(key, val).apply();
    }

    public String getProperty(String key) {
        return get(key, null);
    }

    public void setProperty(String key, String value) {
        set(key, value);
    }

    public void removeProperty(String key) {
        prefs().edit().remove(key).apply();
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void removeImageCache(String url) {
        getImageLoader().getMemoryCache().remove(url);
        getImageLoader().getDiskCache().remove(url);
    }

    public void saveUser(User u) {
        user = u.getUser();
        // Stored as JSON under user.login so that onCreate can restore it on the next launch.
        setProperty(KEY_USER, new Gson().toJson(user));
        signInIM();
    }

    /** IM 登录: 用服务器给用户的云通讯子账号 */
    private void signInIM() {
        // Users without a cloud-communication sub-account are skipped, so IM stays signed out for
        // them.
        if (user != null && user.getYtxsubaccount() != null) {
            CCPAppManager.signIn(user.getYtxsubaccount().getVoipaccount(), user.getNickname());
        }
    }

    public User.UserEntity getUser_2() {
        return user;
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * 未登录时打开登录界面
     */
    public boolean checkIsLogin(Context context) {
        if (!isLogin()) {
            UIHelper.showAty(context, LoginEntryActivity.class);
            return false;
        }
        return true;
    }
}
