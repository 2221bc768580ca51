package com.fenlatro.patient.ui.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.CryptoUtil;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnLoginListener;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements LoginView,
        OnLoginListener {

    @InjectView(R.id.edt_input_phone_number)
    protected EditText mEdtPhoneNum;

    @InjectView(R.id.edt_input_password)
    protected EditText mEdtPassword;

    @InjectView(R.id.iv_clear_username)
    protected ImageView mImgClearUser;

    @InjectView(R.id.iv_clear_password)
    protected ImageView mImgClearPassword;

    private String password;

    private LoginLogic loginModel;

    @Override
    protected void setContentLayout() {
        setContentView(getLayoutId());
    }

    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("登录");
        loginModel = new LoginLogic(this, this);
    }

    @Override
    protected void initData() {
        String userPhone = AppContext.get("config.user.username", "");
        String passwd = AppContext.get("config.user.password", "");

        mEdtPhoneNum.setText(userPhone);
        if (!TextUtils.isEmpty(passwd)) {
            mEdtPassword.setText(CryptoUtil.decrypt(passwd));
        }
    }

    @OnClick(R.id.tv_forget_passwd)
    protected void onForgetPassword() {
        UIHelper.showAty(this, ForgetPasswordActivity.class);
    }

    @OnClick(R.id.btn_login)
    protected void onLogin() {
        String strUserName = mEdtPhoneNum.getText().toString();
        password = mEdtPassword.getText().toString();
        loginModel.onLogin(strUserName, password, DeviceHelper.getDeviceId(this));
    }

    @OnClick(R.id.iv_clear_username)
    protected void onClearUser() {
        mEdtPhoneNum.getText().clear();
        mEdtPassword.requestFocus();
    }

    @OnClick(R.id.iv_clear_password)
    protected void onClearPassword() {
        mEdtPassword.getText().clear();
        mEdtPassword.requestFocus();
    }

    @OnTextChanged(R.id.edt_input_phone_number)
    public void onEdtPhoneNum(CharSequence s, int start, int before, int count) {
        mImgClearUser.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

    @OnTextChanged(R.id.edt_input_password)
    protected void onEdtPassword(CharSequence s, int start, int before, int count) {
        mImgClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.tv_cross)
    protected void onClose() {
        AppManager.getAppManager().finishActivity(this);
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void loginSuccess(User user) {
        dismissProcessDialog();
        UIHelper.showMainAty(this);
        EventBus.getDefault().post(new MessageEvent(768));
        EventBus.getDefault().post(new MessageEvent(264));
        EventBus.getDefault().post(new MessageEvent(256));
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void loginFailed(String err) {
        UIHelper.showToast(err);
        dismissProcessDialog();
    }

    @Override
    public void showMsg(int res) {
        UIHelper.showToast(this, res, 3000);
    }

    @Override
    public void showProcessing() {
        showProcessDialog();
    }

    @Override
    public void hideProcessing() {
        dismissProcessDialog();
    }
}
