/*
 * Looks up lab test reports by card ID number and patient name, and hands any records found to
 * TestReportActivity. The name field is prefilled from the logged-in user, and the ID comes either
 * from typing or from a barcode scan. Both the query button and a scan result go through
 * queryTestReport. That method shows a progress dialog, posts the fixed query parameters together
 * with the two inputs, and dismisses the dialog in both callbacks before reporting errors as
 * toasts.
 */
package com.fenlatro.patient.ui.query;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 化验报告
 */
public class QueryTestActivity extends BaseActivity {

    @InjectView(R.id.tv_cardno)
    EditText mEdtCardNo;
    @InjectView(R.id.tv_name)
    EditText mEdtName;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_query_test);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.query_menu_test);
        User.UserEntity user = AppContext.context().getUser_2();
        if (user != null) {
            mEdtName.setText(user.getUsername());
        }
    }

    @OnClick(R.id.btn_query)
    protected void OnQueryClick() {
        String cardNo = mEdtCardNo.getText().toString();
        String name = mEdtName.getText().toString();
        // Only the ID is required; an empty name is still sent as an empty string.
        if (TextUtils.isEmpty(cardNo)) {
            UIHelper.showToast("请输入ID号");
        } else {
            queryTestReport(cardNo, name);
        }
    }

    private void queryTestReport(String cardNo, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("hosid", "7");
        params.put("cardno", cardNo);
        params.put("name", name);
        params.put("utype", "1");
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getTestReportList(params);
        call.enqueue(new Callback<RespEntity<JsonObject>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                // The dialog is dismissed first on every response path, as it is in onFailure, so
                // it does not stay up after the call ends.
                dismissProcessDialog();
                if (response.isSuccessful()) {
                    RespEntity<JsonObject> resp = response.body();
                    if (resp == null) {
                        UIHelper.showToast("查询错误");
                    } else if (resp.getError_code() == 0) {
                        JsonArray list = response.body().getResponse_params().getAsJsonArray("healthrecords");
                        if (list.size() == 0) {
                            UIHelper.showToast("没有找到该ID号对应的记录");
                        } else {
                            TestReportActivity.startAty(QueryTestActivity.this, list);
                        }
                    } else {
                        UIHelper.showToast(resp.getError_msg());
                    }
                } else {
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                dismissProcessDialog();
                if (t != null) {
                    UIHelper.showToast(t.getMessage());
                } else {
                    UIHelper.showToast("查询错误!");
                }
            }
        });
    }

    @OnClick(R.id.tv_scan)
    protected void onScanClick() {
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        // The scanner's result comes back through onActivityResult with resultCode RESULT_OK.
        startActivityForResult(openCameraIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //扫描成功
            String scanResult = data.getExtras().getString("result");
            try {
                mEdtCardNo.setText(scanResult);
                // The parsed value is discarded; parsing only decides whether the query runs.
                // Example: a scan of 12345 fills the field and queries. A scan of A12 fills the
                // field but throws NumberFormatException, which the empty catch swallows, so no
                // query runs.
                Integer.parseInt(scanResult);
                queryTestReport(scanResult, mEdtName.getText().toString());
            } catch (Exception e) {
            }

        }
    }
}
