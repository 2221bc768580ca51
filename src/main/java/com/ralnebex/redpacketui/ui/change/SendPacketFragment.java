/*
 * Base screen for sending a red packet: it loads greeting texts and amount limits, then drives
 * payment through a chain of dialogs. Subclasses collect the input and request pay info, and the
 * resulting callbacks land here. handlePayInfo or the show* methods then open a password, confirm,
 * add-card, choose-pay, SMS or tips dialog, each with this fragment as its target fragment; this
 * fragment implements those dialogs' listener interfaces. Sending goes through SendPacketPresenter
 * with this fragment as callback, and sendPacketToChat hands the result to the host activity. The
 * fields payInfo, pwdDialog and noPwdDialog carry state from one callback to the next.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PayInfoCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.StatisticsPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.AddBankCardCallback;
import com.ralnebex.redpacketui.callback.PayDialogCallback;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;

public class SendPacketFragment extends RPBaseFragment implements View.OnClickListener , PayInfoCallback
        , SendPacketCallback, AddBankCardCallback, PayDialogCallback, PayTipsDialog.OnRetryClickListener
        , PayChooseDialog.PayChooseDialogCallback , SmsCodeDialogFragment.SmsDialogCallback{

    /**
     * Greeting texts used as the hint and cycled by the greeting button; initView fills them from
     * preferences, or from the R.array.greetings resource when preferences hold none.
     */
    public String[] greetings;
    /**
     * Index of the next greeting to show; initView advances it to 1, so the first button press
     * skips greetings[0], which subclasses use as the hint.
     */
    public int greetingIndex;
    /**
     * The packet being built; onCreate replaces this default with the "money_info" argument, and
     * sendPacket overwrites it with whatever it is asked to send.
     */
    public RedPacketInfo redPacket = new RedPacketInfo();
    /**
     * Upper bound checked by SingleSendPacketFragment; loadLimits overwrites both this and
     * minAmount from preferences.
     */
    public double maxAmount = 100;
    public double minAmount = 0.01f;
    public View titleBar;
    /**
     * Text view inside the popup; only initPopup sets it, so it is null until that runs.
     */
    public TextView popupMessage;

    /**
     * Set to this fragment in initView and handed to each SendPacketPresenter, so its results
     * reach the SendPacketCallback methods here.
     */
    private SendPacketCallback callback;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Kept so later pay-info updates can reuse an open password or confirm dialog instead of
     * building another; only showPwdDialog and showNoPwdDialog assign these.
     */
    private PayPwdDialog pwdDialog;
    private PayConfirmDialog noPwdDialog;
    private DialogFragment smsDialog;
    /**
     * Last pay info handled; onResume reads its payType and onRetryClick reuses it.
     */
    private PayInfo payInfo;

    /**
     * No layout or target view at this level; SingleSendPacketFragment overrides both.
     */
    @Override protected int getLayoutId() {
        return 0;
    }

    @Override protected View getTargetView() {
        return null;
    }

    /**
     * Empty; SingleSendPacketFragment calls it first and then handles its own buttons.
     */
    @Override public void onClick(View view) {

    }

    @Override protected void initView(View view, Bundle savedInstanceState) {
        callback = this;
        // An empty preference array falls back to the built-in greetings resource.
        if (RPPreferenceManager.getInstance().getGreetings().length == 0) {
            greetings = getResources().getStringArray(R.array.greetings);
        } else {
            greetings = RPPreferenceManager.getInstance().getGreetings();
        }
        greetingIndex++;
        loadLimits();
        requestStatistics();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacket = getArguments().getParcelable("money_info");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Dismisses the popup and keyboard so neither stays up after the fragment leaves its
        // activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        hideKeyboard();
    }

    @Override public void onResume() {
        super.onResume();
        // When the last pay info had payType 3 and the password dialog is still visible, its
        // window is hidden rather than dismissed, so handlePayInfo can show it again later.
        if (pwdDialog != null && pwdDialog.getDialog()!= null && payInfo.payType == 3) {
            if (pwdDialog.isVisible()) {
                pwdDialog.getDialog().hide();
            }
        }
    }

    public void showPopup(View anchorView, TextView textView, String tips) {
        textView.setText(tips);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The popup's top edge is the anchor's bottom on screen: an anchor at y=40 with height 120
        // puts it at 160, full width from the left edge.
        int loc = location[1] + anchorView.getHeight();
        // A popup already showing stays where it is and only its text changes; nothing shows if
        // initPopup has not created the window.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                    0, loc);
        }
    }

    @Override public void onPay(RedPacketInfo redPacketInfo) {
        redPacket = redPacketInfo;
        // A new presenter is made for each send, with callback as its listener; the result
        // callbacks here hide the loading indicator again.
        SendPacketPresenter sendPacketPresenter = new SendPacketPresenter(context, callback);
        sendPacketPresenter.sendRedPacket(redPacket);
        showLoading();
    }

    /**
     * Routes pay info to a dialog by hasPwd and payType, storing payInfo first. An existing dialog
     * is reused by showing its hidden Dialog window and refreshing it, and a new one is built only
     * when none exists. Example: hasPwd true, payType 1, no pwdDialog yet, so showPwdDialog builds
     * one.
     */
    private void handlePayInfo(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        int payType = payInfo.payType;
        this.payInfo = payInfo;
        if (payInfo.hasPwd) {
            // payType 2 closes both pay dialogs and opens nothing.
            if (payType == 2) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                }
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
                return;
            }
            // With a password, types 3 and 4 still use the confirm dialog; the password dialog's
            // window is hidden first so only one of them shows.
            if (payType == 3 || payType == 4) {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().hide();
                }
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
                return;
            }
            // Types 0 and 1 open the password dialog; any other payType reaches the end without
            // doing anything.
            if (payType == 0 || payType == 1) {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.showPayInfo(payInfo);
                } else {
                    showPwdDialog(redPacketInfo, payInfo);
                }
            }
        } else {
            // Without a password, type 0 goes to the confirm dialog and type 1 to the password
            // dialog.
            if (payType == 0) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
                return;
            }
            if (payType == 1) {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.showPayInfo(payInfo);
                } else {
                    showPwdDialog(redPacketInfo, payInfo);
                }
                return;
            }
            // Only the confirm dialog is dismissed here; pwdDialog is left as it is.
            if (payType == 2) {
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
                return;

            }
            if (payType == 3 || payType == 4) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.updatePayInfo();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
            }
        }
    }

    /**
     * 设置payPresenter回调
     */
    @Override public void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int cardNo) {
        hideLoading();
        DialogFragment dialogFragment = AddBankCardDialog.newInstance(redPacketInfo, payInfo, cardNo);
        dialogFragment.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialogFragment.show(fragmentManagerOf(getActivity()), "addCardDialog");
        }
    }

    @Override public void onPayChooseRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        DialogFragment chooseDialog = PayChooseDialog.newInstance(redPacketInfo, payInfo);
        chooseDialog.setTargetFragment(this, 0);
        if (!chooseDialog.isAdded()  && getActivity() != null) {
            chooseDialog.show(fragmentManagerOf(getActivity()), "choosePayDialog");
        }
    }

    @Override public void showDeviceSmsDialog(String phoneNo, String bizBillNo) {
        hideLoading();
        // Both pay dialogs close before the SMS code dialog opens; smsDialog is kept so
        // onSmsDismissed can close it.
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        if (noPwdDialog != null) {
            noPwdDialog.dismiss();
        }
        showToast(context.getString(R.string.str_send_sms_code));
        smsDialog = SmsCodeDialogFragment.newInstance(phoneNo, bizBillNo);
        smsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            smsDialog.show(fragmentManagerOf(getActivity()), "SmsDialog");
        }
    }

    @Override
    public void onSmsDismissed() {
        if (smsDialog!=null) {
            smsDialog.dismiss();
        }
        // After the SMS dialog closes, the same redPacket is sent again through a fresh presenter,
        // as in sendPacket.
        SendPacketPresenter sendPacketPresenter = new SendPacketPresenter(context, callback);
        sendPacketPresenter.sendRedPacket(redPacket);
        showLoading();
    }

    @Override public void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        // payInfo is stored here as well because callers such as onRetryClick and onPayRequired
        // reach this path without going through handlePayInfo.
        this.payInfo = payInfo;
        // Replaces any earlier confirm dialog reference, so handlePayInfo then reuses this newest
        // one.
        noPwdDialog = PayConfirmDialog.newInstance(redPacketInfo, payInfo);
        noPwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            noPwdDialog.show(fragmentManagerOf(getActivity()), "noPwdPayDialog");
        }
    }

    @Override public void showPayInfoError(String errorCode, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    @Override public void showPayPwdErrorDialog(String errorInfo, String errorCode) {
        hideLoading();
        // The password dialog closes before the tips dialog opens; this fragment, set as its
        // target, implements its OnRetryClickListener through onRetryClick.
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        PayTipsDialog tipsDialog = PayTipsDialog.newInstance(5, errorCode);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override public void showPayTipDialog(int resId, PayInfo payInfo) {
        hideLoading();
        PayTipsDialog tipsDialog = PayTipsDialog.newInstance(resId, payInfo);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override public void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        this.payInfo = payInfo;
        pwdDialog = PayPwdDialog.newInstance(redPacketInfo, payInfo, 0);
        pwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            pwdDialog.show(fragmentManagerOf(getActivity()), "pwdPayDialog");
        }
    }

    @Override public void sendPacketError(int errorCode, String errorMessage) {
        hideLoading();
        PayTipsDialog tipsDialog = PayTipsDialog.newInstance(errorCode, errorMessage);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    /**
     * Both the chosen payment and the add-card result go back into the routing in handlePayInfo.
     */
    @Override public void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayInfo(redPacketInfo,payInfo);
    }

    @Override
    public void onPayRequired(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showPwdDialog(redPacketInfo, payInfo);
    }

    @Override public void onAddCardRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayInfo(redPacketInfo, payInfo);
    }

    @Override public void sendPacketToChat(String redPacketId) {
        hideLoading();
        // The result intent carries the last sent redPacket's greeting, group type, receiver id
        // and fromNickName, plus the new packet id; setResult and finish run only while an
        // activity is attached.
        Intent data = new Intent();
        data.putExtra("money_greeting", redPacket.redPacketGreeting);
        data.putExtra("ID", redPacketId);
        data.putExtra("red_packet_type", redPacket.groupMoneyType);
        data.putExtra("money_receiver_id", redPacket.toUserId);
        data.putExtra("from_user_id", redPacket.fromNickName);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override public void onRetryClick() {
        // Retry opens a new password dialog with the last packet and pay info.
        showPwdDialog(redPacket, payInfo);
    }

    public void initPopup() {
        // View and window are created once, and later calls keep them; this must run before
        // showPopup, which otherwise has no window and no popupMessage.
        if (popupView == null) {
            popupView = getActivity().getLayoutInflater().inflate(R.layout.rp_popup_layout, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMessage = (TextView) popupView.findViewById(R.id.tv_popup_msg);
            popupWindow.setOutsideTouchable(false);
        }
    }

    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void loadLimits() {
        // Both limits are parsed with Double.valueOf from preference values; initView runs this
        // before subclasses validate against maxAmount.
        maxAmount = Double.valueOf(RPPreferenceManager.getInstance().getLimit());
        minAmount = Double.valueOf(RPPreferenceManager.getInstance().getMinLimit());
    }

    private void requestStatistics() {
        // The result goes to StatisticsCallback, which holds a reference to this fragment.
        StatisticsPresenter statisticsPresenter = new StatisticsPresenter(context, new StatisticsCallback(this));
        statisticsPresenter.sendStatistics();
    }
}
