/*
 * Requests one ad banner by id: the caller's device number, OS and optional user id are packed
 * into a query map together with the app id, the SDK version string and, when set, the provider
 * from ServiceLocator. The map then goes to the inherited get with the caller's callback, typed to
 * AdBannerInfo.
 */
package com.ixdetec.sop.api.endpoints;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.modelinfos.AdBannerInfo;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * AdBanner API
 *
 */
public class AdBannerApi extends BaseApi<AdBannerInfo> {


    /**
     * bannerId is joined straight onto the path with no change, so it must already be a valid path
     * segment.
     */
    public void fetchAdBanner(final String bannerId,
                                    final String deviceNo,
                                    final String os,
                                    final String uid,
                                    final ResponseCallback<AdBannerInfo> callback) {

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

        get("/ad_banner/" + bannerId, params, callback);
    }
}
