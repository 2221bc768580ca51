/*
 * Lets the logged-in user change their mobile number. It shows the current number, checks the new
 * one locally, and sends uid plus the new number to the profile update endpoint. On success it
 * sets RESULT_OK before passing the response to onProResult, so a caller that used startAty can
 * reload the user; on failure only onProResult runs.
 */
package com.fenlatro.patient.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号(即登录名)：成功后返回 RESULT_OK，调用者重新加载用户信息
 */
public class ChangePhoneNumActivity extends BaseActivity {
    private EditText mEdtPhone;

    /**
     * Started for result so the caller learns of a successful change in onActivityResult under its
     * requestCode.
     */
    public static void startAty(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, ChangePhoneNumActivity.class), requestCode);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.change_phone);
        mEdtPhone = (EditText) findViewById(R.id.edt_input_phone_number);
        User.UserEntity u = AppContext.context().getUser_2();
        ((TextView) findViewById(R.id.tv_mobile_num)).setText(u.getMobilephone());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave() {
        DeviceHelper.hideSoftKeyboard(mEdtPhone);
        // Trimmed so surrounding spaces do not fail the format check.
        String phone = mEdtPhone.getText().toString().trim();
        User.UserEntity u = AppContext.context().getUser_2();
        // Accepts exactly eleven digits that start with 1, e.g. "12345678901"; spaces inside the
        // number fail.
        if (!phone.matches("1\\d{10}")) {
            UIHelper.showToast("请输入正确的手机号");
            return;
        }
        // Checked after the format check, so an unchanged number is rejected without a request
        // being sent.
        if (phone.equals(u.getMobilephone())) {
            UIHelper.showToast("新手机号与原手机号相同");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", u.getUid());
        param.put("mobilephone", phone);
        // Shown only after both local checks pass, so rejected input never opens the dialog.
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        service.upuProfile(param).enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                // RESULT_OK is set only in this branch, so a failed request leaves the default
                // result for the caller.
                setResult(RESULT_OK);
                onProResult(resp);
            }

            @Override
            public void onFailed(RespEntity resp) {
                onProResult(resp);
            }
        });
    }
}
