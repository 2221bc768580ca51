/*
 * Adapts RxJava's Subscriber to responses wrapped in a RespEntity. An optional progress dialog is
 * shown when the subscription starts and hidden on completion or error. Each emitted response is
 * sent to onSucceed or onFailed according to its error code. Subclasses must supply onSucceed and
 * may override onFailed, which by default shows the message as a toast.
 */
package com.fenlatro.patient.rest;

import android.content.Context;
import android.util.Log;

import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.ui.widget.progress_dialog.ProcessDialog;

import rx.Subscriber;

/**
 * RxJava自定义的观察者
 */
public abstract class RespSubscriber<T> extends Subscriber<RespEntity<T>> {
    /**
     * Stays null when no dialog was requested, and every use below checks for null first.
     */
    protected ProcessDialog mProgressDialog;

    public RespSubscriber() {
    }

    /**
     * @param showPd 是flase就木有进度条显示 true有显示
     */
    public RespSubscriber(Context context, boolean showPd) {
        if (showPd) {
            mProgressDialog=DialogUtils.getProgressDialog(context, ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
        }
    }

    public RespSubscriber(ProcessDialog dialog) {
        this.mProgressDialog = dialog;
    }

    @Override
    public void onStart() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        // The dialog is dismissed here and in onError, never in onNext, so it stays up until the
        // stream ends.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        //网络访问出错，记录异常信息并弹出提示
        if (e != null) {
            Log.d("Patient", "onError: " + e.getMessage());
        }
        // The exception is only logged, and the user always sees the same fixed message rather
        // than the exception's text.
        onFailed("网络异常，请稍后重试");
    }


    @Override
    public void onNext(RespEntity<T> tHttpResp) {

        // Example: error_code 0 calls onSucceed with response_params and error_msg, and error_code
        // 3 calls onFailed with error_msg. A null response gets the same fixed message as onError.
        if (tHttpResp == null) {
            onFailed("网络异常，请稍后重试");
        } else if (tHttpResp.getError_code() != 0) {
            onFailed(tHttpResp.getError_msg());
        } else {
            onSucceed(tHttpResp.getResponse_params(), tHttpResp.getError_msg());
        }
    }

    /**
     * 返回数据异常
     *
     * @param message
     */
    public void onFailed(String message) {
        UIHelper.showToast(message);
    }

    /**
     * 数据请求成功，在此处理更新结点数据
     *
     * @param t
     */
    public abstract void onSucceed(T t, String msg);
}
