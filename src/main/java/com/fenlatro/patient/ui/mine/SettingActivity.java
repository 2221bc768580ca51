/*
 * Settings screen whose three rows share one click listener. Change password opens
 * ChangePasswordActivity. Clear cache empties the image loader's memory and disk caches. About
 * shows the app name with the installed version. The cache size label is the total size of the
 * image disk-cache directory, recomputed at start and after each clear.
 */
package com.fenlatro.patient.ui.mine;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.ui.app.ChangePasswordActivity;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.io.File;
import java.util.Locale;

/**
 * 设置：修改密码、清除缓存(显示缓存大小)、关于我们
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvCacheSize;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.setting);
        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        findViewById(R.id.rl_change_pwd).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                UIHelper.showAty(this, ChangePasswordActivity.class);
                break;
            case R.id.rl_clear_cache:
                // Memory and disk caches are both cleared, then the size is measured again so the
                // label shows the emptied directory.
                AppContext.getImageLoader().clearMemoryCache();
                AppContext.getImageLoader().clearDiskCache();
                showCacheSize();
                UIHelper.showToast("缓存已清除");
                break;
            case R.id.rl_about_us:
                DialogUtils.getMessageDialog(this, getString(R.string.app_name) + " " + getVersionName()).show();
                break;
        }
    }

    /** 图片缓存目录的大小 */
    private void showCacheSize() {
        // Measures the directory that the image loader's disk cache reports.
        long size = dirSize(AppContext.getImageLoader().getDiskCache().getDirectory());
        // Below 1 MB the size is shown in KB, otherwise in MB, with one decimal; for example,
        // 512000 bytes shows 500.0KB and 1572864 bytes shows 1.5MB.
        mTvCacheSize.setText(size < 1024 * 1024
                ? String.format(Locale.US, "%.1fKB", size / 1024f)
                : String.format(Locale.US, "%.1fMB", size / 1024f / 1024f));
    }

    private static long dirSize(File dir) {
        long size = 0;
        // A null directory, or a null result from listFiles, counts as zero.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subdirectories are summed recursively; only file lengths are added, not the
                // directories themselves.
                size += f.isDirectory() ? dirSize(f) : f.length();
            }
        }
        return size;
    }

    private String getVersionName() {
        try {
            // Prefixed with v; if the package info can't be found, the dialog shows the app name
            // alone.
            return "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
