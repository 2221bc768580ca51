/*
 * Hosts the find-doctor fragment in a screen opened for a result, and keeps the request code so
 * that fragments inside it can read it back through getmReqCode.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.ask.FragmentFindDoctor;
import com.fenlatro.patient.ui.base.BaseActivity;

public class DoctorListActivity extends BaseActivity {

    private int mReqCode;

    /**
     * The same req value is stored as the "req" extra and also used as the result request code, so
     * initView can recover exactly what the caller passed.
     */
    public static void startAty(Activity activity, int req) {
        Intent intent = new Intent(activity, DoctorListActivity.class);
        intent.putExtra("req", req);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_list_doctor);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.find_doctor);
        // This falls back to 0 when the activity was started without the "req" extra.
        mReqCode = getIntent().getIntExtra("req", 0);
        FragmentFindDoctor findDoctor = new FragmentFindDoctor();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container, findDoctor).commit();
    }


    public int getmReqCode() {
        return mReqCode;
    }
}
