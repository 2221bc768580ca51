/*
 * Main screen of the change flow, hosted in RPChangeActivity. On creation it reads the red packet
 * and token data from its arguments, initialises the token and then loads the balance; most menu
 * entries become clickable only once a balance arrives. Each entry either starts another activity,
 * or hides this fragment and adds a child screen to change_fragment_container on the back stack
 * while updating the activity title. Card info results decide whether a withdrawal goes to a
 * card-binding prompt or to WithdrawFragment, and certification results drive the
 * identity-verification row.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.BalanceCallback;
import com.ralnebex.redpacketsdk.callback.CardInfoCallBack;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.callback.RefreshChangeCallback;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;
import com.ralnebex.redpacketui.ui.activity.RPWebViewActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;

public class ChangeFragment extends RPBaseFragment implements View.OnClickListener,
        BalanceCallback, CardInfoCallBack, RefreshChangeCallback, HintMessageDialogFragment.HintDialogCallback {

    /**
     * Static, so it is shared by every instance; it is set to true when the identity-verification
     * screen opens and is not reset anywhere here.
     */
    public static boolean showTag = false;
    TokenData tokenData;
    /**
     * Set to this fragment in initView; InitTokenCallback and RetryTokenCallback read it to
     * request the balance.
     */
    BalanceCallback balanceCallback;
    /**
     * Last balance received, empty until the first successful load; it is copied into WithdrawInfo
     * when withdrawing.
     */
    private String balance = "";
    /**
     * Sender avatar and nickname from the red packet info, forwarded to the records screen.
     */
    private String avatarUrl = "";
    private String nickName = "";
    private RelativeLayout verifyIdentityLayout;
    /**
     * Latest certification state and identity info, handed to VerifyIdentityFragment when the row
     * is clicked.
     */
    private int certificationState;
    private TextView balanceText;
    private TextView verifyIdentityText;
    private TextView poweredByView;
    private String identityInfo = "";

    /**
     * Stores both objects under the keys that initView reads back, so the fragment can be rebuilt
     * from its arguments alone.
     */
    public static ChangeFragment newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
        ChangeFragment fragment = new ChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        bundle.putParcelable("token_data", tokenData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
            tokenData = getArguments().getParcelable("token_data");
            // The red packet info must be present in the arguments because its avatar and nickname
            // are read straight away.
            assert redPacketInfo != null;
            avatarUrl = redPacketInfo.fromAvatarUrl;
            nickName = redPacketInfo.fromNickName;
        }
        balanceCallback = this;
        balanceText = (TextView) view.findViewById(R.id.tv_change_balance);
        verifyIdentityText = (TextView) view.findViewById(R.id.tv_verify_identity);
        poweredByView = (TextView) view.findViewById(R.id.tv_powered_by);
        verifyIdentityLayout = (RelativeLayout) view.findViewById(R.id.layout_verify_identity);
        // The powered-by link is made clickable here only when an insurance description is set;
        // bindClickListeners attaches the same listener later whether or not it is set.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getInsuranceDes())) {
            poweredByView.setOnClickListener(this);
            poweredByView.setText(RPPreferenceManager.getInstance().getInsuranceDes());
        }
        // Loading stays up until a balance or error result arrives; the token callback starts the
        // balance request only after the token is initialised.
        showLoading();
        RedPacket.getInstance().initRPToken(tokenData, new InitTokenCallback(this));
    }

    /**
     * Refresh entry point from RefreshChangeCallback: it fetches the balance again without
     * re-initialising the token, and the result comes back to showBalance or onError.
     */
    @Override
    public void loadBalance() {
        new BalancePresenter(context, this).getBalance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rp_fragment_change;
    }

    /**
     * Clears both the fragment's and the activity's loading indicators, then binds the menu
     * entries, which stay unbound until a balance has loaded at least once.
     */
    @Override
    public void showBalance(String balance) {
        hideLoading();
        bindClickListeners(getView());
        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }
        // Stored before display so that a later withdrawal carries this value.
        this.balance = balance;
        // For example, a balance of "12.50" is inserted into the detail_money_sign format string.
        balanceText.setText(String.format(getString(R.string.detail_money_sign), balance));
    }

    /**
     * Replaces the content with an error view whose retry reloads the balance through
     * BalanceRetryListener; a toast is added only when the message equals the no-network string
     * exactly.
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }
        showErrorView(true, "", new BalanceRetryListener(this));
        if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMessage)) {
            showToastMsg(errorMessage);
        }
    }

    /**
     * Stores the state for the verification screen, and only when openCertification is 1 shows the
     * row and its divider. State 3 makes the row unclickable and shows verify_going; state 0 keeps
     * the default text, turns it red and stays clickable. Any other openCertification leaves the
     * row as the layout defines it, though the state is still stored.
     */
    @Override
    public void showCertificationState(int openCertification, int certificationState, String identityInfo) {
        this.certificationState = certificationState;
        this.identityInfo = identityInfo;
        if (openCertification == 1) {
            getView().findViewById(R.id.view_line_three).setVisibility(View.VISIBLE);
            verifyIdentityLayout.setVisibility(View.VISIBLE);
            if (certificationState != 3) {
                verifyIdentityLayout.setClickable(true);
            } else {
                verifyIdentityLayout.setClickable(false);
            }
        }
        if (openCertification == 1) {
            if (certificationState == 0) {
                verifyIdentityText.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
            } else if (certificationState == 1) {
                Drawable leftDrawable = ContextCompat.getDrawable(context, R.drawable.rp_verify_identity);
                Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.rp_arrow_forward);
                verifyIdentityText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
                verifyIdentityText.setText(R.string.yes_verify);
            } else if (certificationState == 2) {
                verifyIdentityText.setText(R.string.verify_fail);
            } else if (certificationState == 3) {
                verifyIdentityText.setText(R.string.verify_going);
            }
        }
    }

    /**
     * The card info request started by the withdraw click failed, so that click's loading is
     * cleared and the message is reported.
     */
    @Override
    public void onInfoError(String errorCode, String errorMessage) {
        hideLoading();
        showToastMsg(errorMessage);
    }

    /**
     * Card info says a withdrawal cannot go ahead yet; type 0 picks the withdraw-specific message
     * and any other type the general one. Confirming the dialog leads to onConfirm, which opens
     * the card-binding activity.
     */
    @Override
    public void toBindBankCard(int type) {
        hideLoading();
        String des = type == 0 ? context.getString(R.string.withdraw_not_psd_msg) : context.getString(R.string.no_pwd_msg);
        HintMessageDialogFragment hintDialogFragment = HintMessageDialogFragment.newInstance(des, 102);
        hintDialogFragment.setCallback(this);
        // The dialog is shown only while the fragment is attached to an activity.
        if (getActivity() != null) {
            hintDialogFragment.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
        }
    }

    /**
     * Card info allows the withdrawal: the stored balance is attached and the title switches.
     * WithdrawFragment is then added over this hidden fragment on the back stack, so Back shows
     * this screen again, and as its target fragment this screen can receive results from it.
     */
    @Override
    public void toWithdrawMoney(WithdrawInfo withdrawInfo) {
        hideLoading();
        withdrawInfo.balance = balance;
        ((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.title_change_withdraw));
        ((RPChangeActivity) getActivity()).showSubTitle(false);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        WithdrawFragment withdrawFragment = WithdrawFragment.newInstance(withdrawInfo);
        withdrawFragment.setTargetFragment(ChangeFragment.this, 0);
        fragmentTransaction.hide(ChangeFragment.this);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.change_fragment_container, withdrawFragment, "tag_change_withdraw").commit();
    }

    /**
     * rootView must be this fragment's view, and every id below must exist in rp_fragment_change;
     * otherwise findViewById returns null and the call throws.
     */
    private void bindClickListeners(View rootView) {
        verifyIdentityLayout.setOnClickListener(this);
        poweredByView.setOnClickListener(this);
        rootView.findViewById(R.id.tv_change_withdraw).setOnClickListener(this);
        rootView.findViewById(R.id.tv_change_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.tv_change_details).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_bankcard).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_red_packet_records).setOnClickListener(this);
        rootView.findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.tv_common_problem).setOnClickListener(this);
    }

    /**
     * Called from the hint dialog shown by toBindBankCard; opens the bank card activity with
     * bind_from_tag 2.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 2);
        startActivity(intent);
    }

    /**
     * Cancelling the hint dialog needs no action.
     */
    @Override
    public void onCancel() {
    }

    /**
     * 更新subtitle的回调
     */
    public interface UpdateSubTitleListener {
        /**
         * 设置成功以后
         */
        void onSettingSuccess();
    }

    /**
     * Set from the host activity in onAttach and cleared in onDetach, which is why the token
     * callbacks check it for null before forwarding a settings success.
     */
    UpdateSubTitleListener subTitleListener;

    /**
     * Fails fast with a ClassCastException naming the activity when the host does not implement
     * UpdateSubTitleListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            subTitleListener = (UpdateSubTitleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement UpdateSubTitleListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        subTitleListener = null;
    }

    /**
     * Clicks within the fast-click window are dropped. Screens shown inside this activity hide
     * this fragment and add their own with addToBackStack, so Back restores this fragment with its
     * state; other entries start separate activities, with webview_from selecting the page.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // library R ids are not constant, so no switch here
        int id = v.getId();
        if (id == R.id.tv_change_recharge) {
            ((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.change_recharge));
            ((RPChangeActivity) getActivity()).showSubTitle(false);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            RechargeFragment rechargeFragment = RechargeFragment.newInstance();
            rechargeFragment.setTargetFragment(ChangeFragment.this, 0);
            fragmentTransaction.hide(ChangeFragment.this);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.change_fragment_container, rechargeFragment, "tag_change_recharge").commit();
        } else if (id == R.id.tv_change_withdraw) {
            // The result arrives in toBindBankCard, toWithdrawMoney or onInfoError, and each of
            // them hides the loading shown next.
            new CardInfoPresenter(context, this).getUserCardInfo();
            showLoading();
        } else if (id == R.id.tv_change_details) {
            Intent intent = new Intent(context, RPWebViewActivity.class);
            intent.putExtra("webview_from", 1006);
            startActivity(intent);
        } else if (id == R.id.tv_my_bankcard) {
            ((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.my_bank_card));
            ((RPChangeActivity) getActivity()).setRightImageVisible(true);
            ((RPChangeActivity) getActivity()).showSubTitle(false);
            FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
            fragmentTransaction2.hide(ChangeFragment.this);
            fragmentTransaction2.addToBackStack(null);
            fragmentTransaction2.add(R.id.change_fragment_container, BankCardListFragment.newInstance(),
                    "tag_card_list").commit();
        } else if (id == R.id.tv_my_red_packet_records) {
            Intent intent2 = new Intent(context, RPRecordActivity.class);
            intent2.putExtra("user_name", nickName);
            intent2.putExtra("user_to_avatar", avatarUrl);
            startActivity(intent2);
        } else if (id == R.id.layout_verify_identity) {
            showTag = true;
            ((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.verify_identity));
            ((RPChangeActivity) getActivity()).showSubTitle(false);
            FragmentTransaction fragmentTransaction4 = getFragmentManager().beginTransaction();
            fragmentTransaction4.hide(ChangeFragment.this);
            fragmentTransaction4.addToBackStack(null);
            fragmentTransaction4.add(R.id.change_fragment_container,
                    VerifyIdentityFragment.newInstance(certificationState, identityInfo), "tag_verify_identity").commit();
        } else if (id == R.id.tv_forget_pay_pwd) {
            Intent intentPassWord = new Intent(getActivity(), RPBankCardActivity.class);
            intentPassWord.putExtra("bind_from_tag", 4);
            startActivity(intentPassWord);
        } else if (id == R.id.tv_common_problem) {
            Intent intentProblems = new Intent(context, RPWebViewActivity.class);
            intentProblems.putExtra("webview_from", 1003);
            startActivity(intentProblems);
        } else if (id == R.id.tv_powered_by) {
            Intent insuranceIntent = new Intent(context, RPWebViewActivity.class);
            insuranceIntent.putExtra("webview_from", 1009);
            startActivity(insuranceIntent);
        }
    }

    /**
     * Needs the view to exist; returns the target_layout view from rp_fragment_change.
     */
    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }
}
