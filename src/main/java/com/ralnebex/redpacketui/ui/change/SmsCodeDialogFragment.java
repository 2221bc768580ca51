/*
 * Asks for the SMS code of a payment bill and verifies it. On creation it reads the phone number
 * and bill reference and starts the resend countdown. When the grid input is full,
 * SmsCodeInputListener calls verifyCode, and on success SmsVerifyCallback closes the dialog
 * through dismissWithCallback. Resending goes through SendSmsPresenter with this fragment as its
 * callback: onSuccess takes the new bill reference and restarts the countdown, and onError makes
 * the resend button usable again.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.presenter.impl.SendSmsPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.VerifySmsPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;
import com.ralnebex.redpacketui.utils.CaptchaCountdown;

import java.util.HashMap;

public class SmsCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener,
    RPValueCallback {

  /**
   * Package-private so that SmsCodeInputListener and SmsVerifyCallback can clear the input.
   */
  GridPasswordView passwordView;
  private SmsDialogCallback smsCallback;
  private TextView resendButton;
  /**
   * Bill the code belongs to. Each successful resend replaces it, so later verifications use the
   * newest one.
   */
  private String billRef;
  private String phoneNo;
  private CaptchaCountdown countDownTimer;
  /**
   * Created with the fragment, so it posts countdown ticks to the looper of the thread that
   * created the fragment.
   */
  private Handler mHandler = new Handler();

  public static SmsCodeDialogFragment newInstance(String billRef, String phoneNo) {
    Bundle args = new Bundle();
    args.putString("phone_no", phoneNo);
    args.putString("bill_ref", billRef);
    SmsCodeDialogFragment fragment = new SmsCodeDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Used after a verified code, so that the target fragment learns of it through onSmsDismissed.
   * The close button calls plain dismiss and gives no notice.
   */
  final void dismissWithCallback() {
    dismiss();
    if (smsCallback != null) {
      smsCallback.onSmsDismissed();
    }
  }

  private void initViews(View view) {
    TextView billPhoneView = view.findViewById(R.id.tv_cell_no);
    resendButton = view.findViewById(R.id.btn_resend_code);
    passwordView = view.findViewById(R.id.et_sms_code);
    resendButton.setOnClickListener(this);
    String from = getResources().getString(R.string.str_format_send_sms);
    String tip = String.format(from, phoneNo);
    billPhoneView.setText(tip);
    View closeView = view.findViewById(R.id.btn_sms_closed);
    closeView.setOnClickListener(this);
    // CaptchaCountdown is posted to mHandler as a Runnable, first run one second after the view is
    // built.
    countDownTimer = new CaptchaCountdown(context, resendButton,
        context.getString(R.string.btn_str_send_sms_code));
    mHandler.postDelayed(countDownTimer, 1000);
    passwordView.setPasswordVisibility(true);
    passwordView.setOnPasswordChangedListener(new SmsCodeInputListener(this));
  }

  final void verifyCode(String smsCode) {
    // Each attempt gets a new presenter. Its result goes to SmsVerifyCallback, not to this
    // fragment, whose own callback methods handle resending.
    VerifySmsPresenter verifySmsPresenter = new VerifySmsPresenter(context,
        new SmsVerifyCallback(this));
    verifySmsPresenter.verifySmsCode(smsCode, billRef);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.rp_pay_sms_dialog, null, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // The target fragment must implement SmsDialogCallback; a target of another type fails here
      // in onCreate.
      smsCallback = (SmsDialogCallback) getTargetFragment();
    } catch (ClassCastException e) {
      throw new ClassCastException("Calling Fragment must implement SmsDialogCallback");
    }

    if (getArguments() != null) {
      phoneNo = getArguments().getString("phone_no");
      billRef = getArguments().getString("bill_ref");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Handles a resend result: stores the new billRef and resets the countdown. Any pending tick is
   * removed before reposting, so two countdowns never run at once.
   */
  public void onSmsSent(HashMap<String, String> map) {
    billRef = map.get("billRef");
    resendButton.setClickable(true);
    if (countDownTimer != null) {
      countDownTimer.reset();
      mHandler.removeCallbacks(countDownTimer);
      mHandler.postDelayed(countDownTimer, 1000);
    }
    showToast(context.getString(R.string.str_send_sms_code));
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_resend_code) {
      SendSmsPresenter presenter = new SendSmsPresenter(context, this);
      presenter.sendSms();
      // The button stays unclickable until onSmsSent or onError, which blocks duplicate sends; the
      // old input is cleared.
      resendButton.setClickable(false);
      passwordView.clearPassword();
    } else if (id == R.id.btn_sms_closed) {
      dismiss();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (countDownTimer != null) {
      countDownTimer.reset();
    }
  }

  @Override
  public void onError(String errCode, String msg) {
    showToast(msg);
    passwordView.clearPassword();
    resendButton.setClickable(true);
    resendButton.setText(R.string.resend_sms_code);
  }

  @Override
  public void onSuccess(Object data) {
    // The send result is cast to a map of strings that must hold "billRef".
    onSmsSent((HashMap<String, String>) data);
  }

  public interface SmsDialogCallback {

    void onSmsDismissed();
  }
}
