/*
 * Shows the signed-in user's follow-up plans in a ListView and opens a plan's message list when a
 * row is tapped. initView builds the adapter over JsonObject rows and wires the row click.
 * initData then requests the plan list for the current user's uid and appends the response's
 * "data" array to that adapter. The empty view's text is set only once the request finishes:
 * either a no-plans message or the server's error text.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.base.BaseListAdapter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 随访计划列表: 点击打开计划的随访事项(PatientPlanMsgListActivity)
 */
public class TPlanListActivity extends BaseActivity {
    private ListView mListView;
    private TextView mTvEmpty;
    private BaseListAdapter<JsonObject> mAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_tplan_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.follow_up_plan);
        mListView = (ListView) findViewById(R.id.listview);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty_tip);
        // ListView shows this view whenever the adapter has no rows, so the same TextView carries
        // both the no-plans message and any error text.
        mListView.setEmptyView(mTvEmpty);
        mAdapter = new BaseListAdapter<JsonObject>() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; otherwise the platform two-line layout is
                // inflated, which supplies the text1 and text2 ids filled below.
                View view = convertView != null ? convertView
                        : mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                JsonObject plan = getItem(position);
                // intro becomes null when the "intro" key is missing or holds something other than
                // an object, so the getString calls below never cast a non-object.
                JsonObject intro = plan.has("intro") && plan.get("intro").isJsonObject() ? plan.getAsJsonObject("intro") : null;
                ((TextView) view.findViewById(android.R.id.text1)).setText(JsonUtil.getString(intro, "name"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        JsonUtil.getString(intro, "dname") + "  " + JsonUtil.getString(intro, "startdate"));
                // text1 holds the plan name; text2 joins dname and startdate with two spaces, e.g.
                // dname "A" and startdate "B" give "A  B".
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole plan JsonObject from the adapter is handed on, not just an id.
                PatientPlanMsgListActivity.startAty(TPlanListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        // The request is scoped to the uid of the user that AppContext holds.
        params.put("uid", AppContext.context().getUser_2().getUid());
        // The dialog is shown before the call is queued, and both callbacks dismiss it.
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        service.getPatientPlanList(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                // When response_params is null nothing is added, so the list stays empty and the
                // message set below is what the user sees.
                if (resp.getResponse_params() != null) {
                    mAdapter.addData(JsonUtil.fromJson(resp.getResponse_params().getAsJsonArray("data")));
                }
                // This text is set whether or not rows arrived; it only becomes visible while the
                // adapter is empty.
                mTvEmpty.setText("暂无随访计划");
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                // On failure the server's error message replaces the empty text.
                mTvEmpty.setText(resp.getError_msg());
            }
        });
    }
}
