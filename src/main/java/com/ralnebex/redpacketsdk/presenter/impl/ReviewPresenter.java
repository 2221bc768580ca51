/*
 * Uploads ID photo data with an event number through IdPhotoHandler, then relays the handler's
 * string result or its error code and message to the review callback.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.IdPhotoService;
import com.ralnebex.redpacketsdk.api.impl.IdPhotoHandler;
import com.ralnebex.redpacketsdk.callback.ReviewCallback;

public class ReviewPresenter implements RPValueCallback<String> {
    private IdPhotoService mReviewModel;
    private ReviewCallback mCallback;

    public ReviewPresenter(Context context, ReviewCallback callback) {
        mCallback = callback;
        mReviewModel = new IdPhotoHandler(context, this);
    }

    public void review(String idCardData, String eventNo){
        mReviewModel.uploadIdPhotos(idCardData,eventNo);
    }

    @Override
    public void onError(String code, String error) {
        mCallback.onReviewError(code, error);
    }

    @Override
    public void onSuccess(String data) {
        mCallback.onReviewSuccess(data);
    }
}
