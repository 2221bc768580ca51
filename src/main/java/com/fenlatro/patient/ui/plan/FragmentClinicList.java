/*
 * Shows the current user's clinic visit records for their hospital in a recycler view built on
 * PatientListAdapter. The whole list comes from one request on page 0, keyed by the user's hosid
 * and card. Any later page is answered with an empty list, so nothing more is fetched. onItemClick
 * has an empty body, so taps on a record start nothing.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.PatientListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentClinicList extends BaseRecyViewFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new PatientListAdapter(R.layout.item_diag_record);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Starts the first load as soon as the fragment reaches its data phase.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        // The card number and hospital id both come from the logged-in user held by AppContext.
        String card = AppContext.context().getUser_2().getCard();
        Map<String, String> params = new HashMap<>();
        params.put("hosid", AppContext.context().getUser_2().getHosid());
        params.put("card", card);
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<HosPaitentList>> call = service.getClinicList(params);
        call.enqueue(new Callback<RespEntity<HosPaitentList>>() {
            @Override
            public void onResponse(Call<RespEntity<HosPaitentList>> call, Response<RespEntity<HosPaitentList>> response) {
                // Only a successful HTTP status with a body and response_params counts as data;
                // anything else goes to onFail.
                if (response.isSuccessful() && response.body() != null && response.body().getResponse_params() != null) {
                    onSuccess(response.body().getResponse_params().getData());
                } else {
                    // response.message() is the HTTP reason phrase, which may be empty.
                    onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<HosPaitentList>> call, Throwable t) {
                // Network-level failures get a fixed network-error message instead of the reason
                // phrase.
                onFail("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {

    }
}
