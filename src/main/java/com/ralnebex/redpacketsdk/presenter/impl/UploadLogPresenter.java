/*
 * Uploads the given log content through an UploadLogModelImpl, which reports back here. On success
 * the file held by the FileUtil singleton is deleted. On failure nothing happens and no file is
 * deleted.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.UploadLogModel;
import com.ralnebex.redpacketsdk.api.impl.UploadLogModelImpl;
import com.ralnebex.redpacketsdk.utils.FileUtil;

public class UploadLogPresenter implements RPValueCallback<String> {
    private UploadLogModel mUploadLogModel;
    public UploadLogPresenter(Context context){
        mUploadLogModel = new UploadLogModelImpl(context, this);
    }

    @Override
    public void onError(String s, String msg) {

    }

    @Override
    public void onSuccess(String s) {
        FileUtil.getInstance().deleteFile();
    }
    public void uploadLog(String content){
        mUploadLogModel.uploadLog(content);
    }
}
