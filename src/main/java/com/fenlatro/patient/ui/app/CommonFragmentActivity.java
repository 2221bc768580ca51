/*
 * A single container screen whose content fragment is chosen by an integer type in the launching
 * intent. initView reads the type and builds the fragment with createFragment, which also sets the
 * action bar title for most types. It then applies an optional "title" extra and places the
 * fragment in fl_container.
 */
package com.fenlatro.patient.ui.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.ui.chat.FragmentDoctorList;
import com.fenlatro.patient.ui.health.FragmentDiseaArchList;
import com.fenlatro.patient.ui.kbase.FragmentKnowList;
import com.fenlatro.patient.ui.topic.FragmentTopicList;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 通用的Fragment容器界面，按EXTRA_FRAGMENT_TYPE显示对应的Fragment
 */
public class CommonFragmentActivity extends BaseActivity {
    /**
     * Intent extra key for one of the FRAGMENT_TYPE_ values; the other extras that are read depend
     * on the type.
     */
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
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        // createFragment runs before the title extra is applied, so a "title" extra overrides any
        // title set for the type.
        Fragment fragment = createFragment(getIntent().getIntExtra(EXTRA_FRAGMENT_TYPE, 0));
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setActionBar(title);
        }
        // Types without a case in createFragment, and a missing extra (read as 0), leave the
        // container empty.
        if (fragment != null) {
            // replace rather than add, so the container holds only this fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    private Fragment createFragment(int type) {
        Intent intent = getIntent();
        switch (type) {
            case FRAGMENT_TYPE_INVOLVED_TOPIC:
                setActionBar("我的回复");
                return FragmentTopicList.newInstance(133, AppContext.context().getUser_2().getUid());
            case FRAGMENT_TYPE_MY_DOCTOR_LIST:
                setActionBar(R.string.menu_my_doctor);
                return FragmentDoctorList.newInstance(FragmentDoctorList.TP_MY_DOCTOR_LIST);
            case FRAGMENT_TYPE_KNOW_LIST:
                // The keywords extra serves both as the screen title and as the list's search
                // term.
                setActionBar(intent.getStringExtra("keywords"));
                return FragmentKnowList.newInstance(intent.getStringExtra("keywords"));
            case FRAGMENT_TYPE_SUBJECT_LIST:
                setActionBar(intent.getStringExtra("keywords"));
                // Subject lists take a code (0 when absent) plus keywords and duid extras.
                return FragmentKnowList.newInstance(intent.getIntExtra("code", 0), intent.getStringExtra("keywords"),
                        intent.getStringExtra("duid"));
            case FRAGMENT_TYPE_ARCHIVE_LIST:
                // No title is set for archive lists, so only a "title" extra gives them one.
                return FragmentDiseaArchList.newInstance(intent.getIntExtra("recordtype", 0));
            default:
                return null;
        }
    }
}
