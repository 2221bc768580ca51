/*
 * Dialog that takes the payment password for a withdrawal. onCreate reads the card id and amount
 * arguments and casts the target fragment to PwdDialogCallback. onViewCreated builds the view and
 * attaches PwdInputListener, which submits the withdrawal once the password is complete. The
 * WithdrawPresenter result comes back to this class: success dismisses the dialog and notifies the
 * callback, a wrong password clears the field and shows the message in red, and any other error
 * shows a tip.
 */
package com.ralnebex.redpacketui.ui.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.callback.WithdrawCallback;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;

/**
 * 输入提现密码 Dialog
 */
public class WithdrawPwdDialog extends BaseDialogFragment implements View.OnClickListener, WithdrawCallback {
    /**
     * Package-private so PwdInputListener can pass the card id and amount to the withdraw request.
     */
    String bindCardId;
    String withdrawMoney;
    private GridPasswordView passwordView;
    TextView errorText;
    /**
     * Set after a wrong-password error and cleared by PwdInputListener on the next keystroke.
     */
    boolean passwordError;
    private PwdDialogCallback callback;

    public static WithdrawPwdDialog newInstance(String bindCardId, String withdrawMoney) {
        WithdrawPwdDialog dialog = new WithdrawPwdDialog();
        Bundle bundle = new Bundle();
        bundle.putString("args_bind_cardId", bindCardId);
        bundle.putString("args_withdraw_money", withdrawMoney);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void initViews(View view) {
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        TextView amount = view.findViewById(R.id.tv_pay_money_amount);
        errorText = view.findViewById(R.id.tv_pwd_type_title);

        subtitle.setText(getString(R.string.str_withdraw));
        amount.setText(String.format(getString(R.string.detail_money_sign), withdrawMoney));

        // The payment-method row and its divider are hidden; a withdrawal only asks for the
        // password.
        view.findViewById(R.id.layout_pay).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);

        passwordView = view.findViewById(R.id.et_pay_pwd);
        passwordView.requestFocus();
        // Focus combined with the visible soft input mode opens the keyboard when the dialog
        // appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordView.setOnPasswordChangedListener(new PwdInputListener(this));

        Button forgetPwdBtn = (Button) view.findViewById(R.id.btn_forget_pwd);
        view.findViewById(R.id.btn_resend_code).setVisibility(View.GONE);
        forgetPwdBtn.setText(context.getString(R.string.str_forget_pay_pwd));
        forgetPwdBtn.setOnClickListener(this);

        view.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void dismissAndRefresh() {
        // The keyboard and loading indicator close, then the dialog dismisses, and only then is
        // the target fragment told, which leaves the withdraw screen.
        hideKeyboard(passwordView);
        hideLoading();
        dismiss();
        callback.onWithdrawSuccess();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The forget-password button dismisses the dialog and opens RPBankCardActivity with
        // bind_from_tag 4. The close button, and any other click, only dismisses.
        if (v.getId() == R.id.btn_forget_pwd) {
            dismiss();
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The caller must call setTargetFragment before showing the dialog; a target of
            // another type is rethrown with a clearer message.
            callback = (PwdDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayPwdDialogCallback");
        }
        if (getArguments() != null) {
            bindCardId = getArguments().getString("args_bind_cardId");
            withdrawMoney = getArguments().getString("args_withdraw_money");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window hosts the view.
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
    }

    @Override
    public void onError(String code, String message) {
        hideLoading();
        // Only code 3003 keeps the dialog open for another try. Clearing the field and setting
        // passwordError let PwdInputListener reset the prompt on the next input.
        if (code.equals("3003")) {
            // 密码不正确
            passwordView.clearPassword();
            passwordError = true;
            errorText.setText(message);
            errorText.setTextColor(context.getResources().getColor(R.color.msg_red));
        } else {
            showTip(message);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public interface PwdDialogCallback {
        void onWithdrawSuccess();
    }
}
