/*
 * Lists all topic categories from one getTopicBarList call made for page 0. Later pages are
 * answered with an empty list and no request. Tapping a category opens TopicListActivity with that
 * category's id and name.
 */
package com.fenlatro.patient.ui.topic;

import android.view.View;

import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.TopicBarList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.TopicBarListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;

/**
 * 话题分类：点开某一分类看它的话题
 */
public class FragmentTopicBarList extends BaseRecyViewFragment {

    @Override
    protected void setAdapter() {
        mAdapter = new TopicBarListAdapter();
        // Row clicks are routed back to onItemClick below.
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // Example: pageNum 0 fetches the categories, and pageNum 1 immediately reports an empty
        // page.
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        RestClient.createService(ApiService.class).getTopicBarList().enqueue(new RespHandler<TopicBarList>() {
            @Override
            public void onSucceed(RespEntity<TopicBarList> resp) {
                // When response_params is null this passes null to onSuccess rather than an empty
                // list, unlike FragmentSuggList.
                onSuccess(resp.getResponse_params() == null ? null : resp.getResponse_params().getTopicbars());
            }

            @Override
            public void onFailed(RespEntity<TopicBarList> resp) {
                // The server's error text is handed to the base class.
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        TopicBarList.TopicbarsEntity bar = mAdapter.getItem(position);
        // Both the id and the display name of the tapped category are passed on.
        TopicListActivity.startAty(getActivity(), bar.getTopicbarid(), bar.getTopicbarname());
    }
}
