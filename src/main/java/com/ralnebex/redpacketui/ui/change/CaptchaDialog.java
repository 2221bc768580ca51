/*
 * Card-binding screen where the user enters the SMS code sent to the card's phone. The code shows
 * the masked phone number, starts a resend countdown on a Handler and keeps confirm disabled until
 * the text watcher enables it. Resend repeats the bind request, and a success comes back in
 * startCountdown with a new billRef. Confirm stores the entered code in bankInfo and verifies it.
 * On success, toSetPayPwd either finishes the activity with RESULT_OK when bindFromTag is 5, or
 * moves the card activity to step 1 and adds the set-password fragment.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.BindCardCallback;
import com.ralnebex.redpacketsdk.callback.CaptchaVerifyCallback;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardVerifyPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.CaptchaCountdown;
import com.ralnebex.redpacketui.utils.PhoneUtils;

/**
 * 绑卡时输入手机验证码的页面
 */
public class CaptchaDialog extends RPBaseFragment implements View.OnClickListener, BindCardCallback, CaptchaVerifyCallback {
    Button confirmButton;
    private TextView resendView;
    private TextView captchaNameView;
    private EditText captchaInput;

    private BankInfo bankInfo;
    /**
     * The countdown is a Runnable driven by this Handler; the first run is posted one second after
     * the views are built.
     */
    private CaptchaCountdown countdown;
    private Handler handler = new Handler();
    //绑卡来源
    private int bindFromTag = 5;

    /**
     * The arguments carry the card details, which must include phoneNo because initViews formats
     * it, and the bind source.
     */
    public static CaptchaDialog newInstance(BankInfo bankInfo, int bindFromTag) {
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bank_card_info", bankInfo);
        bundle.putInt("bind_from_tag", bindFromTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        if (getArguments() != null) {
            bankInfo = getArguments().getParcelable("bank_card_info");
            // With arguments present but no "bind_from_tag", getInt yields 0, not the field's
            // default of 5.
            bindFromTag = getArguments().getInt("bind_from_tag");
        }
        captchaNameView = (TextView) v.findViewById(R.id.tv_captcha_name);
        captchaInput = (EditText) v.findViewById(R.id.ed_input_captcha);
        resendView = (TextView) v.findViewById(R.id.tv_resend_captcha);

        confirmButton = (Button) v.findViewById(R.id.btn_captcha_confirm);
        countdown = new CaptchaCountdown(context, resendView, getString(R.string.btn_str_resend));
        handler.postDelayed(countdown, 1000);
        String name = String.format(getString(R.string.captcha_send_phone), PhoneUtils.formatPhone(bankInfo.phoneNo));
        captchaNameView.setText(name);
        confirmButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
        v.findViewById(R.id.tv_not_receive_msg).setOnClickListener(this);

        // Confirm starts disabled; CaptchaTextWatcher, given this fragment, changes the state as
        // the code is typed.
        confirmButton.setEnabled(false);
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_receive_msg) {
            //收不到验证码提示
            HintMessageDialogFragment hintDialog = HintMessageDialogFragment.newInstance(getString(R.string.msg_no_receive_captcha_hint), 100);
            // The hint dialog is shown only while the fragment is attached to an activity.
            if (getActivity() != null) {//防止异常
                hintDialog.show(getFragmentManagerFrom(getActivity()), "HintMessageDialog");
            }
        }

        //重新发送验证码
        if (id == R.id.tv_resend_captcha) {
            showLoading();
            // The resend reuses bankInfo as it is. The response is delivered through this
            // fragment's BindCardCallback methods: startCountdown on success and onError on
            // failure.
            new BindCardPresenter(context, 1002, this).bindBankCard(bankInfo);
        }

        if (id == R.id.btn_captcha_confirm) {
            showLoading();
            BindCardVerifyPresenter presenter = new BindCardVerifyPresenter(context, this);
            // The typed code is copied into bankInfo.smsCode, so the verify request carries it
            // along with the billRef from the latest send.
            bankInfo.smsCode = captchaInput.getText().toString();
            presenter.bindCardVerify(bankInfo);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the countdown when the fragment detaches.
        if (countdown != null) {
            countdown.reset();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        dismissLoading();
        showErrorMessage(errorMessage);
    }

    @Override
    public void startCountdown(String billRef) {
        dismissLoading();
        // The new billRef replaces the old one, so a later confirm verifies against the most
        // recent SMS.
        bankInfo.billRef = billRef;
        showToast(context.getString(R.string.msg_captcha_has_sent));
        //重新开始倒计时
        if (countdown != null) {
            // Removing any pending run before reposting leaves a single countdown queued, one
            // second out.
            countdown.reset();
            handler.removeCallbacks(countdown);
            handler.postDelayed(countdown, 1000);
        }
    }

    @Override
    public void toPhoneCaptcha(String billRef) {

    }

    @Override
    public void toSetPayPwd(String payToken) {
        dismissLoading();
        hideKeyboard();
        // Settings are re-initialised through a callback whose success handler does nothing, so
        // the code below does not wait for it.
        new SettingPresenter(context, new CaptchaSettingCallback(this)).initSetting();
        // Source 5 returns straight to the caller with the activity's own intent as the result;
        // other sources stay in the activity to set a payment password using payToken.
        if (bindFromTag == 5) {
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();
        } else {
            ((RPBankCardActivity) (getActivity())).setTitleText(context.getString(R.string.title_set_pay_pwd));
            ((RPBankCardActivity) getActivity()).setStep(1);
            getFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, SetPayPasswordFragment.newInstance(payToken), "set_pay_password").commit();
        }
    }
}
