/*
 * Shows an outpatient recheck screen. initView fills its list with twenty items named 检验1 to 检验20
 * through a PlanTestListAdapter. The relation button opens ClinicRecordListActivity.
 */
package com.fenlatro.patient.ui.plan;

import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.adapter.PlanTestListAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanReviewItemActivity extends BaseActivity {

    @InjectView(R.id.listview)
    ListView mListView;

    @InjectView(R.id.btn_relation)
    Button mBtnRelation;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_plan_reviewitem);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("门诊复查");
        PlanTestListAdapter mAdapter = new PlanTestListAdapter(this);
        mListView.setAdapter(mAdapter);

        List<JsonObject> list = new ArrayList<>();
        // Each item is a JsonObject with a single name property, numbered from 1. For example, i =
        // 0 gives 检验1 and i = 19 gives 检验20.
        for (int i = 0; i < 20; i++) {
            JsonObject json = new JsonObject();
            json.addProperty("name", "检验" + (i + 1));
            list.add(json);
        }
        mAdapter.setmData(list);

    }

    @OnClick(R.id.btn_relation)
    protected void relationHealthRecord(){
        ClinicRecordListActivity.startAty(this);
    }

}
