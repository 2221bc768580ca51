/*
 * Lists one month of follow-up reminders for the patient given as puid; each row shows date and
 * title above the content. The month is set from outside through onLoadRemindList. If the adapter
 * exists, the fragment loads at once; otherwise it keeps the year and month and loads in initData.
 * Each request remembers the month it asked for, and a reply for a month that is no longer current
 * is dropped, so quick switching can't show another month's rows.
 */
package com.fenlatro.patient.ui.plan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 随访提醒: 患者(puid)某月的随访计划事项
 */
public class FragmentRemindList extends BaseRecyViewFragment {
    private String puid;
    /**
     * Zero means no month has been asked for yet, and initData then skips loading.
     */
    private int year;
    private int month;

    public static FragmentRemindList newInstance(String puid) {
        Bundle args = new Bundle();
        args.putString("puid", puid);
        FragmentRemindList fragment = new FragmentRemindList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Missing arguments leave puid null, and that null is what gets sent.
        puid = getArguments() == null ? null : getArguments().getString("puid");
    }

    @Override
    protected void setAdapter() {
        mAdapter = new BaseRecyViewAdapter() {
            @Override
            protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The first line joins reminddate and title with two spaces.
                JsonObject item = getItem(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(
                        JsonUtil.getString(item, "reminddate") + "  " + JsonUtil.getString(item, "title"));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(JsonUtil.getString(item, "content"));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads only if onLoadRemindList already stored a month before the views were built.
        if (year > 0) {
            onRefresh();
        }
    }

    /**
     * 加载某月(1-12)的提醒; 界面未建好时先记下, 建好后加载
     */
    public void onLoadRemindList(int year, int month) {
        this.year = year;
        this.month = month;
        // mAdapter is only set in setAdapter, so null means the views aren't built yet; initData
        // later loads the stored month.
        if (mAdapter != null) {
            onRefresh();
        }
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // Pages after 0 get an empty list, so paging ends after the first load.
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("puid", puid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        // Captures the month this request is for; the callbacks compare it with the fields, which
        // a later onLoadRemindList may have changed. For example, if March and then April are
        // asked for quickly, a late March reply is ignored.
        final int reqYear = year;
        final int reqMonth = month;
        ApiService service = RestClient.createService(ApiService.class);
        service.getPlanRemindList(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (reqYear != year || reqMonth != month) {
                    return;
                }
                // A null payload passes null to onSuccess; otherwise the data array is parsed into
                // objects.
                onSuccess(resp.getResponse_params() == null ? null
                        : JsonUtil.fromJson(resp.getResponse_params().getAsJsonArray("data")));
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                // Stale failures are dropped too, so an old month's error can't replace the newer
                // month's state.
                if (reqYear != year || reqMonth != month) {
                    return;
                }
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
    }
}
