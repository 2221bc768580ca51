/*
 * Collects a payment password or an SMS code to complete a red packet send, a transfer or a
 * recharge, depending on fromTag. newInstance packs the packet, pay info and tag into arguments,
 * and onCreate unpacks them and marks the first show. onViewCreated builds the views, presenters
 * and countdown, then calls showPayInfo. That method sets up the screen for payType 0 (balance and
 * password) or payType 1 (card and SMS code) and decides whether to request a code.
 * PayPwdChangedListener submits the input, presenter callbacks report back here, and a successful
 * verification goes to the target fragment's PayDialogCallback.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ApplyPayCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.callback.VerifyPayCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ApplyPayPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.TransferPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.VerifyPayPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.PayDialogCallback;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;
import com.ralnebex.redpacketui.utils.CaptchaCountdown;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.redpacketui.utils.PhoneUtils;

public class PayPwdDialog extends BaseDialogFragment implements View.OnClickListener, ApplyPayCallback,
        SendPacketCallback, VerifyPayCallback, SmsCodeDialogFragment.SmsDialogCallback {

    /**
     * Used only to post and remove smsTimer, which always runs as a Runnable one second after
     * posting.
     */
    private Handler handler = new Handler();
    private PayDialogCallback payCallback;
    private ImageView payIcon;
    private TextView payTypeText;
    private Button forgetPwdButton;
    private Button resendCodeButton;

    VerifyPayPresenter verifyPayPresenter;
    private ApplyPayPresenter applyPayPresenter;
    SendPacketPresenter sendPacketPresenter;
    TransferPacketPresenter transferPacketPresenter;

    /**
     * Read from the arguments in onCreate. tradeNo is filled in after verification, and the whole
     * object is handed back through onPay.
     */
    RedPacketInfo redPacketInfo;
    PayInfo payInfo;
    private CaptchaCountdown smsTimer;
    /**
     * Copied from redPacketInfo.redPacketAmount. It is sent with each applyPay and verifyPay call.
     */
    String amount;

    GridPasswordView passwordView;
    TextView titleText;
    /**
     * Set when an error is shown inline, either by showPayPwdErrorDialog or by verifyPayError for
     * "1005". PayPwdChangedListener reads it on every edit.
     */
    boolean hasPwdError = false;
    /**
     * Paired with hasPwdError. PayPwdChangedListener reads it to choose between the password
     * prompt and the SMS prompt.
     */
    String errorCode;
    /**
     * Masked copy of payInfo.phoneNo used in the SMS prompt. It is only set when payType is 1.
     */
    private String phoneNo;
    /**
     * Suffix of the card used for the last code request. showPayInfo compares it with the newly
     * chosen card to decide whether to skip a request while a countdown runs.
     */
    private String lastCardSuffix = "";
    /**
     * 101 selects the transfer presenter and subtitle, and 102 only changes the subtitle. Every
     * other value uses the red packet presenter.
     */
    int fromTag = 0;
    /**
     * True when showPayInfo received an unmasked phone number. verifyPaySuccess then refreshes
     * settings once and clears it.
     */
    private boolean needRefreshSetting = false;
    /**
     * Set by onCreate so that the first showPayInfo handles the initial code request differently
     * from later calls after a card change.
     */
    private boolean isFirstShow = false;

    /**
     * Stores the inputs under the keys onCreate reads back. The caller must also set a target
     * fragment that implements PayDialogCallback, because onCreate casts it.
     */
    public static PayPwdDialog newInstance(RedPacketInfo redPacketInfo,
                                           PayInfo payInfo, int fromTag) {
        PayPwdDialog dialogFragment = new PayPwdDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("from_tag", fromTag);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void dismissDialog() {
        this.dismiss();
    }

    /**
     * Runs from onViewCreated, after onCreate has filled fromTag, amount and payInfo. It creates
     * every presenter and smsTimer before calling showPayInfo, which depends on them.
     */
    private void initViews(View view) {

        TextView moneyText = (TextView) view.findViewById(R.id.tv_pay_money_amount);
        passwordView = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
        View payLayout = view.findViewById(R.id.layout_pay);
        TextView subTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        if (fromTag == 102) {
            subTitle.setText(R.string.change_recharge);
        } else if (fromTag == 101) {
            subTitle.setText(R.string.transfer_money);
        }
        payIcon = (ImageView) view.findViewById(R.id.iv_pay_icon);
        payTypeText = (TextView) view.findViewById(R.id.tv_pay_type_text);
        titleText = (TextView) view.findViewById(R.id.tv_pwd_type_title);
        forgetPwdButton = (Button) view.findViewById(R.id.btn_forget_pwd);
        resendCodeButton = (Button) view.findViewById(R.id.btn_resend_code);
        ImageButton closedText = (ImageButton) view.findViewById(R.id.ib_pay_closed);

        closedText.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);
        passwordView.requestFocus();
        // Keeps the soft keyboard visible, with focus already on the password grid.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (!TextUtils.isEmpty(amount)) {
            // Double.valueOf throws if amount is not numeric. formatMoney comes from the base
            // class.
            moneyText.setText(String.format("￥%s", formatMoney(Double.valueOf(amount))));
        }
        if (fromTag == 101) {
            transferPacketPresenter = new TransferPacketPresenter(mContext, this);
        } else {
            sendPacketPresenter = new SendPacketPresenter(mContext, this);
        }
        passwordView.setOnPasswordChangedListener(new PayPwdChangedListener(this));

        // Must exist before showPayInfo, because the payType 1 branch reads its remaining time.
        smsTimer = new CaptchaCountdown(mContext, resendCodeButton, mContext.getString(R.string.btn_str_send_sms_code));

        verifyPayPresenter = new VerifyPayPresenter(mContext, this);
        applyPayPresenter = new ApplyPayPresenter(mContext, this);

        showPayInfo(payInfo);
    }

    /**
     * RechargeFragment calls this again after the user picks another card. Each call resets the
     * title colour and branches on state kept from earlier calls: isFirstShow, lastCardSuffix and
     * the countdown's remaining time.
     */
    public void showPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
        titleText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        if (payInfo.payType == 0) {
            passwordView.setPasswordVisibility(false);
            payIcon.setImageResource(R.drawable.rp_change_icon);
            payTypeText.setText(String.format(getResources().getString(R.string.my_change), payInfo.balance));
            titleText.setText(getResources().getString(R.string.input_pay_pwd));
            forgetPwdButton.setText(getResources().getString(R.string.str_forget_pay_pwd));
            forgetPwdButton.setClickable(true);
            resendCodeButton.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.VISIBLE);
        } else if (payInfo.payType == 1) {
            phoneNo = payInfo.phoneNo;
            forgetPwdButton.setVisibility(View.GONE);
            resendCodeButton.setVisibility(View.VISIBLE);
            passwordView.setPasswordVisibility(true);
            payIcon.setImageResource(R.drawable.rp_jd_icon);
            payTypeText.setText(String.format(getResources().getString(R.string.jd_pay), payInfo.bankName, payInfo.cardSuffix));

            // Whole seconds left on the countdown. For example, 45300 ms becomes 45.
            int leftSeconds = (int) (smsTimer.getMillisUntilFinished() / 1000);
            // A number without '*' counts as unmasked: it is masked here for display, and a
            // settings refresh after payment is flagged.
            if (!phoneNo.contains("*")) {
                phoneNo = PhoneUtils.hidePhoneNumber(phoneNo);
                needRefreshSetting = true;
                // On the first show with an unmasked number, no applyPay is sent. The countdown
                // just starts after one second, the button is disabled and bankCardId is emptied.
                if (isFirstShow) {
                    handler.postDelayed(smsTimer, 1000L);
                    resendCodeButton.setClickable(false);
                    this.payInfo.bankCardId = "";
                    isFirstShow = false;
                } else {
                    // For the same card, with 30 seconds left nothing is sent and the running
                    // countdown continues. At 60 or at 1 or less, a new code is requested. A
                    // different card always requests a code.
                    if (lastCardSuffix.equals(payInfo.cardSuffix)) {
                        // Same card: request a new code only when the countdown is idle
                        if (leftSeconds <= 1 || leftSeconds == 60) {
                            applyPayPresenter.applyPay(payInfo, amount);
                        }
                        resendCodeButton.setClickable(false);
                    } else {
                        applyPayPresenter.applyPay(payInfo, amount);
                        resendCodeButton.setClickable(false);

                    }
                }
            } else {
                needRefreshSetting = false;
                // On the first show with an already masked number, a code is requested
                // immediately.
                if (isFirstShow) {
                    applyPayPresenter.applyPay(payInfo, amount);
                    resendCodeButton.setClickable(false);
                    isFirstShow = false;
                } else {
                    if (lastCardSuffix.equals(payInfo.cardSuffix)) {
                        if (leftSeconds <= 1 || leftSeconds == 60) {
                            applyPayPresenter.applyPay(payInfo, amount);
                        }
                        resendCodeButton.setClickable(false);
                    } else {
                        applyPayPresenter.applyPay(payInfo, amount);
                        resendCodeButton.setClickable(false);
                    }
                }
            }
            // Recorded after every branch, so the next call can tell whether the card changed.
            lastCardSuffix = this.payInfo.cardSuffix;
            // The title uses the masked phoneNo field, not payInfo.phoneNo.
            titleText.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
        }
    }

    /**
     * Puts the resend label back, makes the button clickable and clears the grid so the user can
     * try again.
     */
    @Override
    public void applyPayError(String errorCode, String errorMessage) {
        showToast(errorMessage);
        resendCodeButton.setText(R.string.resend_sms_code);
        resendCodeButton.setClickable(true);
        passwordView.clearPassword();
    }

    /**
     * Restarts the countdown from a full 60 seconds. It cancels the timer, removes any pending
     * post, resets the duration, blanks the button text, then posts again after one second.
     * Cancelling first means two countdowns never overlap.
     */
    @Override
    public void applyPaySuccess(BankInfo bankInfo) {
        showToast(mContext.getString(R.string.str_send_sms_code));
        if (smsTimer != null) {
            smsTimer.cancel();
            handler.removeCallbacks(smsTimer);
            smsTimer.setMillisInFuture(60000L);
            resendCodeButton.setText("");
            handler.postDelayed(smsTimer, 1000L);
        }
        resendCodeButton.setClickable(true);
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Called when SmsCodeDialogFragment closes. It sends the same redPacketInfo again through the
     * presenter fromTag selected.
     */
    @Override
    public void onSmsDismissed() {
        if (fromTag == 101) {
            transferPacketPresenter.sendTransferPacket(redPacketInfo);
        } else {
            sendPacketPresenter.sendRedPacket(redPacketInfo);
        }
    }

    /**
     * Both onAttach overloads store the context, because resources and presenters use mContext.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that FastClickUtils reports as too close together.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ib_pay_closed) {
            dismissDialog();
        }
        // Hides the dialog instead of dismissing it. This lets RechargeFragment show the same
        // dialog again and call showPayInfo once a pay method is picked.
        if (view.getId() == R.id.layout_pay) {
            payCallback.onPayChooseRequested(redPacketInfo, payInfo);
            getDialog().hide();
        }
        if (view.getId() == R.id.btn_forget_pwd) {
            titleText.setText(getResources().getString(R.string.input_pay_pwd));
            titleText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        }
        // Manual resend. Recording the card suffix lets showPayInfo skip a duplicate request for
        // this card while its countdown runs.
        if (view.getId() == R.id.btn_resend_code) {
            applyPayPresenter.applyPay(payInfo, amount);
            titleText.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
            titleText.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            lastCardSuffix = payInfo.cardSuffix;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cast fails only for a target that is not a PayDialogCallback. The exception is
            // rethrown with a clearer message.
            payCallback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            // redPacketInfo must be present in the arguments, because its amount is read straight
            // away.
            amount = redPacketInfo.redPacketAmount;
        }
        // Set on every creation, so a recreated dialog also treats its next showPayInfo as the
        // first.
        isFirstShow = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The dialog window hosts the view.
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
    }

    /**
     * Stops the countdown and removes its pending post, so the timer does not keep running after
     * the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (smsTimer != null) {
            smsTimer.cancel();
            handler.removeCallbacks(smsTimer);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Code 11 closes this dialog before the tips dialog appears. In every case the grid is cleared
     * and PayTipsDialog shows the message, with this fragment as its target.
     */
    @Override
    public void sendPacketError(int code, String errorMessage) {
        hideLoading();
        if (code == 11) {
            dismissDialog();
        }
        passwordView.clearPassword();
        PayTipsDialog tipsDialog = PayTipsDialog.newInstance(code, errorMessage);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(getSupportFragmentManager(getActivity()), "tipsDialog");

        }
    }

    /**
     * Success path for both sends. The result Intent carries the id and amount for a transfer
     * (101), or the greeting, id, type and user fields otherwise. The host activity then finishes
     * with RESULT_OK.
     */
    @Override
    public void sendPacketToChat(String id) {
        hideLoading();
        Intent intent = new Intent();
        if (fromTag == 101) {
            intent.putExtra("money_transfer_time", id);
            intent.putExtra("money_transfer_amount", redPacketInfo.redPacketAmount);
        } else {
            intent.putExtra("money_greeting", redPacketInfo.redPacketGreeting);
            intent.putExtra("ID", id);
            intent.putExtra("red_packet_type", redPacketInfo.groupMoneyType);
            intent.putExtra("money_receiver_id", redPacketInfo.toUserId);
            intent.putExtra("from_user_id", redPacketInfo.fromNickName);
        }
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Hides this dialog while SmsCodeDialogFragment collects the device code. When that dialog
     * closes, onSmsDismissed resends the packet.
     */
    @Override
    public void showDeviceSmsDialog(String phoneNo, String token) {
        hideLoading();
        getDialog().hide();
        showToast(mContext.getString(R.string.str_send_sms_code));
        DialogFragment smsDialog = SmsCodeDialogFragment.newInstance(phoneNo, token);
        smsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            smsDialog.show(getSupportFragmentManager(getActivity()), "SmsDialog");
        }
    }

    /**
     * Shows the error inline in red instead of opening a separate dialog. The next edit restores
     * the prompt through PayPwdChangedListener.
     */
    @Override
    public void showPayPwdErrorDialog(String errorCode, String errorMessage) {
        hideLoading();
        passwordView.clearPassword();
        hasPwdError = true;
        this.errorCode = errorCode;
        titleText.setText(errorMessage);
        titleText.setTextColor(mContext.getResources().getColor(R.color.msg_red));
    }

    /**
     * Every verify failure resets the countdown to 60 seconds and makes the send button clickable
     * again. "1005" stays inline like a password error. Any other code opens PayTipsDialog with
     * code 7.
     */
    @Override
    public void verifyPayError(String errorCode, String errorMessage) {
        hideLoading();
        passwordView.clearPassword();
        if (smsTimer != null) {
            smsTimer.cancel();
            handler.removeCallbacks(smsTimer);
            smsTimer.setMillisInFuture(60000L);
            resendCodeButton.setText(R.string.btn_str_send_sms_code);
            resendCodeButton.setClickable(true);
        }
        if (errorCode.equals("1005")) {
            hasPwdError = true;
            this.errorCode = errorCode;
            titleText.setText(errorMessage);
            titleText.setTextColor(mContext.getResources().getColor(R.color.msg_red));
        } else {
            PayTipsDialog tipsDialog = PayTipsDialog.newInstance(7, errorMessage);
            if (getActivity() != null) {
                tipsDialog.show(getSupportFragmentManager(getActivity()), "tipsDialog");
            }
        }
    }

    @Override
    public void verifyPaySuccess(String tradeNumber) {
        hideLoading();
        // Runs only once after an unmasked number was shown. PaySettingCallback takes no action on
        // the result.
        if (needRefreshSetting) {
            SettingPresenter presenter = new SettingPresenter(mContext, new PaySettingCallback(this));
            presenter.initSetting();
            needRefreshSetting = false;
        }
        // Records payType 1 as the most recent pay type before the packet, now carrying the trade
        // number, goes to the target fragment.
        RPPreferenceManager.getInstance().setRecentPayType(1);
        redPacketInfo.tradeNo = tradeNumber;
        payCallback.onPay(redPacketInfo);
        dismissDialog();
    }
}
