/*
 * Starts a PatientServer from the seed before each test and stops it after. The tests check that
 * SelectTxItemActivity filters and returns each caller's parcelable, and that the plan list opens
 * the plan items. Others cover the remind list switching months and the outpatient review leading
 * to clinic records. Two tests edit the seed JSON in memory and restart the server from a
 * temporary file, then scroll to the end of a long list and check that no rows were added twice.
 */
package com.fenlatro.patient.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.CheckOutItemList;
import com.fenlatro.patient.model.DiagList;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.TestItemList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.health.AddVisitRecordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    private PatientServer server;

    @Before
    public void startServer() throws Exception {
        server = Seed.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static RecyclerView list(Activity aty) {
        return (RecyclerView) aty.findViewById(R.id.recyclerView);
    }

    /** Picks the first row left after typing a search, as NewAskActivity (102) and AddCheckTestActivity (105/106) do. */
    private static Intent pick(int rcode, String search) throws Exception {
        // rcode selects which dictionary the activity loads and which parcelable it returns.
        Intent start = new Intent().putExtra("rcode", rcode);
        final SelectTxItemActivity aty = Robolectric.buildActivity(SelectTxItemActivity.class,
                start.setClassName("com.fenlatro.patient", SelectTxItemActivity.class.getName())).setup().get();
        // More than one row is awaited so the search below visibly narrows the list. The single
        // row is asserted right after setText, so the filter runs synchronously.
        waitFor(() -> list(aty).getAdapter().getItemCount() > 1);
        ((EditText) aty.findViewById(R.id.edt_search_box)).setText(search);
        assertEquals(1, list(aty).getAdapter().getItemCount());
        RecyclerView rv = list(aty);
        // measure(0, 0) is unspecified in both directions; layout then creates the row views, so
        // getChildAt(0) exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        // The click sets RESULT_OK with the picked item and finishes the activity, whose result is
        // read from its shadow.
        assertTrue(aty.isFinishing());
        ShadowActivity sa = shadowOf(aty);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        return sa.getResultIntent();
    }

    @Test
    public void selectTxItemReturnsTheParcelableOfEachCaller() throws Exception {
        // Each rcode returns a different parcelable type, always under the extra "data".
        DiagList.DiagEntity diag = pick(102, "糖尿").getParcelableExtra("data");
        assertEquals("2型糖尿病", diag.getName());
        TestItemList.ClasslistEntity cls = pick(105, "肝").getParcelableExtra("data");
        assertEquals("肝功能", cls.getName());
        assertEquals(2003, cls.getCode());
        CheckOutItemList.CKOEntity cko = pick(106, "心电").getParcelableExtra("data");
        assertEquals("心电图", cko.getName());
        assertEquals(6001, cko.getCode());
    }

    @Test
    public void scrollingALongDictionaryToItsEndAddsNoRepeats() throws Exception {
        // a diagnosis dictionary of 30 items on the server
        JsonObject db = seed();
        // The seed's txitems "102" array is padded with names built from its current size. With 3
        // seeded items, the next added is "诊断3", and padding stops at 30.
        JsonArray diags = db.getAsJsonObject("txitems").getAsJsonArray("102");
        while (diags.size() < 30) {
            JsonObject d = new JsonObject();
            d.addProperty("name", "诊断" + diags.size());
            diags.add(d);
        }
        restartServer(db);
        Intent start = new Intent().putExtra("rcode", 102)
                .setClassName("com.fenlatro.patient", SelectTxItemActivity.class.getName());
        final SelectTxItemActivity aty = Robolectric.buildActivity(SelectTxItemActivity.class, start).setup().get();
        // All 30 items are in the adapter before the scroll, so any load-more the scroll starts
        // must add nothing.
        waitFor(() -> list(aty).getAdapter().getItemCount() == 30);
        RecyclerView rv = list(aty);
        scrollToEnd(rv);
        assertEquals("items after scrolling to the end", 30, rv.getAdapter().getItemCount());
    }

    private static JsonObject seed() throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/data/patient/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Writes db to a temporary file and stops the current server. It then points the patient.seed
     * property at the file only while startServer runs. The finally clears the property and
     * deletes the file even if the start throws, so the next startServer uses the default seed
     * again.
     */
    private void restartServer(JsonObject db) throws Exception {
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("patient.seed", seed.getPath());
        try {
            server = Seed.startServer();
        } finally {
            System.clearProperty("patient.seed");
            seed.delete();
        }
    }

    /**
     * When nothing should change, there is no event to wait for. The method instead idles the main
     * looper 25 times with 20 ms sleeps, about half a second, before the caller asserts.
     */
    private static void scrollToEnd(RecyclerView rv) throws Exception {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 10000);
        for (int i = 0; i < 25; i++) { // a load-more reply would come within this time
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void planListOpensThePlanItems() throws Exception {
        Seed.login("1001");
        final TPlanListActivity aty = Robolectric.setupActivity(TPlanListActivity.class);
        final ListView lv = (ListView) aty.findViewById(R.id.listview);
        // The seed gives user 1001 one plan.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // performItemClick is passed a null view, position 0 and id 0.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(PatientPlanMsgListActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on, and the title and 3 items are checked right after setup
        // with no wait.
        PatientPlanMsgListActivity deta = Robolectric.buildActivity(PatientPlanMsgListActivity.class, next).setup().get();
        assertEquals("高血压出院随访计划", deta.getSupportActionBar().getTitle());
        ListView items = (ListView) deta.findViewById(R.id.listView);
        assertEquals(3, items.getAdapter().getCount());
    }

    @Test
    public void remindListShowsTheItemsOfTheMonthAsked() throws Exception {
        // A bare FragmentActivity hosts the fragment in android.R.id.content.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final FragmentRemindList f = FragmentRemindList.newInstance("2001");
        // asked before the list is made, as PlanRemindActivity does right after adding it
        f.onLoadRemindList(2023, 3);
        // commitNow attaches the fragment synchronously, so getView is available right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        waitFor(() -> f.getmAdapter().getItemCount() == 1);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // A row shows the date, two spaces, then the title.
        assertEquals("2023-03-24  出院复诊", ((TextView) rv.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        f.onLoadRemindList(2023, 6);
        // title returns null while the adapter is empty, so waitFor keeps polling instead of
        // throwing.
        waitFor(() -> "复查血脂".equals(title(f)));
        f.onLoadRemindList(2023, 5);
        final TextView tip = (TextView) f.getView().findViewById(R.id.tv_empty_tip);
        // The seed has no reminder for May, so the adapter empties and the empty tip shows.
        waitFor(() -> f.getmAdapter().getItemCount() == 0 && "暂无数据".equals(tip.getText().toString()));
    }

    @Test
    public void scrollingAMonthOfManyRemindersToItsEndAddsNoRepeats() throws Exception {
        JsonObject db = seed();
        // Adds 25 items to the first plan's detail, dated with %02d; i = 3 gives "2023-08-03".
        JsonArray detail = db.getAsJsonArray("plans").get(0).getAsJsonObject().getAsJsonArray("detail");
        for (int i = 1; i <= 25; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("name", "服药提醒" + i);
            d.addProperty("plandate", String.format("2023-08-%02d", i));
            detail.add(d);
        }
        restartServer(db);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final FragmentRemindList f = FragmentRemindList.newInstance("2001");
        f.onLoadRemindList(2023, 8);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The August list must show 25 rows before the scroll and still 25 after it.
        waitFor(() -> f.getmAdapter().getItemCount() == 25);
        scrollToEnd((RecyclerView) f.getView().findViewById(R.id.recyclerView));
        assertEquals("reminders after scrolling to the end", 25, f.getmAdapter().getItemCount());
    }

    private static String title(FragmentRemindList f) {
        com.google.gson.JsonObject item = f.getmAdapter().getItem(0);
        return item == null ? null : item.get("title").getAsString();
    }

    @Test
    public void outpatientReviewOpensTheClinicRecords() throws Exception {
        Seed.login("1001");
        PlanReviewItemActivity review = Robolectric.setupActivity(PlanReviewItemActivity.class);
        // The 20 review rows are counted right after setup, with no wait.
        assertEquals(20, ((ListView) review.findViewById(R.id.listview)).getAdapter().getCount());
        review.findViewById(R.id.btn_relation).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ClinicRecordListActivity.class.getName(), next.getComponent().getClassName());

        final ClinicRecordListActivity clinic = Robolectric.buildActivity(ClinicRecordListActivity.class, next).setup().get();
        final com.fenlatro.patient.ui.base.BaseRecyViewFragment list =
                (com.fenlatro.patient.ui.base.BaseRecyViewFragment) clinic.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> list.getmAdapter().getItemCount() == 1);
        HosPaitentList.HosPatientEntity v = list.getmAdapter().getItem(0);
        assertEquals("V2001", v.getVisitid());
        clinic.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(clinic).getNextStartedActivity();
        assertEquals(AddVisitRecordActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes recordsubtype 1001 and the subtitle 门诊记录 to
        // AddVisitRecordActivity.
        assertEquals(1001, add.getIntExtra("recordsubtype", 0));
        assertEquals("门诊记录", add.getStringExtra("subtitle"));
        // Opening the add screen leaves the clinic list running.
        assertFalse(clinic.isFinishing());
    }

    @Test
    public void clinicRecordsAreThoseOfTheUsersOwnHospital() throws Exception {
        Seed.login("1001");
        // the same card, registered at another hospital
        JsonObject me = new Gson().toJsonTree(AppContext.context().getUser_2()).getAsJsonObject();
        me.addProperty("hosid", "8");
        User user = new User();
        user.setUser(new Gson().fromJson(me, User.UserEntity.class));
        AppContext.context().saveUser(user);
        final ClinicRecordListActivity clinic = Robolectric.setupActivity(ClinicRecordListActivity.class);
        final TextView tip = (TextView) clinic.findViewById(R.id.tv_empty_tip);
        waitFor(() -> "暂无数据".equals(tip.getText().toString()));
        assertEquals(0, ((RecyclerView) clinic.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
