/*
 * Shows a disease archive as tabs over a view pager built from the tabs list. The home tab is a
 * health-home fragment, and the other tabs are list fragments keyed by a code. The add button
 * opens an action sheet; choosing outpatient or inpatient launches AddVisitRecordActivity with
 * subtype 1001 or 1010. After a save, that screen posts a type-261 event, and this activity
 * refreshes every attached list fragment. The statistic button opens LaborStatActivity with the
 * uid from the intent.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArchiveType;
import com.fenlatro.patient.model.SendMessageEvent;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiseaArchActivity extends BaseActivity
        implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.viewPager)
    protected PageEnableViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;

    /**
     * Each entry pairs a tab title with a code; the adapter reads this list for count, titles and
     * fragments, so its order is the tab order.
     */
    private List<ArchiveType> tabs = new ArrayList<>();
    private String uid;

    public static void startAty(Activity activity , String uid) {
        Intent intent = new Intent(activity , DiseaArchActivity.class);
        intent.putExtra("uid" , uid);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dis_archive);
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.disease_archive);
        // Code -1 marks the home tab, and codes 10 and 0 are passed to the list fragment.
        tabs.add(new ArchiveType("导航" , -1));
        tabs.add(new ArchiveType("就诊记录" , 10));
        tabs.add(new ArchiveType("时间轴" , 0));

        // setupWithViewPager then rebuilds the tabs from the adapter's page titles, which come
        // from the same list.
        for (ArchiveType model : tabs) {
            mTabLayout.addTab(mTabLayout.newTab().setText(model.getName()));
        }

        MyFragmnetPagerAdapter adapter =
                new MyFragmnetPagerAdapter(getSupportFragmentManager() , this);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        // uid is kept only to be passed to LaborStatActivity by statLook.
        uid = getIntent().getStringExtra("uid");
    }

    @OnClick(R.id.tv_import)
    protected void onImports() {

    }

    @OnClick(R.id.tv_statistic)
    protected void statLook() {
        LaborStatActivity.startAty(this , uid);
    }

    @OnClick(R.id.btn_add)
    protected void onAddClick() {
        // Applies the action sheet style to this activity's theme before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this , getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("门诊记录" , "住院记录")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet , boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet , int index) {
        // Outpatient values are set before the switch, so any index other than 0 or 1 launches an
        // outpatient record.
        int recordsubtype = 1001;
        String subtitle = "门诊记录";
        switch (index) {
            case 0:
                recordsubtype = 1001;
                subtitle = "门诊记录";
                break;
            case 1:
                recordsubtype = 1010;
                subtitle = "住院记录";
                break;
        }
        AddVisitRecordActivity.startAty(this , recordsubtype , subtitle);
    }

    @Subscribe
    public void onSendMessageEvent(SendMessageEvent<JsonObject> event) {
        // Only type 261 triggers a refresh, and each attached FragmentDiseaArchList is refreshed,
        // whichever tab is showing.
        if (event.type == 261) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentDiseaArchList) {
                    ((FragmentDiseaArchList) f).onRefresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class MyFragmnetPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public MyFragmnetPagerAdapter(FragmentManager fm , Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            ArchiveType item = tabs.get(position);
            // Example: position 0 has code -1 and gets FragmentHealthHome; position 1 has code 10
            // and gets FragmentDiseaArchList.newInstance(10).
            return item.getCode() == -1 ? new FragmentHealthHome() :
                    FragmentDiseaArchList.newInstance(item.getCode());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }
    }
}
