package com.fenlatro.patient.ui.app;

import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.ui.base.BaseActivity;

public class LoginEntryActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_entry_login);
    }

    @OnClick(R.id.btn_login)
    protected void onLogin() {
        UIHelper.showAty(this, LoginActivity.class);
    }

    @OnClick(R.id.btn_forget)
    protected void onForget() {
        UIHelper.showAty(this, ForgetPasswordActivity.class);
    }
}
