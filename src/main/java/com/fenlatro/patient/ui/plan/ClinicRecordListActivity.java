/*
 * Screen for clinic visit records. startAty launches it, initView titles the bar and places a
 * FragmentClinicList in fl_container, and the add button opens AddVisitRecordActivity.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.health.AddVisitRecordActivity;

public class ClinicRecordListActivity extends BaseActivity{
    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so callers should pass an Activity context.
     */
    public static void startAty(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ClinicRecordListActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_clinic_list);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.visit_record);
        FragmentClinicList ft = new FragmentClinicList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, ft);
        transaction.commit();
    }

    @OnClick(R.id.btn_add)
    protected void onAddRecordClick(){
        // Passes this activity, the number 1001 and a fixed label to
        // AddVisitRecordActivity.startAty unchanged.
        AddVisitRecordActivity.startAty(this, 1001, "门诊记录");
    }
}
