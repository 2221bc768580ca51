/*
 * Loads knowledge-base columns from getSuggClassList into a recycler list and handles taps on
 * them. The item layout returned by getItemLayout sets the mode. item_subject gives a three-column
 * grid of the logged-in user's columns. item_subject_more asks for all columns with a null uid and
 * lets the user subscribe or unsubscribe. Instances listen on EventBus and reload when message 512
 * arrives.
 */
package com.fenlatro.patient.ui.kbase;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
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

import retrofit2.Call;

/**
 * 知识库"订阅"：用户的栏目(getSuggClassList)，点击打开栏目的文章列表
 */
public class FragmentSubjectList extends BaseRecyViewFragment {

    /**
     * Overridden by subclasses; the value decides the layout manager, the adapter's row layout
     * and, in onLoad, whether a uid is sent.
     */
    protected int getItemLayout() {
        return R.layout.item_subject;
    }

    @Override
    protected void setLayoutManager() {
        // Only the subscribed-column layout gets the three-column grid; any other layout keeps the
        // base class's manager.
        if (getItemLayout() == R.layout.item_subject) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            super.setLayoutManager();
        }
    }

    @Override
    protected void setAdapter() {
        // The adapter receives the layout id, and this fragment as its option listener, which
        // routes taps to onItemClick.
        mAdapter = new SubjectListAdapter(getItemLayout());
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy; without it, the destroyed fragment would keep
        // receiving events.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Subscribe
    public void onSubscriptionsChanged(MessageEvent event) {
        // Any other message value is ignored.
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
        // Answering later pages with an empty list ends paging after page 0.
        if (pageNum > 0) {
            // the server returns all subjects at once
            onSuccess(new ArrayList());
            return;
        }
        User.UserEntity u = AppContext.context().getUser_2();
        // more is true only for the item_subject_more layout, which loads every column and so
        // needs no user.
        boolean more = getItemLayout() == R.layout.item_subject_more;
        if (u == null && !more) {
            // 订阅: no subjects while logged out
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        // When more is false, u is non-null here because of the check above; in more mode a null
        // uid is sent.
        service.getSuggClassList(more ? null : u.getUid()).enqueue(new RespHandler<SuggClassList>() {
            @Override
            public void onSucceed(RespEntity<SuggClassList> resp) {
                SuggClassList list = resp.getResponse_params();
                // A null payload becomes an empty list, so the view shows no rows rather than
                // failing.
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
        SuggClassList.SuggEntity e = mAdapter.getItem(position);
        // A tap on the subscribe mark only changes the subscription; a tap anywhere else on the
        // row opens the column.
        if (view.getId() == R.id.img_subs) {
            // 订阅标记: tag 24 订阅, tag 23 取消订阅
            if (AppContext.context().checkIsLogin(getActivity())) {
                // Tag 24 subscribes and any other tag unsubscribes; login is checked first because
                // onSubscribe reads the current user.
                onSubscribe(e.getCode(), Integer.valueOf(24).equals(view.getTag()));
            }
            return;
        }
        // The code string is parsed as an int, so a non-numeric code throws NumberFormatException
        // here.
        UIHelper.showKnowListAty(getActivity(), Integer.parseInt(e.getCode()), e.getName(), null);
    }

    private void onSubscribe(String code, boolean subscribe) {
        // Needs a logged-in user; the only caller reaches this after checkIsLogin passes.
        String uid = AppContext.context().getUser_2().getUid();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = subscribe ? service.addSuggClass(uid, code) : service.deleteSuggClass(uid, code);
        call.enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                // The server's message is shown for success as well as failure.
                UIHelper.showToast(resp.getError_msg());
                // 订阅的栏目重新加载后发出 512, 两页随之刷新
                DataCacheManager.getInstance().onLoadSuggClassList();
            }

            @Override
            public void onFailed(RespEntity resp) {
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }
}
