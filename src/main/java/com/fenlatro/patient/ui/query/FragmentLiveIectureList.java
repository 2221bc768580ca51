/*
 * Lists live lectures in a recycler view and opens a tapped lecture's link in a web page.
 * setAdapter binds each item to item_liveiecture through a data-binding adapter and registers this
 * fragment as the item click listener. onLoad fetches the whole list for the current user in one
 * request on the IO scheduler and delivers it on the main thread to onSuccess or onFail. Paging
 * past the first page yields an empty result, and onItemClick reads the link from the clicked
 * item.
 */
package com.fenlatro.patient.ui.query;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.LiveIecture;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.DataBindingAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.common.WebActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播讲堂列表
 */
public class FragmentLiveIectureList extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DataBindingAdapter(R.layout.item_liveiecture, BR.live, LiveIecture.class);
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
        // Example: pageNum 0 makes the request, while pageNum 1 or more returns an empty list at
        // once without touching the network.
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        super.onLoad(pageNum, limit);
        ApiService service = RestClient.createService(ApiService.class);
        service.getLiveIectureList(AppContext.context().getUser_2().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // A null response and an empty list array both end in onFail with the same
                        // notice, so the user sees one message for either case.
                        if (response != null) {
                            JsonArray array = response.getAsJsonArray("list");
                            if (array.size() > 0) {
                                FragmentLiveIectureList.this.onSuccess(JsonUtil.fromJson(array));
                            } else {
                                FragmentLiveIectureList.this.onFail("示范诊所会定期推出直播讲堂,请关注");
                            }
                        } else {
                            FragmentLiveIectureList.this.onFail("示范诊所会定期推出直播讲堂,请关注");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        Log.d(TAG, "onItemClick: " + view.getId());
        // Each item is cast to JsonObject. A null or empty linkurl shows a toast instead of
        // opening WebActivity with the fixed title.
        JsonObject json = (JsonObject) mAdapter.getItem(position);
        String title = "直播讲堂";
        String url = JsonUtil.getString(json, "linkurl");
        if (!TextUtils.isEmpty(url)) {
            WebActivity.startAty(getActivity(), title, url);
        } else {
            UIHelper.showToast("链接地址为空!");
        }
    }
}
