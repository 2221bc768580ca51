/*
 * Shows the appointment screen and, when the registration row is clicked, checks the logged-in
 * user's patient profile. It then either sends the user to complete that profile or asks the
 * server for a booking page URL. setContentLayout supplies the layout and initView the action bar
 * title, and the click handler, bound through the view injector, does the rest. The network call
 * runs asynchronously through Retrofit, and its callback opens the returned URL in WebActivity.
 */
package com.fenlatro.patient.ui.query;

import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.ask.PatientBaseActivity;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 预约挂号
 */
public class AppointmentMainActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_appointment_main);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_appointment);
    }


    @OnClick(R.id.rl_registration)
    protected void onRegistrationClick(View view) {
        // The profile is checked field by field in a fixed order: name, then ID card, then mobile
        // phone. The first empty one opens PatientBaseActivity with code 39 and a matching toast,
        // so the request only runs when all three are non-empty.
        User.UserEntity user = AppContext.context().getUser_2();
        if (TextUtils.isEmpty(user.getUsername())) {
            ToastUtil.showMessage("请先完善患者信息");
            PatientBaseActivity.startAty(this, 39);
        } else if (TextUtils.isEmpty(user.getCard())) {
            PatientBaseActivity.startAty(this, 39);
            ToastUtil.showMessage("请先完善患者身份证信息");
        } else if (TextUtils.isEmpty(user.getMobilephone())) {
            PatientBaseActivity.startAty(this, 39);
            ToastUtil.showMessage("请先完善患者手机号信息");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", user.getMobilephone());
            params.put("username", user.getUsername());
            params.put("idcard", user.getCard());
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<String>> call = service.getYyghHospital(params);
            // enqueue returns at once and the callbacks arrive later, so this click handler
            // finishes before any URL is known.
            call.enqueue(new Callback<RespEntity<String>>() {
                @Override
                public void onResponse(Call<RespEntity<String>> call, Response<RespEntity<String>> response) {
                    if (response.isSuccessful()) {
                        // A null body, or any error while reading response_params or starting
                        // WebActivity, is caught here and shown as a toast with the exception
                        // message.
                        try {
                            String url = response.body().getResponse_params();
                            WebActivity.startAty(AppointmentMainActivity.this, "山西挂号", url);
                        } catch (Exception e) {
                            UIHelper.showToast("请求失败. " + e.getMessage());
                        }
                    } else {
                        // For a non-2xx HTTP status, the toast shows the HTTP reason phrase.
                        UIHelper.showToast(response.message());
                    }
                }

                @Override
                public void onFailure(Call<RespEntity<String>> call, Throwable t) {
                    UIHelper.showToast("请求失败. " + t.getMessage());
                }
            });
        }
    }
}
