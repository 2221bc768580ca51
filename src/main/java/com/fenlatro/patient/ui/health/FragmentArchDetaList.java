/*
 * Shows the entries of one health-record JSON object as a single list with no paging. newInstance
 * turns the object into a string in the arguments, and init parses it back into json. After that,
 * onLoad and setAdapter both read its "recordtype" and "datastyle" numbers. onLoad uses them to
 * pick which JSON array becomes the rows, and setAdapter uses them to pick which item layout
 * HealthRecordListAdapter gets. The two choices follow the same mapping, so each row's data
 * matches its layout.
 */
package com.fenlatro.patient.ui.health;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.adapter.HealthRecordListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentArchDetaList extends BaseRecyViewFragment {

    /**
     * Parsed copy of the record. It is null until init runs, so onLoad and setAdapter must be
     * called after init.
     */
    private JsonObject json;

    public static FragmentArchDetaList newInstance(JsonObject json) {
        FragmentArchDetaList f = new FragmentArchDetaList();
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(json));
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        json = new Gson().fromJson(bundle.getString("data"), JsonObject.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        // Both "recordtype" and "datastyle" must be present as numbers. If a key is missing, get
        // returns null and the chained getAsInt throws.
        int recordType = json.get("recordtype").getAsInt();
        // The image style is checked before the record type and takes precedence. For example,
        // recordtype 20 with datastyle 2 lists "images" rather than detail.lis, which matches the
        // image layout that setAdapter picks.
        if (json.get("datastyle").getAsInt() == 2) {
            JsonArray array = json.getAsJsonArray("images");
            List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
            }.getType());
            onSuccess(list);
        } else if (recordType == 20) {
            JsonArray array = json.getAsJsonObject("detail").getAsJsonArray("lis");
            List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
            }.getType());
            onSuccess(list);
        } else if (recordType == 70 || recordType == 40) {
            JsonArray array = json.getAsJsonArray("detail");
            List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
            }.getType());
            onSuccess(list);
        } else if (recordType == 200) {
            JsonArray array = json.getAsJsonArray("itemlist");
            List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
            }.getType());
            onSuccess(list);
        } else {
            // Any other record type, outside the image style, still completes the load, but with
            // an empty list.
            onSuccess(new ArrayList<JsonObject>());
        }
    }

    @Override
    protected void setAdapter() {
        // Stays 0 for record types other than 20, 70, 40 and 200 unless the image style replaces
        // it. For those types onLoad delivers no rows anyway.
        int resId = 0;
        int recordType = json.get("recordtype").getAsInt();
        int dataStyle = json.get("datastyle").getAsInt();
        if (recordType == 20) {
            resId = R.layout.item_labor_deta;
        } else if (recordType == 70) {
            resId = R.layout.item_advice_deta;
        } else if (recordType == 40) {
            resId = R.layout.item_drug_deta;
        } else if (recordType == 200) {
            resId = R.layout.item_arch_testitem;
        }

        // Checked after the type mapping so that the image layout overrides whatever the record
        // type chose.
        if (dataStyle == 2) {
            resId = R.layout.item_arch_image;
        }
        mAdapter = new HealthRecordListAdapter(getActivity(), resId);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {

    }
}
