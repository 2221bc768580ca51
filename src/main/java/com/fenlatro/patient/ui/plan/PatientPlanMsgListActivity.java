/*
 * Shows the detail messages of one follow-up plan. startAty writes the given JsonObject as a JSON
 * string into the "data" extra, and init parses that string back into content. initView titles the
 * action bar from intro.name and attaches a PlanMsgDetaAdapter. initData converts the detail array
 * into a list of objects and hands it to that adapter. initView and initData both read content,
 * and only init assigns it, so they depend on init having run first.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.ui.adapter.PlanMsgDetaAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.List;

/**
 * 随访消息
 */
public class PatientPlanMsgListActivity extends BaseActivity {

    @InjectView(R.id.listView)
    protected ListView mListView;

    @InjectView(R.id.tv_complete)
    protected TextView mTvComplete;

    @InjectView(R.id.img_more)
    protected ImageButton mImgMore;

    private PlanMsgDetaAdapter mAdapter;

    private JsonObject content;

    /**
     * The object is passed as JSON text under the key "data", and init reads that same key back.
     */
    public static void startAty(Context c, JsonObject data) {
        Intent intent = new Intent(c, PatientPlanMsgListActivity.class);
        intent.putExtra("data", new Gson().toJson(data));
        c.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        String json = getIntent().getStringExtra("data");
        content = new Gson().fromJson(json, JsonObject.class);
        mTvComplete.setVisibility(View.GONE);
        mImgMore.setVisibility(View.GONE);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_plan_deta);
    }

    @Override
    protected void initView() {
        super.initView();
        // The fixed title is used when intro is missing, is not an object, or has an empty name.
        // For example, intro {"name":""} falls through to "随访计划".
        if (content.has("intro") && content.get("intro").isJsonObject()) {
            JsonObject intro = content.getAsJsonObject("intro");
            String title = JsonUtil.getString(intro, "name");
            if (!TextUtils.isEmpty(title)) {
                setActionBar(title);
            } else {
                setActionBar("随访计划");
            }
        } else {
            setActionBar("随访计划");
        }
        mAdapter = new PlanMsgDetaAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // detail must be a JSON array. Gson's getAsJsonArray returns null when the key is absent
        // and casts the member otherwise.
        JsonArray details = content.getAsJsonArray("detail");
        List<JsonObject> list = JsonUtil.fromJson(details);
        mAdapter.setmData(list);
    }

}
