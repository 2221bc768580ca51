package com.fenlatro.patient.ui.kbase;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.SuggClassList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.SubjectListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 知识库"订阅"：用户的栏目(getSuggClassList)，点击打开栏目的文章列表
 */
public class FragmentSubjectList extends BaseRecyViewFragment {

    protected int getItemLayout() {
        return R.layout.item_subject;
    }

    @Override
    protected void setLayoutManager() {
        if (getItemLayout() == R.layout.item_subject) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            super.setLayoutManager();
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new SubjectListAdapter(getItemLayout());
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Subscribe
    public void onSubscriptionsChanged(MessageEvent event) {
        if (event.message == 512) { // 订阅的栏目已更新
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the server returns all subjects at once
            onSuccess(new ArrayList());
            return;
        }
        User.UserEntity u = AppContext.context().getUser_2();
        ApiService service = RestClient.createService(ApiService.class);
        service.getSuggClassList(u == null ? null : u.getUid()).enqueue(new RespHandler<SuggClassList>() {
            @Override
            public void onSucceed(RespEntity<SuggClassList> resp) {
                SuggClassList list = resp.getResponse_params();
                onSuccess(list == null ? new ArrayList() : list.getData());
            }

            @Override
            public void onFailed(RespEntity<SuggClassList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.img_subs) {
            // the subscribe mark only shows the state: ApiService has no call to change a subscription
            return;
        }
        SuggClassList.SuggEntity e = mAdapter.getItem(position);
        UIHelper.showKnowListAty(getActivity(), Integer.parseInt(e.getCode()), e.getName(), null);
    }
}
