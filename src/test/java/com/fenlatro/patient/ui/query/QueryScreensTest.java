/*
 * Covers the service menus that lead to the registration web page and the checks made before it
 * opens. A server is started per test, but only the tests that need a logged-in user call
 * Seed.login. The logged-out test instead goes from the main grid to the login screens.
 * assertRegistrationPage is shared by both entry points, QueryMainActivity and
 * AppointmentMainActivity.
 */
package com.fenlatro.patient.ui.query;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.LoginEntryActivity;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.ask.PatientBaseActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.plan.Seed;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {
    private PatientServer server;

    @Before
    public void setUp() throws Exception {
        server = Seed.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The registration page may start after asynchronous work, so the helper waits for the intent
     * before taking it.
     */
    private static void assertRegistrationPage(final Activity aty) throws Exception {
        waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("山西挂号", web.getStringExtra("title"));
        // Only the start of the URL is compared: it must carry the seed user's phone, and anything
        // appended after it is allowed.
        assertTrue(web.getStringExtra("url").startsWith(RestClient.getBaseURL() + "web/yygh?phone=13800000001"));
    }

    @Test
    public void serviceMenuOpensTestQueryAndRegistration() throws Exception {
        Seed.login("1001");
        QueryMainActivity aty = Robolectric.setupActivity(QueryMainActivity.class);
        aty.findViewById(R.id.rl_test).performClick();
        // The test-query tile starts its screen at once, with no wait.
        assertEquals(QueryTestActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        aty.findViewById(R.id.rl_appointment).performClick();
        assertRegistrationPage(aty);

        // without an ID card number the patient's details are asked for first
        User.UserEntity u = AppContext.context().getUser_2();
        // The user is round-tripped through JSON with the seed ID number removed from the text,
        // then saved back. Every occurrence of that number in the JSON is blanked, not only the ID
        // field.
        User user = new User();
        user.setUser(new Gson().fromJson(new Gson().toJsonTree(u).getAsJsonObject().toString().replace("140105199001011234", ""), User.UserEntity.class));
        AppContext.context().saveUser(user);
        aty.findViewById(R.id.rl_appointment).performClick();
        // With no ID number, the toast asks for the patient's ID details, and PatientBaseActivity
        // is started instead of the registration page.
        assertEquals("请先完善患者身份证信息", ShadowToast.getTextOfLatestToast());
        Intent base = shadowOf(aty).getNextStartedActivity();
        assertEquals(PatientBaseActivity.class.getName(), base.getComponent().getClassName());
    }

    @Test
    public void appointmentOpensTheRegistrationPage() throws Exception {
        Seed.login("1001");
        AppointmentMainActivity aty = Robolectric.setupActivity(AppointmentMainActivity.class);
        aty.findViewById(R.id.rl_registration).performClick();
        assertRegistrationPage(aty);
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void loggedOutRegistrationFromTheServicesTileOpensTheLoginScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.fl_container);
        // Seed.login is never called here, so the registration tile must send the user to the
        // login entry screen. Grid position 8 is the tile that opens QueryMainActivity.
        grid.performItemClick(null, 8, 8);
        QueryMainActivity aty = Robolectric.buildActivity(QueryMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        aty.findViewById(R.id.rl_appointment).performClick();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }
}
