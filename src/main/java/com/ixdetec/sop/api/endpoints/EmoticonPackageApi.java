/*
 * Fetches one emoticon package by code. The code becomes the last path segment, and the common
 * query map of timestamp, device number, OS, app id, SDK version, optional provider and optional
 * user id goes with the callback to the inherited get, typed to EmoticonPackage.
 */
package com.ixdetec.sop.api.endpoints;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情包 API
 *
 */
public class EmoticonPackageApi extends BaseApi<EmoticonPackage> {

    /**
     * 根据编码获取表情包信息
     */
    public void fetchEmoticonPackage(final String code,
                                     final String deviceNo,
                                     final String os,
                                     final String uid,
                                     final ResponseCallback<EmoticonPackage> callback) {

        // The map is built fresh for every call. Values that come from the caller are stored even
        // when null, except app_uid, which is guarded by UrlUtil.isEmpty.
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

        get("/package/" + code, params, callback);
    }
}
