/*
 * Base of the wallet / red packet activities. onCreate sets the layout of getLayoutId, then runs
 * initData, initView and onViewReady. It keeps the loading / error overlay over getTargetView and,
 * when isNetworkRequired, reports connectivity changes to onNetworkStatusChanged. The subclasses
 * name three hooks in two ways (onViewReady / initListener, isNetworkRequired / isNetStatusEnabled,
 * onNetworkStatusChanged / onNetStatusChanged): the first name is called, and by default calls the
 * second.
 */
package com.ralnebex.redpacketui.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnebex.redpacketui.netstatus.NetStatusUtil;

public abstract class RPBaseActivity extends FragmentActivity {
    /**
     * context is the activity itself and appContext its application context, both set first in
     * onCreate.
     */
    public Context context;
    public Context appContext;
    private LoadingOverlay overlay;
    /**
     * Non-null only when isNetworkRequired returned true during onCreate; onDestroy unregisters it
     * only then.
     */
    private BroadcastReceiver netReceiver;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * May return null, in which case loading shows a progress dialog and errors show a toast.
     */
    protected abstract View getTargetView();

    protected void onViewReady() {
        initListener();
    }

    protected void initListener() {
    }

    protected boolean isNetworkRequired() {
        return isNetStatusEnabled();
    }

    protected boolean isNetStatusEnabled() {
        return false;
    }

    protected void onNetworkStatusChanged(NetStatusUtil.NetStatusEvent event) {
        onNetStatusChanged(event);
    }

    protected void onNetStatusChanged(NetStatusUtil.NetStatusEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = getApplicationContext();
        // The overlay exists before any hook runs, so initData, initView and onViewReady may
        // already show loading.
        overlay = new LoadingOverlay(this);
        setContentView(getLayoutId());
        // initData runs after setContentView and before initView; onViewReady comes last, once the
        // views are built.
        initData(savedInstanceState);
        initView(savedInstanceState);
        onViewReady();
        // The hook is asked once here; changing its answer later neither registers nor removes the
        // receiver.
        if (isNetworkRequired()) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Each connectivity broadcast is turned into an event carrying whether
                    // NetStatusUtil reports a connection for the receiving context.
                    onNetworkStatusChanged(new NetStatusUtil.NetStatusEvent(NetStatusUtil.isConnected(c)));
                }
            };
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        // Restoring dismisses any progress dialog so it does not outlive the activity.
        restoreView();
        super.onDestroy();
    }

    public void showLoading() {
        overlay.showLoading(getTargetView());
    }

    /**
     * Same as restoreView, so it also clears an error view.
     */
    public void hideLoading() {
        restoreView();
    }

    public void restoreView() {
        overlay.restore();
    }

    /**
     * Loading and error share one overlay: showing one replaces the other, and show false removes
     * whichever is up.
     */
    public void toggleShowError(boolean show, String message, View.OnClickListener retry) {
        if (show) {
            overlay.showError(getTargetView(), message, retry);
        } else {
            restoreView();
        }
    }

    public void toggleNetworkError(boolean show, String message, View.OnClickListener retry) {
        toggleShowError(show, message, retry);
    }

    public void showToastMsg(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showToastMsg(message);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to use, so the keyboard is left as is.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
