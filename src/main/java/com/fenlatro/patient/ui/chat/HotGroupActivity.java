/*
 * Shows the hot-group list: the shared single-container layout holds a FragmentHotGroupList, added
 * once the view is built, under the hot-group title.
 */
package com.fenlatro.patient.ui.chat;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 热门群组
 */
public class HotGroupActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.menu_hotgroup);
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentHotGroupList()).commit();
    }
}
