/*
 * Hosts the small-change screens. initView adds VerifyIdentityFragment with a light title bar when
 * the intent says from_send_packet, and otherwise adds ChangeFragment with the packet info and
 * token from the intent. Child fragments drive the title bar and progress bar through the public
 * setters here, and ChangeFragment calls onSettingSuccess to refresh the owner subtitle. Back
 * navigation depends on the back stack depth and restores title and theme. It also reads and
 * clears static flags on ChangeFragment and VerifyIdentityFragment to decide whether to reload the
 * balance.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.ui.change.ChangeFragment;
import com.ralnebex.redpacketui.ui.change.VerifyIdentityFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPChangeActivity extends RPBaseActivity implements ChangeFragment.UpdateSubTitleListener {
    private RedPacketInfo redPacketInfo;
    private RPTitleBar titleBar;
    private TokenData tokenData;
    private ProgressBar progressBar;

    /**
     * Sets VISIBLE explicitly when a name exists, so a subtitle hidden earlier reappears when
     * onSettingSuccess calls this after a name is stored.
     */
    private void updateSubTitle() {
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitleVisibility(View.VISIBLE);
            String subTitle = String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName());
            titleBar.setSubTitle(subTitle);
        }
    }

    @Override
    protected void onNetworkStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_change;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values go unchanged to ChangeFragment.newInstance and are not used anywhere else
        // here.
        redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        tokenData = getIntent().getParcelableExtra("token_data");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleBar = (RPTitleBar) findViewById(R.id.change_title_bar);
        updateSubTitle();
        // The right image starts hidden. Fragments turn it on later through setRightImageVisible.
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new ChangeBackListener(this));
        titleBar.setRightImageLayoutClickListener(new CardListClickListener(this));
        // hasExtra is checked first, so an intent without the key never reaches the equals call.
        if (getIntent().hasExtra("extra_from_type") && getIntent().
                getStringExtra("extra_from_type").equals("from_send_packet")) {
            setTitleText(context.getString(R.string.verify_identity));
            // Uses the light theme for the verification screen. The red theme is applied when back
            // returns to the first screen.
            applyTheme(false);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.change_fragment_container, VerifyIdentityFragment.newInstance(0, ""), "tag_verify_identity").commit();
        } else {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.change_fragment_container, ChangeFragment.newInstance(redPacketInfo, tokenData), "tag_change").commit();
        }
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * Shows the owner subtitle (when a name is stored) or hides it; the sub screens of the wallet
     * hide it.
     */
    public void showSubTitle(boolean show) {
        if (show) {
            updateSubTitle();
        } else {
            titleBar.setSubTitleVisibility(View.GONE);
        }
    }

    public void setRightImageVisible(boolean isVisible) {
        if (isVisible) {
            titleBar.setRightImageLayoutVisibility(View.VISIBLE);
        } else {
            titleBar.setRightImageLayoutVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewReady() {
    }

    /**
     * true gives a yellow arrow on red, and false gives a black arrow on white. Each branch sets
     * all four properties, so switching either way fully replaces the previous look.
     */
    public void applyTheme(boolean red) {
        if (red) {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_yellow);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.title_color));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.title_transparent_color));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.top_red_color));
        } else {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_black);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.text_all_black));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.text_transparent_black));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.background_white));
        }
    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    /**
     * Acts only from VISIBLE, so a bar that is INVISIBLE is left as it is.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        // Acts only from GONE, so a bar that is INVISIBLE is not shown by this call.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSettingSuccess() {
        // The null check covers a callback that arrives before initView has assigned titleBar.
        if (titleBar != null) {
            updateSubTitle();
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Depth 1 returns to the first screen and depth 2 returns to the withdraw screen. A deeper
        // stack is not handled, and an empty stack finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                setRightImageVisible(false);
                applyTheme(true);
                setTitleText(getString(R.string.title_small_change));
                // the sub screens hide the subtitle (showSubTitle(false)): back on the wallet it shows again
                updateSubTitle();
                // popBackStackImmediate completes the pop before the tag lookup below. That way
                // "tag_change" is found in its state after the pop.
                getSupportFragmentManager().popBackStackImmediate();
                // Both static flags are cleared here so a later back press does not reload again.
                // The balance reloads only if verification was shown and passed.
                if (ChangeFragment.showTag) {
                    ChangeFragment.showTag = false;
                    if (VerifyIdentityFragment.reviewPassed) {
                        VerifyIdentityFragment.reviewPassed = false;
                        ChangeFragment fragment = (ChangeFragment) getSupportFragmentManager().findFragmentByTag("tag_change");
                        if (fragment != null) {
                            fragment.loadBalance();
                        }

                    }
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                setTitleText(getString(R.string.title_change_withdraw));
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            finish();
        }
    }

}
