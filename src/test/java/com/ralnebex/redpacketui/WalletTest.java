/*
 * Tests the wallet (RPChangeActivity) for balance, identity, withdrawal, card recharge, the help
 * page and removing cards. Each test signs in, usually binds a card and tops up through the test
 * server, then opens the wallet with openWallet. Sub-screens are fragments shown by tag.
 * fragmentView waits for one, and pick selects a row in the shared picker dialog. Balances are
 * checked after each operation: 30 − 20 = 10 after withdrawal, and 0 + 50 = 50 after recharge.
 */
package com.ralnebex.redpacketui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.ui.activity.RPWebViewActivity;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends RedPacketUiTestBase {

    /** "Mine" opens the wallet with the user's name and IM token data. */
    private RPChangeActivity openWallet(String userId) {
        // fromNickName is the owner's display name; the token carries the user id the wallet acts
        // for.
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
        // The balance loads asynchronously and is shown with a ￥ sign and two decimals.
        waitUntil(() -> text(balance).equals("￥30.00"));
        RPTitleBar bar = wallet.findViewById(R.id.change_title_bar);
        assertEquals("零钱", bar.getTitle());
    }

    private static View fragmentView(RPChangeActivity wallet, String tag) {
        // Both the fragment and its view must exist, since a fragment added by a tap gets its view
        // only after the transaction runs.
        waitUntil(() -> wallet.getSupportFragmentManager().findFragmentByTag(tag) != null
                && wallet.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return wallet.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Picks the row in the bank picker dialog and waits for the field to show it. */
    private static void pick(RPChangeActivity wallet, View field, int row, String expected) {
        // The tap opens a dialog tagged "dialog" holding a list. row is an adapter position, and
        // the field shows the chosen name afterwards.
        tap(field);
        RecyclerView list = awaitDialog(wallet, "dialog").findViewById(R.id.bank_city_list);
        tapRow(list, row);
        waitUntil(() -> text(field).equals(expected));
    }

    @Test
    public void identityThenWithdrawalAfterTheBranchIsCompleted() {
        server.setPaid(true);
        signIn("alice");
        bindCardAndSetPassword();
        topUp("30.00");
        RPChangeActivity wallet = openWallet("alice");
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥30.00"));

        // the bound card verified the real name
        assertEquals("已实名认证", text(wallet.findViewById(R.id.tv_verify_identity)));
        tap(wallet.findViewById(R.id.layout_verify_identity));
        View identity = fragmentView(wallet, "tag_verify_identity");
        waitUntil(() -> text(identity.findViewById(R.id.tv_vi_real_name)).equals("张三"));
        // The ID number is masked, keeping the first four and last four characters.
        assertEquals("1101**********002X", text(identity.findViewById(R.id.tv_vi_id_card)));
        // Back pops the identity fragment, and idle finishes that pop before the withdraw button
        // is tapped.
        wallet.onBackPressed();
        idle();

        tap(wallet.findViewById(R.id.tv_change_withdraw));
        View withdraw = fragmentView(wallet, "tag_change_withdraw");
        assertEquals("中国工商银行（尾号0123）", text(withdraw.findViewById(R.id.tv_withdraw_bankcard_name)));
        type(withdraw.findViewById(R.id.et_withdraw_amount), "50");
        tap(withdraw.findViewById(R.id.btn_change_withdraw_confrim));
        // 50 exceeds the 30.00 balance, so it is refused with a toast before any screen opens; 20
        // then passes.
        awaitToast("提现金额超过零钱余额");
        type(withdraw.findViewById(R.id.et_withdraw_amount), "20");
        tap(withdraw.findViewById(R.id.btn_change_withdraw_confrim));

        // no branch yet: province, city and branch first
        View card = fragmentView(wallet, "tag_complete_card");
        View complete = card.findViewById(R.id.btn_complete_ok);
        pick(wallet, card.findViewById(R.id.tv_province_name), 1, "广东省");
        pick(wallet, card.findViewById(R.id.tv_city_name), 0, "广州市");
        // The confirm button stays disabled until the branch is picked as well as the province and
        // city.
        assertFalse(complete.isEnabled());
        pick(wallet, card.findViewById(R.id.tv_open_bank_name), 0, "广州天河支行");
        assertTrue(complete.isEnabled());
        tap(complete);

        View pwd = awaitDialog(wallet, "WithdrawPwdDialog");
        keys(pwd.findViewById(R.id.et_pay_pwd), "000000");
        // A wrong password keeps the dialog open and only changes its title; the right PWD is then
        // typed into the same field.
        waitUntil(() -> text(pwd.findViewById(R.id.tv_pwd_type_title)).contains("密码错误"));
        keys(pwd.findViewById(R.id.et_pay_pwd), PWD);
        awaitToast("提现申请已提交");
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥10.00"));
    }

    @Test
    public void cardRechargeIsRefusedUnpaidThenCreditedWithItsSmsCode() {
        signIn("alice");
        bindCardAndSetPassword();
        RPChangeActivity wallet = openWallet("alice");
        // No top-up here, so the balance starts at ￥0.00.
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥0.00"));
        tap(wallet.findViewById(R.id.tv_change_recharge));
        View recharge = fragmentView(wallet, "tag_change_recharge");
        type(recharge.findViewById(R.id.et_recharge_amount), "300");
        tap(recharge.findViewById(R.id.btn_recharge));
        // 300 exceeds the single-recharge limit of 200.00 and is refused before the payment
        // dialog.
        awaitToast("单笔充值不能超过200.00元");
        type(recharge.findViewById(R.id.et_recharge_amount), "50");
        tap(recharge.findViewById(R.id.btn_recharge));

        // by the bound card: the bank's SMS code is asked for, and the unpaid server refuses
        View pay = awaitDialog(wallet, "pwdPayDialog");
        assertEquals("中国工商银行（尾号0123）", text(pay.findViewById(R.id.tv_pay_type_text)));
        awaitToast("未付款");

        server.setPaid(true);
        // Once the server is paid, resending fetches a new code, which is read from the server and
        // typed into the same field.
        tap(pay.findViewById(R.id.btn_resend_code));
        awaitToast("验证码已发送");
        keys(pay.findViewById(R.id.et_pay_pwd), server.lastSmsCode(PHONE));
        awaitToast("充值成功");
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥50.00"));
    }

    @Test
    public void helpPageLoadsFromTheServerWithTheSignIn() {
        signIn("alice");
        RPChangeActivity wallet = openWallet("alice");
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥0.00"));
        tap(wallet.findViewById(R.id.tv_common_problem));
        Intent help = shadowOf(wallet).getNextStartedActivity();
        RPWebViewActivity page = start(RPWebViewActivity.class, help);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.yzh_web_view));
        // The help page is the base URL plus "app/qa", loaded with the stored token in the
        // x-auth-token header.
        assertEquals(RedPacket.getInstance().getBaseUrl() + "app/qa", web.getLastLoadedUrl());
        assertEquals(RPPreferenceManager.getInstance().getRPToken(), web.getLastAdditionalHttpHeaders().get("x-auth-token"));
    }

    @Test
    public void bankCardsAreListedAndRemoved() {
        signIn("alice");
        bindCardAndSetPassword();
        RPChangeActivity wallet = openWallet("alice");
        waitUntil(() -> text(wallet.findViewById(R.id.tv_change_balance)).equals("￥0.00"));
        tap(wallet.findViewById(R.id.tv_my_bankcard));
        View cards = fragmentView(wallet, "tag_card_list");
        RecyclerView list = cards.findViewById(R.id.bankcard_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("尾号0123", text(row.findViewById(R.id.rp_row_subtitle)));
        tap(row.findViewById(R.id.rp_row_action));
        // Removing asks for confirmation in HintMessageDialog; after the toast the adapter holds
        // no cards.
        tap(awaitDialog(wallet, "HintMessageDialog").findViewById(R.id.dialog_hint_ok));
        awaitToast("银行卡已解除绑定");
        assertEquals(0, list.getAdapter().getItemCount());

        // the title bar's right image adds a card
        tap(wallet.findViewById(R.id.rp_title_right_image_layout));
        Intent add = shadowOf(wallet).getNextStartedActivity();
        // getIntExtra defaults to 0, so the value 5 shows the add-card screen was given its
        // from-tag.
        assertEquals(5, add.getIntExtra("bind_from_tag", 0));
    }
}
