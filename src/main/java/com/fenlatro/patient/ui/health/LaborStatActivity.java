/*
 * Lists the test indicators that can be analysed, fetched from getAnalysisItems, and opens
 * TestAnalysisActivity for a tapped one. The raw JSON objects are kept in items in the same order
 * as the display strings in the adapter, so one list position maps to both.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 化验统计：可分析的检验指标，点开看该指标历次结果
 */
public class LaborStatActivity extends BaseActivity {
    /**
     * Parallel to mAdapter: entry i here is the object behind row i, and both are cleared and
     * refilled together.
     */
    private final List<JsonObject> items = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void startAty(Activity activity, String uid) {
        Intent intent = new Intent(activity, LaborStatActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_labor_stat);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("化验统计");
        ListView listView = (ListView) findViewById(R.id.listview);
        // Each row is a plain string placed in the tv_text view of item_list_text.
        mAdapter = new ArrayAdapter<>(this, R.layout.item_list_text, R.id.tv_text);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly, which relies on items and mAdapter keeping
                // the same order and size.
                JsonObject json = items.get(position);
                // The indicator's name and eng code are what the analysis screen receives.
                TestAnalysisActivity.startAry(LaborStatActivity.this, JsonUtil.getString(json, "name"),
                        JsonUtil.getString(json, "eng"));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        RestClient.createService(ApiService.class).getAnalysisItems().enqueue(new RespHandler<JsonArray>() {
            @Override
            public void onSucceed(RespEntity<JsonArray> resp) {
                // Both lists are cleared before the refill, so a reload replaces the rows instead
                // of appending to them.
                items.clear();
                mAdapter.clear();
                if (resp.getResponse_params() != null) {
                    // A null payload leaves items empty, which then shows the empty mask.
                    items.addAll(JsonUtil.fromJson(resp.getResponse_params()));
                }
                for (JsonObject json : items) {
                    // Each row reads name(eng); for example, name X with eng Y shows as X(Y).
                    mAdapter.add(JsonUtil.getString(json, "name") + "(" + JsonUtil.getString(json, "eng") + ")");
                }
                // The mask appears only when no indicators came back; otherwise it is hidden.
                setMaskLayout(items.isEmpty() ? View.VISIBLE : View.GONE, View.INVISIBLE, "暂无检验指标");
            }

            @Override
            public void onFailed(RespEntity<JsonArray> resp) {
                // Failures go to the base class's shared onLoadResult handling.
                onLoadResult(resp);
            }
        });
    }
}
