/*
 * Loads one dictionary, picked by rcode, from getTxItemList in a single request and keeps the full
 * result in allItems. onSearch filters that stored copy by name without new requests. Tapping a
 * row converts its JSON into the Parcelable type tied to rcode, returns it to the host activity as
 * the result, and finishes the host.
 */
package com.fenlatro.patient.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.CheckOutItemList;
import com.fenlatro.patient.model.DiagList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.TestItemList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典项列表(SelectTxItemActivity): 102 疾病诊断, 105 检验分类, 106 检查项目;
 * 选中后以 "data" 返回调用者需要的 Parcelable
 */
public class FragmentTxItemList extends BaseRecyViewFragment {
    public static final String ARGS_PARAM = "rcode";

    /**
     * Stays 0 when no arguments were set, and 0 is then sent as the code.
     */
    private int rcode;
    /**
     * Holds the full list from the last successful load; it starts empty, so a search before that
     * load shows nothing.
     */
    private List<JsonObject> allItems = new ArrayList<>();

    public static FragmentTxItemList newInstance(int rcode) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, rcode);
        FragmentTxItemList fragment = new FragmentTxItemList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            rcode = getArguments().getInt(ARGS_PARAM);
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new BaseRecyViewAdapter() {
            @Override
            protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                // The holder is made final so the click listener can ask for its position at tap
                // time instead of the position at bind time.
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(holder.getAdapterPosition(), v);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JsonObject item = getItem(position);
                ((TextView) holder.itemView).setText(JsonUtil.getString(item, "name"));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // Only a refresh reaches the server; a load-more gets an empty list, since the whole
        // dictionary arrives in one reply.
        if (mState != STATE_REFRESH) {
            onSuccess(new ArrayList<JsonObject>());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("rcode", String.valueOf(rcode));
        ApiService service = RestClient.createService(ApiService.class);
        service.getTxItemList(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // The reply replaces allItems, so later searches filter the newest data; a null
                // payload gives an empty list.
                allItems = resp.getResponse_params() == null ? new ArrayList<JsonObject>()
                        : JsonUtil.fromJson(resp.getResponse_params().getAsJsonArray("data"));
                onSuccess(allItems);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * 按名称过滤已加载的字典项
     */
    public void onSearch(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : allItems) {
            // An empty keyword keeps every item; otherwise a case-sensitive substring test on name
            // decides, so keyword 炎 keeps 肺炎.
            if (TextUtils.isEmpty(keyword) || JsonUtil.getString(item, "name").contains(keyword)) {
                list.add(item);
            }
        }
        // Set before onSuccess so the filtered list is handed over in the refresh state, the same
        // state a full reload uses.
        mState = STATE_REFRESH;
        onSuccess(list);
    }

    /**
     * 调用者读取的类型: 102 DiagList.DiagEntity, 105 TestItemList.ClasslistEntity, 106 CheckOutItemList.CKOEntity
     */
    static Parcelable toEntity(int rcode, JsonObject item) {
        // 105 maps to ClasslistEntity, 106 to CKOEntity, and every other code, 102 included, to
        // DiagEntity; for example, rcode 106 gives a CKOEntity.
        Class<? extends Parcelable> type = rcode == 105 ? TestItemList.ClasslistEntity.class
                : rcode == 106 ? CheckOutItemList.CKOEntity.class : DiagList.DiagEntity.class;
        // Gson fills the chosen class by matching JSON keys to its field names.
        return new Gson().fromJson(item, type);
    }

    @Override
    public void onItemClick(int position, View view) {
        Activity aty = getActivity();
        JsonObject item = mAdapter.getItem(position);
        // Nothing happens when the fragment is detached or the position has no item.
        if (aty != null && item != null) {
            Intent intent = new Intent();
            intent.putExtra("data", toEntity(rcode, item));
            aty.setResult(Activity.RESULT_OK, intent);
            // The host closes right after the result is set, so the caller gets the choice back at
            // once.
            AppManager.getAppManager().finishActivity(aty);
        }
    }
}
