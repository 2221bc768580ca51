/*
 * Reports package actions, emoji usage and event statistics back to the server. All three methods
 * build the same common map: current time in milliseconds, device number, OS, app id, SDK version
 * string, optional provider and optional user id. Each then posts. The package report sends only
 * that map plus the action, while the emoji and event reports also pass a Context and a request
 * body object.
 */
package com.ixdetec.sop.api.endpoints;

import android.content.Context;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.forms.EmoticionUsageRequest;
import com.ixdetec.sop.api.models.open.forms.EventRequest;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器回调
 */
public class CallbackApi extends BaseApi<String> {
    /**
     * 表情包回调
     */
    public void sendPackageCallback(final String packageId,
                                    final String action,
                                    final String os,
                                    final String deviceNo,
                                    final String uid,
                                    final ResponseCallback<String> callback) {

        Map<String, String> params = new HashMap<>();
        // action is the only entry specific to the package report, and HashMap accepts it even
        // when it is null.
        params.put("action", action);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        // When UrlUtil.isEmpty reports the uid as empty, the app_uid key is left out entirely
        // rather than sent blank.
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        // Uses the post overload that takes the map and a true flag, with no Context or body;
        // packageId is joined into the path unchanged.
        post("/callback/package/" + packageId, params, true, callback);
    }


    /**
     * 表情回调
     */
    public void sendEmojiCallback(final Context context,
                                    final EmoticionUsageRequest callbackRequest,
                                    final String os,
                                    final String deviceNo,
                                    final String uid,
                                    final ResponseCallback<String> callback) {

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

        // The usage record travels as the body object and the common map travels separately; the
        // Context is simply handed through to post.
        post(context, "/callback/emojis", callbackRequest, params, callback);
    }

    /**
     * 上报统计信息
     */
    public void sendEventCallback(final Context context,
                                    final EventRequest callbackRequest,
                                    final String os,
                                    final String deviceNo,
                                    final String uid,
                                    final ResponseCallback<String> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        // This put runs after the ServiceLocator check, so it always replaces any provider set
        // just above, and every event report therefore carries provider "sdk-website".
        params.put("provider", "sdk-website");
        if (!UrlUtil.isEmpty(uid)) {
            params.put("app_uid", uid);
        }

        post(context, "/callback/events", callbackRequest, params, callback);
    }
}
