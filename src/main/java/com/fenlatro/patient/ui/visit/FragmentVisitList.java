/*
 * Shows the hospital visit records of the patient linked to the logged-in user, loaded with one
 * request and no real paging. On refresh it finds that patient in DataCacheManager by the user's
 * username, moves to the UI thread, and queries the records by the patient's puid. The results, or
 * a hint message, go to the inherited onSuccess or onFail. Tapping a row opens
 * PatientProfile2Activity with the tapped record.
 */
package com.fenlatro.patient.ui.visit;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.PatientListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 近期住院列表
 */
public class FragmentVisitList extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setAdapter() {
        // The adapter holds HosPatientEntity items, which onItemClick casts back to that type.
        mAdapter = new PatientListAdapter(R.layout.item_patient_invite);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        HosPaitentList.HosPatientEntity entity = (HosPaitentList.HosPatientEntity) getmAdapter().getItem(position);
        PatientProfile2Activity.startAty(getActivity(), entity);
    }


    @Override
    protected void initData() {
        super.initData();
        // Starts the first load as soon as the base data setup has run.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        queryLastById();
    }

    private void queryLastById() {
        // The lookup key is the logged-in user's username, taken from the user held in AppContext.
        User.UserEntity userEntity = AppContext.context().getUser_2();
        DataCacheManager.getInstance().findUserPatByName(userEntity.getUsername(), new DataCacheManager.IDataListener() {
            @Override
            public void onResult(final Object entity) {
                // The cache result is handled through HandlerHelper.postRunnOnUI, so the request
                // and the onSuccess or onFail calls start from the UI thread.
                HandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // If no patient is linked to this user, the same hint is shown as for an
                        // empty record list: link a record with the + button or ask the doctor or
                        // nurse.
                        if (entity != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("puid", ((UserPatientEntity) entity).getPuid());
                            ApiService service = RestClient.createService(ApiService.class);
                            Call<RespEntity<HosPaitentList>> call = service.getHosPatientByDuid(params);
                            call.enqueue(new Callback<RespEntity<HosPaitentList>>() {
                                @Override
                                public void onResponse(Call<RespEntity<HosPaitentList>> call, Response<RespEntity<HosPaitentList>> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body() != null) {
                                            // The list is null when response_params is missing.
                                            // Both null and empty lead to the hint below, so
                                            // onSuccess only ever receives a non-empty list.
                                            List<HosPaitentList.HosPatientEntity> list = response.body().getResponse_params() != null ? response.body().getResponse_params().getData() : null;
                                            if (list != null && list.size() > 0) {
                                                onSuccess(response.body().getResponse_params().getData());
                                            } else {
                                                onFail("请点击右上角加号关联最新的住院记录或门诊记录\n或者找主管医生和责任护士关联记录");
                                            }
                                        }
                                    } else {
                                        // A non-2xx HTTP status shows the status message.
                                        // Transport errors go to onFailure and show a generic
                                        // network message instead.
                                        onFail(response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<RespEntity<HosPaitentList>> call, Throwable t) {
                                    onFail("网络异常，请稍后重试");
                                }
                            });
                        } else {
                            onFail("请点击右上角加号关联最新的住院记录或门诊记录\n或者找主管医生和责任护士关联记录");
                        }
                    }
                });
            }
        });
    }

}
