/*
 * Lists the signed-in user's health records on a timeline, fetched in one request and optionally
 * narrowed to one record type. newInstance stores the type argument, which init reads into mType.
 * onLoad builds the query from the user's card plus that type, and when the server replies it
 * hands the "healthrecords" array to onSuccess. Tapping a row either sends the record to a doctor
 * or opens it, with the screen chosen by the record's own "recordtype".
 */
package com.fenlatro.patient.ui.health;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.TimeLineAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @describe 疾病档案
 */

public class FragmentDiseaArchList extends BaseRecyViewFragment {
    private static final String TAG = "FragmentDiseaArchList";
    /**
     * Record type to filter by. A value of 0 means no filter, and the recordtype parameter is then
     * left out of the query.
     */
    private int mType;

    public static FragmentDiseaArchList newInstance(int type) {
        FragmentDiseaArchList fragment = new FragmentDiseaArchList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new TimeLineAdapter();
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        super.init();
        mType = getArguments().getInt("type");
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
        Map<String, String> queryParam = new HashMap<>();

        // With no user there is no card to query with, so no request is sent and onSuccess is
        // never called for this load.
        User.UserEntity u = AppContext.context().getUser_2();
        if (u != null) {
            queryParam.put("card", u.getCard());
            queryParam.put("utype", "1");
            if (mType != 0) {
                queryParam.put("recordtype", "" + mType);
            }
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<JsonObject>> call = service.getHealthRecordList(queryParam);
            call.enqueue(new RespHandler<JsonObject>() {
                @Override
                public void onSucceed(RespEntity<JsonObject> resp) {
                    // A reply that is null or has no response params delivers nothing to the list.
                    if (resp != null && resp.getResponse_params() != null) {
                        JsonArray array = resp.getResponse_params().getAsJsonArray("healthrecords");
                        List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                        }.getType());
                        FragmentDiseaArchList.this.onSuccess(list);
                    }
                }

                @Override
                public void onFailed(RespEntity<JsonObject> resp) {

                }
            });
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = mAdapter.getItem(position);
        // The send button on a row passes the record to HealthRecordMessage so the user can pick a
        // doctor; a tap anywhere else opens the record.
        if (view.getId() == R.id.btn_send) {
            HealthRecordMessage.newInstance(getActivity()).selectMyDoctor(json);
        } else {
            // Records of type 10 open in HealthRecordActivity with the argument 1. Every other
            // type opens HealthRecordDetaActivity with true.
            if (json.get("recordtype").getAsInt() == 10) {
                HealthRecordActivity.startAty(getActivity(), json, 1);
            } else {
                HealthRecordDetaActivity.startAty(getActivity(), json, true);
            }
        }
    }
}
