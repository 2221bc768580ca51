/*
 * Hosts the knowledge-base screen: three swipeable tabs inside a pull-to-refresh frame. initView
 * builds the pager adapter and the tab titles first, then wires the refresh handler, which reads
 * the selected tab and the child fragments the adapter creates. Pulling is allowed only on the
 * first tab, and only when its FragmentKnowList reports it is scrolled to the top. A refresh then
 * hands the load to that list after a short delay and collapses the header when the list calls
 * back. startAty opens MainActivity and posts an event, and the search button opens
 * SearchSubjectActivity.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class FragmentKnBase extends BaseFragment {

    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    // 头部刷新控件
    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * The order of these titles matches the positions getItem maps to fragments, and the array
     * length sets both the page count and the offscreen page limit.
     */
    private static final String[] tabs = new String[]{"健康资讯", "订阅", "更多"};
    private TabFragmentPagerAdapter mFragmentAdapter;

    /**
     * The event is posted right after startActivity is called, not after the activity is shown,
     * because startActivity only queues the launch.
     */
    public static void startAty(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, MainActivity.class);
        c.startActivity(intent);
        // 主界面的知识库页
        EventBus.getDefault().post(new MessageEvent(1281));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_knbase;
    }

    @Override
    protected void initView(View view) {
        // Tabs must exist before the header is wired, because checkCanDoRefresh reads the selected
        // tab position and the child fragments the adapter creates.
        initTabs();
        initHeaderView();
    }
    protected void initHeaderView() {
        /* header view 设置 */
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only position 0 hosts a FragmentKnowList, so the other tabs never allow pulling.
                // getCurrFragment matches the exact class, so the fragment found is the one
                // getItem created for position 0.
                if(mTabLayout.getSelectedTabPosition() == 0) {
                    FragmentKnowList frag = getCurrFragment(FragmentKnowList.class);
                    if (frag.isScrollTop()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // View.postDelayed runs the load on the main thread 500 ms after the pull starts.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentKnowList frag = getCurrFragment(FragmentKnowList.class);
                        // Each refresh clears the listener and installs a fresh one whose only job
                        // is to call refreshComplete, so the header collapses when the list
                        // reports that its load has finished.
                        frag.setRefreshDataListener(null);
                        frag.setRefreshDataListener(new OnRefreshDataListener() {
                            @Override
                            public void onRefreshComplete(String msg) {
                                mPtrFrame.refreshComplete();
                            }
                        });
                        frag.onRefresh();
                    }
                }, 500);
            }
        });
    }

    private void initTabs(){
        mFragmentAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        mFragmentAdapter.setmData(Arrays.asList(tabs));
        //viewpager加载adapter
        mViewPager.setAdapter(mFragmentAdapter);
        //viewpager缓存全部页
        mViewPager.setOffscreenPageLimit(tabs.length);
        //viewpager开始设置在第1页
        mViewPager.setCurrentItem(0);
        //tablayout加载viewpager
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page, so getTabAt returns a tab for each
        // of the three indices, and the loop sets the same titles getPageTitle already returns.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);//获得每一个tab
            tab.setText(tabs[i]);//给每一个tab设置标题
        }
    }
    /**
     * This is an inner class, so getItem can read the outer tabs array. mData only decides whether
     * pages exist: until setmData is called, getCount is 0 and getItem returns null.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<String> mData;
        private Context context;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * FragmentPagerAdapter calls this only when the manager has no fragment for the position
         * yet. Position 0 gets a keyword list using the first tab title, positions 1 and 2 get the
         * subscription and "more" lists, and any other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            BaseRecyViewFragment fragment = null;
            if (mData != null) {
                if(position == 0) {
                    // 健康资讯列表
                    fragment = FragmentKnowList.newInstance(tabs[0]);
                }else if(position == 1) {
                    // 订阅类型
                    fragment = new FragmentSubjectList();
                }else if(position == 2) {
                    // 更多类型
                    fragment =new FragmentSubsMoreList();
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
            // With no data this returns an empty string, otherwise the title at the position, and
            // a null entry stays null.
            return mData == null ? "" : mData.get(position) == null ? null : mData.get(position);
        }

        public void setmData(List<String> mData) {
            this.mData = mData;
        }
    }
    /**
     * 获取当前fragment
     */
    public <T> T getCurrFragment(Class<T> clazz) {
        // Scans the child fragment manager's fragments and returns the first whose runtime class
        // equals clazz exactly, so subclasses do not match. It returns null when none is found,
        // and the unchecked cast rests on that equality check.
        T frag = null;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for(Fragment fragment : fragments) {
            if(clazz.equals(fragment.getClass())) {
                frag = (T) fragment;
                break;
            }
        }
        return frag;
    }

    /**
     * 跳转到搜索界面
     */
    @OnClick(R.id.btn_query)
    protected void onSearchClick() {
        SearchSubjectActivity.startAty(getActivity());
    }
}
