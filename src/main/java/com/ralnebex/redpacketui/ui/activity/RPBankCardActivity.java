/*
 * Runs the bank card binding flow. initView adds BindCardFragment, built from the intent's
 * bind_from_tag and charge amount, and the same tag chooses the title and the give-up message.
 * Fragments report their position through setStep, which hides the back arrow on step 1 and
 * decides what onBackPressed does. On step 0 back either pops the back stack or asks to confirm
 * leaving, and on step 2 it delegates to SetPayPasswordFragment.back. Confirming the hint dialog
 * finishes the activity.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.ui.change.BindCardFragment;
import com.ralnebex.redpacketui.ui.change.HintMessageDialogFragment;
import com.ralnebex.redpacketui.ui.change.SetPayPasswordFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPBankCardActivity extends RPBaseActivity implements HintMessageDialogFragment.HintDialogCallback {
    private RPTitleBar titleBar;
    /**
     * step starts at 0, so a back press before any setStep call takes the pop-or-confirm branch.
     * Step 1 ignores back entirely.
     */
    private int step = 0;
    /**
     * The default of 1 applies when the intent carries no tag. Values 1 to 5 each select strings,
     * and any other value yields empty strings that setTitleText ignores.
     */
    private int bindFrom = 1;
    private String chargeAmount;

    @Override
    protected void onNetworkStatusChanged(NetStatusUtil.NetStatusEvent event) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_bind_bankcard;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData must run before initView, because initView builds the title and the fragment
        // from bindFrom and chargeAmount.
        bindFrom = getIntent().getIntExtra("bind_from_tag", 1);
        chargeAmount = getIntent().getStringExtra("extra_charge_amount");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = (RPTitleBar) findViewById(R.id.bc_title_bar);
        // The subtitle is hidden when no owner name is stored. Otherwise the name is formatted
        // into the subtitle template.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            String subTitle = String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName());
            titleBar.setSubTitle(subTitle);
        }
        setTitleText(getTitleForStep());
        titleBar.setLeftLayoutClickListener(new BankCardBackListener(this));
        // The first fragment is added without a back stack entry, so with only it showing the back
        // stack count is 0 and back opens the give-up dialog.
        getSupportFragmentManager().beginTransaction().add(R.id.bc_fragment_container, BindCardFragment.newInstance(bindFrom, chargeAmount), "bind_bank_card").commit();
    }

    /**
     * An empty title is ignored, so an unmatched bindFrom leaves whatever title the bar already
     * shows.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.bc_target_layout);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    public void setStep(int step) {
        this.step = step;
        if (step == 1) {
            titleBar.setLeftLayoutVisibility(View.GONE);
        } else {
            titleBar.setLeftLayoutVisibility(View.VISIBLE);
        }
    }

    /**
     * Tags 1, 2 and 5 share the add-bankcard message, 3 gives the set-password message and 4 the
     * recover-password message. Any other tag returns the empty string.
     */
    public String getGiveUpHint() {
        String message = "";
        if (bindFrom == 1) {
            message = getString(R.string.give_up_add_bankcard);
        } else if (bindFrom == 3) {
            message = getString(R.string.give_up_set_pay_pwd);
        } else if (bindFrom == 2) {
            message = getString(R.string.give_up_add_bankcard);
        } else if (bindFrom == 4) {
            message = getString(R.string.give_up_recover_pwd);
        } else if (bindFrom == 5) {
            message = getString(R.string.give_up_add_bankcard);
        }
        return message;
    }

    /**
     * Uses the same tag mapping as getGiveUpHint. For example, bindFrom 4 gives
     * title_forget_pay_pwd, and an unmatched tag gives "".
     */
    public String getTitleForStep() {
        String message = "";
        if (bindFrom == 1) {
            message = getString(R.string.title_add_bankcard);
        } else if (bindFrom == 3) {
            message = getString(R.string.title_set_pay_pwd);
        } else if (bindFrom == 2) {
            message = getString(R.string.title_add_bankcard);
        } else if (bindFrom == 4) {
            message = getString(R.string.title_forget_pay_pwd);
        } else if (bindFrom == 5) {
            message = getString(R.string.title_add_bankcard);
        }
        return message;
    }

    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Only steps 0 and 2 are handled, so on step 1 back does nothing. setStep also hides the
        // back arrow for that step.
        if (step == 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Restores the flow's base title before popping, so the screen underneath shows it
                // again.
                setTitleText(getTitleForStep());
                getSupportFragmentManager().popBackStack();
            } else {
                // Only reached at the root screen. onConfirm finishes the activity and onCancel
                // leaves it open.
                HintMessageDialogFragment dialogFragment = HintMessageDialogFragment.newInstance(getGiveUpHint(), 102);
                dialogFragment.setCallback(this);
                dialogFragment.show(getSupportFragmentManager(), "HintMessageDialog");
            }
        } else if (step == 2) {
            // The fragment is found by its "set_pay_password" tag. If it is absent, back does
            // nothing on step 2.
            SetPayPasswordFragment payPasswordFragment = (SetPayPasswordFragment) getSupportFragmentManager().findFragmentByTag("set_pay_password");
            if (payPasswordFragment != null) {
                payPasswordFragment.back();
            }
        }
    }

}
