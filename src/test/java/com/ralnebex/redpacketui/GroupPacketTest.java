/*
 * Drives the group red-packet screens in three scenarios: an exclusive packet sent to one picked
 * member, the amount and count checks of the group send screen, and a random exclusive packet
 * whose receiver sees only their own share. Each scenario switches the signed-in user between
 * sender and receiver against the same server, so a packet ID taken from the sender's side is
 * reused by the receiver. The member list comes from a listener on the RPGroupMemberUtil
 * singleton. That listener is cleared after every test, so it cannot leak into a test that expects
 * no provider.
 */
package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.redpacketui.adapter.MemberAdapter;
import com.ralnebex.redpacketui.ui.activity.RPDetailActivity;
import com.ralnebex.redpacketui.ui.activity.RPGroupMemberActivity;
import com.ralnebex.redpacketui.ui.activity.RPRedPacketActivity;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupPacketTest extends RedPacketUiTestBase {

    @After
    public void noMemberProvider() {
        // The singleton outlives a test; groupAmountAndCountRules depends on there being no
        // listener, since it asserts the member picker is hidden.
        RPGroupMemberUtil.getInstance().setGroupMemberListener(null);
    }

    private static RPUserBean member(String id, String nick) {
        RPUserBean user = new RPUserBean();
        user.userId = id;
        user.userNickname = nick;
        // An empty avatar keeps the picker's rows from having no avatar value at all.
        user.userAvatar = "";
        return user;
    }

    @Test
    public void exclusivePacketForAPickedMemberIsTakenAndDetailed() {
        // topUp needs a paid server; binding a card and setting the password let the send screen
        // take a password payment, and 50.00 covers the 3.00 sent later.
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("50.00");
        // the chat app provides the group's members
        RPGroupMemberUtil.getInstance().setGroupMemberListener((groupId, callback) -> {
            List<RPUserBean> members = new ArrayList<>();
            members.add(member("carol", "王五"));
            members.add(member("bob", "李四"));
            members.add(member("tom", "Tom"));
            // A nickname of a single space, used below to check the "#" bucket.
            members.add(member("dan", " "));
            callback.setGroupMember("family".equals(groupId) ? members : null);
        });
        RedPacketInfo info = new RedPacketInfo();
        info.chatType = 2;
        info.fromNickName = "张三";
        info.toGroupId = "family";
        // The count shown in the header comes from this field: 4 becomes 本群共4人.
        info.groupMemberCount = 4;
        Intent intent = intent(RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", info);
        intent.putExtra("token_data", token("alice"));
        RPRedPacketActivity activity = start(RPRedPacketActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.layout_members) != null);
        assertEquals("本群共4人", text(activity.findViewById(R.id.tv_group_count)));
        View members = activity.findViewById(R.id.layout_members);
        assertEquals(View.VISIBLE, members.getVisibility());

        tap(members);
        // Robolectric only records the picker launch, so the test starts the picker itself from
        // the recorded intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        RPGroupMemberActivity picker = start(RPGroupMemberActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.contact_member);
        MemberAdapter adapter = (MemberAdapter) list.getAdapter();
        // "anyone" first, then by the pinyin of the nickname: Li, Tom, Wang
        assertEquals("任何人", adapter.getData().get(0).userNickname);
        assertEquals("李四", adapter.getData().get(1).userNickname);
        assertEquals("Tom", adapter.getData().get(2).userNickname);
        assertEquals("王五", adapter.getData().get(3).userNickname);
        // Section 'W' begins at index 3, where 王五 sits after 任何人, 李四 and Tom.
        assertEquals(3, adapter.getPositionForSection('W'));
        // a blank nickname has no first letter: under "#", last
        assertEquals("dan", adapter.getData().get(4).userId);
        assertEquals("#", adapter.getData().get(4).sortLetters);
        // Position 1 is 李四, so bob is picked; position 0 is the "anyone" entry.
        tapRow(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed back by hand, because Robolectric does not deliver it to
        // the calling activity.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals("李四", text(activity.findViewById(R.id.tv_receive_name)));
        // An exclusive packet has exactly one receiver, so the count is fixed at 1 and locked.
        assertEquals("1", text(activity.findViewById(R.id.et_money_count)));
        assertFalse(activity.findViewById(R.id.et_money_count).isEnabled());

        type(activity.findViewById(R.id.et_money_amount), "3");
        tap(activity.findViewById(R.id.btn_group_put_money));
        keys(awaitDialog(activity, "pwdPayDialog").findViewById(R.id.et_pay_pwd), PWD);
        waitUntil(activity::isFinishing);
        // The finished send screen returns the packet type, the chosen receiver's user ID and the
        // new packet's ID for the chat message.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("member", result.getStringExtra("red_packet_type"));
        assertEquals("bob", result.getStringExtra("money_receiver_id"));
        String id = result.getStringExtra("ID");

        // Same server, new user: bob claims the packet through the SDK presenter without any
        // screen.
        signIn("bob");
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.chatType = 2;
        message.toNickName = "李四";
        final String[] taken = new String[1];
        // The proxy records the name of the callback method; waiting for it to become non-null
        // stops at the first callback made.
        new ReceivePacketPresenter(context, (ReceivePacketCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReceivePacketCallback.class}, (p, m, a) -> taken[0] = m.getName())).receiveMoney(message);
        waitUntil(() -> taken[0] != null);
        assertEquals("showReceivePacket", taken[0]);

        // alice opens her packet in the group: who took it
        signIn("alice");
        RPDetailActivity detail = openDetail(id, "SEND", "张三", "member");
        waitUntil(() -> detail.findViewById(R.id.money_detail_list) != null);
        RecyclerView takers = detail.findViewById(R.id.money_detail_list);
        // Two adapter items; the row at position 1 is checked for the 3.00 that bob took.
        assertEquals(2, takers.getAdapter().getItemCount());
        waitUntil(() -> takers.findViewHolderForAdapterPosition(1) != null);
        View row = takers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("3.00元", text(row.findViewById(R.id.rp_row_value)));
    }

    @Test
    public void groupAmountAndCountRules() {
        signIn("alice");
        RedPacketInfo info = new RedPacketInfo();
        info.chatType = 2;
        info.fromNickName = "张三";
        info.toGroupId = "family";
        Intent intent = intent(RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", info);
        intent.putExtra("token_data", token("alice"));
        RPRedPacketActivity activity = start(RPRedPacketActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.et_money_count) != null);
        View popup = activity.findViewById(R.id.tv_popup_msg);
        // no member provider: no exclusive packet
        assertEquals(View.GONE, activity.findViewById(R.id.layout_members).getVisibility());

        // One over the limit of 100 packets triggers the popup.
        type(activity.findViewById(R.id.et_money_count), "101");
        assertEquals("一次最多可发100个红包", text(popup));
        type(activity.findViewById(R.id.et_money_count), "10");
        // random shares of 0.05 among 10 would be under 0.01 each
        type(activity.findViewById(R.id.et_money_amount), "0.05");
        assertEquals("单个红包金额不能少于0.01元", text(popup));
        // While the popup shows, the send button stops taking taps.
        assertFalse(activity.findViewById(R.id.btn_group_put_money).isClickable());
        type(activity.findViewById(R.id.et_money_amount), "20");
        assertEquals(View.GONE, activity.findViewById(R.id.pop_layout).getVisibility());
        // With random shares the typed amount is the total, so 20 shows as ￥20.00.
        assertEquals("￥20.00", text(activity.findViewById(R.id.tv_money)));

        // switched to equal shares, the amount is per packet: 20 among 10 is 2.00 each
        tap(activity.findViewById(R.id.tv_change_type));
        // Lets main-looper work scheduled within one second of the switch run before the fields
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("2.00", text(activity.findViewById(R.id.et_money_amount)));
        assertEquals("单个金额", text(activity.findViewById(R.id.tv_total_money)));
        // The total is unchanged: 2.00 × 10 = 20.00.
        assertEquals("￥20.00", text(activity.findViewById(R.id.tv_money)));
    }

    @Test
    public void receiverOfARandomExclusivePacketSeesTheirOwnShare() {
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("50.00");
        // a 专属拼手气 (randpri) packet of 3.00 for 2, as another client of the wallet sends it to the group
        RedPacketInfo packet = new RedPacketInfo();
        packet.chatType = 2;
        packet.toGroupId = "family";
        packet.groupMoneyType = "randpri";
        packet.totalCount = 2;
        packet.redPacketAmount = "3.00";
        packet.redPacketGreeting = "恭喜发财";
        packet.fromNickName = "张三";
        // Hashed as bindCardAndSetPassword stores it, since the presenter is given the hash rather
        // than the digits.
        packet.payPwd = SHA256Util.SHA256(PWD);
        final String[] call = new String[1];
        // The proxy records the method name with its last argument, which for sendPacketToChat is
        // the packet ID taken below.
        new SendPacketPresenter(context, (SendPacketCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SendPacketCallback.class}, (p, m, a) -> call[0] = m.getName() + " " + a[a.length - 1]))
                .sendRedPacket(packet);
        waitUntil(() -> call[0] != null);
        // The recorded call serves as the failure message when another callback fires instead.
        assertTrue(call[0], call[0].startsWith("sendPacketToChat "));
        String id = call[0].substring("sendPacketToChat ".length());

        signIn("bob");
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.chatType = 2;
        message.toNickName = "李四";
        // Cleared so the next wait is satisfied only by the receive callback.
        call[0] = null;
        new ReceivePacketPresenter(context, (ReceivePacketCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReceivePacketCallback.class}, (p, m, a) -> call[0] = m.getName() + " " + (a == null ? "" : a[a.length - 1])))
                .receiveMoney(message);
        waitUntil(() -> call[0] != null);
        assertTrue(call[0], call[0].startsWith("showReceivePacket "));
        // The last argument of showReceivePacket is bob's share, compared below with the detail
        // screen.
        String share = call[0].substring("showReceivePacket ".length());
        RPDetailActivity detail = openDetail(id, "RECEIVE", "李四", "randpri");
        waitUntil(() -> detail.findViewById(R.id.tv_money_amount) != null);
        // bob's own share of the random split, not the 3.00 of the whole packet
        assertEquals(share + "元", text(detail.findViewById(R.id.tv_money_amount)));
    }

    /** The group packet's detail as RedPacketUtil opens it: direction, the viewer's nickname, the packet type. */
    private RPDetailActivity openDetail(String id, String direct, String nickname, String type) {
        Intent open = intent(RPDetailActivity.class);
        // The value 2 marks a group chat, as the send screens use it.
        open.putExtra("chat_type", 2);
        open.putExtra("ID", id);
        open.putExtra("message_direct", direct);
        // This extra carries the viewer's nickname, not a user ID.
        open.putExtra("to_user_id", nickname);
        open.putExtra("group_red_packet_type", type);
        return start(RPDetailActivity.class, open);
    }
}
