/*
 * Fetches emoticon package categories in four ways: all categories, one category by code, the
 * recommended set and the preload set. Every method rebuilds the same query map from the caller's
 * device number, OS and optional user id, plus the app id, SDK version string and optional
 * provider from ServiceLocator. It then hands the map and callback to the inherited get, and the
 * methods differ only in the path. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.ixdetec.sop.api.endpoints;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情包分类 API
 *
 */
public class CategoryApi extends BaseApi<PackageCategory> {

    /**
     * 获取所有分类
     */
    public void fetchCategories(final String deviceNo,
                                final String os,
                                final String uid,
                                final ResponseCallback<PackageCategory> callback) {

        Map<String, String> params = new HashMap<>();
        // A fresh millisecond timestamp is taken on every call, and each call builds its own map,
        // so no two requests share the map or its time value.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        // When the uid is empty the key is omitted, so the request then carries no app_uid at all.
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        get("/category", params, callback);
    }

    /**
     * 通过分类编号获取信息
     */
    public void fetchCategoryByCode(final String code,
                                      final String deviceNo,
                                      final String os,
                                      final String uid,
                                      final ResponseCallback<PackageCategory> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        get("/category/code/" + code, params, callback);
    }


    /**
     * 获取推荐分类
     */
    public void fetchRecommendedCategories(final String deviceNo,
                                           final String os,
                                           final String uid,
                                           final ResponseCallback<PackageCategory> callback) {

        // Apart from the path, the parameters are identical to those of fetchCategories.
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        get("/category/code/recommend", params, callback);
    }

	/**
     * 拉取预加载包分类列表
     */
    public void fetchPreloadCategories(final String deviceNo,
                                       final String os,
                                       final String uid,
                                       final ResponseCallback<PackageCategory> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        get("/category/code/recommend_preloads", params, callback);
    }
}
