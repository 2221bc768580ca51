/*
 * Retrieves emoticon details by code, one at a time with a GET or in batches with a POST. All four
 * methods build the same common query map from the caller's device number, OS and optional user
 * id, plus ServiceLocator's app id and optional provider. The three batch methods also wrap the
 * code list in a BatchQueryRequest, send it as the body and pass a Context through to post. The
 * batch methods differ only in path: plain codes, big-size emoticons and small-size emoticons.
 */
package com.ixdetec.sop.api.endpoints;

import android.content.Context;

import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.models.open.forms.BatchQueryRequest;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.request.BaseApi;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.sop.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情 API
 *
 */
public class EmoticonApi extends BaseApi<Emoticon> {


    /**
     * 根据编码获取表情信息
     */
    public void fetchEmoticonByCode(final String code,
                                    final String deviceNo,
                                    final String os,
                                    final String uid,
                                    final ResponseCallback<Emoticon> callback) {

        // Each call gets its own map, so no parameters carry over between requests.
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

        get("/emoji/code/" + code, params, callback);
    }

    /**
     * 根据编码批量获取表情信息
     */
    public void fetchEmoticonsByCodes(final Context context,
                                      final List<String> codes,
                                      final String deviceNo,
                                      final String os,
                                      final String uid,
                                      final ResponseCallback<Emoticon> callback) {
        // Parameters are built exactly as for the single-code lookup; only the way the codes are
        // carried differs.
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

        // A new form is created on every call, so concurrent batch requests never share a body
        // object.
        BatchQueryRequest form = new BatchQueryRequest();
        form.setCodes(codes);

        // This five-argument post overload takes the Context, the path, the body form and the
        // query map, in that order.
        post(context, "/emoji/codes", form, params, callback);
    }

    /**
     * 根据编码批量获取大尺寸表情信息
     */
    public void fetchBigEmoticons(final Context context,
                                  final List<String> codes,
                                  final String deviceNo,
                                  final String os,
                                  final String uid,
                                  final ResponseCallback<Emoticon> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("device_no", deviceNo);
        params.put("os", os);
        params.put("app_id", ServiceLocator.getAppId());
        params.put("sdk_version", "1.6.5");
        // provider is read from ServiceLocator twice, once for the emptiness check and once for
        // the stored value.
        if (!UrlUtil.isEmpty(ServiceLocator.getProvider())) {
            params.put("provider", ServiceLocator.getProvider());
        }
        if (!UrlUtil.isEmpty(uid)) {
            // An empty uid leaves app_uid out of the map rather than sending it blank.
            params.put("app_uid", uid);
        }

        BatchQueryRequest form = new BatchQueryRequest();
        form.setCodes(codes);

        // Same body and parameters as fetchEmoticonsByCodes; only the big_emo_code path differs.
        post(context, "/emoji/big_emo_code", form, params, callback);
    }


    /**
     * 根据编码批量获取小尺寸表情信息
     */
    public void fetchSmallEmoticons(final Context context,
                                    final List<String> codes,
                                    final String deviceNo,
                                    final String os,
                                    final String uid,
                                    final ResponseCallback<Emoticon> callback) {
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

        BatchQueryRequest form = new BatchQueryRequest();
        form.setCodes(codes);

        // Same body and parameters again, sent to the small-size path.
        post(context, "/emoji/small_emo_code", form, params, callback);
    }
}
