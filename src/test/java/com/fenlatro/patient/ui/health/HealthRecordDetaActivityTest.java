/*
 * Robolectric tests that drive the health record detail screen, the lab statistics list and the
 * test trend screen against a PatientServer on port 18080, with seed user 1001 logged in before
 * each test. Each screen is reached the way the app reaches it: a host activity calls the screen's
 * startAty, and the intent it started is then built into the real activity. One server serves the
 * whole class rather than one per test. Lists, dialogs and toasts fill asynchronously, so each
 * check polls through waitFor before reading views.
 */
package com.fenlatro.patient.ui.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.health.HealthTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordDetaActivityTest {
    private static PatientServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = newServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * A plain Activity is set up only to host the startAty call, which gets the seed record's JSON
     * and the send flag. seedRecord throws AssertionError if the rid is not in the seed file.
     */
    private HealthRecordDetaActivity openDetail(String rid, boolean issend) throws Exception {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        HealthRecordDetaActivity.startAty(host, seedRecord(rid), issend);
        return open(next(host));
    }

    @Test
    public void labRecordShowsItsResultsAndIsSentToADoctor() throws Exception {
        // With issend true the send button is expected, and the fragment in fl_container must
        // reach three rows before the first row is read.
        HealthRecordDetaActivity aty = openDetail("6001", true);
        RecyclerView rv = list(fragmentIn(aty, R.id.fl_container), 3);
        assertEquals("WBC(白细胞计数)", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Send opens a dialog listing the user's doctors. Choosing row 0 and pressing the negative
        // button issues the request.
        aty.findViewById(R.id.tv_send).performClick();
        AlertDialog d = (AlertDialog) latestDialog();
        ListView doctors = d.getListView();
        assertEquals("王建国 (主任医师)", doctors.getAdapter().getItem(0));
        doctors.performItemClick(null, 0, 0);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "发送"
        // Runs the tasks queued on the main looper so the click's work is done before polling for
        // the success toast.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordWithoutVisitHasNoSendButton() throws Exception {
        HealthRecordDetaActivity aty = openDetail("6001", false);
        assertEquals(android.view.View.GONE, aty.findViewById(R.id.tv_send).getVisibility());
    }

    @Test
    public void statisticsOpenTheTrendOfOneTestIndex() throws Exception {
        // a lab record of pictures, stored as AddCheckTestActivity stores it
        Map<String, RequestBody> parts = new HashMap<>();
        // Each field is wrapped as a text/plain body under its own name.
        for (String[] kv : new String[][]{{"card", "140105199001011234"}, {"pid", "2001"}, {"recordtype", "20"}, {"title", "检验记录"}}) {
            parts.put(kv[0], RequestBody.create(MediaType.parse("text/plain"), kv[1]));
        }
        // The key carries the part name files plus a filename, so the one-byte body goes up as an
        // image file named lab.png.
        parts.put("files\"; filename=\"lab.png\"", RequestBody.create(MediaType.parse("image/*"), new byte[]{1}));
        ApiService api = RestClient.createService(ApiService.class);
        // Keeps the rid the server returns under response_params.record for the check at the end.
        String rid = api.addCheckRecord(parts).execute().body().getResponse_params().getAsJsonObject("record").get("rid").getAsString();
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        LaborStatActivity.startAty(host, "1001");
        LaborStatActivity stat = open(next(host));
        final ListView items = (ListView) stat.findViewById(R.id.listview);
        waitFor(() -> items.getAdapter().getCount() == 3);
        // Position 1 is the second test index, and the intent it starts carries that index's
        // Chinese and English names.
        items.performItemClick(null, 1, 1);
        Intent trend = next(stat);
        assertEquals("血红蛋白", trend.getStringExtra("name"));
        assertEquals("HGB", trend.getStringExtra("eng"));

        // The trend screen builds its title as name(eng) from those two extras.
        TestAnalysisActivity aty = open(trend);
        assertEquals("血红蛋白(HGB)", ((TextView) aty.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> fragmentIn(aty, R.id.fl_container) != null);
        RecyclerView rv = list(fragmentIn(aty, R.id.fl_container), 1);
        assertEquals("2023-03-02", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        // Only the leading digits are checked, so whatever follows them in the value's text is
        // allowed.
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.tv_value)).getText().toString().startsWith("142"));
        // reading the trend leaves the stored records as they are
        assertFalse(api.getHealthRecordList(Collections.singletonMap("rid", rid)).execute().body().getResponse_params()
                .getAsJsonArray("healthrecords").get(0).getAsJsonObject().has("detail"));
    }

    @Test
    public void trendReplyReachingABackgroundedScreenIsShownOnReturn() throws Exception {
        Intent trend = new Intent(RuntimeEnvironment.getApplication(), TestAnalysisActivity.class)
                .putExtra("name", "白细胞计数").putExtra("eng", "WBC");
        // The lifecycle is stepped by hand so the activity can be stopped right after resume,
        // before the trend request has answered.
        ActivityController<TestAnalysisActivity> c = Robolectric.buildActivity(TestAnalysisActivity.class, trend)
                .create().start().postCreate(null).resume();
        // the user leaves for another app before the reply is taken
        c.pause().saveInstanceState(new Bundle()).stop();
        final TestAnalysisActivity aty = c.get();
        // Polls while the activity is stopped, so the reply lands after its state was saved, and
        // the fragment must still get placed.
        waitFor(() -> fragmentIn(aty, R.id.fl_container) != null);
        c.restart().resume();
        assertEquals(1, rows(fragmentIn(aty, R.id.fl_container)));
    }
}
