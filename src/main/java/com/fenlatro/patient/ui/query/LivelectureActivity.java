/*
 * Hosts the live lecture list. setContentLayout uses a plain fragment container layout, and
 * initView sets the title and replaces the container's content with a new FragmentLiveIectureList.
 */
package com.fenlatro.patient.ui.query;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 直播讲堂
 */
public class LivelectureActivity extends BaseActivity {
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_live);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentLiveIectureList())
                .commit();
    }
}
