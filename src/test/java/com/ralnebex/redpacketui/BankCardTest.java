/*
 * Walks one user through binding a bank card and setting a pay password on the card screen,
 * checking each rejection along the way. Fields reformat as they are typed, and the bank name
 * arrives asynchronously. A bad ID number and a bad SMS code each raise a toast. The captcha and
 * password fragments are looked up by tag once they appear. A mismatched confirmation sends the
 * grid back to the first entry, so the password is entered twice more before success finishes the
 * activity.
 */
package com.ralnebex.redpacketui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BankCardTest extends RedPacketUiTestBase {

    @Test
    public void bindCardWithSmsCodeThenSetPayPassword() {
        signIn("alice");
        Intent intent = intent(RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 2);
        RPBankCardActivity activity = start(RPBankCardActivity.class, intent);

        View next = activity.findViewById(R.id.bind_bankcard_next_step);
        type(activity.findViewById(R.id.ed_bankcard_number), CARD);
        // The 19 digits are shown in groups of four, and the last group holds the remaining three.
        assertEquals("6222 0212 3456 7890 123", text(activity.findViewById(R.id.ed_bankcard_number)));
        waitUntil(() -> text(activity.findViewById(R.id.tv_bank_name)).equals("中国工商银行"));
        type(activity.findViewById(R.id.ed_real_name), "张三");
        type(activity.findViewById(R.id.ed_id_card_number), "110105194912310021");
        type(activity.findViewById(R.id.ed_phone_number), PHONE);
        // The 11 digits are grouped 3-4-4.
        assertEquals("138 0000 5678", text(activity.findViewById(R.id.ed_phone_number)));
        assertTrue(next.isEnabled());

        // the ID number's check digit is wrong: the server refuses
        tap(next);
        awaitToast("身份证号不正确");
        type(activity.findViewById(R.id.ed_id_card_number), ID_CARD);
        tap(next);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("phone_captcha") != null);
        View captcha = activity.getSupportFragmentManager().findFragmentByTag("phone_captcha").getView();
        // Read only after the captcha fragment shows, so by then the server has issued a code for
        // this phone.
        String code = server.lastSmsCode(PHONE);
        // This is always a wrong code: if the server issued 000000 the test types 111111, and
        // otherwise it types 000000.
        type(captcha.findViewById(R.id.ed_input_captcha), "000000".equals(code) ? "111111" : "000000");
        tap(captcha.findViewById(R.id.btn_captcha_confirm));
        awaitToast("验证码错误");
        type(captcha.findViewById(R.id.ed_input_captcha), code);
        tap(captcha.findViewById(R.id.btn_captcha_confirm));

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("set_pay_password") != null);
        Fragment setPwd = activity.getSupportFragmentManager().findFragmentByTag("set_pay_password");
        View grid = setPwd.getView().findViewById(R.id.gpv_pay_inputView);
        View error = setPwd.getView().findViewById(R.id.tv_set_pay_error_hint);
        keys(grid, PWD);
        assertEquals("请再次输入支付密码", text(setPwd.getView().findViewById(R.id.tv_pay_password_hint)));
        // the second entry must match the first
        keys(grid, "246801");
        assertEquals(View.VISIBLE, error.getVisibility());
        // After a mismatch the hint returns to the first prompt, so the next entry starts a new
        // pair instead of confirming.
        assertEquals("请设置6位数字支付密码", text(setPwd.getView().findViewById(R.id.tv_pay_password_hint)));
        keys(grid, PWD);
        assertEquals(View.GONE, error.getVisibility());
        // Confirms the entry just made; only this matching pair leads to success.
        keys(grid, PWD);
        awaitToast("支付密码设置成功");
        assertTrue(activity.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
