/*
 * Shows the user's own groups: the shared single-container layout holds a FragmentGroupAssort,
 * added once the view is built, under the my-groups title.
 */
package com.fenlatro.patient.ui.chat;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 我的群组
 */
public class MineGroupActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.my_groups);
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentGroupAssort()).commit();
    }
}
