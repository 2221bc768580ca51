/*
 * Lets the user search the clinic visit records of their linked patient by ID card over a chosen
 * period, then import one of them. initData fills the name and card from the cached patient entry.
 * The find button checks that the card is not empty and opens an action sheet of periods. The
 * chosen period is turned into a month count for getClinicList, and the results fill the adapter.
 * Each row's add button sends that record to importInhosRecord, together with the name and card
 * taken from the text views.
 */
package com.fenlatro.patient.ui.visit;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.VisitRecordAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MzVisitImportActivity extends BaseActivity implements OnListItemClickListener, ActionSheet.ActionSheetListener {
    private static final String TAG = "MzVisitImportActivity";
    @InjectView(R.id.tv_name)
    protected TextView mTvName;
    @InjectView(R.id.tv_card)
    protected TextView mTvCard;
    @InjectView(R.id.listview)
    protected ListView mListView;
    private VisitRecordAdapter mAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_mzvisit_import);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.find_mz_visit);

        mAdapter = new VisitRecordAdapter(this);
        mAdapter.setItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Set only when the cache returns an entry. Without one the name and card views stay empty,
     * and onFindClick stops at its empty-card check.
     */
    UserPatientEntity patientInfo;

    @Override
    protected void initData() {
        super.initData();

        User.UserEntity userEntity = AppContext.context().getUser_2();
        DataCacheManager.getInstance().findUserPatByName(userEntity.getUsername(), new DataCacheManager.IDataListener() {
            @Override
            public void onResult(final Object entity) {
                HandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null) {
                            patientInfo = (UserPatientEntity) entity;
                            mTvName.setText(patientInfo.getName());
                            mTvCard.setText(patientInfo.getCard());
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_find)
    protected void onFindClick() {
        // The card is read from the text view, not from patientInfo. A failed cache lookup
        // therefore blocks the search here with a toast asking to complete the patient's details.
        if (TextUtils.isEmpty(mTvCard.getText())) {
            UIHelper.showToast("身份证号为空,请完善患者信息!");
            return;
        }
        // The theme is applied before the sheet is built, so the sheet is created under that
        // style. The results come back to this activity, which is set as the listener.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("三个月内", "六个月内", "一年内", "全部").setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("hosid", AppContext.context().getUser_2().getHosid());
        params.put("card", mTvCard.getText().toString());
        // The index maps to a month count: 0→3, 1→6, 2→12, and 3, the "全部" button, sends 0. Any
        // other index keeps the default of 3. For example, choosing "一年内" (index 2) sends month
        // "12".
        int month = 3;
        switch (index) {
            case 0:
                month = 3;
                break;
            case 1:
                month = 6;
                break;
            case 2:
                month = 12;
                break;
            case 3:
                month = 0;
                break;
        }
        params.put("month", "" + month);
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<HosPaitentList>> call = service.getClinicList(params);
        call.enqueue(new Callback<RespEntity<HosPaitentList>>() {
            @Override
            public void onResponse(Call<RespEntity<HosPaitentList>> call, Response<RespEntity<HosPaitentList>> response) {
                // Successful responses with no response_params, or with an empty data list, show a
                // not-found toast. Otherwise the adapter's data is replaced by the new list. A
                // transport failure shows the same not-found toast.
                if (response.isSuccessful()) {
                    if (response.body().getResponse_params() != null) {
                        if (response.body().getResponse_params().getData().size() == 0) {
                            UIHelper.showToast("没有找到记录");
                        } else {
                            mAdapter.setData(response.body().getResponse_params().getData());
                        }
                    } else {
                        UIHelper.showToast("没有找到记录");
                    }
                }
            }

            @Override
            public void onFailure(Call<RespEntity<HosPaitentList>> call, Throwable t) {
                UIHelper.showToast("没有找到记录");
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only the row's add button starts an import. Taps elsewhere in the row are ignored.
        if (view.getId() == R.id.btn_add_inhos) {
            HosPaitentList.HosPatientEntity item = (HosPaitentList.HosPatientEntity) mAdapter.getItem(position);
            importInhosRecord(item, view);
        }
    }

    private void importInhosRecord(HosPaitentList.HosPatientEntity item, final View view) {
        User.UserEntity user = AppContext.context().getUser_2();
        Map<String, Object> map = new HashMap<>();
        map.put("hosid", user.getHosid());
        map.put("pname", mTvName.getText().toString());
        map.put("card", mTvCard.getText().toString());
        // The record is serialized with Gson and passed through JsonUtil.toJson, then sent as
        // patientRecord next to hosid and the name and card shown on screen.
        map.put("patientRecord", JsonUtil.toJson(new Gson().toJson(item)));
        // The progress dialog is shown before the request and dismissed in both callbacks, so it
        // closes whether the call succeeds or fails.
        showProcessDialog();
        Call<RespEntity> call = RestClient.createService(ApiService.class).importInHospitalVisit(map);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                dismissProcessDialog();
                // The toast shows the body's error_msg whatever the outcome, and falls back to the
                // HTTP status message when the body is null.
                RespEntity respEntity = response.body();
                if (respEntity == null) {
                    UIHelper.showToast(response.message());
                } else {
                    UIHelper.showToast(respEntity.getError_msg());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                dismissProcessDialog();
                UIHelper.showToast("导入失败,请检查网络后重试");
            }
        });
    }

}
