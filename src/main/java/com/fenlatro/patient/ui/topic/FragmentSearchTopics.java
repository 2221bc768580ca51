/*
 * Shows topic search results in a recycler list built on the shared recycler fragment base. A
 * caller passes the keyword through onSearch, which restarts loading. onLoad sends one keyword
 * request for page 0 and answers any later page with an empty list. Tapping a row opens the topic
 * detail screen for that row's topicid.
 */
package com.fenlatro.patient.ui.topic;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.TopicRecord;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.DataBindingAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索话题界面
 */

public class FragmentSearchTopics extends BaseRecyViewFragment {
    /**
     * Stays empty until onSearch sets it. No request is sent before then.
     */
    private String keyword = "";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DataBindingAdapter(R.layout.item_topic_record, BR.record, TopicRecord.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows an empty list instead of calling onRefresh, so the screen starts blank and sends
        // nothing until a keyword arrives.
        onSuccess(new ArrayList());
    }

    /**
     * 按关键字搜索话题
     * @param pageNum
     * @param limit
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        service.searchTopics(keyword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response != null) {
                            JsonArray array = response.getAsJsonArray("topics");
                            // Rows stay as JsonObject, so onItemClick reads their fields by key.
                            onSuccess(JsonUtil.fromJson(array));
                        }
                    }
                });
    }

    public void onSearch(String keyword) {
        this.keyword = keyword;
        // Restarts loading through the base fragment, so the next onLoad call sends the new
        // keyword.
        onRefresh();
    }

    @Override
    public void onItemClick(int position, View v) {
        // The row's topicid is what gets passed to the detail screen.
        JsonObject json = mAdapter.getItem(position);
        int style = JsonUtil.getInt(json,"style");
        TopicDetaActivity.startAty(getActivity(), JsonUtil.getString(json,"topicid"));
    }
}
