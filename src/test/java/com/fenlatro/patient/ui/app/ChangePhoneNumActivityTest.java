/*
 * Drives the change-phone-number screen against a seeded server on port 18080, logged in as user
 * 1002. A new number must be saved on the server and reported back with RESULT_OK. A malformed
 * number, the current number and a number already registered must each be refused with a toast.
 */
package com.fenlatro.patient.ui.app;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.UserInfoEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.mine.SeedUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server object, started
     * in setUp and stopped in tearDown.
     */
    private final PatientServer server = new PatientServer();

    @Before
    public void setUp() throws Exception {
        server.start(18080);
        SeedUser.login("1002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the screen, types the number and presses save. It returns straight after the click,
     * before any request can answer.
     */
    private ChangePhoneNumActivity save(String phone) {
        ChangePhoneNumActivity aty = Robolectric.setupActivity(ChangePhoneNumActivity.class);
        ((EditText) aty.findViewById(R.id.edt_input_phone_number)).setText(phone);
        aty.findViewById(R.id.tv_save).performClick();
        return aty;
    }

    @Test
    public void newNumberIsSavedAndReportedToTheCaller() throws Exception {
        final ChangePhoneNumActivity aty = save("13900000009");
        // Right after save the screen still shows the old number. Success shows only when the
        // screen finishes with RESULT_OK.
        assertEquals("13800000002", ((TextView) aty.findViewById(R.id.tv_mobile_num)).getText().toString());
        waitFor(() -> aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        // Reads the user back through the real API client, proving the server stored the new
        // number.
        UserInfoEntity info = RestClient.createService(ApiService.class).getUserInfo("1002").execute().body().getResponse_params();
        assertEquals("13900000009", info.getData().getMobilephone());
    }

    @Test
    public void badOrTakenNumbersAreRefused() throws Exception {
        save("1380000");
        // Too short a number is refused on the click itself, so the toast can be read at once.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        save("13800000002");
        // The current number is refused locally too, with no wait.
        assertEquals("新手机号与原手机号相同", ShadowToast.getTextOfLatestToast());
        final ChangePhoneNumActivity aty = save("13800000001");
        // A number held by another account can only be refused by the server, so the toast is
        // awaited. The screen must stay open.
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(aty.isFinishing());
    }
}
