/*
 * Lists topics of one kind, chosen by the type code in the arguments. Code 128 gives hot topics,
 * 131 a user's topics, 133 a user's replies, and any other code the general list, with 130 also
 * filtering by topic bar. The hot and general loaders build query parameters from the page size
 * and, when loading more, from the last row's lastreplytime. The user loaders send only an id and
 * ignore paging. Every loader hands the response's topics array to onSuccess as JsonObject rows,
 * or an empty list on a null response. Tapping a row opens the topic detail by topicid.
 */
package com.fenlatro.patient.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.TopicList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.DataBindingAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子列表
 */

public class FragmentTopicList extends BaseRecyViewFragment {
    /**
     * Stays 1 only when there are no arguments at all.
     */
    private int mType = 1;
    /**
     * The topic bar filter for type 130, but passed as the uid for types 131 and 133. It is null
     * when the one-argument newInstance was used.
     */
    private String mTopicBarId;

    public static FragmentTopicList newInstance(int tp) {
        Bundle b = new Bundle();
        b.putInt("type", tp);
        FragmentTopicList frag = new FragmentTopicList();
        frag.setArguments(b);
        return frag;
    }

    public static FragmentTopicList newInstance(int tp, String topibarid) {
        Bundle b = new Bundle();
        b.putInt("type", tp);
        b.putString("topicbarid", topibarid);
        FragmentTopicList frag = new FragmentTopicList();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getInt yields 0 when "type" is absent, which replaces the default 1. Either
            // value falls through to the general list.
            mType = b.getInt("type");
            mTopicBarId = b.getString("topicbarid");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DataBindingAdapter(R.layout.item_topic, BR.topic, TopicList.TopicEntity.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Only stores the id. It takes effect on the next load.
     */
    public void setmTopicBarId(String mTopicBarId) {
        this.mTopicBarId = mTopicBarId;
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // Codes 129 and 130 are not matched here and reach onLoadTopics.
        if (mType == 128) { //热门话题
            onLoadHotTopics(pageNum, limit);
        } else if (mType == 131) { //我的话题
            // The user-based loaders ignore pageNum and limit and send no cursor.
            onLoadUserTopics(mTopicBarId);
        } else if (mType == 133) { //我的回复
            onLoadUserReplyTopics(mTopicBarId);
        } else {
            onLoadTopics(pageNum, limit);
        }
    }

    /**
     * pageNum is unused. Paging depends on mState and the adapter's last row instead.
     */
    private Map<String, String> getQueryParam(int pageNum, int limit) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("page_size", "" + limit);
        // The cursor is added only while loading more, so a refresh asks for the first page. For
        // example, limit 20 and a last row with lastreplytime t give page_size "20" and
        // page_value_min "t".
        if (mAdapter != null && mState == STATE_LOAD_MORE) {
            JsonObject lItem = (JsonObject) mAdapter.getLastItem();
            if (lItem != null) {
                queryMap.put("page_value_min", "" + JsonUtil.getString(lItem, "lastreplytime"));
            }
        }
        if (mType == 130) {
            // Only type 130 narrows the list to one topic bar.
            queryMap.put("topicbarid", mTopicBarId);
        }
        return queryMap;
    }

    /**
     * 公共话题列表
     *
     * @param pageNum
     * @param limit
     */
    private void onLoadTopics(int pageNum, int limit) {
        ApiService service = RestClient.createService(ApiService.class);
        service.getTopicList(getQueryParam(pageNum, limit)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            // A null body still reports an empty page, so the base fragment
                            // receives an answer.
                            onSuccess(new ArrayList<>());
                        } else {
                            // Rows are kept as JsonObject, because getQueryParam and onItemClick
                            // read them by key.
                            onSuccess(JsonUtil.fromJson(response.getAsJsonArray("topics")));
                        }
                    }
                });
    }

    /**
     * 热门话题列表
     *
     * @param pageNum
     * @param limit
     */
    private void onLoadHotTopics(int pageNum, int limit) {
        ApiService service = RestClient.createService(ApiService.class);
        // Uses the same paging parameters as the general list, so hot topics page by lastreplytime
        // too.
        service.getHotTopicList(getQueryParam(pageNum, limit)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            onSuccess(new ArrayList<>());
                        } else {
                            onSuccess(JsonUtil.fromJson(response.getAsJsonArray("topics")));
                        }
                    }
                });
    }

    /**
     * 我的话题列表
     *
     * @param uid
     */
    private void onLoadUserTopics(String uid) {
        ApiService service = RestClient.createService(ApiService.class);
        service.getTopicsByUid(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            onSuccess(new ArrayList<>());
                        } else {
                            onSuccess(JsonUtil.fromJson(response.getAsJsonArray("topics")));
                        }
                    }
                });
    }

    /**
     * 我的回复列表
     *
     * @param uid
     */
    private void onLoadUserReplyTopics(String uid) {
        ApiService service = RestClient.createService(ApiService.class);
        service.getMyReplyTopicList(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            onSuccess(new ArrayList<>());
                        } else {
                            onSuccess(JsonUtil.fromJson(response.getAsJsonArray("topics")));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View v) {
        // The cast relies on every loader filling the adapter with JsonObject rows.
        JsonObject topic = (JsonObject) mAdapter.getItem(position);
        TopicDetaActivity.startAty(getActivity(), JsonUtil.getString(topic,"topicid"));
    }
}
