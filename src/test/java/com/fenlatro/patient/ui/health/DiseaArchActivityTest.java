/*
 * Tests of the disease archive screens against a class-wide patient server, with a login before
 * each test. The archive opens for id "1001", and its fragments are found in the support fragment
 * manager by class and an int argument, waiting until one is attached. The main flow adds an
 * outpatient visit from the add sheet, waits for the timeline to grow by one row, and opens that
 * visit. It then adds a check record with an album picture and confirms the saved record through
 * the REST list. Other tests cover validation, a fragment removed before its reply, fares under
 * sticky headers and confirming a remote visit's reports.
 */
package com.fenlatro.patient.ui.health;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.adapter.FareRecordListAdapter;
import com.fenlatro.patient.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.patient.ui.app.CommonFragmentActivity;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.health.AddDrugRecordActivityTest.pickToday;
import static com.fenlatro.patient.ui.health.AddDrugRecordActivityTest.records;
import static com.fenlatro.patient.ui.health.HealthTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disease archive: home grid and test-index tags, timeline, adding visit and check records, a visit's tabs. */
@RunWith(RobolectricTestRunner.class)
public class DiseaArchActivityTest {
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

    private static DiseaArchActivity openArchive() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        DiseaArchActivity.startAty(host, "1001");
        return open(next(host));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity aty, Class<T> c, String arg, int value) throws Exception {
        waitFor(() -> pick(aty, c, arg, value) != null);
        return (T) pick(aty, c, arg, value);
    }

    private static Fragment pick(FragmentActivity aty, Class<?> c, String arg, int value) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            // A null arg matches any instance of c. Otherwise the int argument must equal value:
            // ("type", 0) selects the timeline and ("type", 80) selects the fares list. Null list
            // entries never match, because isInstance(null) is false.
            if (c.isInstance(f) && (arg == null || f.getArguments().getInt(arg) == value)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Clicks the entry at index in the latest framework AlertDialog list, then idles the main
     * looper so the activity start it triggers is recorded.
     */
    private static void chooseInSheet(int index) throws Exception {
        AlertDialog sheet = (AlertDialog) latestDialog();
        sheet.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows currently laid out are searched. The first row whose hospital name matches is
     * returned, and -1 means none matched.
     */
    private static int rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_hosname)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A depth-first search of the view tree for the first ListView with exactly two items. That is
     * how the bottom list opened by the picture cell is found, since no id is used.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter().getCount() == 2) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void homeGridTagsAndStatisticsOpenTheirScreens() throws Exception {
        DiseaArchActivity aty = openArchive();
        FragmentHealthHome home = find(aty, FragmentHealthHome.class, null, 0);
        final ViewGroup tags = (ViewGroup) home.getView().findViewById(R.id.tag_cloud_view);
        // The tag cloud fills asynchronously and must reach three tags. The first tag opens the
        // trend screen with eng "WBC".
        waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        Intent trend = next(aty);
        assertEquals(TestAnalysisActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals("WBC", trend.getStringExtra("eng"));

        GridView grid = (GridView) home.getView().findViewById(R.id.gridview);
        // Grid item 1 opens the archive list fragment for recordtype 60 under the title 检查档案.
        grid.performItemClick(null, 1, 1);
        Intent archive = next(aty);
        assertEquals(CommonFragmentActivity.FRAGMENT_TYPE_ARCHIVE_LIST, archive.getIntExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE, 0));
        assertEquals(60, archive.getIntExtra("recordtype", 0));
        assertEquals("检查档案", archive.getStringExtra("title"));

        aty.findViewById(R.id.tv_statistic).performClick();
        assertEquals(LaborStatActivity.class.getName(), next(aty).getComponent().getClassName());
    }

    @Test
    public void tagReplyAfterTheHomeIsClosedIsDropped() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FragmentHealthHome home = new FragmentHealthHome();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Removes the home before its tag reply can arrive. Then 25 rounds of idling with 20 ms
        // sleeps, about half a second, let the reply be delivered to the removed fragment, whose
        // view must still be null.
        for (int i = 0; i < 25; i++) { // the tag reply comes within this time
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(home.getView() == null);
    }

    @Test
    public void outpatientRecordShowsInTimelineAndTakesACheckRecordWithPhoto() throws Exception {
        DiseaArchActivity aty = openArchive();
        ((ViewPager) aty.findViewById(R.id.viewPager)).setCurrentItem(2);
        FragmentDiseaArchList timeline = find(aty, FragmentDiseaArchList.class, "type", 0);
        list(timeline, 3);
        // The count before adding is recorded so that growth by exactly one row can be checked.
        int before = rows(timeline);

        aty.findViewById(R.id.btn_add).performClick();
        // Sheet entry 0 starts AddVisitRecordActivity with subtype 1001.
        chooseInSheet(0);
        Intent add = next(aty);
        assertEquals(1001, add.getIntExtra("recordsubtype", 0));
        AddVisitRecordActivity visit = open(add);
        ((EditText) visit.findViewById(R.id.edt_hosname)).setText("太原市中心医院");
        ((EditText) visit.findViewById(R.id.edt_dept)).setText("呼吸内科");
        pickToday(visit, R.id.tv_begindate);
        visit.findViewById(R.id.btn_save).performClick();
        waitFor(visit::isFinishing);

        // the archive refreshes its lists on the new record
        waitFor(() -> rows(timeline) == before + 1);
        RecyclerView rv = list(timeline, before + 1);
        // The new row is located by hospital name because its position among the existing rows is
        // not fixed.
        int row = rowWith(rv, "太原市中心医院");
        assertNotEquals(-1, row);
        rv.getChildAt(row).performClick();
        Intent visitIntent = next(aty);
        assertEquals(HealthRecordActivity.class.getName(), visitIntent.getComponent().getClassName());

        HealthRecordActivity record = open(visitIntent);
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_add).getVisibility());
        record.findViewById(R.id.btn_add).performClick();
        // Sheet entry 1 on the visit screen starts a check record with recordtype 60.
        chooseInSheet(1);
        Intent check = next(record);
        assertEquals(60, check.getIntExtra("recordtype", 0));

        AddCheckTestActivity checkAty = open(check);
        pickToday(checkAty, R.id.tv_begindate);
        ((EditText) checkAty.findViewById(R.id.edt_content)).setText("胸部CT");
        // The picture is a small temporary file with a .png name; only its file Uri is passed back
        // as the album result.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // the "add" cell, then "from the album" in the bottom list, then the picked picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((GridView) checkAty.findViewById(R.id.grid_image)).performItemClick(null, 0, 0);
        ListView ways = findList(checkAty.getWindow().getDecorView());
        // Entry 1 starts ACTION_PICK for a result. After the file Uri comes back, the grid holds
        // two cells.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        Intent album = shadowOf(checkAty).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(checkAty).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, ((GridView) checkAty.findViewById(R.id.grid_image)).getAdapter().getCount());
        checkAty.findViewById(R.id.btn_save).performClick();
        waitFor(checkAty::isFinishing);

        // The visit's rid comes from the JSON in its healthrecord extra and serves as the prid
        // when querying its check records.
        String rid = new com.google.gson.Gson().fromJson(visitIntent.getStringExtra("healthrecord"), JsonObject.class)
                .get("rid").getAsString();
        JsonArray saved = records(rid, 60);
        assertEquals(1, saved.size());
        JsonObject rec = saved.get(0).getAsJsonObject();
        // The saved check record carries subtype 6000 and the one uploaded image.
        assertEquals("6000", rec.get("recordsubtype").getAsString());
        assertEquals(1, rec.getAsJsonArray("images").size());
        // the record opens on its photo
        HealthRecordDetaActivity.startAty(record, rec, true);
        list(fragmentIn(open(next(record)), R.id.fl_container), 1);
    }

    @Test
    public void checkRecordNeedsAPhoto() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A check record opened with 20 and the seeded visit refuses to save until an image is
        // added.
        AddCheckTestActivity.startAty(host, 20, "检验记录", seedRecord("6001"));
        AddCheckTestActivity aty = open(next(host));
        pickToday(aty, R.id.tv_begindate);
        aty.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加图像资料", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // without the camera permission the screen asks for it instead of offering the camera
        GridView grid = (GridView) aty.findViewById(R.id.grid_image);
        grid.performItemClick(null, 0, 0);
        // Camera permission is not granted here, so the add cell shows a dialog instead of the
        // list.
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void hospitalVisitShowsFaresUnderStickyDateHeaders() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opened with 0 and false, the visit hides its add button and shows four tabs; the fares
        // list with type 80 is on tab 1.
        HealthRecordActivity.startAty(host, "V1001", "7", 0, false);
        HealthRecordActivity aty = open(next(host));
        assertEquals(View.GONE, aty.findViewById(R.id.btn_add).getVisibility());
        assertEquals(4, ((ViewPager) aty.findViewById(R.id.viewPager)).getAdapter().getCount());
        ((ViewPager) aty.findViewById(R.id.viewPager)).setCurrentItem(1);
        FragmentHealthRecordList fares = find(aty, FragmentHealthRecordList.class, "type", 80);
        RecyclerView rv = list(fares, 2);
        assertTrue(rv.getItemDecorationAt(0) instanceof StickyRecyclerHeadersDecoration);
        FareRecordListAdapter adapter = (FareRecordListAdapter) rv.getAdapter();
        // Header id -1 keeps the total row at position 0 outside any sticky date header, while
        // later rows get a header.
        assertEquals(-1, adapter.getHeaderId(0)); // the total row
        assertNotEquals(-1, adapter.getHeaderId(1));
        assertEquals("总金额:", adapter.<JsonObject>getItem(0).get("unit").getAsString());
        assertEquals("3560.50", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void remoteOutpatientVisitConfirmsItsReports() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        HealthRecordActivity.startAty(host, "V1001", "7", 1, true);
        // Opened with 1, the save action is hidden; opened with 2, it is shown and leads to a
        // confirmation.
        assertEquals(View.GONE, ((HealthRecordActivity) open(next(host))).findViewById(R.id.tv_save).getVisibility());
        HealthRecordActivity.startAty(host, "V1001", "7", 2, true);
        HealthRecordActivity aty = open(next(host));
        aty.findViewById(R.id.tv_save).performClick();
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving is asynchronous, so the test polls for the success toast rather than checking it
        // once.
        waitFor(() -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
