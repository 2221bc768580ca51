/*
 * Runs each test against a PatientServer started from the seed, with user 1001 logged in, and
 * stops the server afterwards. The tests check the message screens. Clicking each kind of message
 * in the patient profile opens its target and lowers the visit's unread count. The follow-up
 * reminder list filters by class and loads a second page on scroll. A related-messages thread
 * starts from its root. Server replies are awaited with waitFor, polling until a condition holds.
 */
package com.fenlatro.patient.ui.plan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.CommonFragmentActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.health.HealthRecordActivity;
import com.fenlatro.patient.ui.health.HealthRecordDetaActivity;
import com.fenlatro.patient.ui.kbase.SuggDetaActivity;
import com.fenlatro.patient.ui.visit.PatientProfile2Activity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.plan.Seed.chooseInSheet;
import static com.fenlatro.patient.ui.plan.Seed.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanMessagesTest {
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

    /**
     * Fetches the visits of puid 2001 synchronously through the app's own RestClient service and
     * returns the first one; an empty list makes get(0) throw. It is called again later to re-read
     * msgnum after the clicks.
     */
    private static HosPaitentList.HosPatientEntity visit() throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("puid", "2001");
        RespEntity<HosPaitentList> resp = RestClient.createService(ApiService.class).getHosPatientByDuid(p).execute().body();
        return resp.getResponse_params().getData().get(0);
    }

    /**
     * Searches the adapter's JsonObject items for a msguuid and returns -1 when absent;
     * findViewByPosition(-1) then gives null and the click fails.
     */
    private static int rowOf(RecyclerView rv, String msguuid) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            JsonObject m = ((com.fenlatro.patient.ui.base.BaseRecyViewAdapter) rv.getAdapter()).getItem(i);
            if (msguuid.equals(m.get("msguuid").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void eachMessageTypeOpensItsTargetAndIsMarkedRead() throws Exception {
        // The 11 unread messages here are the 11 rows awaited below.
        assertEquals("11", visit().getMsgnum());
        // The visit is fetched again for the intent extra, so the activity gets the current data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientProfile2Activity.class).putExtra("patient", visit());
        final PatientProfile2Activity aty = Robolectric.buildActivity(PatientProfile2Activity.class, intent).setup().get();
        final com.fenlatro.patient.ui.base.BaseRecyViewFragment msgs =
                (com.fenlatro.patient.ui.base.BaseRecyViewFragment) aty.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> msgs.getmAdapter().getItemCount() == 11);
        // Rows must be laid out before findViewByPosition can return them.
        RecyclerView rv = laidOut(msgs.getView());
        String[][] cases = {
                {"m704", SuggDetaActivity.class.getName()},          // 1: advice → article
                {"m705", CommonFragmentActivity.class.getName()},    // 1/101: knowledge list
                {"m706", WebActivity.class.getName()},               // 5: questionnaire page
                {"m707", TPlanListActivity.class.getName()},         // 2: plans
                {"m708", PatientPlanMsgListActivity.class.getName()},// 6/601: plan items
                {"m709", HealthRecordActivity.class.getName()},      // 6/603: record
                {"m710", HealthRecordDetaActivity.class.getName()},  // 6/604: sub-record detail
                {"m701", null},                                      // 6/600: a notice, nothing to open
        };
        // Every click's intent is taken off the queue before the next case, so each case sees only
        // the activity its own click started.
        for (String[] c : cases) {
            rv.getLayoutManager().findViewByPosition(rowOf(rv, c[0])).performClick();
            if (c[1] == null) {
                // Idling the main looper runs any posted work first, so a null result means the
                // notice started nothing, not that it had not started yet.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertNull(shadowOf(aty).getNextStartedActivity());
                continue;
            }
            // peek waits without removing the intent; get then takes it, which leaves the queue
            // empty for the next case.
            waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
            Intent next = shadowOf(aty).getNextStartedActivity();
            // c[0] is the assertion message, so a failure names the message that went wrong.
            assertEquals(c[0], c[1], next.getComponent().getClassName());
            if (c[0].equals("m705")) {
                assertEquals(CommonFragmentActivity.FRAGMENT_TYPE_SUBJECT_LIST, next.getIntExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE, 0));
                assertEquals("高血压", next.getStringExtra("keywords"));
            } else if (c[0].equals("m706")) {
                assertEquals(RestClient.getBaseURL() + "web/wenjuan/q901", next.getStringExtra("url"));
            } else if (c[0].equals("m709")) {
                assertEquals("6001", next.getStringExtra("prid"));
            }
        }
        // all but the two not opened (m702, m703) and the patient's own (m711) are read now
        waitFor(() -> "3".equals(visit().getMsgnum()));
    }

    private static TextView classView(PlanTipsActivity aty) {
        return (TextView) aty.findViewById(R.id.tv_class);
    }

    /**
     * Reads the item count from the adapter of the activity's fragment field.
     */
    private static int count(PlanTipsActivity aty) {
        return aty.fragment.getmAdapter().getItemCount();
    }

    @Test
    public void followUpRemindersFilteredByClass() throws Exception {
        final PlanTipsActivity aty = Robolectric.setupActivity(PlanTipsActivity.class);
        // User 1001's seed has 6 reminders in all.
        waitFor(() -> count(aty) == 6);
        // 随访信息, 知识库文章, @医生, @我, each followed by 全部, so that every choice changes the count and its own
        // reply is awaited before the next choice
        int[][] expect = {{1, 5}, {0, 6}, {2, 1}, {0, 6}, {3, 1}, {0, 6}, {4, 1}, {0, 6}};
        for (final int[] e : expect) {
            classView(aty).performClick();
            chooseInSheet(e[0]);
            // e is final so the lambda can read its expected count.
            waitFor(() -> count(aty) == e[1]);
        }
        // The last pick is index 0, so the label reads 全部.
        assertEquals("全部", classView(aty).getText().toString());
    }

    @Test
    public void followUpRemindersLoadTheNextPageOnScroll() throws Exception {
        // Logs in 1002 in place of setUp's 1001. This user's reminders fill a first page of 20,
        // and the second page brings the total to 22.
        Seed.login("1002");
        final PlanTipsActivity aty = Robolectric.setupActivity(PlanTipsActivity.class);
        waitFor(() -> count(aty) == 20);
        RecyclerView rv = (RecyclerView) aty.fragment.getView().findViewById(R.id.recyclerView);
        // Measuring and laying out at 480×800 gives the list children, so scrollBy can reach the
        // end and trigger the next load.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 100000);
        waitFor(() -> count(aty) == 22);
        Set<String> ids = new HashSet<>();
        // A set of the 22 msguuids has size 22 only if no row repeats across the page boundary.
        for (int i = 0; i < 22; i++) {
            ids.add(((JsonObject) aty.fragment.getmAdapter().getItem(i)).get("msguuid").getAsString());
        }
        assertEquals(22, ids.size());
        // The last row after paging must be the one titled 控糖提醒1.
        assertEquals("控糖提醒1", ((JsonObject) aty.fragment.getmAdapter().getLastItem()).get("title").getAsString());
    }

    @Test
    public void relatedMessagesShowTheThread() throws Exception {
        // Passing both msguuid and msgpuuid opens the thread view: the title changes, the class
        // picker is hidden, and 3 rows load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanTipsActivity.class)
                .putExtra("msguuid", "m703").putExtra("msgpuuid", "m701");
        final PlanTipsActivity aty = Robolectric.buildActivity(PlanTipsActivity.class, intent).setup().get();
        assertEquals("相关消息列表", aty.getSupportActionBar().getTitle());
        assertEquals(View.GONE, classView(aty).getVisibility());
        waitFor(() -> count(aty) == 3);
        // The first row is the parent, m701.
        assertEquals("m701", ((JsonObject) aty.fragment.getmAdapter().getItem(0)).get("msguuid").getAsString());
    }
}
