package com.fenlatro.patient.ui.app;

import android.support.v4.app.Fragment;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 通用的Fragment容器界面，按EXTRA_FRAGMENT_TYPE显示对应的Fragment
 */
public class CommonFragmentActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";
    public static final int FRAGMENT_TYPE_PATIENT_PLAN = 1;
    public static final int FRAGMENT_TYPE_STAT_CHART = 2;
    public static final int FRAGMENT_TYPE_INVOLVED_TOPIC = 3;
    public static final int FRAGMENT_TYPE_MY_DOCTOR_LIST = 4;
    public static final int FRAGMENT_TYPE_KNOW_LIST = 5;
    public static final int FRAGMENT_TYPE_SUBJECT_LIST = 6;
    public static final int FRAGMENT_TYPE_ARCHIVE_LIST = 7;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        super.initView();
        Fragment fragment = createFragment(getIntent().getIntExtra(EXTRA_FRAGMENT_TYPE, 0));
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    private Fragment createFragment(int type) {
        switch (type) {
            default:
                return null;
        }
    }
}
