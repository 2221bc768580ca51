/*
 * Hosts the send-red-packet screen. initView reads the RedPacketInfo and TokenData extras, picks
 * the single or group send fragment by chatType and configures the title bar. It then starts token
 * setup with RedPacket.initRPToken, handing it a RedPacketTokenListener bound to the same title
 * bar. updateSubTitle fills the owner-name subtitle from RPPreferenceManager, and the close and
 * share listeners hold a reference back to this activity.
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
import com.ralnebex.redpacketui.ui.change.GroupPacketFragment;
import com.ralnebex.redpacketui.ui.change.SingleSendPacketFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPRedPacketActivity extends RPBaseActivity {

    /**
     * Ignores a null title bar. The else branch sets the subtitle VISIBLE explicitly, so a later
     * call can show a subtitle that an earlier call hid.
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
        return R.layout.rp_activity_red_packet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final RedPacketInfo redPacketInfo = this.getIntent().getParcelableExtra("red_packet_info");
        TokenData tokenData = this.getIntent().getParcelableExtra("token_data");
        // chatType 1 adds SingleSendPacketFragment and 2 adds GroupPacketFragment. Any other value
        // leaves the container empty, while the title bar and token setup still run.
        int chatType = redPacketInfo.chatType;
        if (chatType == 1) {
            getSupportFragmentManager().beginTransaction().add(R.id.money_fragment_container, SingleSendPacketFragment.newInstance(redPacketInfo)).commit();
        } else if (chatType == 2) {
            getSupportFragmentManager().beginTransaction().add(R.id.money_fragment_container, GroupPacketFragment.newInstance(redPacketInfo)).commit();
        }
        RPTitleBar rpTitleBar = (RPTitleBar) findViewById(R.id.title_bar);
        rpTitleBar.setLeftLayoutClickListener(new RedPacketCloseListener(this));
        // Only the group case replaces the title; the single case keeps the title the layout
        // gives.
        if (chatType == 2) {
            rpTitleBar.setTitle(getString(R.string.title_send_group_money));
        }
        updateSubTitle(rpTitleBar);
        rpTitleBar.setRightImageLayoutClickListener(new RedPacketShareClickListener(this));

        // Token setup starts last, after the title bar is fully configured, and its listener
        // receives that title bar.
        RedPacket.getInstance().initRPToken(tokenData, new RedPacketTokenListener(this, rpTitleBar));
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
