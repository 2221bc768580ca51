/*
 * Collects a withdrawal amount for one bank card and starts the payment-password step. initView
 * reads the WithdrawInfo argument, the balance and the min and max limits, then fills the card and
 * balance labels. The confirm button checks the amount. If the card's details are complete, the
 * password dialog opens directly; otherwise BankCardInfoFragment is pushed on the back stack and
 * calls refreshWithdraw when it finishes. A successful withdrawal leaves this screen and asks the
 * target fragment to reload the balance.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.RefreshChangeCallback;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.BankCardUtils;
import com.ralnebex.redpacketui.utils.FastClickUtils;

/**
 * 提现 Fragment
 */
public class WithdrawFragment extends RPBaseFragment implements View.OnClickListener,
        WithdrawPwdDialog.PwdDialogCallback, BankCardInfoFragment.WithdrawRefreshCallback {
    private EditText amountInput;
    private WithdrawInfo withdrawInfo;
    /**
     * Set in initView from the target fragment; onWithdrawSuccess calls it to reload the balance.
     */
    private RefreshChangeCallback refreshCallback;
    /**
     * Parsed once in initView: the balance comes from the argument and the limits from
     * preferences. Each field is a double used only for comparison.
     */
    private double balance;
    private double maxWithdraw;
    private double minWithdraw;

    public static WithdrawFragment newInstance(WithdrawInfo info) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args_withdraw_info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        try {
            // If the target fragment is of another type, the cast fails and is rethrown with a
            // message naming the required interface.
            refreshCallback = (RefreshChangeCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }
        if (getArguments() != null) {
            withdrawInfo = getArguments().getParcelable("args_withdraw_info");
            // The labels below read withdrawInfo as well, so callers supply it through
            // newInstance.
            balance = Double.parseDouble(withdrawInfo.balance);
        }
        maxWithdraw = Double.parseDouble(RPPreferenceManager.getInstance().getMaxWithdrawMoney());
        minWithdraw = Double.parseDouble(RPPreferenceManager.getInstance().getMinWithdrawMoney());

        TextView bankCardName = view.findViewById(R.id.tv_withdraw_bankcard_name);
        bankCardName.setText(String.format(getString(R.string.withdraw_bankcard_name),
                withdrawInfo.bankName, BankCardUtils.formatCardNo(withdrawInfo.cardNo)));
        TextView withdrawChangeName = view.findViewById(R.id.tv_withdraw_change_balance);
        withdrawChangeName.setText(String.format(getString(R.string.withdraw_change_balance),
                withdrawInfo.balance));
        amountInput = view.findViewById(R.id.et_withdraw_amount);
        amountInput.addTextChangedListener(new WithdrawAmountWatcher(this));
        View confirmWithdraw = view.findViewById(R.id.btn_change_withdraw_confrim);
        confirmWithdraw.setOnClickListener(this);
        View allWithdraw = view.findViewById(R.id.tv_withdraw_all);
        allWithdraw.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_withdraw_money;
    }

    @Override
    public void refreshWithdraw() {
        // Called once BankCardInfoFragment has completed the card details; marking the card
        // complete makes later confirms skip that step and open the password dialog directly.
        withdrawInfo.isCompleteCard = true;
        WithdrawPwdDialog passwordDialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
        // Setting this fragment as the target lets the dialog's onCreate cast it to
        // PwdDialogCallback and later call onWithdrawSuccess.
        passwordDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            passwordDialog.show(getSupportFragmentManager(getActivity()), "WithdrawPwdDialog");
        }
    }

    @Override
    public void onWithdrawSuccess() {
        showToast(context.getString(R.string.msg_withdraw_success));
        // The screen is popped first, then the balance reload is requested.
        getActivity().onBackPressed();
        refreshCallback.loadBalance();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one tap starts at most one dialog or transaction.
        if (FastClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_change_withdraw_confrim) {
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                showTip(context.getString(R.string.withdraw_money_not_null));
                return;
            }
            // Checks run in order: zero, below minimum, above maximum, above balance. For example,
            // with min 1, max 500 and balance 200, an amount of 300 passes the limits but fails
            // the balance check.
            double withdraw = Double.parseDouble(amountInput.getText().toString());

            if (withdraw == 0) {
                showToast(context.getString(R.string.withdraw_money_not_zero));
            } else if (withdraw < minWithdraw) {
                showToast(String.format(getString(R.string.single_withdraw_min_limit), formatMoney(minWithdraw)));
            } else if (withdraw > maxWithdraw) {
                showToast(String.format(getString(R.string.single_withdraw_max_limit), formatMoney(maxWithdraw)));
            } else if (withdraw > balance) {
                showToast(context.getString(R.string.withdraw_money_not_max_change));
            } else {
                hideKeyboard();
                // Stored as the formatted string on withdrawInfo, so the password dialog and
                // BankCardInfoFragment receive the same amount.
                withdrawInfo.withdraw = formatMoney(withdraw);
                if (withdrawInfo.isCompleteCard) {
                    WithdrawPwdDialog passwordDialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
                    passwordDialog.setTargetFragment(this, 0);
                    if (getActivity() != null) {
                        passwordDialog.show(getSupportFragmentManager(getActivity()), "WithdrawPwdDialog");
                    }
                } else {
                    ((RPChangeActivity) getActivity()).setTitleText(getString(R.string.complete_card_information));
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    BankCardInfoFragment cardInfoFragment = BankCardInfoFragment.newInstance(withdrawInfo);
                    cardInfoFragment.setTargetFragment(this, 0);
                    // Hiding instead of replacing keeps this fragment and its typed amount; the
                    // back stack entry lets Back bring it back.
                    transaction.hide(this);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.change_fragment_container, cardInfoFragment, "tag_complete_card");
                    transaction.commit();
                }
            }
        }
        if (id == R.id.tv_withdraw_all) {
            // Fills in the whole balance string; the user still taps confirm to check and submit
            // it.
            amountInput.setText(withdrawInfo.balance);
        }
    }
}
