package com.ralnebex.redpacketui;

import android.content.Intent;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WalletTest extends RedPacketUiTestBase {

    /** "Mine" opens the wallet with the user's name and IM token data. */
    private RPChangeActivity openWallet(String userId) {
        RedPacketInfo owner = new RedPacketInfo();
        owner.fromNickName = "张三";
        owner.fromAvatarUrl = "";
        Intent intent = intent(RPChangeActivity.class);
        intent.putExtra("red_packet_info", owner);
        intent.putExtra("token_data", token(userId));
        return start(RPChangeActivity.class, intent);
    }

    @Test
    public void walletShowsTheBalanceTheServerHolds() {
        server.setPaid(true);
        signIn("alice");
        topUp("30.00");
        RPChangeActivity wallet = openWallet("alice");
        View balance = wallet.findViewById(R.id.tv_change_balance);
        waitUntil(() -> text(balance).equals("￥30.00"));
        RPTitleBar bar = wallet.findViewById(R.id.change_title_bar);
        assertEquals("零钱", bar.getTitle());
    }
}
