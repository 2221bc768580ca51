/*
 * Home screen with a tab bar whose titles come from a string array. Each tab's fragment is created
 * on first selection and afterwards hidden or shown, never replaced. Fragments are tagged
 * "main_tab_" plus their index, so after recreation showTab reuses those the fragment manager
 * restored instead of adding duplicates. The activity listens on the default EventBus from
 * initView to onDestroy to reload cached data and to switch to the knowledge tab.
 */
package com.fenlatro.patient.ui.app;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.manager.UpdateManager;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.ui.ask.FragmentMainAsk;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.FragmentLinkPerson;
import com.fenlatro.patient.ui.kbase.FragmentKnBase;
import com.fenlatro.patient.ui.mine.FragmentMyInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面：首页、问医生、知识库、我的、联系人 五个标签
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private static final int TAB_KNOWLEDGE = 2;

    private TabLayout mTabLayout;
    /**
     * Indexed by tab position; an entry stays null until that tab is first shown or a restored
     * fragment is found.
     */
    private final Fragment[] mTabs = new Fragment[5];
    /**
     * -1 until the first showTab call, which is what triggers the search for restored fragments.
     */
    private int mCurrent = -1;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered once per creation and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_main);
        for (String title : getResources().getStringArray(R.array.main_tabs)) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(this);
        // The listener was added after the tabs, so the first tab's content is shown here
        // directly.
        showTab(0);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cache loads only when logged in; otherwise it loads when event 256 arrives.
        if (AppContext.context().isLogin()) {
            DataCacheManager.getInstance().onLoadCache();
        }
        UpdateManager.newInstance(this).checkUpdate(false);
    }

    private void showTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            // The previously shown tab is hidden in the same transaction that shows the new one.
            ft.hide(mTabs[mCurrent]);
        } else {
            for (int i = 0; i < mTabs.length; i++) {
                // After recreation the manager may already hold tagged fragments; all but the
                // target are hidden in this same transaction.
                mTabs[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
                if (mTabs[i] != null && i != position) {
                    ft.hide(mTabs[i]);
                }
            }
        }
        // A fragment that is missing is created and added under its tag; one that already exists
        // is only shown, which keeps its state.
        if (mTabs[position] == null) {
            mTabs[position] = createTabFragment(position);
            ft.add(R.id.fl_main_content, mTabs[position], "main_tab_" + position);
        } else {
            ft.show(mTabs[position]);
        }
        ft.commit();
        mCurrent = position;
    }

    /**
     * Positions 0, 1, 2 and 4 have their own fragment; position 3 and any other value fall through
     * to FragmentMyInfo.
     */
    private Fragment createTabFragment(int position) {
        switch (position) {
            case 0:
                return new FragmentMenu();
            case 1:
                return new FragmentMainAsk();
            case TAB_KNOWLEDGE:
                return new FragmentKnBase();
            case 4:
                return new FragmentLinkPerson();
            default:
                return new FragmentMyInfo();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.message == 256) { // 登录成功: 加载缓存
            DataCacheManager.getInstance().onLoadCache();
        } else if (event.message == 258) { // 删除联系人后: 重新缓存联系人
            DataCacheManager.getInstance().onLoadContact();
        } else if (event.message == 1281) { // 首页的"健康知识": 切到知识库
            // select() fires onTabSelected, which calls showTab, so the content follows the tab
            // bar.
            mTabLayout.getTabAt(TAB_KNOWLEDGE).select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
