/*
 * Logs a page view through a PageViewLogHandler and passes the error code with its message, or the
 * success string, straight to the caller's callback. sendStatistics only starts the request, and
 * the result arrives through onError or onSuccess.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.PageViewLogService;
import com.ralnebex.redpacketsdk.api.impl.PageViewLogHandler;

public class StatisticsPresenter implements RPValueCallback<String> {
    private RPValueCallback<String> mCallback;
    private PageViewLogService mStatisticsModel;
    public StatisticsPresenter(Context context, RPValueCallback<String> callback){
        mStatisticsModel = new PageViewLogHandler(context, this);
        mCallback = callback;
    }
    @Override
    public void onError(String code, String msg) {
        mCallback.onError(code, msg);
    }

    @Override
    public void onSuccess(String s) {
        mCallback.onSuccess(s);
    }

    public void sendStatistics(){
        mStatisticsModel.logPageView();
    }
}
