/*
 * Shows a paged list of articles in a recycler view, filled either by a keyword search or, when a
 * code or duid is supplied, by a second endpoint. The factory methods store their arguments in the
 * fragment's Bundle, init reads them back, and onLoad picks the request for each page the base
 * class asks for. Both requests hand their results to the base class through onSuccess or onFail.
 * Tapping an item opens SuggDetaActivity with that article.
 */
package com.fenlatro.patient.ui.kbase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.KnowListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FragmentKnowList extends BaseRecyViewFragment{
    private String keyword;
    private String duid;
    private int code;

    /**
     * This keyword-only form leaves code at 0 and duid null once init reads them, so onLoad always
     * takes the keyword search.
     */
    public static FragmentKnowList newInstance(String keyword) {
        FragmentKnowList fragment = new FragmentKnowList();
        Bundle bundle = new Bundle();
        bundle.putString("keyword" , keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A nonzero code or a non-empty duid sends loading to onLoadCollectedArticles. For example,
     * code 0 with an empty duid still uses the keyword search.
     */
    public static FragmentKnowList newInstance(int code, String keyword, String duid) {
        FragmentKnowList fragment = new FragmentKnowList();
        Bundle bundle = new Bundle();
        bundle.putString("keyword" , keyword);
        bundle.putInt("code", code);
        bundle.putString("duid", duid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Arguments are kept when the fragment is recreated, which is why the values travel
        // through the Bundle. Without arguments the fields keep their defaults, null and 0.
        Bundle b = getArguments();
        if(b != null) {
            keyword = b.getString("keyword");
            code = b.getInt("code", 0);
            duid = b.getString("duid");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new KnowListAdapter();
        // 设置item点击监听
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The cast assumes the adapter holds SuggestsEntity items, which both loaders supply.
        ArticleList.SuggestsEntity article = (ArticleList.SuggestsEntity) mAdapter.getItem(position);
        SuggDetaActivity.startAty(getActivity() , article);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is requested as soon as data setup runs, by calling onRefresh.
        onRefresh();
    }
    @Override
    protected void onLoad(int pageNum, int limit) {
        if(code == 0 && TextUtils.isEmpty(duid)) {
            onLoadArticleByKeyword(pageNum, limit);
        }else {
            onLoadCollectedArticles();
        }
    }
    private void onLoadArticleByKeyword(int pageNum, int limit) {
        ApiService service = RestClient.createService(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("page_size", ""+limit);
        params.put("keywords", keyword);
        // Paging is keyed by publish time, not by offset. Page 0 sends page_value_max 0, and later
        // pages send the pubtime of the adapter's last item as page_value_last. If the adapter is
        // empty on a later page, neither key is sent.
        if(pageNum == 0) {
            params.put("page_value_max", "0");
        }else {
            ArticleList.SuggestsEntity e = (ArticleList.SuggestsEntity)mAdapter.getLastItem();
            if(e != null) {
                params.put("page_value_last", ""+e.getPubtime());
            }
        }

        Call<RespEntity<ArticleList>> call = service.getArticleList(params);
        call.enqueue(new RespHandler<ArticleList>(){

            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                // A missing body or payload is passed on as an empty list, so every success still
                // reaches onSuccess.
                if(resp != null && resp.getResponse_params() != null) {
                    onSuccess(resp.getResponse_params().getSuggests());
                }else {
                    onSuccess(new ArrayList<ArticleList.SuggestsEntity>());
                }
            }
            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    private void onLoadCollectedArticles() {
        // Unlike the keyword search, this request carries no paging values, so it is the same for
        // every page number. duid is sent under the key uid.
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", "1");
        params.put("code", ""+code);
        params.put("uid", duid);
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<ArticleList>> call = service.getKnowArticleList(params);
        call.enqueue(new RespHandler<ArticleList>() {

            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                if(resp != null && resp.getResponse_params() != null) {
                    onSuccess(resp.getResponse_params().getSuggests());
                }else {
                    onSuccess(new ArrayList<ArticleList.SuggestsEntity>());
                }
            }
            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }
}
