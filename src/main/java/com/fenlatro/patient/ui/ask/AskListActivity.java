/*
 * Shows the signed-in user's consultations with doctors as a list. initData asks the server for
 * the current user's asks, replaces the shared asks list with the "asks" array from the response,
 * and tells AskAdapter to redraw. AskAdapter reads that same list for its count and its rows. The
 * tv_empty_tip view is used both as the empty-list hint and as the place where a load error is
 * shown.
 */
package com.fenlatro.patient.ui.ask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询: 向医生提过的问题
 */
public class AskListActivity extends BaseActivity {
    /**
     * Backing data shared by the response callback and the adapter. Only the success callback
     * changes it, and it always clears the list before refilling it.
     */
    private final List<JsonObject> asks = new ArrayList<>();
    private final AskAdapter mAdapter = new AskAdapter();
    private TextView mTvEmpty;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ask_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.menu_asks);
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        // initData writes to this view from its callbacks. That works because
        // BaseActivity.onCreate always runs initView before initData.
        mTvEmpty = (TextView) findViewById(R.id.tv_empty_tip);
    }

    @Override
    protected void initData() {
        super.initData();
        String uid = AppContext.context().getUser_2().getUid();
        RestClient.createService(ApiService.class).getMyAskList(uid).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // Clearing first makes a repeated load replace the rows rather than append to
                // them. If response_params is null, the list stays empty and the hint is shown.
                asks.clear();
                if (resp.getResponse_params() != null) {
                    asks.addAll(JsonUtil.fromJson(resp.getResponse_params().getAsJsonArray("asks")));
                }
                mAdapter.notifyDataSetChanged();
                mTvEmpty.setText("还没有咨询");
                // For example, zero asks leaves the hint visible with the "no consultations" text,
                // while three asks hides it.
                mTvEmpty.setVisibility(asks.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                // On failure the list keeps whatever it held, and the server's error message
                // appears in the hint view.
                mTvEmpty.setText(resp.getError_msg());
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private class AskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return asks.size();
        }

        @Override
        public JsonObject getItem(int position) {
            return asks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuse the recycled row that ListView offers, and inflate a new one only when none is
            // given.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_ask, parent, false);
            }
            JsonObject ask = asks.get(position);
            ((TextView) view.findViewById(R.id.tv_title)).setText(JsonUtil.getString(ask, "title"));
            ((TextView) view.findViewById(R.id.tv_doctor)).setText(JsonUtil.getString(ask, "askdoctorname")
                    + "  " + JsonUtil.getString(ask, "askclass"));
            ((TextView) view.findViewById(R.id.tv_content)).setText(JsonUtil.getString(ask, "content"));
            ((TextView) view.findViewById(R.id.tv_time)).setText(JsonUtil.getString(ask, "pubtime"));
            return view;
        }
    }
}
