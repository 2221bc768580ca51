/*
 * Lists the user's visits in a FragmentVisitList placed in fl_container, with a pull-to-refresh
 * frame around it and an add button that offers importing inpatient or outpatient records.
 * initData creates and commits the fragment, while the pull handler set up in initView reads the
 * fragment field only when a pull happens. A pull waits 500 ms and asks the fragment to refresh,
 * and the fragment's listener then ends the header's refresh.
 */
package com.fenlatro.patient.ui.visit;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class VisitMangeActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.header_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set in initData. The pull handler dereferences it, so a pull must come after initData.
     */
    FragmentVisitList fragment;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_visit);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.menu_visit);
        initHeadView();
    }

    private void initHeadView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh is delayed 500 ms; completion returns through the listener set in
                // initData.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        fragment.onRefresh();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new FragmentVisitList();
        // replace puts this fragment into fl_container in place of any fragment already there.
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
        // refreshComplete in this listener is what closes the pull header after fragment.onRefresh
        // finishes.
        fragment.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String result) {
                mPtrFrame.refreshComplete();
            }
        });
    }

    @OnClick(R.id.img_add)
    protected void onImportVisit(View view) {
        // Applied before the sheet is built, so the sheet takes its style from the activity theme.
        setTheme(R.style.ActionSheetStyleiOS7); //指定UI样式
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("住院记录", "门诊记录")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the setOtherButtonTitles order: 0 opens the inpatient import and 1 the
        // outpatient import. The cancel button does not arrive here.
        if(index == 0){ //住院记录
            UIHelper.showAty(this, ZyVisitImportActivity.class);
        }else if(index == 1){ //门诊记录
            UIHelper.showAty(this, MzVisitImportActivity.class);
        }
    }
}
