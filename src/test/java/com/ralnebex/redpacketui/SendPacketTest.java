/*
 * Drives the red-packet send screen end to end, using the RedPacketUiTestBase helpers against a
 * test server whose paid flag decides whether payments succeed. Each test signs a user in, may
 * bind a card, set the password PWD and top up, then opens RPRedPacketActivity with a chat packet
 * and a token. sendFromChat is shared by three tests and leaves the activity at the payment step.
 * The paid test goes on as the receiver: it calls ReceivePacketPresenter, then opens the detail
 * screen and the records screen.
 */
package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.ui.activity.RPDetailActivity;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;
import com.ralnebex.redpacketui.ui.activity.RPRedPacketActivity;
import com.ralnebex.redpacketui.ui.change.SendPacketFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendPacketTest extends RedPacketUiTestBase {

    /** The chat's "red packet" action: a single-chat packet from alice (张三) to bob. */
    private RPRedPacketActivity sendFromChat(String amount) {
        Intent intent = intent(RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", chatPacket("张三", "bob"));
        intent.putExtra("token_data", token("alice"));
        RPRedPacketActivity activity = start(RPRedPacketActivity.class, intent);
        // The money field is looked up only after waitUntil sees it, because the form is not in
        // place right after start.
        waitUntil(() -> activity.findViewById(R.id.et_money_amount) != null);
        type(activity.findViewById(R.id.et_money_amount), amount);
        assertEquals("￥" + amount, text(activity.findViewById(R.id.tv_money)));
        tap(activity.findViewById(R.id.btn_single_put_money));
        return activity;
    }

    @Test
    public void unpaidPacketIsRefused() {
        signIn("alice");
        // setPaid is never called here, so the server stays in the state the next comment calls
        // unpaid.
        RPRedPacketActivity activity = sendFromChat("10.00");
        // no change and no card: Alipay, which the unpaid server refuses
        View confirm = awaitDialog(activity, "noPwdPayDialog");
        assertEquals("支付宝", text(confirm.findViewById(R.id.tv_pay_change_balance)));
        tap(confirm.findViewById(R.id.btn_pay_no_pwd));
        awaitToast("未付款");
        // A refused payment keeps the send screen open rather than finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void amountOverTheLimitCannotBeSent() {
        // the first screen after sign-in: the form is built before the settings arrive
        Intent intent = intent(RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", chatPacket("张三", "bob"));
        intent.putExtra("token_data", token("alice"));
        RPRedPacketActivity activity = start(RPRedPacketActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.et_money_amount) != null);
        // Typing before the stored limit becomes "200.00" would check the amount against an
        // earlier value, and the limit message would not match.
        waitUntil(() -> "200.00".equals(RPPreferenceManager.getInstance().getLimit()));
        type(activity.findViewById(R.id.et_money_amount), "300");
        // the single-packet limit of the settings is shown below the title bar
        SendPacketFragment fragment = (SendPacketFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("单个红包金额不能超过200.00元", text(fragment.popupMessage));
        assertFalse(activity.findViewById(R.id.btn_single_put_money).isClickable());
        // The field keeps two decimals by dropping extra digits, so "12.345" becomes "12.34" and
        // not "12.35".
        type(activity.findViewById(R.id.et_money_amount), "12.345");
        assertEquals("12.34", text(activity.findViewById(R.id.et_money_amount)));
        assertTrue(activity.findViewById(R.id.btn_single_put_money).isClickable());
    }

    @Test
    public void paidPacketIsSentOpenedAndSeenInRecords() {
        // The server is set to paid before anything else so that top-up and payment succeed.
        // bindCardAndSetPassword provides the PWD typed into pwdPayDialog, and topUp provides the
        // change the 5.00 is paid from.
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("50.00");
        RPRedPacketActivity activity = sendFromChat("5.00");
        View pay = awaitDialog(activity, "pwdPayDialog");
        keys(pay.findViewById(R.id.et_pay_pwd), PWD);
        waitUntil(activity::isFinishing);
        // On success the activity finishes with RESULT_OK. Its result carries the new packet id
        // under "ID" and the receiver under "money_receiver_id".
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String id = result.getStringExtra("ID");
        assertNotNull(id);
        assertEquals("bob", result.getStringExtra("money_receiver_id"));

        // bob taps the packet message in the chat: the host receives it, then shows the detail
        signIn("bob");
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.chatType = 1;
        message.moneyMsgDirect = "RECEIVE";
        message.toNickName = "李四";
        // A one-element array lets the proxy lambda record a value, because a lambda can only
        // capture effectively final locals.
        final String[] taken = new String[1];
        // The proxy answers every ReceivePacketCallback method by storing that method's name.
        // Whichever callback the presenter picks therefore ends up in taken[0], and the test
        // requires showReceivePacket.
        new ReceivePacketPresenter(context, (ReceivePacketCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReceivePacketCallback.class}, (p, m, a) -> taken[0] = m.getName())).receiveMoney(message);
        waitUntil(() -> taken[0] != null);
        assertEquals("showReceivePacket", taken[0]);
        Intent open = intent(RPDetailActivity.class);
        open.putExtra("chat_type", 1);
        open.putExtra("ID", id);
        open.putExtra("message_direct", "RECEIVE");
        RPDetailActivity detail = start(RPDetailActivity.class, open);
        waitUntil(() -> detail.findViewById(R.id.tv_money_amount) != null);
        assertEquals("5.00元", text(detail.findViewById(R.id.tv_money_amount)));
        // The sender line is built from the sender nickname given in chatPacket.
        assertEquals("张三的红包", text(detail.findViewById(R.id.tv_money_sender)));

        // "check records": bob's received packets, then (filter) his sent ones
        tap(detail.findViewById(R.id.tv_check_records));
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(RPRecordActivity.class.getName(), records.getComponent().getClassName());
        RPRecordActivity recordActivity = start(RPRecordActivity.class, records);
        // The list is polled until the adapter holds two items. After the filter switches to sent
        // packets, it is polled again until it holds one.
        waitUntil(() -> recordActivity.findViewById(R.id.record_list) != null
                && ((RecyclerView) recordActivity.findViewById(R.id.record_list)).getAdapter().getItemCount() == 2);
        RPTitleBar bar = recordActivity.findViewById(R.id.title_bar);
        tap(bar.findViewById(R.id.rp_title_right_text));
        // The filter menu opens as the application's latest popup window, and tv_choose_send
        // selects sent packets.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_send));
        assertEquals("发出的红包", bar.getTitle());
        waitUntil(() -> recordActivity.findViewById(R.id.record_list) != null
                && ((RecyclerView) recordActivity.findViewById(R.id.record_list)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void newDeviceConfirmsTheSmsCodeThenSends() {
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("20.00");
        // Changing the stored device id makes the payment look as if it comes from a new phone, so
        // an SMS code is asked for after the password.
        RPPreferenceManager.getInstance().setDeviceId("another-phone");
        RPRedPacketActivity activity = sendFromChat("1.00");
        keys(awaitDialog(activity, "pwdPayDialog").findViewById(R.id.et_pay_pwd), PWD);
        View sms = awaitDialog(activity, "SmsDialog");
        assertEquals("验证码已发送至尾号5678的手机", text(sms.findViewById(R.id.tv_cell_no)));
        String code = server.lastSmsCode(PHONE);
        // The wrong code is always different from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        keys(sms.findViewById(R.id.et_sms_code), "000000".equals(code) ? "111111" : "000000");
        awaitToast("验证码错误");
        // The real code is typed into the same dialog after the error, and the payment then
        // completes.
        keys(sms.findViewById(R.id.et_sms_code), code);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
