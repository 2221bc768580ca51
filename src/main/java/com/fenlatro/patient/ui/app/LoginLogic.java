/*
 * Checks login input, sends the credentials over a Retrofit call and reports the result to a
 * listener. onLogin runs preLogin first; a failed check shows a message on the view and reports
 * failure without any request. Otherwise it shows progress, builds the parameter map and enqueues
 * the call. The handler treats a nonzero error code as failure; on success it stores the phone and
 * encrypted password, saves the user and notifies the listener.
 */
package com.fenlatro.patient.ui.app;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.CryptoUtil;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.StringHelper;
import com.fenlatro.patient.interf.OnLoginListener;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;

import java.util.HashMap;

import retrofit2.Call;

public class LoginLogic {

    /**
     * May be null; every call through it is guarded.
     */
    private LoginView loginView;
    /**
     * Used without a null check in onSuccess and onFail, so it must be non-null.
     */
    private OnLoginListener loginListener;

    public LoginLogic(LoginView loginView, OnLoginListener listener) {
        this.loginView = loginView;
        this.loginListener = listener;
    }

    /**
     * Checks run in order: network, then username, then password. Only the first failing one shows
     * a message, so an empty username with no network shows only the network message.
     */
    private boolean preLogin(String userName, String passwd) {
        boolean result = false;
        if (!DeviceHelper.isNetworkConnected(AppContext.context())) {
            if (loginView != null) {
                loginView.showMsg(R.string.no_network_connection);
            }
        } else if (StringHelper.isEmpty(userName)) {
            if (loginView != null) {
                loginView.showMsg(R.string.error_username_is_empty);
            }
        } else if (StringHelper.isEmpty(passwd)) {
            if (loginView != null) {
                loginView.showMsg(R.string.error_password_is_empty);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Source, version and device_type are fixed for every request; channel_id is an empty string
     * when no value is stored.
     */
    private HashMap<String, String> genLoginParam(String userName, String passwd, String uuid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "android");
        map.put("uuid", uuid);
        map.put("version", "1.0");
        map.put("device_type", "3");
        map.put("password", passwd);
        map.put("username", userName);
        map.put("channel_id", AppContext.get("baidu_channel_id", ""));
        return map;
    }

    public void onLogin(final String userName, final String passwd, String uuid) {
        if (!preLogin(userName, passwd)) {
            onFail("登录失败");
            return;
        }
        if (loginView != null) {
            loginView.showProcessing();
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<User>> call = service.login(genLoginParam(userName, passwd, uuid));
        // Asynchronous: onLogin returns before either callback runs.
        call.enqueue(new RespHandler<User>() {
            @Override
            public void onSucceed(RespEntity<User> resp) {
                // A delivered response can still carry an error, so any nonzero error_code goes to
                // onFail with the server's message.
                if (resp.getError_code() != 0) {
                    LoginLogic.this.onFail(resp.getError_msg());
                } else {
                    // Credentials are stored only when error_code is 0, and the password only as
                    // CryptoUtil.encrypt output.
                    AppContext.context().setProperty("user.user_phone", userName);
                    AppContext.context().setProperty("user.user_password", CryptoUtil.encrypt(passwd));
                    LoginLogic.this.onSuccess(resp.getResponse_params());
                    AppContext.set("config.user.username", userName);
                    String encryPass = CryptoUtil.encrypt(passwd);
                    AppContext.set("config.user.password", encryPass);
                }
            }

            @Override
            public void onFailed(RespEntity<User> resp) {
                String err = resp.getError_msg();
                LoginLogic.this.onFail(err);
            }
        });
    }

    private void onSuccess(User user) {
        AppContext.context().saveUser(user);
        loginListener.loginSuccess(user);
    }

    private void onFail(String msg) {
        loginListener.loginFailed(msg);
    }
}
