/*
 * Asks the server for a new-emoji tip. The common query map of timestamp, device number, OS, app
 * id, SDK version, optional provider and optional user id is built and sent by the inherited get
 * to a fixed path, with the result typed to NewEmojiTip.
 */
package com.ixdetec.sop.api.endpoints;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增表情提示
 *
 */
public class NewEmojiTipApi extends BaseApi<NewEmojiTip> {
    public void fetchNewEmojiTip(final String deviceNo,
                             final String os,
                             final String uid,
                             final ResponseCallback<NewEmojiTip> callback) {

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
            // Only a uid that UrlUtil.isEmpty judges non-empty becomes app_uid.
            params.put("app_uid", uid);
        }

        get("/checkpackage/new", params, callback);
    }
}
