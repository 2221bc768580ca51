package com.fenlatro.patient.ui.app;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.manager.UpdateManager;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 主界面：首页、问医生、知识库、我的 四个标签
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout mTabLayout;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = (TabLayout) findViewById(R.id.tab_main);
        for (String title : getResources().getStringArray(R.array.main_tabs)) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(this);
        showTab(0);
    }

    @Override
    protected void initData() {
        super.initData();
        if (AppContext.context().isLogin()) {
            DataCacheManager.getInstance().onLoadCache();
        }
        UpdateManager.newInstance(this).checkUpdate(false);
    }

    private void showTab(int position) {
        setTitle(mTabLayout.getTabAt(position).getText());
        Fragment fragment = createTabFragment(position);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    private Fragment createTabFragment(int position) {
        switch (position) {
            default:
                return null;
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
}
