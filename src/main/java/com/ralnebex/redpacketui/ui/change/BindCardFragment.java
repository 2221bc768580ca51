/*
 * Collects a bank card number, real name, ID number and phone number, and keeps the next-step
 * button disabled until all four pass local length checks. It then submits them either as a pay
 * request or as a card binding, depending on the bindFrom argument. Text watchers attached in
 * initViews call back into this fragment, and the card-number watcher also holds the BIN state
 * that isCardNumberValid reads. Results arrive through the ApplyPayCallback or BindCardCallback
 * methods. applyPaySuccess returns the card to the calling activity, while toPhoneCaptcha hides
 * this form and pushes a CaptchaDialog that receives the same BankInfo with its bill reference.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.callback.ApplyPayCallback;
import com.ralnebex.redpacketsdk.callback.BindCardCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ApplyPayPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CardBinPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.CardNumberFormatter;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPWebViewActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.redpacketui.utils.PhoneUtils;

public class BindCardFragment extends RPBaseFragment implements View.OnClickListener, ApplyPayCallback, BindCardCallback {

    /**
     * Queried directly by isCardNumberValid, which reads its isCardBinKnown flag and cardLength to
     * decide which length rule applies.
     */
    CardNumberFormatter cardNumberFormatter;
    /**
     * Package-private like the other unmodified view fields, so other classes in this package can
     * reach them through the fragment.
     */
    LinearLayout layoutAdditionalMsg;
    private TextView insuranceAgreementView;
    private Button nextStepButton;
    EditText bankCardNumberEdit;
    EditText realNameEdit;
    private EditText idCardNumberEdit;
    private EditText phoneNumberEdit;
    /**
     * Read from the arguments in initViews. Value 1 routes the submit to applyPay, and other
     * values only change the document message. It stays 0 when no arguments were set, which gives
     * an empty message.
     */
    private int bindFrom;
    /**
     * Created on the first valid submit and reused afterwards, so toPhoneCaptcha finds it non-null
     * and can attach the bill reference.
     */
    private BankInfo bankInfo;
    /**
     * Passed unchanged to applyPay and used only when bindFrom is 1.
     */
    private String chargeAmount;
    TextView bankNameView;

    /**
     * Stores both values in the arguments bundle so they survive fragment recreation; initViews
     * reads them back under the same keys.
     */
    public static BindCardFragment newInstance(int bindFrom, String chargeAmount) {
        BindCardFragment bindCardFragment = new BindCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bind_from_tag", bindFrom);
        bundle.putString("extra_charge_amount", chargeAmount);
        bindCardFragment.setArguments(bundle);
        return bindCardFragment;
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rp_fragment_bind_bankcard;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The arguments must be read first, because the document message and the button label
        // below both depend on bindFrom.
        if (getArguments() != null) {
            bindFrom = getArguments().getInt("bind_from_tag");
            chargeAmount = getArguments().getString("extra_charge_amount");
        }
        TextView tv_document_message = (TextView) view.findViewById(R.id.tv_document_message);
        tv_document_message.setText(getDocumentMessage());
        layoutAdditionalMsg = (LinearLayout) view.findViewById(R.id.layout_additional_msg);
        bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
        insuranceAgreementView = (TextView) view.findViewById(R.id.tv_insurance_agreement);
        bankCardNumberEdit = (EditText) view.findViewById(R.id.ed_bankcard_number);
        realNameEdit = (EditText) view.findViewById(R.id.ed_real_name);
        idCardNumberEdit = (EditText) view.findViewById(R.id.ed_id_card_number);
        phoneNumberEdit = (EditText) view.findViewById(R.id.ed_phone_number);
        nextStepButton = (Button) view.findViewById(R.id.bind_bankcard_next_step);
        // 1: 支付时绑卡
        if (bindFrom == 1) {
            nextStepButton.setText(getString(R.string.btn_ok));
        }
        cardNumberFormatter = new BankCardTextWatcher(this, bankCardNumberEdit);
        bankCardNumberEdit.addTextChangedListener(cardNumberFormatter);
        realNameEdit.addTextChangedListener(new RealNameWatcher(this));
        idCardNumberEdit.addTextChangedListener(
                new IdCardNumberWatcher(this));
        phoneNumberEdit.addTextChangedListener(new PhoneNumberWatcher(this, phoneNumberEdit));
        // The insurance link gets a click handler and the stored description only when that
        // description is non-empty; otherwise the view keeps what the layout gives it.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getInsuranceDes())) {
            insuranceAgreementView.setOnClickListener(this);
            insuranceAgreementView.setText(RPPreferenceManager.getInstance().getInsuranceDes());
        }
        view.findViewById(R.id.iv_phone_number).setOnClickListener(this);
        view.findViewById(R.id.bind_bankcard_next_step).setOnClickListener(this);
        // Starts disabled, and only refreshNextButton enables it once every field check passes; a
        // disabled Button delivers no clicks.
        nextStepButton.setClickable(false);
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(this);
        TextView userAgreementTextView = (TextView) view.findViewById(R.id.tv_user_agreement);
        String agreementText;
        // Without an owner name the default wording is used; otherwise the name is formatted into
        // the template.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            agreementText = getString(R.string.operation_user_agreement_default);
        } else {
            agreementText = String.format(getString(R.string.operation_user_agreement),
                    RPPreferenceManager.getInstance()
                            .getOwnerName());
        }
        SpannableString agreementSpanString = new SpannableString(agreementText);
        // The clickable span runs from index 8 to the end, so the first eight characters stay
        // plain. LinkMovementMethod is what lets the TextView route taps to the span.
        agreementSpanString.setSpan(new AgreementSpan(this), 8, agreementSpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementTextView.setText(agreementSpanString);
    }

    /**
     * Builds a new CardBinPresenter on every call and hands its result to a CardBinListener bound
     * to this fragment.
     */
    public void queryCardBin(String cardNo) {
        CardBinPresenter cardBinPresenter = new CardBinPresenter(context, new CardBinListener(this));
        cardBinPresenter.getCardBin(cardNo);
    }

    @Override
    public void applyPayError(final String code, final String message) {
        // Both error callbacks clear the loading indicator that onClick showed after issuing the
        // request.
        hideLoading();
        showToast(message);
    }

    @Override
    public void applyPaySuccess(final BankInfo bankInfo) {
        hideLoading();
        // Hands the returned card to the calling activity under extra_bank_info with RESULT_OK,
        // then closes that activity.
        Intent intent = new Intent();
        intent.putExtra("extra_bank_info", bankInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    //需要同时验证
    public void refreshNextButton() {
        // All four checks must hold at once; a single failing field disables the button again,
        // even if it was enabled before.
        if (isCardNumberValid() && isNameFilled() && isIdNumberValid() && isPhoneValid()) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    public String getDocumentMessage() {
        String warningText = "";
        // Values 2 and 5 share one message, and any value not listed leaves the empty string.
        if (bindFrom == 1) {
            warningText = getString(R.string.document_add_pay_bankcard);
        } else if (bindFrom == 3) {
            warningText = getString(R.string.document_add_bankcard_verify_identity);
        } else if (bindFrom == 2) {
            warningText = getString(R.string.document_add_bankcard);
        } else if (bindFrom == 4) {
            warningText = getString(R.string.document_recover_pwd);
        } else if (bindFrom == 5) {
            warningText = getString(R.string.document_add_bankcard);
        }
        return warningText;
    }

    public boolean isCardNumberValid() {
        // Spaces added by formatting are removed before counting. With a known BIN, the digit
        // count must equal cardLength exactly. Otherwise any count of 16 or more passes: "1234
        // 5678 9012 3456" gives 16 digits and passes.
        String cardNumber = bankCardNumberEdit.getText().toString().replace(" ", "");
        return cardNumberFormatter.isCardBinKnown && cardNumber.length() == cardNumberFormatter.cardLength ||
                !cardNumberFormatter.isCardBinKnown && cardNumber.length() >= 16;
    }

    public boolean isNameFilled() {
        return !TextUtils.isEmpty(realNameEdit.getText().toString());
    }

    public boolean isIdNumberValid() {
        // Counts raw characters with no trimming, so only lengths 15 and 18 pass; the content
        // itself is checked by PhoneUtils.isIdCardValid on submit.
        return idCardNumberEdit.getText().toString().length() == 15 ||
                idCardNumberEdit.getText().toString().length() == 18;
    }

    public boolean isPhoneValid() {
        // Requires exactly eleven characters after removing spaces: "123 4567 8901" becomes 11
        // characters and passes.
        return phoneNumberEdit.getText().toString().replace(" ", "").length() == 11;
    }

    @Override
    public void onClick(final View v) {
        // Clicks that isFastClick flags are dropped before any branch runs, which guards against
        // double submission.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_phone_number) {
            HintMessageDialogFragment dialogFragment = HintMessageDialogFragment.newInstance(
                    getString(R.string.msg_phone_hint), 100);
            if (getActivity() != null) {
                dialogFragment.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
            }
        }
        if (id == R.id.tv_insurance_agreement) {
            Intent insuranceDesIntent = new Intent(context, RPWebViewActivity.class);
            insuranceDesIntent.putExtra("webview_from", 1009);
            startActivity(insuranceDesIntent);
        }
        // The enabled state reflects only length checks, so the content is validated again here in
        // field order. The first failure shows its toast and stops without sending anything.
        if (id == R.id.bind_bankcard_next_step) {
            String cardNo = bankCardNumberEdit.getText().toString().replace(" ", "");
            String realName = realNameEdit.getText().toString();
            String idNo = idCardNumberEdit.getText().toString();
            String phoneNo = phoneNumberEdit.getText().toString().replace(" ", "");
            if (!PhoneUtils.isBankCardValid(cardNo)) {
                showToast(getString(R.string.error_is_bankcard_number));
                return;
            }
            if (TextUtils.isEmpty(realName)) {
                showToast(getString(R.string.error_name_isnull));
                return;
            }
            if (!PhoneUtils.isIdCardValid(idNo)) {
                showToast(getString(R.string.error_is_id_card_number));
                return;
            }
            if (!PhoneUtils.isPhoneValid(phoneNo)) {
                showToast(getString(R.string.error_is_phone_number));
                return;
            }
            // The same BankInfo is reused across submits, so each field is overwritten rather than
            // kept from an earlier attempt.
            if (bankInfo == null) {
                bankInfo = new BankInfo();
            }
            bankInfo.cardNo = cardNo;
            bankInfo.realName = realName;
            bankInfo.phoneNo = phoneNo;
            bankInfo.IDNo = idNo;
            // The bank name is taken from whatever the label shows at submit time.
            bankInfo.bankName = bankNameView.getText().toString().trim();
            bankInfo.cardSuffix = PhoneUtils.getCardSuffix(cardNo);
            // bindFrom 1 charges chargeAmount through applyPay. Every other value binds the card,
            // with results arriving in onError or toPhoneCaptcha.
            if (bindFrom == 1) {
                //调用applyPay接口
                ApplyPayPresenter applyPayPresenter = new ApplyPayPresenter(context, this);
                applyPayPresenter.applyPay(bankInfo, chargeAmount);
            } else {
                BindCardPresenter presenter = new BindCardPresenter(context, 1001, this);
                presenter.bindBankCard(bankInfo);
            }
            // Loading is shown after the request is issued, and each result callback hides it
            // again.
            showLoading();
        }
    }

    @Override
    public void startCountdown(final String billRef) {

    }

    @Override
    public void onError(final String code, final String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void toPhoneCaptcha(final String billRef) {
        // bankInfo was filled in onClick before the request, so the bill reference attaches to the
        // object the captcha step receives.
        hideLoading();
        //传入BankInfo对象
        bankInfo.billRef = billRef;
        //跳转到输入验证码的Fragment
        RPBankCardActivity activity = (RPBankCardActivity) getActivity();
        // The cast requires this fragment to be hosted by RPBankCardActivity.
        activity.setTitleText(context.getString(R.string.input_sms_captcha));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding instead of replacing, together with addToBackStack, keeps this form and its
        // entered values alive, so pressing back returns to it.
        ft.hide(this);
        ft.addToBackStack(null);
        CaptchaDialog bcd = CaptchaDialog.newInstance(bankInfo, bindFrom);
        ft.add(R.id.bc_fragment_container, bcd, "phone_captcha").commit();
    }
}
