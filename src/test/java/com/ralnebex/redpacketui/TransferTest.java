/*
 * Runs a transfer from the payer's change to a recipient, then shows it from the recipient's side.
 * The payer signs in with the server set to paid, binds a card, sets PWD and tops up 50.00, then
 * pays 8 in RPTransferActivity. The result intent's amount and time are fed into
 * RPTransferDetailActivity as bob would receive them, and from there the wallet is opened to check
 * his balance.
 */
package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends RedPacketUiTestBase {

    @Test
    public void transferIsPaidFromTheChangeAndShownToTheRecipient() {
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("50.00");
        // the chat's "transfer" action
        RedPacketInfo info = chatPacket("张三", "bob");
        // toNickName is the name the transfer screen shows for the recipient, as the next
        // assertion checks.
        info.toNickName = "李四";
        info.toAvatarUrl = "";
        Intent intent = intent(RPTransferActivity.class);
        intent.putExtra("red_packet_info", info);
        intent.putExtra("token_data", token("alice"));
        RPTransferActivity activity = start(RPTransferActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.et_transfer_money) != null);
        assertEquals("李四", text(activity.findViewById(R.id.tv_transfer_name)));
        type(activity.findViewById(R.id.et_transfer_money), "8");
        tap(activity.findViewById(R.id.btn_transfer_money));
        View pay = awaitDialog(activity, "pwdPayDialog");
        // The subtitle tells the shared password dialog apart as a transfer payment.
        assertEquals("转账", text(pay.findViewById(R.id.tv_subtitle)));
        keys(pay.findViewById(R.id.et_pay_pwd), PWD);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The amount comes back as typed ("8", not "8.00"). The time must begin with a date in the
        // form 4-2-2 digits followed by a space.
        assertEquals("8", result.getStringExtra("money_transfer_amount"));
        String time = result.getStringExtra("money_transfer_time");
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d .*"));

        // bob taps the transfer message: its detail, and from there his change
        RedPacketInfo received = new RedPacketInfo();
        received.moneyMsgDirect = "RECEIVE";
        received.redPacketAmount = "8.00";
        received.transferTime = time;
        Intent open = intent(RPTransferDetailActivity.class);
        open.putExtra("red_packet_info", received);
        open.putExtra("token_data", token("bob"));
        RPTransferDetailActivity detail = start(RPTransferDetailActivity.class, open);
        assertEquals("+", text(detail.findViewById(R.id.tv_transfer_detail_add)));
        assertEquals("8.00", text(detail.findViewById(R.id.tv_transfer_detail_money)));
        assertEquals(time, text(detail.findViewById(R.id.tv_transfer_detail_time)));
        tap(detail.findViewById(R.id.tv_transfer_detail_change));
        Intent wallet = shadowOf(detail).getNextStartedActivity();
        assertEquals(RPChangeActivity.class.getName(), wallet.getComponent().getClassName());
        RPChangeActivity change = start(RPChangeActivity.class, wallet);
        // Bob has no top-up in this test, so his ￥8.00 balance comes from the transfer alone.
        waitUntil(() -> text(change.findViewById(R.id.tv_change_balance)).equals("￥8.00"));
    }
}
