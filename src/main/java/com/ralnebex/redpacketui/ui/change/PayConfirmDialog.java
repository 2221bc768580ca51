/*
 * Confirmation panel for paying without a password: it shows the amount and one payment method
 * chosen by payInfo.payType. That is balance for 0, Alipay for 3 and WeChat for 4. Tapping the
 * method row hands control back through the callback to choose another method and closes the
 * panel. Balance payment calls onPay at once. Alipay first fetches an order via
 * AliPayOrderPresenter, runs AliPayTask with it in toAliPay, and completes in confirmPayment with
 * the saved trade number. Clicks pass through a fast-click guard before any branch runs.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.alipay.AliPayTask;
import com.ralnebex.redpacketui.callback.PayDialogCallback;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;

/**
 * 无密码支付确认弹窗，显示支付金额和支付方式
 */
public class PayConfirmDialog extends BaseDialogFragment implements View.OnClickListener, AliPayOrderCallback, AliPayTask.PayResultCallback {
    private RedPacketInfo moneyInfo;
    private PayInfo payInfo;
    private PayDialogCallback callback;
    /**
     * Copied from payInfo.balance in onCreate and used only for the balance label.
     */
    private double balance;
    private TextView amountView;
    private TextView balanceView;
    //零钱图标
    private ImageView iconView;
    private TextView pwdTipView;
    //支付宝交易对应的我方生成的订单号
    private String tradeNo;
    private int fromTag = 0;

    public static PayConfirmDialog newInstance(RedPacketInfo moneyInfo, PayInfo payInfo) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", moneyInfo);
        bundle.putParcelable("pay_info", payInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * from_tag 101 relabels the amount as a transfer; the two-argument factory leaves it at the
     * Bundle default of 0.
     */
    public static PayConfirmDialog newInstance(RedPacketInfo moneyInfo, PayInfo payInfo, int fromTag) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", moneyInfo);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("from_tag", fromTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindViews(View v) {
        amountView = (TextView) v.findViewById(R.id.tv_pay_money_amount);

        balanceView = (TextView) v.findViewById(R.id.tv_pay_change_balance);
        iconView = (ImageView) v.findViewById(R.id.iv_change_icon);

        pwdTipView = (TextView) v.findViewById(R.id.tv_pay_pwd_tip);
        ImageButton closedView = (ImageButton) v.findViewById(R.id.ib_pay_closed);

        //支付面板布局
        v.findViewById(R.id.layout_pay_change).setOnClickListener(this);
        closedView.setOnClickListener(this);
        v.findViewById(R.id.btn_pay_no_pwd).setOnClickListener(this);

        TextView tvRedMoney = (TextView) v.findViewById(R.id.tv_red_money);
        if (fromTag == 101) {
            tvRedMoney.setText(R.string.transfer_money);
        }

        // Runs after every view field is assigned, since updatePayInfo writes to them.
        updatePayInfo();
    }

    private void close() {
        dismiss();
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * The amount is parsed with Double.valueOf, so it must be numeric when present. A payType
     * other than 0, 3 or 4 leaves the method row as the layout defines it.
     */
    public void updatePayInfo() {
        //set money amount
        if (!TextUtils.isEmpty(moneyInfo.redPacketAmount)) {
            amountView.setText(String.format("￥%s", formatAmount(Double.valueOf(moneyInfo.redPacketAmount))));
        }
        if (payInfo.payType == 0) {
            String content = String.format(getResources().getString(R.string.my_change), balance);
            balanceView.setText(content);
            iconView.setImageResource(R.drawable.rp_change_icon);
            pwdTipView.setVisibility(View.VISIBLE);
        }

        if (payInfo.payType == 3) {
            balanceView.setText(getResources().getString(R.string.ali_pay));
            iconView.setImageResource(R.drawable.rp_alipay_icon);
            pwdTipView.setVisibility(View.GONE);
        }

        if (payInfo.payType == 4) {
            balanceView.setText(getResources().getString(R.string.wx_pay));
            iconView.setImageResource(R.drawable.rp_wxpay_icon);
            pwdTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils judges too close together are ignored entirely, including the
        // close button.
        if (!FastClickUtils.isFastClick()) {
            if (v.getId() == R.id.layout_pay_change) {
                // The current moneyInfo and payInfo go back to the target fragment so it can offer
                // another method; this panel closes right away.
                callback.onPayChooseRequested(moneyInfo, payInfo);
                close();
            }

            //无密码支付
            if (v.getId() == R.id.btn_pay_no_pwd) {
                if (payInfo.payType == 0) {
                    callback.onPay(moneyInfo);
                    close();
                }

                // Alipay payment shows a loading state and requests an order for the amount; the
                // response arrives in toAliPay or onOrderError.
                if (payInfo.payType == 3) {
                    showPaymentLoading();
                    new AliPayOrderPresenter(context, this).getAliPayOrderInfo(moneyInfo.redPacketAmount);
                }

                if (payInfo.payType == 4) {
                    showPaymentLoading();
                }
            }

            if (v.getId() == R.id.ib_pay_closed) {
                close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            callback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        if (getArguments() != null) {
            moneyInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            // payInfo must be in the arguments, since its balance is read whenever the Bundle
            // exists.
            balance = payInfo.balance;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_change_no_pwd_dialog, null, false);
    }

    @Override
    public void onOrderError(String errorCode, String errorMessage) {
        dismissLoading();
        showErrorMessage(errorMessage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void toAliPay(String orderInfo, String backTradeNo) {
        dismissLoading();
        tradeNo = backTradeNo;//用于传递保存当前的tradeNo
        new AliPayTask(context, this).pay(orderInfo);
    }

    @Override
    public void confirmPayment() {
        // Records Alipay (3) as the recent pay type before reporting the payment with its trade
        // number.
        RPPreferenceManager.getInstance().setRecentPayType(3);
        moneyInfo.tradeNo = tradeNo;
        callback.onPay(moneyInfo);
        // dismissAllowingStateLoss lets the panel close even if its state has already been saved,
        // which a plain dismiss would reject.
        dismissAllowingStateLoss();
    }
}
