/*
 * Tests of the health-record entry screens against one patient server shared by the class, with a
 * fresh login before each test. Screens started for a result are driven by hand: the test opens
 * the requested picker, clicks a row, then passes the picker's result code and intent back to the
 * caller with receiveResult. Saved records are checked by querying getHealthRecordList through
 * RestClient with the same query keys the screens use.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.model.RespEntity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.health.HealthTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding visit and drug records, with the drug dictionary and the usage/frequency pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddDrugRecordActivityTest {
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
        // Logs in before each test so every screen opens as a logged-in user.
        login();
    }

    /**
     * Clicks the date field, confirms the dialog with its preset date, and then idles the main
     * looper so the listener's update lands before the next step.
     */
    static void pickToday(Activity aty, int viewId) throws Exception {
        aty.findViewById(viewId).performClick();
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * recordtype is turned into a string by concatenation, so 40 becomes "40". The result is the
     * healthrecords array of the response parameters.
     */
    static JsonArray records(String prid, int recordtype) throws Exception {
        Map<String, String> q = new HashMap<>();
        q.put("prid", prid);
        q.put("recordtype", "" + recordtype);
        RespEntity<JsonObject> r = RestClient.createService(ApiService.class).getHealthRecordList(q).execute().body();
        return r.getResponse_params().getAsJsonArray("healthrecords");
    }

    /** The picker started for a result answers the screen that asked. */
    static String pickFrom(Activity caller, int rowIndex) throws Exception {
        // Consumes the latest for-result start, so each call pairs with the arrow click just
        // before it.
        Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
        android.support.v4.app.FragmentActivity picker = open(req);
        RecyclerView rv = list(fragmentIn(picker, R.id.fl_container), 1);
        rv.getChildAt(rowIndex).performClick();
        // A row click must both set the result and finish the picker.
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // Robolectric does not pass results between separately built activities, so the result is
        // fed back to the caller explicitly.
        shadowOf(caller).receiveResult(req, shadowOf(picker).getResultCode(), data);
        return data.getStringExtra("data");
    }

    @Test
    public void drugPickedFromDictionaryIsSavedWithTheVisit() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The seeded visit supplies the hospital name shown at the top and the prid 6001 used in
        // the later query.
        JsonObject visit = seedRecord("6001");
        AddDrugRecordActivity.startAty(host, visit);
        AddDrugRecordActivity aty = open(next(host));
        assertEquals("山西省人民医院", ((TextView) aty.findViewById(R.id.tv_hosname)).getText().toString());

        aty.findViewById(R.id.btn_add).performClick();
        SelectDrugActivity drug = open(next(aty));
        // the dictionary, filtered by pinyin
        drug.findViewById(R.id.tv_drug_arrow).performClick();
        // The dictionary is opened for a result, so its pick is returned by hand two steps later.
        Intent dictReq = shadowOf(drug).getNextStartedActivityForResult().intent;
        assertEquals(DrugDictListActivity.class.getName(), dictReq.getComponent().getClassName());
        DrugDictListActivity dict = open(dictReq);
        list(fragmentIn(dict, R.id.fl_container), 3);
        ((EditText) dict.findViewById(R.id.edt_search_box)).setText("ejs");
        RecyclerView rv = list(fragmentIn(dict, R.id.fl_container), 1);
        assertEquals(1, rows(fragmentIn(dict, R.id.fl_container)));
        rv.getChildAt(0).performClick();
        shadowOf(drug).receiveResult(dictReq, shadowOf(dict).getResultCode(), shadowOf(dict).getResultIntent());
        assertEquals("二甲双胍片", ((EditText) drug.findViewById(R.id.edt_drugname)).getText().toString());
        // usage and frequency from the fixed lists
        drug.findViewById(R.id.tv_yf_arrow).performClick();
        // Usage takes row 0 and frequency takes row 1. Each returned value must appear in its own
        // field on SelectDrugActivity.
        String yf = pickFrom(drug, 0);
        assertEquals(yf, ((EditText) drug.findViewById(R.id.edt_yf)).getText().toString());
        drug.findViewById(R.id.tv_pc_arrow).performClick();
        String pc = pickFrom(drug, 1);
        assertEquals(pc, ((EditText) drug.findViewById(R.id.edt_pc)).getText().toString());
        ((EditText) drug.findViewById(R.id.edt_yl)).setText("0.5g");
        drug.findViewById(R.id.btn_save).performClick();
        // Saving finishes the drug screen, and the record screen already lists one drug without
        // any result being fed back to it.
        assertTrue(drug.isFinishing());

        ListView drugs = (ListView) aty.findViewById(R.id.listview);
        assertEquals(1, drugs.getAdapter().getCount());
        // A start date is required before saving; the date check is shown in
        // drugRecordNeedsADateAndADrug.
        pickToday(aty, R.id.tv_begindate);
        aty.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous, so the test waits for the screen to finish before it checks the
        // toast and the server.
        waitFor(aty::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one record of type 40 must be stored under prid 6001, and its first detail entry
        // holds the chosen drug.
        JsonArray saved = records("6001", 40);
        assertEquals(1, saved.size());
        JsonObject d = saved.get(0).getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
        assertEquals("二甲双胍片", d.get("name").getAsString());
        assertEquals("0.5g*20片", d.get("gg").getAsString());
        assertEquals(pc, d.get("pc").getAsString());
        // the stored record opens on its drugs
        HealthRecordDetaActivity.startAty(host, saved.get(0).getAsJsonObject(), true);
        RecyclerView rows = list(fragmentIn(open(next(host)), R.id.fl_container), 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_drugname)).getText().toString().startsWith("二甲双胍片"));
    }

    @Test
    public void usagePickerSearchesTheWholeListForANewKeyword() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The arguments are passed exactly as SelectDrugActivity passes them for the usage list.
        SelectDictItemActivity.startAty(host, 2, "选择药品用法", 2); // as SelectDrugActivity does
        SelectDictItemActivity picker = open(next(host));
        android.support.v4.app.Fragment f = fragmentIn(picker, R.id.fl_container);
        list(f, 51);
        EditText box = (EditText) picker.findViewById(R.id.edt_search_box);
        box.setText("外");
        // "外" narrows the list to 2 rows. Replacing it with "注射" must search the full list again
        // and give 12 rows, not filter the 2 rows still shown.
        assertEquals(2, rows(f)); // 外敷, 外用
        box.setText("注射");
        assertEquals("rows for 注射 after 外", 12, rows(f));
    }

    @Test
    public void drugRecordNeedsADateAndADrug() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AddDrugRecordActivity.startAty(host, seedRecord("6001"));
        AddDrugRecordActivity aty = open(next(host));
        // The date is checked before the drug list: the first save asks for a start date, and the
        // second asks for a drug. The screen stays open throughout.
        aty.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickToday(aty, R.id.tv_begindate);
        aty.findViewById(R.id.tv_save).performClick();
        assertEquals("至少需要添加一种药品", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void inpatientRecordHasAnEndDateAndIsSaved() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AddVisitRecordActivity.startAty(host, 1010, "住院记录");
        AddVisitRecordActivity aty = open(next(host));
        // Subtype 1010 shows the end-date row.
        assertEquals(android.view.View.VISIBLE, aty.findViewById(R.id.ll_enddate).getVisibility());
        // The hospital name is checked first, even before the dates.
        aty.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入医院名称", ShadowToast.getTextOfLatestToast());
        ((EditText) aty.findViewById(R.id.edt_hosname)).setText("山西大医院");
        pickToday(aty, R.id.tv_begindate);
        pickToday(aty, R.id.tv_enddate);
        aty.findViewById(R.id.btn_save).performClick();
        waitFor(aty::isFinishing);
        Map<String, String> q = new HashMap<>();
        q.put("card", "140105199001011234");
        q.put("recordtype", "10");
        JsonArray l = RestClient.createService(ApiService.class).getHealthRecordList(q).execute().body()
                .getResponse_params().getAsJsonArray("healthrecords");
        // The last entry in the list is taken as the record just saved; it must keep the name, the
        // subtype 1010 and an end date.
        JsonObject rec = l.get(l.size() - 1).getAsJsonObject();
        assertEquals("山西大医院", rec.get("hosname").getAsString());
        assertEquals("1010", rec.get("recordsubtype").getAsString());
        assertTrue(rec.has("enddate"));
    }
}
