/*
 * Uploads the front and back identity photos in one request. Each photo string is GZip-compressed,
 * then Base64-encoded, and the two results are sent as form parameters. The server's reply goes to
 * the callback supplied at construction, and each call uses a new IdPhotoRequest.
 */
package com.ralnebex.redpacketsdk.api.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.IdPhotoService;
import com.ralnebex.redpacketsdk.api.IdPhotoRequest;
import com.ralnebex.redpacketsdk.utils.Base64;
import com.ralnebex.redpacketsdk.utils.GZipUtil;

import java.util.HashMap;
import java.util.Map;

public class IdPhotoHandler implements IdPhotoService {
    private Context context;
    private RPValueCallback<String> callback;

    public IdPhotoHandler(Context context, RPValueCallback<String> defaultCallback) {
        this.context = context;
        this.callback = defaultCallback;
    }

    @Override
    public void uploadIdPhotos(String frontPhoto, String backPhoto) {
        IdPhotoRequest idpr = new IdPhotoRequest(context);
        idpr.setCallback(callback);
        Map<String, String> params = new HashMap<>();
        String base64encoded1 = Base64.encode(GZipUtil.compress(frontPhoto));
        String base64encoded2 = Base64.encode(GZipUtil.compress(backPhoto));
        // The argument order decides the key: frontPhoto is sent as pic_1 and backPhoto as pic_2.
        params.put("pic_1", base64encoded1);
        params.put("pic_2", base64encoded2);
        idpr.sendRequest("api/hongbao/id-photo", params);
    }
}
