/*
 * Hosts the questionnaire list: it sets a bare container layout, puts a new
 * FragmentQuestionNaireList into fl_container and titles the action bar.
 */
package com.fenlatro.patient.ui.naire;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

public class NaireListActivity extends BaseActivity{
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        FragmentQuestionNaireList f = new FragmentQuestionNaireList();
        // Replace, rather than add, leaves exactly one fragment in the container slot.
        trans.replace(R.id.fl_container, f);
        trans.commit();
        setActionBar(R.string.menu_naire);
    }
}
