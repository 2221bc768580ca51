/*
 * Runs the transfer screen: it shows the recipient, takes an amount, validates it, and walks the
 * payment flow driven by presenter callbacks. A valid tap on the button stores the amount in
 * packetInfo and asks PayInfoPresenter for payment info. The callbacks then open the password,
 * no-password, pay-choose, add-card, SMS or tips dialog, each targeting this fragment so that its
 * result comes back here. The transfer is sent through TransferPacketPresenter, either from onPay
 * or after the SMS dialog closes, and on success the result is handed back to the host activity.
 * The packetInfo, payInfo, pwdDialog and noPwdDialog fields are shared across these callbacks so
 * that dialogs can be reused and retried.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PayInfoCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.TransferPacketPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.AddBankCardCallback;
import com.ralnebex.redpacketui.callback.PayDialogCallback;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.redpacketui.utils.AvatarTransformation;

/**
 * 转账界面  TransferFragment
 */
public class TransferFragment extends RPBaseFragment implements View.OnClickListener, PayInfoCallback,
        SendPacketCallback, AddBankCardCallback, PayDialogCallback, PayTipsDialog.OnRetryClickListener,
        PayChooseDialog.PayChooseDialogCallback,SmsCodeDialogFragment.SmsDialogCallback {

    /**
     * Recipient and amount of the transfer; it is replaced by the "money_info" argument in
     * onCreate and by the info passed to onPay.
     */
    private RedPacketInfo packetInfo = new RedPacketInfo();
    /**
     * Trimmed input captured on the button tap, with a leading dot turned into "0.".
     */
    private String amount;
    private EditText amountInput;
    /**
     * Set to this fragment in initViewsAndEvents; used as the presenter callback for sending the
     * transfer.
     */
    private SendPacketCallback callback;
    /**
     * The SMS code dialog, kept so that onSmsDismissed can close it.
     */
    private DialogFragment dialog;
    /**
     * Package-visible so that AmountTextWatcher can enable and disable it.
     */
    Button transferButton;

    private PayPwdDialog pwdDialog;
    private PayConfirmDialog noPwdDialog;
    /**
     * The last payment info received from a dialog flow; onRetryClick and onResume rely on it.
     */
    private PayInfo payInfo;

    private PopupWindow tipsPopup;
    /**
     * Looked up in the host activity rather than in this fragment's view; it is the anchor for the
     * tip bubble.
     */
    View titleBar;
    TextView tipsText;
    private View popupView;
    /**
     * Defaults only; loadLimits overwrites both from preferences before any input is checked.
     */
    double maxAmount = 200.00;
    double minAmount = 0.01f;

    /**
     * Places the tip bubble directly under the parent, at the parent's screen top plus its height.
     */
    void showTip(View parent, TextView tips, String text) {
        // The text is updated every time, so an already visible bubble shows the new message
        // without being reopened.
        tips.setText(text);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // For example, a title bar at screen y 48 with height 96 puts the bubble at y 144.
        int anchorLoc = location[1] + parent.getHeight();
        // The bubble is opened only if it exists and is hidden, so repeated errors never stack
        // popups.
        if (tipsPopup != null && !tipsPopup.isShowing()) {
            tipsPopup.showAtLocation(parent,
                    Gravity.TOP | Gravity.LEFT, 0, anchorLoc);
        }
    }

    /**
     * Packs the recipient info under "money_info", the same key onCreate reads back.
     */
    public static TransferFragment newInstance(RedPacketInfo info) {
        TransferFragment fragment = new TransferFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packetInfo = (RedPacketInfo) getArguments().getParcelable("money_info");
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Valid only after the view exists, because getView() is called here.
        return getView().findViewById(R.id.ll_transfer_target);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        // Captured here so that later presenter calls report back to this fragment.
        callback = this;
        // Loads the limits before any input so that the first keystroke is checked against stored
        // values.
        loadLimits();
        transferButton = (Button) view.findViewById(R.id.btn_transfer_money);
        transferButton.setOnClickListener(this);
        // The button starts disabled; only AmountTextWatcher enables it once the input is valid.
        transferButton.setClickable(false);
        transferButton.setBackgroundResource(R.drawable.rp_btn_blue_default_shape);

        TextView name = (TextView) view.findViewById(R.id.tv_transfer_name);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_transfer_icon);

        // Without recipient info the avatar and name keep their layout defaults.
        if (packetInfo != null) {
            // 设置用户头像和昵称
            if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
                // 异步加载头像
                Glide.with(context)
                        .load(packetInfo.toAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(icon);
            }
            if (!TextUtils.isEmpty(packetInfo.toNickName)) {
                name.setText(packetInfo.toNickName);
            }
        }
        amountInput = (EditText) view.findViewById(R.id.et_transfer_money);
        // This must run before the watcher is attached, because the watcher anchors tips to this
        // view.
        titleBar = getActivity().findViewById(R.id.transfer_title_bar);
        initPopup();

        // 输入框监听
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    private void initPopup() {
        // This unbraced if guards only the inflate below it; the layout is inflated once and
        // reused.
        if (popupView == null)
            // 初始化气泡背景view
        popupView = getActivity().getLayoutInflater().inflate(R.layout.rp_popup_transfer, null);
        // The window is built once; tipsText is set only here, so showTip needs initPopup to have
        // run.
        if (tipsPopup == null) {
            // 提示信息
            tipsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsText = (TextView) popupView.findViewById(R.id.tv_transfer_msg);
            tipsPopup.setOutsideTouchable(false);
        }
    }

    final void dismissTip() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_fragment_transfer_packet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pwdDialog is created only in showPwdDialog, which sets payInfo first, so payInfo is
        // non-null here. On return to this screen the password dialog is kept hidden for pay type
        // 3.
        if (pwdDialog != null && pwdDialog.getDialog() != null && payInfo.payType == 3 && pwdDialog.isVisible()) {
            pwdDialog.getDialog().hide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (tipsPopup != null) {
            // Closes the tip bubble so that it does not outlive the fragment's attachment.
            tipsPopup.dismiss();
        }
    }

    /**
     * 发起转账请求
     *
     * @param packetInfo 转账信息
     */
    @Override
    public void onPay(RedPacketInfo packetInfo) {
        this.packetInfo = packetInfo;
        // Sends the transfer with the info confirmed by the pay dialog; the result arrives in
        // sendPacketToChat or sendPacketError.
        new TransferPacketPresenter(context, callback).sendTransferPacket(packetInfo);
        showLoading();
    }

    /**
     * 显示支付密码对话框
     *
     * @param redPacketInfo info
     * @param payInfo info
     */
    @Override
    public void onPayRequired(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showPwdDialog(redPacketInfo, payInfo);
    }

    /**
     * 点击支付,进行交易处理
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_transfer_money) {
            // Repeated taps within the fast-click window are dropped so that only one pay-info
            // request starts.
            if (FastClickUtils.isFastDoubleClick()) {
                return;
            }
            // 使键盘不弹出
            hideSoftKeyboard();
            // 获取输入金额
            amount = amountInput.getText().toString().trim();
            if (amount.indexOf(".") == 0) {
                // For example ".5" becomes "0.5", so the stored amount always starts with a digit.
                amount = amount.replace(".", "0.");
            }
            // 校验金额
            if (validateAmount()) {
                // validateAmount returns true when the amount is invalid; it has already shown the
                // tip.
                return;
            }
            if(packetInfo == null){
                throw new IllegalArgumentException("RedPacketInfo  can not be  null");
            }
            // The checked amount is written into the shared packetInfo that every later dialog and
            // request uses.
            packetInfo.redPacketAmount = amount;
            // The result returns through this fragment's PayInfoCallback methods, which hide the
            // loading view.
            new PayInfoPresenter(context, this).getPayInfo(packetInfo);
            // 判断是否存在网络
            boolean isConnected = NetStatusUtil.isConnected(context);
            if(isConnected){
                // The loading view is shown only when the network is connected.
                showLoading();
            }
        }
    }

    /**
     * 点击转账按钮时校验输入的金额
     *
     * @return 金额是否不合法
     */
    private boolean validateAmount() {
        // The empty check comes first, so Double.valueOf is never given an empty string. No
        // minimum check is done here; AmountTextWatcher covers the minimum while typing.
        if (TextUtils.isEmpty(amount)) {
            showTip(titleBar, tipsText, context.getString(R.string.input_transfer_amount));
            return true;
        } else if (Double.valueOf(amount) <= 0) {

            // For example "0.00" parses to 0, which is not more than 0, so the amount error is
            // shown.
            showTip(titleBar, tipsText, context.getString(R.string.input_transfer_error));
            return true;
        } else if (Double.valueOf(amount) > maxAmount) {

            // For example "250" with a maximum of 200 fails with the limit message.
            String limitMaxAmountMsg = String.format(context.getResources().getString(R.string.input_transfer_limited), formatAmount(maxAmount)); // two decimals, as the watcher shows it
            showTip(titleBar, tipsText, limitMaxAmountMsg);
            return true;

        }
        // Reaching this line means the amount is non-empty, above zero and within the maximum.
        return false;
    }

    /**
     * 获取支付方式失败回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    @Override
    public void showPayInfoError(String errorCode, String message) {
        hideLoading();
        showToastMsg(message);
    }

    /**
     * 展示支付密码对话框
     */
    @Override
    public void showPwdDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        hideLoading();

        // Stored before the dialog is created so that onRetryClick and onResume can use it.
        this.payInfo = payInfo;

        // Request code 101 is passed to the dialog; the target fragment lets the dialog call back
        // into this fragment.
        pwdDialog = PayPwdDialog.newInstance(packetInfo, payInfo, 101);
        pwdDialog.setTargetFragment(this,0);
        // Shown only while attached, since the fragment manager comes from the activity.
        if(getActivity()!=null){
            pwdDialog.show(getSupportFragmentManager(getActivity()),"pwdPayDialog");
        }
    }

    /**
     * 展示不需要输入密码对话框
     */
    @Override
    public void showNoPwdDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        hideLoading();
        // Kept for handlePayType, which can reshow this dialog instead of building a new one.
        this.payInfo = payInfo;

        noPwdDialog = PayConfirmDialog.newInstance(packetInfo, payInfo, 101);
        noPwdDialog.setTargetFragment(this,0);
        if(getActivity()!=null){
            noPwdDialog.show(getSupportFragmentManager(getActivity()), "noPwdPayDialog");
        }
    }

    /**
     * 展示短信验证码对话框
     */
    @Override
    public void showDeviceSmsDialog(String phoneStr, String thirdPartyOrderNo) {
        hideLoading();
        // Both pay dialogs are closed first, so that only the SMS dialog stays on screen.
        if(pwdDialog != null){
            pwdDialog.dismiss();
        }
        if(noPwdDialog != null){
            noPwdDialog.dismiss();
        }
        showToastMsg(context.getString(R.string.str_send_sms_code));
        // Kept in the dialog field so that onSmsDismissed can close it before resending.
        dialog = SmsCodeDialogFragment.newInstance(phoneStr, thirdPartyOrderNo);
        dialog.setTargetFragment(this,0);
        if(getActivity()!=null){
            dialog.show(getSupportFragmentManager(getActivity()),"SmsDialog");
        }
    }

    /**
     * 密码错误时显示
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    @Override
    public void showPayPwdErrorDialog(String errorCode, String message) {
        hideLoading();
        // 密码错误对话框
        if(pwdDialog != null){
            // The password dialog is closed; onRetryClick rebuilds it from the saved packetInfo
            // and payInfo.
            pwdDialog.dismiss();
        }
        // Tip type 5 is the value this screen passes for a wrong password.
        PayTipsDialog dialogFragment = PayTipsDialog.newInstance(5,message);
        dialogFragment.setTargetFragment(this,0);
        if(getActivity()!=null){
            dialogFragment.show(getSupportFragmentManager(getActivity()),"tipsDialog");
        }
    }

    /**
     * 显示支付提示对话框
     */
    @Override
    public void showPayTipDialog(int tipType, PayInfo payInfo) {
        hideLoading();
        PayTipsDialog dialogFragment = PayTipsDialog.newInstance(tipType, payInfo);
        dialogFragment.setTargetFragment(this,0);
        if(getActivity()!=null){
            dialogFragment.show(getSupportFragmentManager(getActivity()),"tipsDialog");
        }
    }

    /**
     * 显示支付方式对话框
     */
    @Override
    public void onPayChooseRequested(RedPacketInfo packetInfo, PayInfo payInfo) {
        // A new dialog is built on each request; it targets this fragment so that onPaySelected
        // receives the choice.
        DialogFragment dialogFragment = PayChooseDialog.newInstance(packetInfo, payInfo);
        dialogFragment.setTargetFragment(this,0);
        if(!dialogFragment.isAdded()&&getActivity()!=null){
            dialogFragment.show(getSupportFragmentManager(getActivity()), "choosePayDialog");
        }

    }

    /**
     * 显示绑卡对话框
     *
     * @param packetInfo packetInfo
     * @param payInfo payInfo
     * @param requestCode requestCode
     */
    @Override
    public void showAddCardPayDialog(RedPacketInfo packetInfo, PayInfo payInfo, int requestCode) {
        hideLoading();
        // Passes the caller's request code together with 101, the same code the pay dialogs
        // receive.
        DialogFragment dialogFragment = AddBankCardDialog.newInstance(packetInfo, payInfo, requestCode, 101);
        dialogFragment.setTargetFragment(this,0);
        if (getActivity() != null) {
            dialogFragment.show(getSupportFragmentManager(getActivity()), "addCardDialog");
        }
    }


    /**
     * 转账成功回调
     *
     * @param payTime 交易时间
     */
    @Override
    public void sendPacketToChat(String payTime) {
        hideLoading();
        // The extras carry the pay time and the amount that was sent back to the caller.
        Intent intent = new Intent();                           // 创建Intent对象
        intent.putExtra("money_transfer_time", payTime);  // 支付时间
        intent.putExtra("money_transfer_amount", packetInfo.redPacketAmount); // 支付金额
        if (getActivity() != null) {
            // RESULT_OK plus finish hands the transfer result to the activity that started this
            // screen.
            getActivity().setResult(Activity.RESULT_OK, intent);           // 设置返回数据
            getActivity().finish();
        }
    }

    /**
     * 转账失败回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    @Override
    public void sendPacketError(int errorCode, String message) {
        hideLoading();
        // The error code is used as the tip type of the dialog.
        PayTipsDialog dialogFragment = PayTipsDialog.newInstance(errorCode,message);
        dialogFragment.setTargetFragment(this,0);
        if(getActivity()!=null){
            dialogFragment.show(getSupportFragmentManager(getActivity()),"tipsDialog");
        }
    }

    /** 点击重新输入回调 */
    @Override
    public void onRetryClick() {
        // Reopens the password dialog with the same transfer and payment info after a wrong
        // password.
        this.showPwdDialog(packetInfo, payInfo);
    }

    @Override
    public void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // The pay-choose dialog's selection goes through the same routing as a new card.
        this.handlePayType(redPacketInfo, payInfo);
    }

    /**
     * Chooses a dialog from payInfo.hasPwd and payInfo.payType. A dialog that still has its Dialog
     * is reshown and refreshed; otherwise a new one is created. Dialogs that are only hidden can
     * be shown again. Pay types outside 0 to 4 change nothing.
     */
    private void handlePayType(RedPacketInfo info, PayInfo payInfo) {
        int payType = payInfo.payType;
        // The choice is saved first so that retries and onResume see the latest payment info.
        this.payInfo = payInfo;

        if (payInfo.hasPwd) {
            // With a password, type 2 closes both pay dialogs.
            if (payType == 2) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                }
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
            } else if (payType == 3 || payType == 4) {
                // For types 3 and 4 the password dialog is only hidden, so switching back to types
                // 0 and 1 can reshow it.
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().hide();
                }
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();
                } else {
                    showNoPwdDialog(info, payInfo);
                }
            } else if (payType == 0 || payType == 1) {
                // For types 0 and 1 with a password, the password dialog is reshown with the new
                // payment info.
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.showPayInfo(payInfo);
                } else {
                    showPwdDialog(info, payInfo);
                }
            }
        } else {
            // Without a password, type 0 uses the confirm dialog.
            if (payType == 0) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();

                } else {
                    showNoPwdDialog(info, payInfo);
                }
            } else if (payType == 1) {
                // Type 1 still uses the password dialog even when hasPwd is false.
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.showPayInfo(payInfo);
                } else {
                    showPwdDialog(info, payInfo);
                }
            } else if (payType == 2) {
                // Without a password, type 2 closes only the confirm dialog.
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
            } else if (payType == 3 || payType == 4) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();
                } else {
                    showNoPwdDialog(info, payInfo);
                }
            }
        }
    }

    @Override
    public void onAddCardRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // A newly added card is routed like a selected payment method.
        this.handlePayType(redPacketInfo, payInfo);
    }

    /**
     * dialog消失的监听
     */
    @Override
    public void onSmsDismissed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Closing the SMS dialog resends the stored packetInfo; the result again comes through
        // sendPacketToChat or sendPacketError.
        new TransferPacketPresenter(context, callback).sendTransferPacket(packetInfo);
        showLoading();

    }

    /**
     * 加载转账金额限制
     */
    final void loadLimits() {
        // The limits are stored in preferences as strings and are parsed into the fields that both
        // the watcher and validateAmount read.
        maxAmount = Double.valueOf(RPPreferenceManager.getInstance().getMaxTransferMoney());
        minAmount = Double.valueOf(RPPreferenceManager.getInstance().getMinTransferMoney());
    }
}
