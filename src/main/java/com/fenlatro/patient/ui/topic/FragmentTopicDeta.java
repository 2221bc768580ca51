/*
 * Shows one topic with its replies, the topic as the first row and the replies after it. Page 0
 * sends two independent requests, one for the topic and one for the first page of replies, and
 * both write into the shared data list. Two flags mark when each request has finished, whether it
 * succeeded or failed, and data reaches the adapter only once both are set. Later pages fetch
 * replies only and go straight to onSuccess. The host must be TopicDetaActivity, because
 * setAdapter casts getActivity to it.
 */
package com.fenlatro.patient.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.STopicEntity;
import com.fenlatro.patient.model.TopicList;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.TopicDetaAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.mine.DoctorDetailActivity;
import com.fenlatro.patient.ui.mine.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 话题讨论详情界面
 */

public class FragmentTopicDeta extends BaseRecyViewFragment {
    /**
     * Read from the arguments in init, so the fragment must be created through newInstance.
     */
    private String tpid;
    /**
     * Both flags must be true before updateViewData publishes. onLoad clears them before it sends
     * requests.
     */
    private boolean isBaseViewLoad = false;
    private boolean isReplyViewLoad = false;
    /**
     * Holds the topic at index 0 followed by the first page of replies. It is cleared on every
     * refresh.
     */
    private List data = new ArrayList();

    public static FragmentTopicDeta newInstance(String tpid){
        Bundle b = new Bundle();
        b.putString("tpid", tpid);
        FragmentTopicDeta frag = new FragmentTopicDeta();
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
        if (b != null){
            tpid = b.getString("tpid");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        TopicDetaActivity activity = (TopicDetaActivity)getActivity();
        mAdapter = new TopicDetaAdapter(activity, activity);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Clears the list before the base refresh, so the old topic and replies are not merged
        // with the new page 0 results.
        reset();
        super.onRefresh();
    }

    private void reset() {
        data.clear();
    }

    public TopicList.TopicEntity getTopicInfo(){
        // Returns null while the topic request is pending or after it failed, because index 0 is
        // then a reply or the list is empty.
        return !data.isEmpty() && data.get(0) instanceof TopicList.TopicEntity ? (TopicList.TopicEntity)data.get(0) : null;
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum == 0) {
            isBaseViewLoad = false;
            // The topic itself is fetched only for the first page.
            onLoadTopicInfo();
        }
        isReplyViewLoad = false;
        onLoadTpcReplyList(pageNum, limit);
    }

    private void onLoadTopicInfo(){
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<STopicEntity>> call = service.getTopicById(tpid);
        call.enqueue(new RespHandler<STopicEntity>() {
            @Override
            public void onSucceed(RespEntity<STopicEntity> resp) {
                if (resp.getResponse_params() != null){
                    // Inserting at 0 keeps the topic first even when the reply list arrived
                    // earlier.
                    data.add(0, resp.getResponse_params().getTopic());
                }
                setBaseViewLoad(true);
            }

            @Override
            public void onFailed(RespEntity<STopicEntity> resp) {
                setBaseViewLoad(true);
            }});
    }

    private void onLoadTpcReplyList(final int pageNum, int limit) {
        Map<String, String> param = new HashMap<>();
        param.put("topicid", tpid);
        // Page 0 asks for one fewer reply because the topic takes a row. For example, limit 20
        // sends page_size 19, so the first page shows 20 rows in total.
        param.put("page_size", ""+(pageNum == 0? limit-1:limit));
        if (pageNum > 0) {
            // Cursor for the next page: the id of the last shown reply goes out as page_value_max.
            // If the adapter has no last item, the cursor is left out.
            TopicReplyList.TopicRepliesEntity tpc = (TopicReplyList.TopicRepliesEntity) mAdapter.getLastItem();
            if (tpc != null) {
                param.put("page_value_max", "" + tpc.getReplyid());
            }
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TopicReplyList>> call = service.getTopicReplyList(param);
        call.enqueue(new RespHandler<TopicReplyList>() {
            @Override
            public void onSucceed(RespEntity<TopicReplyList> resp) {
                if (resp.getResponse_params() != null) {
                    if (pageNum == 0) {
                        data.addAll(resp.getResponse_params().getTopicreplies());
                        setReplyViewLoad(true);
                    }else{
                        // Later pages skip the data list and the flags and go to the adapter
                        // directly.
                        onSuccess(resp.getResponse_params().getTopicreplies());
                    }
                } else if (pageNum == 0) {
                    // A null body still marks the replies as done, so the topic can show on its
                    // own.
                    setReplyViewLoad(true);
                }
            }

            @Override
            public void onFailed(RespEntity<TopicReplyList> resp) {
                if (pageNum == 0) {
                    setReplyViewLoad(true);
                } else {
                    // A failed later page reports an empty page, so the load-more call still gets
                    // an answer.
                    onSuccess(new ArrayList());
                }
            }
        });
    }

    public void setBaseViewLoad(boolean baseViewLoad) {
        isBaseViewLoad = baseViewLoad;
        updateViewData();
    }

    public void setReplyViewLoad(boolean replyViewLoad) {
        isReplyViewLoad = replyViewLoad;
        updateViewData();
    }

    private void updateViewData(){
        // Whichever request finishes second triggers the publish.
        if (isBaseViewLoad && isReplyViewLoad){
            onSuccess(data);
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        Object obj = mAdapter.getItem(position);
        // Only the topic row reacts to taps. A usertype of 1 opens a user profile, and any other
        // value opens a doctor's detail page.
        if (obj.getClass().equals(TopicList.TopicEntity.class)){
            TopicList.TopicEntity e = (TopicList.TopicEntity)obj;
            if (e.getUsertype() == 1) {
                UserProfileActivity.startAty(getActivity(), ""+e.getCreateuid());
            }else{
                DoctorDetailActivity.startAty(getActivity(), ""+e.getCreateuid());
            }
        }
    }
}
