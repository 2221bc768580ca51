/*
 * Lets the logged-in user change their password: the three fields are checked, the update is sent
 * to the server, and on success the user is logged in again with the new password. The activity is
 * its own OnLoginListener, so the re-login result arrives in loginSuccess or loginFailed. Both
 * close the progress dialog opened in saveChange, and on success the screen is closed as well.
 */
package com.fenlatro.patient.ui.app;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnLoginListener;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ChangePasswordActivity extends BaseActivity implements OnLoginListener {

    @InjectView(R.id.edt_input_old_password)
    protected EditText mEdtOldPwd;
    @InjectView(R.id.edt_input_new_password)
    protected EditText mEdtNewPwd;
    @InjectView(R.id.edt_input_new_password_again)
    protected EditText mEdtNewPwd2;

    @Override
    protected void setContentLayout() {
        setContentView(getLayoutId());
    }

    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.change_password);
    }

    /**
     * Checks run in order, and only the first failing one shows its toast. For example, old
     * password filled, new "a" and repeat "b" gives the mismatch message and returns false.
     */
    protected boolean checkIsValid() {
        boolean isValid = false;
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        String newPwd2 = mEdtNewPwd2.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            UIHelper.showToast("请输入旧密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            UIHelper.showToast("请输入新密码");
        } else if (TextUtils.isEmpty(newPwd2)) {
            UIHelper.showToast("请再次输入新密码");
        } else if (!newPwd.equals(newPwd2)) {
            UIHelper.showToast("两次输入的新密码不一致");
        } else {
            isValid = true;
        }

        return isValid;
    }

    @OnClick(R.id.tv_save)
    protected void saveChange() {
        if (checkIsValid()) {
            final String oldPwd = mEdtOldPwd.getText().toString();
            final String newPwd = mEdtNewPwd.getText().toString();

            // The dialog stays open across both the update request and the re-login that follows
            // it.
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.updatepwd(getParam(oldPwd, newPwd));
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity result) {
                    // log in again with the new password
                    User.UserEntity u = AppContext.context().getUser_2();
                    // Logs in with the stored user's phone number, the same value sent as username
                    // in getParam, and the new password just accepted by the server.
                    new LoginLogic(null, ChangePasswordActivity.this).onLogin(u.getMobilephone(), newPwd,
                            DeviceHelper.getDeviceId(ChangePasswordActivity.this));
                }

                @Override
                public void onFailed(RespEntity result) {
                    // A failed update is handed to the base activity's result handling; no
                    // re-login happens.
                    onProResult(result);
                }
            });
        }
    }

    /**
     * Reads the current user from AppContext, so a logged-in user must be present.
     */
    public Map<String, String> getParam(String oldpwd, String newpwd) {
        User.UserEntity u = AppContext.context().getUser_2();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", u.getUid());
        map.put("username", u.getMobilephone());
        map.put("oldpassword", oldpwd);
        map.put("newpassword", newpwd);
        return map;
    }


    @Override
    public void loginSuccess(User user) {
        UIHelper.showToast("修改密码成功");
        // Closes this screen, then dismisses the dialog.
        AppManager.getAppManager().finishActivity(this);
        dismissProcessDialog();
    }

    @Override
    public void loginFailed(String err) {
        // On re-login failure, only the dialog is closed and the user stays on this screen.
        dismissProcessDialog();
    }
}
