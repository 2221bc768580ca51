package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.callback.BalanceCallback;
import com.ralnebex.redpacketsdk.callback.OpenPacketCallback;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;
import com.ralnebex.redpacketsdk.callback.ReceivePacketCallback;
import com.ralnebex.redpacketsdk.callback.RecordCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RecordListPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.TransferPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.VerifySmsPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.SHA256Util;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PacketTest extends RedPacketTestBase {

    @Test
    public void sendIsRefusedWhileUnpaid() {
        signIn("alice");
        bindCardAndSetPassword();
        Calls calls = new Calls();
        SendPacketPresenter send = new SendPacketPresenter(context, calls.of(SendPacketCallback.class));
        RedPacketInfo packet = packet("10.00", "bob");
        packet.payPwd = SHA256Util.SHA256("000000");
        send.sendRedPacket(packet);
        assertEquals("3003", calls.expect("showPayPwdErrorDialog")[0]);

        // right password, but nothing was ever paid into the wallet
        packet.payPwd = PAY_PWD;
        send.sendRedPacket(packet);
        assertEquals(11, calls.expect("sendPacketError")[0]);

        // a payment reference that was never paid
        new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class)).getAliPayOrderInfo("10.00");
        assertEquals("4001", calls.expect("onOrderError")[0]);
        packet.tradeNo = "AP000000000000";
        send.sendRedPacket(packet);
        Object[] error = calls.expect("sendPacketError");
        assertEquals(9, error[0]);
        assertTrue(((String) error[1]).contains("10.00"));
    }

    @Test
    public void paidPacketIsOpenedAndReceived() {
        server.setPaid(true);
        signIn("alice");
        String id = sendPaidPacket(packet("5.00", "bob"));

        signIn("bob");
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.chatType = 1;
        message.moneyMsgDirect = "RECEIVE";
        message.toNickName = "李四";
        Calls calls = new Calls();
        OpenPacketPresenter open = new OpenPacketPresenter(context, message, calls.of(OpenPacketCallback.class));
        open.openRedPacket(id, 0, 12);
        RedPacketInfo head = (RedPacketInfo) calls.expect("openPacketDialog")[0];
        assertEquals("5.00", head.redPacketAmount);
        assertEquals("张三", head.fromNickName);

        ReceivePacketPresenter receive = new ReceivePacketPresenter(context, calls.of(ReceivePacketCallback.class));
        receive.receiveMoney(message);
        assertEquals(id, calls.expect("showReceivePacket")[0]);
        receive.receiveMoney(message);
        assertEquals("3014", calls.expect("onReceivePacketError")[0]);

        open.openRedPacket(id, 0, 12);
        head = (RedPacketInfo) calls.expect("showPacketDetail")[0];
        assertEquals("5.00", head.myAmount);
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        assertEquals("5.00", calls.expect("showBalance")[0]);
    }

    @Test
    public void groupPacketDetailAndRecords() {
        server.setPaid(true);
        signIn("alice");
        RedPacketInfo group = packet("3.00", null);
        group.chatType = 2;
        group.toGroupId = "family";
        group.totalCount = 2;
        group.groupMoneyType = "rand";
        String id = sendPaidPacket(group);

        Calls calls = new Calls();
        RedPacketInfo message = new RedPacketInfo();
        message.redPacketId = id;
        message.groupMoneyType = "rand";
        BigDecimal[] shares = new BigDecimal[2];
        String[] users = {"bob", "carol", "dave"};
        for (int i = 0; i < users.length; i++) {
            signIn(users[i]);
            message.toNickName = users[i];
            new ReceivePacketPresenter(context, calls.of(ReceivePacketCallback.class)).receiveMoney(message);
            if (i < 2) {
                shares[i] = new BigDecimal((String) calls.expect("showReceivePacket")[1]);
            }
        }
        assertEquals(new BigDecimal("3.00"), shares[0].add(shares[1]));
        calls.expect("showRandomPacketOut");
        BigDecimal carol = shares[1];

        signIn("alice");
        message.chatType = 2;
        message.moneyMsgDirect = "SEND";
        new PacketDetailPresenter(context, calls.of(PacketDetailCallback.class)).getMoneyDetail(message, 0, 12);
        HashMap<?, ?> detail = (HashMap<?, ?>) calls.expect("showGroupPacketDetail")[0];
        assertEquals(2, ((ArrayList<?>) detail.get("list")).size());
        assertEquals(1, ((RedPacketInfo) detail.get("head")).status);
        assertEquals(12, ((PageInfo) detail.get("page")).length);

        new RecordListPresenter(context, calls.of(RecordCallback.class), 0).loadListData(20, 0, 12);
        Object[] sent = calls.expect("refreshListData");
        assertEquals(1, ((ArrayList<?>) sent[0]).size());
        assertEquals("3.00", ((RedPacketInfo) sent[1]).redPacketAmount);

        signIn("carol");
        new RecordListPresenter(context, calls.of(RecordCallback.class), 1).loadListData(20, 0, 12);
        Object[] received = calls.expect("refreshListData");
        RedPacketInfo item = (RedPacketInfo) ((ArrayList<?>) received[0]).get(0);
        assertEquals(carol.toPlainString(), item.myAmount);
        assertEquals(1, ((RedPacketInfo) received[1]).totalCount);
    }

    @Test
    public void transferReachesTheRecipient() {
        server.setPaid(true);
        signIn("alice");
        Calls calls = new Calls();
        new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class)).getAliPayOrderInfo("8.00");
        RedPacketInfo transfer = packet("8.00", "bob");
        transfer.tradeNo = (String) calls.expect("toAliPay")[1];
        new TransferPacketPresenter(context, calls.of(SendPacketCallback.class)).sendTransferPacket(transfer);
        assertTrue(((String) calls.expect("sendPacketToChat")[0]).matches("\\d{4}-\\d\\d-\\d\\d .*"));

        signIn("bob");
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        assertEquals("8.00", calls.expect("showBalance")[0]);
    }

    @Test
    public void newDeviceNeedsTheSmsCheck() {
        signIn("alice");
        bindCardAndSetPassword();
        RPPreferenceManager.getInstance().setDeviceId("another-phone");
        Calls calls = new Calls();
        SendPacketPresenter send = new SendPacketPresenter(context, calls.of(SendPacketCallback.class));
        RedPacketInfo packet = packet("1.00", "bob");
        send.sendRedPacket(packet);
        Object[] sms = calls.expect("showDeviceSmsDialog");
        assertEquals("5678", sms[1]);

        VerifySmsPresenter verify = new VerifySmsPresenter(context, calls.of(RPValueCallback.class));
        String code = server.lastSmsCode(PHONE);
        verify.verifySmsCode("000000".equals(code) ? "111111" : "000000", (String) sms[0]);
        assertEquals("5004", calls.expect("onError")[0]);
        verify.verifySmsCode(code, (String) sms[0]);
        assertEquals("success", calls.expect("onSuccess")[0]);

        // the device is trusted now: the send goes on to payment, refused as nothing was paid
        send.sendRedPacket(packet);
        assertNotNull(calls.expect("sendPacketError")[1]);
    }
}
