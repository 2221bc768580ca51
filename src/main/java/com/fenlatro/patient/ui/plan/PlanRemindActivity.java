/*
 * Shows follow-up reminders month by month. initView looks up the logged-in user's patient record
 * through DataCacheManager. When the record arrives on the UI thread, setFragment places a
 * FragmentRemindList for that patient id and loads the current month. preMonth and nextMonth shift
 * the shared mCalendar and call updateViewData, which redraws the label and asks the fragment to
 * reload. Until the record arrives fragmentRemind is null, so month changes only update the label.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 随访提醒 日历界面
 */
public class PlanRemindActivity extends BaseActivity {
    /**
     * Holds the displayed month. It starts at the current date and the arrows move it one month at
     * a time.
     */
    private Calendar mCalendar = Calendar.getInstance();

    @InjectView(R.id.tv_month)
    protected TextView mTvMonth;

    @InjectView(R.id.fl_container)
    protected FrameLayout mFlContainer;

    private FragmentRemindList fragmentRemind;

    public static void startAty(Context context) {
        Intent intent = new Intent(context, PlanRemindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_plan_schedule);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.remind_event);
        User.UserEntity u = AppContext.context().getUser_2();
        DataCacheManager.getInstance().findUserPatByName(u.getUsername(), new DataCacheManager.IDataListener() {
            @Override
            public void onResult(final Object entity) {
                // The listener's result is posted to the UI thread before any fragment transaction
                // or view update is made.
                HandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // When no patient record is returned, no fragment is added and the
                        // container stays empty.
                        if (entity != null) {
                            UserPatientEntity u = (UserPatientEntity) entity;
                            setFragment(""+u.getPuid());
                        }
                    }
                });
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void setFragment(String puid) {
        fragmentRemind = FragmentRemindList.newInstance(puid);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragmentRemind);
        // commitAllowingStateLoss lets the transaction go through even if this callback arrives
        // after the activity has saved its state, a case where commit would throw.
        trans.commitAllowingStateLoss();
        updateViewData();
    }

    private void updateViewData() {
        int y = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so w+1 below passes 1 to 12. For example, January is 0
        // here and 1 is sent to the fragment.
        int w = mCalendar.get(Calendar.MONTH);
        // The label shows the year followed by the month's long name in the Chinese locale.
        mTvMonth.setText(mCalendar.get(Calendar.YEAR) + " " + mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA));
        if (fragmentRemind != null) {
            fragmentRemind.onLoadRemindList(y, w+1);
        }
    }

    @OnClick(R.id.tv_pre_month)
    protected void preMonth() {
        // Calendar.add carries across years, so stepping back from January gives December of the
        // previous year.
        mCalendar.add(Calendar.MONTH, -1);
        updateViewData();
    }

    @OnClick(R.id.tv_next_month)
    protected void nextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
        updateViewData();
    }
}
