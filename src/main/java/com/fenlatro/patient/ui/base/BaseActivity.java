/*
 * Base for every screen. onCreate registers the activity with AppManager before running the setup
 * hooks, and onDestroy unregisters it and releases the ButterKnife bindings. Subclasses also get
 * helpers for an action bar with an up arrow, a lazily created progress dialog, handling of submit
 * and load results, an optional mask overlay, and a double-tap guard.
 */
package com.fenlatro.patient.ui.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.ui.widget.progress_dialog.ProcessDialog;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：setContentLayout → 注入 → init → initView → initData
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ProcessDialog mProgressDialog;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before injection, because ButterKnife looks up views in the
        // content view. init runs before initView so that values read from the intent are ready
        // for the view setup.
        setContentLayout();
        ButterKnife.inject(this);
        init();
        initView();
        initData();
    }

    protected abstract void setContentLayout();

    protected void init() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void setActionBar(String title) {
        // This is null when the theme has no action bar; the title and up arrow are then skipped.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setActionBar(int resId) {
        setActionBar(getString(resId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProcessDialog() {
        // The dialog is created on first use and reused after that.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.getProgressDialog(this, ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
        }
        mProgressDialog.show();
    }

    public void dismissProcessDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 提交的处理结果：提示服务器的消息，成功后关闭界面
     */
    protected void onProResult(RespEntity resp) {
        dismissProcessDialog();
        UIHelper.showToast(resp.getError_msg());
        // An error_code of 0 counts as success and closes the screen. Any other code keeps the
        // screen open, and in both cases the server message is shown as a toast.
        if (resp.getError_code() == 0) {
            finish();
        }
    }

    /**
     * 加载失败：在遮罩层显示错误
     */
    protected void onLoadResult(RespEntity resp) {
        dismissProcessDialog();
        setMaskLayout(View.VISIBLE, View.INVISIBLE, resp.getError_msg());
    }

    protected void setMaskLayout(int maskVisibility, int progressVisibility, String msg) {
        // In layouts without layout_mask, a request to show the mask becomes a toast, and a
        // request to hide it does nothing.
        View mask = findViewById(R.id.layout_mask);
        if (mask != null) {
            mask.setVisibility(maskVisibility);
            findViewById(R.id.pb_mask).setVisibility(progressVisibility);
            ((TextView) findViewById(R.id.tv_mask)).setText(msg);
        } else if (maskVisibility == View.VISIBLE) {
            UIHelper.showToast(msg);
        }
    }

    protected boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // For example, taps at 1000 ms and 1500 ms make the second call return true, and a tap at
        // 2400 ms returns false. Every call updates lastClickTime, so taps 500 ms apart keep
        // returning true.
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before the activity goes away so it is not left showing
        // over a destroyed activity.
        dismissProcessDialog();
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.reset(this);
        super.onDestroy();
    }
}
