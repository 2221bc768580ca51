/*
 * Hosts the transfer screen. initView requires a RedPacketInfo extra and adds a TransferFragment
 * built from it. It then sets up the transfer title bar's back button and owner-name subtitle.
 * Last, it starts token setup with the TokenData extra, passing a TransferTokenListener bound to
 * the title bar.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.change.TransferFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPTransferActivity extends RPBaseActivity {

    /**
     * Hides the subtitle when no owner name is stored and otherwise shows the name formatted
     * through subtitle_content; a null title bar is ignored.
     */
    void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
                titleBar.setSubTitleVisibility(View.GONE);
            } else {
                titleBar.setSubTitleVisibility(View.VISIBLE);
                titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RedPacketInfo redPacketInfo = this.getIntent().getParcelableExtra("red_packet_info");
        // A missing red_packet_info extra fails here with IllegalArgumentException, before any
        // fragment is added or token setup begins.
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }
        // The token extra goes to initRPToken below exactly as read, with no check of its own.
        TokenData tokenData = this.getIntent().getParcelableExtra("token_data");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.transfer_fragment_container, TransferFragment.newInstance(redPacketInfo)).commit();

        RPTitleBar transferTitleBar = (RPTitleBar) findViewById(R.id.transfer_title_bar);
        transferTitleBar.setLeftLayoutClickListener(new TransferBackListener(this));
        updateSubTitle(transferTitleBar);

        RedPacket.getInstance().initRPToken(tokenData, new TransferTokenListener(this, transferTitleBar));
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNetStatusEnabled() {
        return false;
    }

    @Override
    protected void onNetStatusChanged(NetStatusUtil.NetStatusEvent event) {

    }
}
