/*
 * Shows the drug dictionary fetched from the server and returns the drug the user picks. On page
 * 0, onLoad requests the whole list, keeps a copy in mAllList, and hands the list to a
 * CommonTextListAdapter created with kind 0. onSearch filters that copy by the "zm" and "py"
 * fields. onItemClick sends the chosen entry back to the calling activity as JSON text.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.CommonTextListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @describe 药品字典
 */

public class FragmentDrugDictList extends BaseRecyViewFragment{

    /**
     * Full drug list from the last reply, searched by onSearch. It is null until the first reply
     * arrives, and until then search uses the adapter's data.
     */
    private List<JsonObject> mAllList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonTextListAdapter(0);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getDrugDictList();
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                JsonArray array = resp.getResponse_params().getAsJsonArray("druglist");
                List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                }.getType());

                // Copied before delivery, so the search source is a separate list object from the
                // one handed to onSuccess.
                mAllList = list == null ? null : new ArrayList<>(list);
                FragmentDrugDictList.this.onSuccess(list);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        Activity aty = getActivity();
        JsonObject jsonObject = mAdapter.getItem(position);

        Intent intent = new Intent();
        // The chosen entry travels as its JSON text under the "data" extra with RESULT_OK, and the
        // picker activity is then closed.
        intent.putExtra("data", new Gson().toJson(jsonObject));
        aty.setResult(Activity.RESULT_OK, intent);
        AppManager.getAppManager().finishActivity(aty);
    }

    /**
     * An empty keyword reloads the full list. Otherwise an entry is kept when its "zm" or its "py"
     * string contains the keyword. For example, keyword "a" keeps an entry whose py is "abc" even
     * if its zm does not match.
     */
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            List<JsonObject> list = mAllList != null ? mAllList : getmAdapter().getData();
            List<JsonObject> filterList = new ArrayList<>();
            for (JsonObject item : list) {
                if (JsonUtil.getString(item, "zm").contains(keyword) || JsonUtil.getString(item, "py").contains(keyword)) {
                    filterList.add(item);
                }
            }
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }
}
