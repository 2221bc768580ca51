/*
 * Static screen that shows the forgot-password layout under its own action bar title, with no
 * other logic.
 */
package com.fenlatro.patient.ui.app;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 忘记密码：提示重置密码的途径
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.forget_password);
    }
}
