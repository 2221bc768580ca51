/*
 * Topic home screen: a ViewPager with three tabs (hot topics, all topics, topic categories) under
 * a TabLayout. It sits inside a pull-to-refresh frame, with a search button that opens
 * SearchTopicActivity. The pager adapter records the visible page's fragment in currFragment
 * through setPrimaryItem. The pull handler reads that field both to decide whether a pull may
 * start and to pick the fragment to refresh.
 */
package com.fenlatro.patient.ui.topic;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.List;

/**
 * 话题首页
 */

public class TopicActivity extends BaseActivity {
    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;
    private TabFragmentPagerAdapter mFragmentAdapter;

    /**
     * These titles also set the page count through getCount and the offscreen page limit.
     */
    private static final String[] tabs = {"热门话题", "全部话题", "话题分类"};

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_knbase);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_topics);
        initTabs();
        initHeaderView();
    }

    protected void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the current page is scrolled to its top.
                // currFragment is null until the pager first calls setPrimaryItem.
                BaseRecyViewFragment fragment = mFragmentAdapter.currFragment;
                return fragment != null && fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh runs after a 500 ms delay. The fragment is read when the delay ends,
                // not when the pull began.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseRecyViewFragment fragment = mFragmentAdapter.currFragment;
                        if (fragment != null) {
                            // The old listener is replaced so that only this callback closes the
                            // frame. The header stays open until the fragment reports
                            // onRefreshComplete.
                            fragment.setRefreshDataListener(null);
                            fragment.setRefreshDataListener(new OnRefreshDataListener() {
                                @Override
                                public void onRefreshComplete(String msg) {
                                    mPtrFrame.refreshComplete();
                                }
                            });
                        }
                        fragment.onRefresh();
                    }
                }, 500);
            }
        });
    }

    private void initTabs() {
        mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this);
        mFragmentAdapter.setmData(Arrays.asList(tabs));
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit equal to the tab count keeps all three pages alive, so switching tabs does not
        // recreate them and lose loaded rows.
        mViewPager.setOffscreenPageLimit(tabs.length);

        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // getTabAt cannot return null here, because setupWithViewPager created exactly tabs.length
        // tabs from getCount.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(tabs[i]);
        }
    }

    @OnClick(R.id.btn_query)
    protected void onQueryClick(){
        SearchTopicActivity.startAty(this);
    }

    /**
     * Creates the three page fragments and tracks which one is visible for the pull-to-refresh
     * handler.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<String> mData;
        private Context context;

        /**
         * Written by setPrimaryItem each time the pager changes its primary page. It is read by
         * the pull handler.
         */
        public BaseRecyViewFragment currFragment;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the hot list (type 128). Position 1 is type 129, which
            // FragmentTopicList handles with its general loader. Position 2 is the topic bar list.
            BaseRecyViewFragment fragment = null;
            if (mData != null) {
                if (position == 0) {
                    fragment = FragmentTopicList.newInstance(128);
                } else if (position == 1) {
                    fragment = FragmentTopicList.newInstance(129);
                } else if (position == 2) {
                    fragment = new FragmentTopicBarList();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" when no titles are set and null for a null title.
            return mData == null ? "" : (mData.get(position) == null ? null : mData.get(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast requires every page fragment to extend BaseRecyViewFragment.
            currFragment = (BaseRecyViewFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public void setmData(List<String> mData) {
            this.mData = mData;
        }
    }
}
