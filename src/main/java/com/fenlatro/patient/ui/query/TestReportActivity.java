/*
 * Shows lab report records in a FragmentHealthRecordList. startAty serializes the JsonArray to a
 * JSON string under the list extra. initView parses that string back into a JsonArray and places a
 * new fragment built from it, with the value 100, into the container.
 */
package com.fenlatro.patient.ui.query;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.health.FragmentHealthRecordList;

/**
 * 化验报告
 */
public class TestReportActivity extends BaseActivity {

    public static void startAty(Context context, JsonArray list) {
        Intent intent = new Intent(context, TestReportActivity.class);
        intent.putExtra("list", new Gson().toJson(list));
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.query_menu_test);

        // Reads back the string that startAty wrote under the same list key, so the two keys must
        // stay identical.
        JsonArray array = new Gson().fromJson(getIntent().getStringExtra("list"), JsonArray.class);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        FragmentHealthRecordList f = FragmentHealthRecordList.newInstance(array, 100);
        trans.replace(R.id.fl_container, f);
        trans.commit();
    }
}
