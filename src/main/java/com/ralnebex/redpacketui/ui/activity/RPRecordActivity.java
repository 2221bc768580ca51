/*
 * Shows the red-packet record screen. initView reads the user name and avatar extras, sets up the
 * title bar and adds a RecordListFragment to the record container. The title bar's right text
 * opens a FilterPopupWindow through RecordPopupClickListener. That listener and
 * RecordChoiceClickListener read and write this activity's package-private filterPopup and
 * popupOffsetY and swap the list fragment. hideProgress and showProgress are public and toggle the
 * progress bar found in initView.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.change.RecordListFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.FilterPopupWindow;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPRecordActivity extends RPBaseActivity {

    /**
     * Looked up in initView, and both hideProgress and showProgress dereference it, so neither may
     * be called before initView has run.
     */
    private ProgressBar progressBar;
    /**
     * 筛选显示的popWindow
     */
    FilterPopupWindow filterPopup;
    /**
     * popWindow的显示位置y
     */
    int popupOffsetY;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String user_name = getIntent().getStringExtra("user_name");
        String avatar = getIntent().getStringExtra("user_to_avatar");
        RPTitleBar rpTitleBar = (RPTitleBar) findViewById(R.id.title_bar);
        // Seven density-independent pixels converted to pixels and truncated by the int cast, e.g.
        // 7 × 1.5 = 10.5 becomes 10. The popup listener uses this value both as the right-edge
        // margin and as the gap below the title bar.
        int offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                appContext.getResources().getDisplayMetrics());
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // With no owner name stored the subtitle is hidden; otherwise the name is formatted into
        // subtitle_content.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            rpTitleBar.setSubTitleVisibility(View.GONE);
        } else {
            rpTitleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
        }
        rpTitleBar.setRightImageLayoutVisibility(View.GONE);
        rpTitleBar.setRightTextLayoutVisibility(View.VISIBLE);
        rpTitleBar.setLeftLayoutClickListener(new RecordCloseListener(this));
        // The listener keeps the user name and avatar so that switching filters can rebuild either
        // list fragment for the same user.
        rpTitleBar.setRightTextLayoutClickListener(new RecordPopupClickListener(this, rpTitleBar, user_name, avatar, offsetX));

        // The first fragment shown is the received list; RecordChoiceClickListener later replaces
        // it in the same container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.record_fragment_container, RecordListFragment.newInstance(user_name, avatar)).commit();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected void onNetStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }

    /**
     * Both toggles only move between VISIBLE and GONE, so a bar left INVISIBLE is changed by
     * neither.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
