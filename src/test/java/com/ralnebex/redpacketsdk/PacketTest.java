/*
 * Drives the red-packet flows against the wallet server. The flows are a paid group packet claimed
 * by one more user than it has shares, its detail and both sides' record lists, the sender opening
 * their own exclusive packet, a transfer credited to the recipient, and a packet over the quota.
 * Each paid packet first gets a trade number from an Alipay order. signIn switches the current
 * user between steps. Callbacks are read through Calls in the order they arrive.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.callback.BalanceCallback;
import com.ralnebex.redpacketsdk.callback.OpenPacketCallback;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;
import com.ralnebex.redpacketsdk.callback.PayInfoCallback;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;
import com.ralnebex.redpacketsdk.callback.RecordCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RecordListPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.TransferPacketPresenter;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PacketTest extends RedPacketTestBase {

    /** alice's paid packet of 3.00 for two in the group "family" */
    private String sendGroupPacket(String type) {
        // Only a paid server accepts the trade number that sendPaidPacket attaches, so this must
        // precede the send.
        server.setPaid(true);
        signIn("alice");
        RedPacketInfo group = packet("3.00", null);
        // Group chat type 2 overrides the single-chat default of 1 set by packet().
        group.chatType = 2;
        group.toGroupId = "family";
        // Two shares for 3.00, so in the test below the third user to claim gets no share.
        group.totalCount = 2;
        group.groupMoneyType = type;
        return sendPaidPacket(group);
    }

    @Test
    public void groupPacketDetailAndRecords() {
        String id = sendGroupPacket("rand");

        Calls calls = new Calls();
        // One message object serves every claimant; only toNickName changes per user, and the ID
        // and money type stay those of the sent packet.
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.groupMoneyType = "rand";
        BigDecimal[] shares = new BigDecimal[2];
        String[] users = {"bob", "carol", "dave"};
        for (int i = 0; i < users.length; i++) {
            signIn(users[i]);
            message.toNickName = users[i];
            new ReceivePacketPresenter(context, calls.of(ReceivePacketCallback.class)).receiveMoney(message);
            // bob (i = 0) and carol (i = 1) each get showReceivePacket with the amount as its
            // second argument; dave (i = 2) is not expected to get one, so nothing is read for him
            // here.
            if (i < 2) {
                shares[i] = new BigDecimal((String) calls.expect("showReceivePacket")[1]);
            }
        }
        // Random shares must add up to the total, for example 1.27 + 1.73 = 3.00.
        // BigDecimal.equals also compares scale, so both shares must come back with two decimals.
        assertEquals(new BigDecimal("3.00"), shares[0].add(shares[1]));
        // Calls are consumed in order, so this reads the call queued for dave's claim after
        // carol's showReceivePacket.
        calls.expect("showRandomPacketOut");
        BigDecimal carol = shares[1];

        signIn("alice");
        // Group chat type plus the SEND direction mark the viewer as the packet's sender for the
        // detail request.
        message.chatType = 2;
        message.moneyMsgDirect = "SEND";
        // Offset 0 and page length 12, the length echoed back in the page info checked below.
        new PacketDetailPresenter(context, calls.of(PacketDetailCallback.class)).getMoneyDetail(message, 0, 12);
        HashMap<?, ?> detail = (HashMap<?, ?>) calls.expect("showGroupPacketDetail")[0];
        assertEquals(2, ((ArrayList<?>) detail.get("list")).size());
        assertEquals(1, ((RedPacketInfo) detail.get("head")).status);
        assertEquals(12, ((PageInfo) detail.get("page")).length);

        // The third constructor argument picks the list: with 0 alice gets her sent packets, with
        // 1 carol gets her received ones.
        new RecordListPresenter(context, calls.of(RecordCallback.class), 0).loadListData(20, 0, 12);
        Object[] sent = calls.expect("refreshListData");
        assertEquals(1, ((ArrayList<?>) sent[0]).size());
        // The second argument of refreshListData is a summary object, here holding the sent
        // amount.
        assertEquals("3.00", ((RedPacketInfo) sent[1]).redPacketAmount);

        signIn("carol");
        new RecordListPresenter(context, calls.of(RecordCallback.class), 1).loadListData(20, 0, 12);
        Object[] received = calls.expect("refreshListData");
        RedPacketInfo item = (RedPacketInfo) ((ArrayList<?>) received[0]).get(0);
        // toPlainString gives carol's share in the same text form as myAmount, for example "1.73".
        assertEquals(carol.toPlainString(), item.myAmount);
        assertEquals(1, ((RedPacketInfo) received[1]).totalCount);
    }

    @Test
    public void senderOpensTheirOwnRandomExclusivePacketToItsDetail() {
        // "randpri" is the exclusive random type, sent the same way as the plain random one.
        String id = sendGroupPacket("randpri");

        // alice taps her 专属拼手气 packet in the group chat
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.chatType = 2;
        message.moneyMsgDirect = "SEND";
        message.toNickName = "张三";
        Calls calls = new Calls();
        // For the sender's own packet the first callback must be showPacketDetail, with the detail
        // carrying the packet's ID.
        new OpenPacketPresenter(context, message, calls.of(OpenPacketCallback.class)).openRedPacket(id, 0, 12);
        assertEquals(id, ((RedPacketInfo) calls.expect("showPacketDetail")[0]).redPacketId);
    }

    @Test
    public void transferReachesTheRecipient() {
        server.setPaid(true);
        signIn("alice");
        Calls calls = new Calls();
        new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class)).getAliPayOrderInfo("8.00");
        RedPacketInfo transfer = packet("8.00", "bob");
        // The trade number of the 8.00 order is the second argument of toAliPay; it ties the
        // transfer to the paid order.
        transfer.tradeNo = (String) calls.expect("toAliPay")[1];
        new TransferPacketPresenter(context, calls.of(SendPacketCallback.class)).sendTransferPacket(transfer);
        // The first argument must start with four digits, a dash, two digits, a dash, two digits
        // and a space.
        assertTrue(((String) calls.expect("sendPacketToChat")[0]).matches("\\d{4}-\\d\\d-\\d\\d .*"));

        signIn("bob");
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        // The server is reset before each test, so bob's whole balance is the 8.00 just
        // transferred.
        assertEquals("8.00", calls.expect("showBalance")[0]);
    }

    @Test
    public void packetOverTheDailyQuotaIsRefused() {
        signIn("alice");
        Calls calls = new Calls();
        // This request is refused before any payment, so the server is not set to paid.
        new PayInfoPresenter(context, calls.of(PayInfoCallback.class)).getPayInfo(packet("30000.00", "bob"));
        assertEquals(2, calls.expect("showPayTipDialog")[0]);
    }
}
