package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.callback.ApplyPayCallback;
import com.ralnebex.redpacketsdk.callback.BalanceCallback;
import com.ralnebex.redpacketsdk.callback.BankInfoCallback;
import com.ralnebex.redpacketsdk.callback.BindCardCallback;
import com.ralnebex.redpacketsdk.callback.CaptchaVerifyCallback;
import com.ralnebex.redpacketsdk.callback.CardBinCallback;
import com.ralnebex.redpacketsdk.callback.CardInfoCallBack;
import com.ralnebex.redpacketsdk.callback.CardListCallback;
import com.ralnebex.redpacketsdk.callback.ChargeCardCallback;
import com.ralnebex.redpacketsdk.callback.CompleteCardCallBack;
import com.ralnebex.redpacketsdk.callback.IDCardInfoCallback;
import com.ralnebex.redpacketsdk.callback.PayInfoCallback;
import com.ralnebex.redpacketsdk.callback.PayPwdCallback;
import com.ralnebex.redpacketsdk.callback.RemoveBankCardCallback;
import com.ralnebex.redpacketsdk.callback.ReviewCallback;
import com.ralnebex.redpacketsdk.callback.VerifyPayCallback;
import com.ralnebex.redpacketsdk.callback.WithdrawCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ApplyPayPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardVerifyPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CardBinPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ChargeCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CompleteCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.MyBankCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RemoveBankCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReviewInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReviewPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.VerifyPayPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.ralnebex.redpacketsdk.utils.SHA256Util;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends RedPacketTestBase {

    @Test
    public void balanceAndCertification() {
        signIn("alice");
        Calls calls = new Calls();
        BalancePresenter balance = new BalancePresenter(context, calls.of(BalanceCallback.class));
        balance.getBalance();
        assertEquals("0.00", calls.expect("showBalance")[0]);
        assertArrayEquals(new Object[]{0, 0, "未实名认证"}, calls.expect("showCertificationState"));

        bindCardAndSetPassword();
        balance.getBalance();
        calls.expect("showBalance");
        assertArrayEquals(new Object[]{1, 1, "已实名认证"}, calls.expect("showCertificationState"));
    }

    @Test
    public void cardBinNamesTheBank() {
        signIn("alice");
        Calls calls = new Calls();
        CardBinPresenter presenter = new CardBinPresenter(context, calls.of(CardBinCallback.class));
        presenter.getCardBin(CARD);
        assertEquals("中国工商银行", calls.expect("showBankName")[0]);
        assertEquals(19, calls.expect("setEditTextLength")[0]);

        presenter.getCardBin("9999001234567890");
        assertEquals("5001", calls.expect("onError")[0]);
    }

    @Test
    public void bindCardWithSmsThenSetPayPasswordOpensWithdrawal() {
        signIn("alice");
        Calls calls = new Calls();
        CardInfoPresenter gate = new CardInfoPresenter(context, calls.of(CardInfoCallBack.class));
        gate.getUserCardInfo();
        assertEquals(1, calls.expect("toBindBankCard")[0]);

        BankInfo card = new BankInfo();
        card.cardNo = CARD;
        card.IDNo = "110105194912310021";
        card.realName = "张三";
        card.phoneNo = PHONE;
        BindCardPresenter bind = new BindCardPresenter(context, 1001, calls.of(BindCardCallback.class));
        bind.bindBankCard(card);
        assertEquals("5002", calls.expect("onError")[0]);

        card.IDNo = ID_CARD;
        bind.bindBankCard(card);
        card.billRef = (String) calls.expect("toPhoneCaptcha")[0];
        card.smsCode = "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000";
        BindCardVerifyPresenter verify = new BindCardVerifyPresenter(context, calls.of(CaptchaVerifyCallback.class));
        verify.bindCardVerify(card);
        assertEquals("5004", calls.expect("onError")[0]);

        card.smsCode = server.lastSmsCode(PHONE);
        verify.bindCardVerify(card);
        BankInfo pwd = new BankInfo();
        pwd.smsCode = (String) calls.expect("toSetPayPwd")[0];
        gate.getUserCardInfo();
        assertEquals(0, calls.expect("toBindBankCard")[0]);

        pwd.payPassword = PAY_PWD;
        new SetPayPwdPresenter(context, calls.of(PayPwdCallback.class)).setPayPwd(pwd);
        calls.expect("toChangActivity");
        gate.getUserCardInfo();
        WithdrawInfo info = (WithdrawInfo) calls.expect("toWithdrawMoney")[0];
        assertEquals("中国工商银行", info.bankName);
        assertEquals("102", info.bankNo);
        assertFalse(info.isCompleteCard);
    }

    @Test
    public void branchPickerCompletesTheCard() {
        signIn("alice");
        bindCardAndSetPassword();
        Calls calls = new Calls();
        BankCardInfoPresenter picker = new BankCardInfoPresenter(context, calls.of(BankInfoCallback.class));
        picker.loadBankProvince(276);
        ArrayList<BankInfo> provinces = list(calls.expect("showProvinceList")[0]);
        assertEquals("北京市", provinces.get(0).province);
        assertEquals("广东省", provinces.get(1).province);

        picker.loadBankCity(provinces.get(1).provinceNo, 286);
        ArrayList<BankInfo> cities = list(calls.expect("showCityList")[0]);
        assertEquals("广州市", cities.get(0).city);

        picker.loadBankBranch(cities.get(0).cityNo, "102", "中国工商银行", 296);
        Object[] branches = calls.expect("showBankBranchList");
        BankInfo branch = list(branches[0]).get(0);
        assertEquals("广州天河支行", branch.branchName);
        assertEquals("中国工商银行股份有限公司", branches[1]);

        new CardInfoPresenter(context, calls.of(CardInfoCallBack.class)).getUserCardInfo();
        WithdrawInfo info = (WithdrawInfo) calls.expect("toWithdrawMoney")[0];
        info.province = provinces.get(1).province;
        info.city = cities.get(0).city;
        info.branchName = branch.branchName;
        info.branchCode = branch.branchCode;
        new CompleteCardPresenter(context, calls.of(CompleteCardCallBack.class)).completeCardInfo(info);
        calls.expect("finishAndRefresh");

        new CardInfoPresenter(context, calls.of(CardInfoCallBack.class)).getUserCardInfo();
        info = (WithdrawInfo) calls.expect("toWithdrawMoney")[0];
        assertTrue(info.isCompleteCard);
        assertEquals("广州市", info.city);
    }

    @Test
    public void cardsAreListedAndRemoved() {
        signIn("alice");
        bindCardAndSetPassword();
        Calls calls = new Calls();
        MyBankCardPresenter cards = new MyBankCardPresenter(context, calls.of(CardListCallback.class));
        cards.getCardList();
        ArrayList<BankInfo> list = list(calls.expect("showBankCardList")[0]);
        assertEquals(1, list.size());
        assertEquals("0123", list.get(0).cardSuffix);

        RemoveBankCardPresenter remove = new RemoveBankCardPresenter(context, calls.of(RemoveBankCardCallback.class));
        remove.RemoveBankCard(list.get(0).bankCardId);
        calls.expect("removeBankCard");
        remove.RemoveBankCard(list.get(0).bankCardId);
        assertEquals("5005", calls.expect("removeBankCardError")[0]);
        cards.getCardList();
        assertTrue(list(calls.expect("showBankCardList")[0]).isEmpty());
    }

    @Test
    public void realNameInfoAndIdPhotoReview() throws Exception {
        signIn("alice");
        Calls calls = new Calls();
        ReviewInfoPresenter info = new ReviewInfoPresenter(context, calls.of(IDCardInfoCallback.class));
        info.getIDCardInfo();
        assertEquals("5008", calls.expect("onrError")[0]);

        bindCardAndSetPassword();
        info.getIDCardInfo();
        assertEquals("张三", calls.expect("showRealName")[0]);
        assertEquals("1101**********002X", calls.expect("showIDCardNo")[0]);

        new ReviewPresenter(context, calls.of(ReviewCallback.class)).review(photo("front"), photo("back"));
        assertEquals("", calls.expect("onReviewSuccess")[0]);
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        calls.expect("showBalance");
        assertEquals(3, calls.expect("showCertificationState")[1]);
    }

    @Test
    public void payInfoDecidesHowToPay() {
        signIn("alice");
        Calls calls = new Calls();
        PayInfoPresenter presenter = new PayInfoPresenter(context, calls.of(PayInfoCallback.class));
        // no balance, no card: Alipay
        presenter.getPayInfo(packet("10.00", "bob"));
        PayInfo payInfo = (PayInfo) calls.expect("showNoPwdDialog")[1];
        assertEquals(3, payInfo.payType);
        assertEquals(0.0, payInfo.balance, 0);

        // over what may still be sent today
        presenter.getPayInfo(packet("30000.00", "bob"));
        assertEquals(2, calls.expect("showPayTipDialog")[0]);

        // balance, card and password: the balance, asked with the password
        bindCardAndSetPassword();
        server.setPaid(true);
        new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class)).getAliPayOrderInfo("50");
        calls.expect("toAliPay");
        presenter.getPayInfo(packet("10.00", "bob"));
        payInfo = (PayInfo) calls.expect("showPwdDialog")[1];
        assertEquals(0, payInfo.payType);
        assertEquals(50.0, payInfo.balance, 0);
        assertEquals("0123", payInfo.cardSuffix);
    }

    @Test
    public void cardRechargeIsRefusedUnpaidAndCreditedWhenPaid() {
        signIn("alice");
        bindCardAndSetPassword();
        Calls calls = new Calls();
        new ChargeCardPresenter(context, calls.of(ChargeCardCallback.class)).getChargeCard("50.00");
        PayInfo payInfo = (PayInfo) calls.expect("showChargeDialog")[1];
        ApplyPayPresenter apply = new ApplyPayPresenter(context, calls.of(ApplyPayCallback.class));
        apply.applyPay(payInfo, "50.00");
        assertEquals("4001", calls.expect("applyPayError")[0]);

        server.setPaid(true);
        apply.applyPay(payInfo, "50.00");
        calls.expect("applyPaySuccess");
        payInfo.smsCode = server.lastSmsCode(PHONE);
        new VerifyPayPresenter(context, calls.of(VerifyPayCallback.class)).verifyPay(payInfo, "50.00");
        assertEquals(payInfo.billRef, calls.expect("verifyPaySuccess")[0]);
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        assertEquals("50.00", calls.expect("showBalance")[0]);
    }

    @Test
    public void aliPayOrderAndWithdrawal() {
        signIn("alice");
        bindCardAndSetPassword();
        Calls calls = new Calls();
        AliPayOrderPresenter aliPay = new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class));
        aliPay.getAliPayOrderInfo("30.00");
        assertEquals("4001", calls.expect("onOrderError")[0]);

        MyBankCardPresenter cards = new MyBankCardPresenter(context, calls.of(CardListCallback.class));
        cards.getCardList();
        String cardId = list(calls.expect("showBankCardList")[0]).get(0).bankCardId;
        WithdrawPresenter withdraw = new WithdrawPresenter(context, calls.of(WithdrawCallback.class));
        withdraw.withdrawToAccount(cardId, PAY_PWD, "20.00");
        assertEquals("5010", calls.expect("onError")[0]);

        WithdrawInfo branch = new WithdrawInfo();
        branch.bankCardId = cardId;
        branch.province = "广东省";
        branch.city = "广州市";
        branch.branchName = "广州天河支行";
        branch.branchCode = "102581000013";
        new CompleteCardPresenter(context, calls.of(CompleteCardCallBack.class)).completeCardInfo(branch);
        calls.expect("finishAndRefresh");
        withdraw.withdrawToAccount(cardId, PAY_PWD, "20.00");
        assertEquals("3010", calls.expect("onError")[0]);

        server.setPaid(true);
        aliPay.getAliPayOrderInfo("30.00");
        Object[] order = calls.expect("toAliPay");
        assertTrue(((String) order[0]).contains("out_trade_no=" + order[1]));
        withdraw.withdrawToAccount(cardId, SHA256Util.SHA256("000000"), "20.00");
        assertEquals("3003", calls.expect("onError")[0]);
        withdraw.withdrawToAccount(cardId, PAY_PWD, "20.00");
        calls.expect("dismissAndRefresh");
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        assertEquals("10.00", calls.expect("showBalance")[0]);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<BankInfo> list(Object o) {
        return (ArrayList<BankInfo>) o;
    }

    private String photo(String name) throws Exception {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        return file.getPath();
    }
}
