/*
 * Hosts a FragmentPlanMsgList of follow-up messages inside a pull-to-refresh frame and lets the
 * user filter it by category. initView builds the fragment from the msguuid and msgpuuid extras
 * and links its refresh-complete callback to end the pull. It then sets up the header handler and
 * the calendar button. The pull handler and the menu callback both call into the fragment field
 * that initView assigns.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 随访消息
 */
public class PlanTipsActivity extends BaseActivity
        implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    @InjectView(R.id.tv_class)
    TextView mTvClass;

    FragmentPlanMsgList fragment;

    /**
     * The order here must match the cases in onOtherButtonClick, because the tapped index selects
     * both the label and the query type.
     */
    private String[] menu_titles = {"全部", "随访信息", "知识库文章", "@医生", "@我"};

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_plan_tips);
    }

    public static void startAty(Context c, String msguuid, String msgpuuid) {
        Intent intent = new Intent(c, PlanTipsActivity.class);
        intent.putExtra("msguuid", msguuid);
        intent.putExtra("msgpuuid", msgpuuid);
        c.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.visit_remind);
        String msguuid = getIntent().getStringExtra("msguuid");
        String msgpuuid = getIntent().getStringExtra("msgpuuid");
        // With a non-empty msguuid the screen is titled as a related-message list and the category
        // filter is hidden. Without one, the title from R.string.visit_remind stays.
        if (!TextUtils.isEmpty(msguuid)) {
            setActionBar("相关消息列表");
            mTvClass.setVisibility(View.GONE);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = FragmentPlanMsgList.newInstance(msguuid, msgpuuid);
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
        // commit is asynchronous, so the listener is attached to the fragment object before its
        // view is necessarily created.
        fragment.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                mPtrFrame.refreshComplete();

            }
        });
        initHeaderView();
        findViewById(R.id.tv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanRemindActivity.startAty(PlanTipsActivity.this);
            }
        });
    }

    protected void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the fragment reports that its list is scrolled to
                // the top. Otherwise the drag scrolls the list.
                return fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // fragment.onRefresh runs 500 ms after the pull begins. The header stays in its
                // refreshing state until the fragment reports back through the listener set in
                // initView.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onRefresh();
                    }
                }, 500);
            }
        });
    }


    @OnClick(R.id.tv_class)
    protected void onSelectClass() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menu_titles)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Cancelling or dismissing the sheet leaves the current label and query type unchanged.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // index follows menu_titles order. For example, tapping 知识库文章 gives index 2, so the label
        // shows that title and the fragment receives query type 3.
        mTvClass.setText(menu_titles[index]);
        switch (index) {
            case 0: //全部
                fragment.setQtype(1); break;
            case 1: //随访信息
                fragment.setQtype(2); break;
            case 2: //知识库文章
                fragment.setQtype(3); break;
            case 3: //@医生
                fragment.setQtype(209); break;
            case 4: //@我
                fragment.setQtype(199); break;
        }
    }
}
