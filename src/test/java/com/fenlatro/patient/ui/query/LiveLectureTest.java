/*
 * Checks that the live-lecture list, loaded from a seeded server for user 1001, opens the tapped
 * lecture in WebActivity. The intent must carry a fixed title and a URL built from
 * RestClient.getBaseURL(). Each test starts a fresh server and stops it afterwards.
 */
package com.fenlatro.patient.ui.query;

import android.content.Intent;

import com.fenlatro.patient.R;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.plan.Seed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.plan.Seed.laidOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveLectureTest {
    private PatientServer server;

    @Before
    public void setUp() throws Exception {
        server = Seed.startServer();
        Seed.login("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveLectureOpensItsPage() throws Exception {
        final LivelectureActivity aty = Robolectric.setupActivity(LivelectureActivity.class);
        final BaseRecyViewFragment list = (BaseRecyViewFragment) aty.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The adapter is null until the fragment's first load, so it is tested before its count is
        // read.
        waitFor(() -> list.getmAdapter() != null && list.getmAdapter().getItemCount() == 1);
        // Rows exist only after the list is measured and laid out, so without laidOut
        // getChildAt(0) would return null.
        laidOut(list.getView()).getChildAt(0).performClick();
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("直播讲堂", web.getStringExtra("title"));
        // The page URL is the API base URL followed by "web/lecture/1", so it follows whatever
        // base URL the app is set to.
        assertEquals(RestClient.getBaseURL() + "web/lecture/1", web.getStringExtra("url"));
    }
}
