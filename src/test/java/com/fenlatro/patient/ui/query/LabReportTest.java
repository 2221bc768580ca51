/*
 * Drives the lab-report query screen against a seeded server, logged in as seed user 1001. The one
 * test walks the order a user would: an empty ID is refused before any wait, an ID with a
 * mismatched name finds nothing, the scanner screen fills the ID field through an activity result,
 * and a matching query opens the report screen. setUp starts a server reloaded from the seed
 * before logging in, and tearDown stops it, so no test sees data left by another.
 */
package com.fenlatro.patient.ui.query;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;
import com.fenlatro.patient.ui.plan.Seed;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LabReportTest {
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
    public void labReportFoundByTypedOrScannedId() throws Exception {
        final QueryTestActivity aty = Robolectric.setupActivity(QueryTestActivity.class);
        // The name field is already filled when the screen starts, and holds the name stored for
        // user 1001 in the seed.
        assertEquals("张小明", ((EditText) aty.findViewById(R.id.tv_name)).getText().toString());
        aty.findViewById(R.id.btn_query).performClick();
        // This is read straight after the click with no wait, so the empty-ID check must raise its
        // toast before any request is made.
        assertEquals("请输入ID号", ShadowToast.getTextOfLatestToast());
        // the ID card with another name finds nothing
        ((EditText) aty.findViewById(R.id.tv_cardno)).setText("140105199001011234");
        ((EditText) aty.findViewById(R.id.tv_name)).setText("李红");
        aty.findViewById(R.id.btn_query).performClick();
        // The mismatch is only known once the server answers, so the toast is polled for rather
        // than read at once.
        waitFor(() -> "未查询到检验报告".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) aty.findViewById(R.id.tv_name)).setText("张小明");
        ((EditText) aty.findViewById(R.id.tv_cardno)).setText("");

        // the scanner's stand-in returns the text typed into it
        aty.findViewById(R.id.tv_scan).performClick();
        // The scan button starts CaptureActivity as a plain started intent, and the same intent is
        // later used as the request when the result is delivered.
        Intent scan = shadowOf(aty).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The "result" extra is the text the capture screen hands back, here the seed card number.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.putExtra("result", "140105199001011234")).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the content root's second child ends the capture, and the next assertion checks
        // that it ends with RESULT_OK.
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Robolectric does not pass results between activities built separately, so the capture's
        // result intent is delivered to the query screen by hand.
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("140105199001011234", ((EditText) aty.findViewById(R.id.tv_cardno)).getText().toString());

        aty.findViewById(R.id.btn_query).performClick();
        // With a matching name and card the report screen starts only after the server replies,
        // hence the wait on peekNextStartedActivity.
        waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent report = shadowOf(aty).getNextStartedActivity();
        assertEquals(TestReportActivity.class.getName(), report.getComponent().getClassName());
        TestReportActivity reports = Robolectric.buildActivity(TestReportActivity.class, report).setup().get();
        BaseRecyViewFragment list = (BaseRecyViewFragment) reports.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The seed holds exactly one lab report for this card and name.
        assertEquals(1, list.getmAdapter().getItemCount());
    }
}
