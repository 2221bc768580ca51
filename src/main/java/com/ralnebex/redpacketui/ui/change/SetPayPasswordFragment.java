/*
 * Asks for a new pay password twice on a GridPasswordView and submits it together with the SMS
 * code received as an argument. The entry state, firstPassword and firstInputPhase, is shared with
 * PayPwdInputListener, which advances the phases and sends the request. This fragment receives the
 * result through PayPwdCallback and, on success, unwinds the back stack and closes the activity.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.PayPwdCallback;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;

public class SetPayPasswordFragment extends RPBaseFragment implements PayPwdCallback {

    TextView pwdHintView;
    TextView errorHintView;
    GridPasswordView passwordView;
    BankInfo bankInfo;
    /**
     * Holds the first entry until the second one is compared with it; reset to empty whenever the
     * flow restarts.
     */
    String firstPassword = "";
    /**
     * True while the next completed password counts as the first entry; the listener sets it to
     * false after that entry.
     */
    boolean firstInputPhase = true;

    public static SetPayPasswordFragment newInstance(String capCha) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_phone_captcha", capCha);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rp_fragment_set_pay_password;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            bankInfo = new BankInfo();
            // The captcha given to newInstance becomes the SMS code sent along with the password.
            bankInfo.smsCode = getArguments().getString("args_phone_captcha");
        }
        pwdHintView = (TextView) view.findViewById(R.id.tv_pay_password_hint);
        errorHintView = (TextView) view.findViewById(R.id.tv_set_pay_error_hint);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pay_inputView);
        passwordView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the toggled soft keyboard types into the password grid.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        passwordView.setOnPasswordChangedListener(new PayPwdInputListener(this));
    }

    /**
     * Returns the flow to the first entry: restores the first hint, sets step 1 on the host
     * activity, hides any mismatch error and forgets the stored entry.
     */
    public void back() {
        pwdHintView.setText(getString(R.string.tv_password_hint_one));
        RPBankCardActivity activity = (RPBankCardActivity) getActivity();
        activity.setStep(1);
        firstInputPhase = true;
        if (errorHintView.getVisibility() == View.VISIBLE) {
            errorHintView.setVisibility(View.GONE);
        }
        passwordView.clearPassword();
        firstPassword = "";
    }

    @Override
    public void onError(final String code, final String msg) {
        hideLoading();
        showErrorToast(msg);
    }

    @Override
    public void toChangActivity() {
        hideLoading();
        showToast(context.getString(R.string.str_set_psd_success));
        // Calls onBackPressed while the counter is below the current back-stack count, popping the
        // earlier screens of the flow before the activity finishes.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            // 结束FragmentActivity中所有的页面
            getActivity().onBackPressed();
        }
        // Settings are reloaded with a callback that does nothing, and the activity finishes right
        // after the request starts.
        SettingPresenter settingPresenter = new SettingPresenter(context, new SettingCallbackStub(this));
        settingPresenter.initSetting();
        getActivity().finish();
    }
}
