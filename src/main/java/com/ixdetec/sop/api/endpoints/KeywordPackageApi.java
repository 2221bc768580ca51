/*
 * Loads the package tied to a keyword. The word goes into the request path, and the common device,
 * OS, app, optional provider and optional user parameters are sent through the inherited get, with
 * the result typed to KeywordPackage.
 */
package com.ixdetec.sop.api.endpoints;

import com.ixdetec.bqmmsdk.bean.KeywordPackage;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据关键字获取表情包 API
 *
 */
public class KeywordPackageApi extends BaseApi<KeywordPackage> {


    public void fetchKeywordPackage(final String word,
                                    final String deviceNo,
                                    final String os,
                                    final String uid,
                                    final ResponseCallback<KeywordPackage> callback) {

        Map<String, String> params = new HashMap<>();
        // Unlike the other endpoint calls in this package, no timestamp entry is added here, so
        // the map starts with device_no.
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

        get("/keyword/load/" + word, params, callback);
    }
}
