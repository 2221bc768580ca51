/*
 * Lists the articles tied to one user, whose uid comes from the fragment arguments, and opens an
 * article's detail screen when a row is tapped. The base class asks for data through
 * onLoad(pageNum, limit). Only page 0 calls getSuggList, and any later page is answered at once
 * with an empty list. Because the server returns the whole list in one response, nothing is
 * requested twice.
 */
package com.fenlatro.patient.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.KnowListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.kbase.SuggDetaActivity;

import java.util.ArrayList;

/**
 * 某用户(患者或医生)收藏推荐的文章(getSuggList)，点击打开文章
 */
public class FragmentSuggList extends BaseRecyViewFragment {
    /**
     * Read from the arguments in init; it stays null when the fragment was created without
     * arguments, and the request then carries null.
     */
    private String uid;

    /**
     * @param type 列表类型(19: 用户收藏的文章)
     * @param uid  用户或医生的id
     */
    public static FragmentSuggList newInstance(int type, String uid) {
        FragmentSuggList f = new FragmentSuggList();
        Bundle b = new Bundle();
        // "type" is stored alongside uid, but init here reads back only uid.
        b.putInt("type", type);
        b.putString("uid", uid);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments returns null when the fragment was not built through newInstance; that case
        // is guarded so init does not throw.
        Bundle b = getArguments();
        if (b != null) {
            uid = b.getString("uid");
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new KnowListAdapter();
        // Item clicks from KnowListAdapter are routed to this fragment's onItemClick.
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
        // Example: page 0 queries the server, while page 1 or higher returns an empty list with no
        // network call.
        if (pageNum > 0) {
            // the server returns the whole list at once
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        service.getSuggList(uid).enqueue(new RespHandler<ArticleList>() {
            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                ArticleList list = resp.getResponse_params();
                // A null response_params becomes an empty list, so onSuccess never gets null here.
                onSuccess(list == null ? new ArrayList() : list.getSuggests());
            }

            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                // The server's error text goes to the base class's failure handling.
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Rows are SuggestsEntity objects because the adapter is a KnowListAdapter.
        ArticleList.SuggestsEntity article = mAdapter.getItem(position);
        SuggDetaActivity.startAty(getActivity(), article);
    }
}
