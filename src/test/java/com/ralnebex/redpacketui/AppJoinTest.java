/*
 * Drives the host app's screens into the wallet UI. Each test logs a seed user in through the app
 * and waits until the IM client holds that account. It then opens the wallet from the Mine tab, or
 * sends a packet or transfer from a chat and opens it on the recipient's side. Activities are
 * started by hand from the intents the previous screen fired. A screen started for a result has
 * its result handed back to the chat through the shadow. The patient and IM servers are started
 * per test in startApp and stopped in stopApp, beside the wallet server of the base class.
 */
package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.fenlatro.patient.ui.mine.FragmentMyInfo;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.activity.RPDetailActivity;
import com.ralnebex.redpacketui.ui.activity.RPGroupMemberActivity;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;
import com.ralnebex.redpacketui.ui.activity.RPRedPacketActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferActivity;
import com.ralnebex.redpacketui.ui.activity.RPTransferDetailActivity;
import com.ralnebex.redpacketui.adapter.MemberAdapter;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and red packets as the app reaches them: "Mine" and the chat screen, the wallet signed in with the
 * app's IM sign-in (AUTH_METHOD_YTX), packets and transfers sent as chat messages through the IM stand-in.
 */
public class AppJoinTest extends RedPacketUiTestBase {
    /**
     * IM account of the user logged in with 13800000001; LI_HONG is the account for 13800000002,
     * as the login calls pair them.
     */
    private static final String ME = "80010001";
    private static final String LI_HONG = "80010002";
    private PatientServer patients;
    private ImServer im;

    @Before
    public void startApp() throws Exception {
        // as AppContext starts the SDK (the base class gave it a fresh one)
        RedPacket.getInstance().initContext(context, "AUTH_METHOD_YTX");
        patients = ChatSeed.startPatientServer();
        im = new ImServer();
        // Fixed port for the IM server, started before any test logs in.
        im.start(18090);
    }

    @After
    public void stopApp() {
        // The member listener sits on a singleton that outlives the test, so it is cleared before
        // the next test.
        RPGroupMemberUtil.getInstance().setGroupMemberListener(null);
        patients.stop();
        im.stop();
    }

    /** Logs the seed user in through the app and waits for its IM sign-in. */
    private void login(String phone, String password, String account) throws Exception {
        ECDevice.onLogin(null, null, null);
        ChatSeed.login(phone, password);
        // The IM client keeps its account in a private static field, read by reflection because
        // the login has no callback to wait on.
        Field user = ECDevice.class.getDeclaredField("userName");
        user.setAccessible(true);
        waitUntil(() -> {
            try {
                // Polls until the field holds the expected account, which marks the IM sign-in as
                // done.
                return account.equals(user.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** An earlier visit to the wallet: a bound card, a pay password and 50.00 of change. */
    private void walletWithMoney() {
        server.setPaid(true);
        // The wallet user is the IM account, so packets sent from the chat are charged to this
        // wallet.
        signIn(ME);
        bindCardAndSetPassword();
        topUp("50.00");
    }

    private static ChattingActivity chat(String account, String name) {
        // chat2 needs an activity to start from, so a bare one acts as caller and its started
        // intent launches the chat.
        Activity caller = Robolectric.setupActivity(Activity.class);
        ChatUtils.chat2(caller, account, account, name, "", "0");
        return start(ChattingActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** Taps the chat's action; the screen it opens for a result runs, and its result comes back to the chat. */
    private static <A extends Activity> A action(ChattingActivity chat, int button, Class<A> type) {
        tap(chat.findViewById(button));
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // Checking the class before starting makes a tap that opens the wrong screen fail with
        // both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static ListView messages(ChattingActivity chat) {
        return chat.findViewById(com.fenlatro.patient.R.id.chatting_history_lv);
    }

    private static String message(ChattingActivity chat, int position) {
        ListView list = messages(chat);
        // Builds the row straight from the adapter, so no layout pass is needed to read a
        // message's text.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(com.fenlatro.patient.R.id.chatting_content_itv)).getText().toString();
    }

    private static void tapMessage(ChattingActivity chat, int position) {
        shadowOf(messages(chat)).performItemClick(position);
        idle();
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // The next screen may start only after background work, so the method waits for the intent
        // before taking it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void payWithPassword(android.support.v4.app.FragmentActivity pay, ChattingActivity chat) {
        // Entering the pay password in its dialog completes payment, after which the pay screen
        // finishes with RESULT_OK.
        keys(awaitDialog(pay, "pwdPayDialog").findViewById(R.id.et_pay_pwd), PWD);
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Results are not delivered on their own under Robolectric, so the chat receives the pay
        // screen's result by hand; the message is added from it.
        shadowOf(chat).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        // The chat starts empty, so one row means the sent message has been added.
        waitUntil(() -> messages(chat).getAdapter().getCount() == 1);
    }

    @Test
    public void walletFromMineShowsTheBalanceOfTheImUser() throws Exception {
        login("13800000001", "123456", ME);
        server.setPaid(true);
        signIn(ME);
        topUp("30.00");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(com.fenlatro.patient.R.id.tab_main)).getTabAt(3).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(main.findViewById(com.fenlatro.patient.R.id.rl_use_money));
        RPChangeActivity wallet = next(main, RPChangeActivity.class);
        // The balance loads after the screen opens, so the test waits until it shows the 30.00
        // top-up.
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥30.00"));
    }

    @Test
    public void unpaidPacketFromTheChatIsRefused() throws Exception {
        login("13800000001", "123456", ME);
        ChattingActivity chat = chat(LI_HONG, "李红");
        RPRedPacketActivity send = action(chat, com.fenlatro.patient.R.id.chatting_red_packet_btn, RPRedPacketActivity.class);
        waitUntil(() -> send.findViewById(R.id.et_money_amount) != null);
        type(send.findViewById(R.id.et_money_amount), "10.00");
        tap(send.findViewById(R.id.btn_single_put_money));
        // No pay password was set in this test, so the pay screen offers the dialog for paying
        // without one.
        tap(awaitDialog(send, "noPwdPayDialog").findViewById(R.id.btn_pay_no_pwd));
        // The server was not set to paid, so the payment is refused with a toast.
        awaitToast("未付款");
        // After the refusal the send screen stays open and the chat gets no message.
        assertFalse(send.isFinishing());
        assertEquals(0, messages(chat).getAdapter().getCount());
    }

    @Test
    public void packetWithoutImUserIsRefusedBeforePaying() throws Exception {
        login("13800000001", "123456", ME);
        // signed in to the app, but no IM user (the chat service's client user is gone)
        Field clientUser = CCPAppManager.class.getDeclaredField("clientUser");
        clientUser.setAccessible(true);
        // Clearing the static client user leaves the app logged in but with no IM user.
        clientUser.set(null, null);
        ChattingActivity chat = chat(LI_HONG, "李红");
        tap(chat.findViewById(com.fenlatro.patient.R.id.chatting_red_packet_btn));
        assertEquals("未登录聊天服务, 不能发送", ShadowToast.getTextOfLatestToast());
        // The button must show the toast and start no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void paidPacketIsAMessageTheOtherOpensAndSeesInRecords() throws Exception {
        login("13800000001", "123456", ME);
        walletWithMoney();
        ChattingActivity chat = chat(LI_HONG, "李红");
        RPRedPacketActivity send = action(chat, com.fenlatro.patient.R.id.chatting_red_packet_btn, RPRedPacketActivity.class);
        waitUntil(() -> send.findViewById(R.id.et_money_amount) != null);
        type(send.findViewById(R.id.et_money_amount), "5.00");
        tap(send.findViewById(R.id.btn_single_put_money));
        payWithPassword(send, chat);
        assertEquals("【红包】恭喜发财，大吉大利！", message(chat, 0));

        // 李红 on her phone (its own chat store): the packet arrives in her chat with 张小明; she opens it
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ecdemo.db").getPath(), null, 0)) {
            db.delete("im_message", null, null);
            db.delete("im_thread", null, null);
        }
        login("13800000002", "abc123", LI_HONG);
        ChattingActivity hers = chat(ME, "张小明");
        waitUntil(() -> messages(hers).getAdapter().getCount() == 1);
        tapMessage(hers, 0);
        // Opening the packet first shows an AlertDialog; its positive button leads on to the
        // detail screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RPDetailActivity detail = next(hers, RPDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.tv_money_amount) != null);
        assertEquals("5.00元", text(detail.findViewById(R.id.tv_money_amount)));
        assertEquals("张小明的红包", text(detail.findViewById(R.id.tv_money_sender)));
        tap(detail.findViewById(R.id.tv_check_records));
        RPRecordActivity records = next(detail, RPRecordActivity.class);
        // The records list fills in asynchronously, so the test waits for two items in its
        // adapter.
        waitUntil(() -> records.findViewById(R.id.record_list) != null
                && ((RecyclerView) records.findViewById(R.id.record_list)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void transferMessageOpensItsDetail() throws Exception {
        login("13800000001", "123456", ME);
        walletWithMoney();
        ChattingActivity chat = chat(LI_HONG, "李红");
        RPTransferActivity transfer = action(chat, com.fenlatro.patient.R.id.chatting_transfer_btn, RPTransferActivity.class);
        waitUntil(() -> transfer.findViewById(R.id.et_transfer_money) != null);
        assertEquals("李红", text(transfer.findViewById(R.id.tv_transfer_name)));
        // An amount without decimals is shown back unchanged, as "￥8" in the message and "8" on
        // the detail.
        type(transfer.findViewById(R.id.et_transfer_money), "8");
        tap(transfer.findViewById(R.id.btn_transfer_money));
        payWithPassword(transfer, chat);
        assertEquals("【转账】￥8", message(chat, 0));
        tapMessage(chat, 0);
        RPTransferDetailActivity detail = next(chat, RPTransferDetailActivity.class);
        // On the sender's own view the transfer is shown with "-" beside the amount.
        assertEquals("-", text(detail.findViewById(R.id.tv_transfer_detail_add)));
        assertEquals("8", text(detail.findViewById(R.id.tv_transfer_detail_money)));
    }

    @Test
    public void groupPacketOffersTheMembersOfTheGroupChat() throws Exception {
        login("13800000001", "123456", ME);
        // the start caches my groups (getMyContactGroupList), with their member counts
        Robolectric.setupActivity(MainActivity.class);
        // Group g601 must be in the local store before its chat opens, or the packet screen would
        // have no member count.
        waitUntil(() -> GroupSqlManager.getECGroup2("g601") != null);
        // One message from another member, so the chat shows one row before the packet screen
        // opens.
        ChatSeed.doctorSends("80030001", "王建国", "g601", "大家好");
        ChattingActivity chat = chat("g601", "高血压患者交流群");
        // Transfers are offered only in single chats, so the button is hidden in the group.
        assertEquals(View.GONE, chat.findViewById(com.fenlatro.patient.R.id.chatting_transfer_btn).getVisibility());
        waitUntil(() -> messages(chat).getAdapter().getCount() == 1);
        RPRedPacketActivity send = action(chat, com.fenlatro.patient.R.id.chatting_red_packet_btn, RPRedPacketActivity.class);
        waitUntil(() -> send.findViewById(R.id.layout_members) != null);
        // The member count comes from the cached group, here 2.
        assertEquals("本群共2人", text(send.findViewById(R.id.tv_group_count)));
        tap(send.findViewById(R.id.layout_members));
        RPGroupMemberActivity picker = next(send, RPGroupMemberActivity.class);
        MemberAdapter members = (MemberAdapter) ((RecyclerView) picker.findViewById(R.id.contact_member)).getAdapter();
        // The picker lists both members, with the member who sent the message second.
        assertEquals(2, members.getData().size());
        assertEquals("王建国", members.getData().get(1).userNickname);
        assertEquals("80030001", members.getData().get(1).userId);
    }
}
