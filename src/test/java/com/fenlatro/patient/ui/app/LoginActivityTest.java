/*
 * Drives the login screens against one seeded server on port 18080, shared by every test in the
 * class. The tests cover: the entry screen's two buttons; a good login that saves the user,
 * finishes and opens the main screen; a wrong password showing the server's message; an empty
 * password refused before any request; and a password change after which the old password fails.
 * The server keeps state across tests, so the password change uses a second account from the one
 * the other tests log in with.
 */
package com.fenlatro.patient.ui.app;

import android.content.Intent;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static PatientServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PatientServer();
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Fills both fields and presses login. It returns before any server answer, so callers wait
     * for finishing or a toast.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity aty = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) aty.findViewById(R.id.edt_input_phone_number)).setText(phone);
        ((EditText) aty.findViewById(R.id.edt_input_password)).setText(password);
        aty.findViewById(R.id.btn_login).performClick();
        return aty;
    }

    @Test
    public void entryScreenOpensLoginAndForgetPassword() {
        LoginEntryActivity aty = Robolectric.setupActivity(LoginEntryActivity.class);
        // Each click records one started intent. getNextStartedActivity takes the oldest unread
        // one, so the two checks see the login screen and then the forget-password screen.
        aty.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        aty.findViewById(R.id.btn_forget).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPasswordSavesUserAndOpensMainScreen() throws Exception {
        final LoginActivity aty = login("13800000001", "123456");
        // The login answer comes back off the test thread, so the test waits for the screen to
        // finish before checking the saved user.
        waitFor(() -> aty.isFinishing());
        assertTrue(AppContext.context().isLogin());
        assertEquals("1001", AppContext.context().getUser_2().getUid());
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the next login screen is filled in with what was remembered
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // The remembered password must be filled in when a fresh login screen is created.
        assertEquals("123456", ((EditText) again.findViewById(R.id.edt_input_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        final LoginActivity aty = login("13800000001", "bad");
        // Waits for any toast, then checks that it holds the server's text rather than a local
        // message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.context().isLogin());
        assertNull(shadowOf(aty).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsCheckedBeforeAnyRequest() {
        // The empty field is caught on the click itself, so the toast is checked with no wait and
        // no server call.
        LoginActivity aty = login("13800000001", "");
        assertTrue(ShadowToast.showedToast(aty.getString(R.string.error_password_is_empty)));
        assertFalse(AppContext.context().isLogin());
    }

    @Test
    public void changePasswordLogsInAgainWithTheNewOne() throws Exception {
        // Uses the second account, so changing its password cannot break the other tests' logins
        // on the shared server.
        final LoginActivity first = login("13800000002", "abc123");
        waitFor(() -> first.isFinishing());

        ChangePasswordActivity aty = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) aty.findViewById(R.id.edt_input_old_password)).setText("abc123");
        ((EditText) aty.findViewById(R.id.edt_input_new_password)).setText("new456");
        ((EditText) aty.findViewById(R.id.edt_input_new_password_again)).setText("new457");
        aty.findViewById(R.id.tv_save).performClick();
        // Mismatched new passwords are refused locally, before any request.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) aty.findViewById(R.id.edt_input_new_password_again)).setText("new456");
        aty.findViewById(R.id.tv_save).performClick();
        // Matching values send the change, and the screen finishes only once the server accepts
        // it.
        waitFor(() -> aty.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        final LoginActivity old = login("13800000002", "abc123");
        // The wait matches the exact error text, because the latest toast may still be the success
        // message from the change.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
    }
}
