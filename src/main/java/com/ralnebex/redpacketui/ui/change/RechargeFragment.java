/*
 * Recharge screen. It checks the typed amount against the configured maximum, asks
 * ChargeCardPresenter for the charge card, then answers that presenter's callbacks with an
 * add-card dialog, an error toast or a PayPwdDialog tagged 102. That dialog and PayChooseDialog
 * report back through onPay, onPayChooseRequested, onPaySelected and onAddCardRequested.
 * handlePayType reuses the hidden payment dialog when a card is chosen. A successful payment goes
 * back, shows a toast and asks the target fragment, which must implement RefreshChangeCallback, to
 * reload the balance.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ChargeCardCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ChargeCardPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.AddBankCardCallback;
import com.ralnebex.redpacketui.callback.PayDialogCallback;
import com.ralnebex.redpacketui.callback.RefreshChangeCallback;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;

public class RechargeFragment extends RPBaseFragment implements View.OnClickListener, ChargeCardCallback,
        AddBankCardCallback, PayDialogCallback, PayChooseDialog.PayChooseDialogCallback {

    private EditText amountEdit;
    private RefreshChangeCallback refreshCallback;
    Button rechargeButton;
    /**
     * Kept so handlePayType can show again, or dismiss, the dialog PayPwdDialog hid while a pay
     * method was chosen.
     */
    private PayPwdDialog payDialog;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        try {
            refreshCallback = (RefreshChangeCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }
        amountEdit = (EditText) view.findViewById(R.id.et_recharge_amount);
        // The hint shows the single-recharge limit stored in preferences. The same value caps the
        // amount in onClick.
        String limitStr = String.format(getString(R.string.single_limit), RPPreferenceManager.getInstance().getJDMaxChargeMoney());
        amountEdit.setHint(limitStr);
        rechargeButton = (Button) view.findViewById(R.id.btn_recharge);
        rechargeButton.setEnabled(false);
        amountEdit.addTextChangedListener(new RechargeAmountWatcher(this));
        view.findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    /**
     * payType 2 dismisses any existing dialog. payType 1 shows the hidden dialog again and
     * reconfigures it through showPayInfo, or creates a new one if none is available. Any other
     * payType does nothing.
     */
    private void handlePayType(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        int payType = payInfo.payType;
        if (payType == 2) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
        } else if (payType == 1) {
            if (payDialog != null && payDialog.getDialog() != null) {
                payDialog.getDialog().show();
                payDialog.showPayInfo(payInfo);
            } else {
                showChargeDialog(redPacketInfo, payInfo);
            }
        }
    }

    @Override
    public void onPay(RedPacketInfo redPacketInfo) {
        // Leaves the screen before the toast and balance reload, both of which go through the
        // target fragment and context that are still held.
        getActivity().onBackPressed();
        showToast(mContext.getString(R.string.recharge_success));
        refreshCallback.loadBalance();
    }

    @Override
    public void onPayRequired(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showChargeDialog(redPacketInfo, payInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_recharge;
    }

    @Override
    public void onPayChooseRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // Marks these three options unsupported in the PayInfo passed to PayChooseDialog for a
        // recharge.
        payInfo.isChangeSupported = false;
        payInfo.isAliPaySupported = false;
        payInfo.isWxPaySupported = false;
        DialogFragment chooseDialog = PayChooseDialog.newInstance(redPacketInfo, payInfo);
        chooseDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            chooseDialog.show(getSupportFragmentManager(getActivity()), "choosePayDialog");
        }
    }

    @Override
    public void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayType(redPacketInfo, payInfo);
    }

    @Override
    public void onAddCardRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayType(redPacketInfo, payInfo);
    }

    @Override
    public void onChargeCardError(String errorCode, String errorMessage) {
        hideLoading();
        showToast(errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Read on every click that passes the fast-click check. The stored value must parse as a
        // double, or Double.valueOf throws.
        double limitAmount = Double.valueOf(RPPreferenceManager.getInstance().getJDMaxChargeMoney());
        if (v.getId() == R.id.btn_recharge) {
            if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                showToast(mContext.getString(R.string.recharge_money_not_null));
            } else {
                double rechargeAmount = Double.parseDouble(amountEdit.getText().toString());
                // Worked cases: "0.00" parses to 0 and shows the tip. "500" with a limit of "200"
                // shows the formatted limit. "150" sends the trimmed text to ChargeCardPresenter
                // and shows loading.
                if (rechargeAmount == 0) {
                    showTip(mContext.getString(R.string.recharge_money_not_zero));
                } else if (rechargeAmount > limitAmount) {
                    showToast(String.format(mContext.getString(R.string.recharge_money_limit), formatMoney(limitAmount)));
                } else {
                    String chargeAmount = amountEdit.getText().toString().trim();
                    ChargeCardPresenter chargeCardPresenter = new ChargeCardPresenter(mContext, this);
                    chargeCardPresenter.getChargeCard(chargeAmount);
                    showLoading();
                    hideSoftKeyboard();
                }
            }
        }
    }

    @Override
    public void showAddCardDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        // 102 is the same recharge tag this fragment passes to PayPwdDialog.
        DialogFragment cardDialog = AddBankCardDialog.newInstance(redPacketInfo, payInfo, 0, 102);
        cardDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            cardDialog.show(getSupportFragmentManager(getActivity()), "addCardDialog");
        }
    }

    @Override
    public void showChargeDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        // Tag 102 gives the dialog its recharge subtitle and sends through the red packet
        // presenter. The stored reference lets handlePayType reuse the dialog later.
        payDialog = PayPwdDialog.newInstance(redPacketInfo, payInfo, 102);
        payDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            payDialog.show(getSupportFragmentManager(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    public void showErrorTipDialog(int errorCode, PayInfo payInfo) {
        hideLoading();
        showToast(payInfo.jdMessage);
    }
}
