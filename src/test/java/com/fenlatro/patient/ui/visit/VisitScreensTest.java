/*
 * Covers the visit screens for seed user 1001, who has one patient visit. The tests import an
 * inpatient stay by case number, fill the patient cache through a real login, show the empty tip,
 * import outpatient visits by period, and open the visit profile with its messages and speed-dial
 * actions. Each test gets a server reloaded from the seed, so visits imported in one test do not
 * appear in another. firstVisit supplies the seeded visit to the profile test.
 */
package com.fenlatro.patient.ui.visit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.LoginActivity;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.health.HealthRecordActivity;
import com.fenlatro.patient.ui.plan.PlanTipsActivity;
import com.fenlatro.patient.ui.plan.Seed;

import static com.fenlatro.patient.ui.plan.Seed.chooseInSheet;
import static com.fenlatro.patient.ui.plan.Seed.laidOut;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {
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
     * aty is typed as Object so the same helper works for every activity class used here.
     */
    private static String text(Object aty, int id) {
        return ((TextView) ((android.app.Activity) aty).findViewById(id)).getText().toString();
    }

    @Test
    public void inpatientStayImportedByCaseNumberShowsInTheVisitList() throws Exception {
        final VisitMangeActivity visits = Robolectric.setupActivity(VisitMangeActivity.class);
        // The seed gives user 1001 exactly one visit, so the list is ready once it holds one row.
        waitFor(() -> visits.fragment.getmAdapter().getItemCount() == 1);
        visits.findViewById(R.id.img_add).performClick();
        // Row 0 of the add sheet opens the inpatient import screen.
        chooseInSheet(0); // 住院记录
        Intent next = shadowOf(visits).getNextStartedActivity();
        assertEquals(ZyVisitImportActivity.class.getName(), next.getComponent().getClassName());

        final ZyVisitImportActivity zy = Robolectric.buildActivity(ZyVisitImportActivity.class, next).setup().get();
        // The name and ID fields are filled from the cached patient, so the test waits for the
        // name before reading the ID.
        waitFor(() -> "张小明".equals(text(zy, R.id.edt_input_name)));
        assertEquals("140105199001011234", text(zy, R.id.edt_input_id_num));
        zy.findViewById(R.id.btn_find).performClick();
        // With no case number the toast appears at once, before any request.
        assertEquals("住院号不能为空", ShadowToast.getTextOfLatestToast());
        // the stay's number with another patient's name finds nothing
        ((EditText) zy.findViewById(R.id.edt_input_casecode)).setText("ZY20240002");
        ((EditText) zy.findViewById(R.id.edt_input_name)).setText("李红");
        zy.findViewById(R.id.btn_find).performClick();
        // The case number and the name must both match. The correct number with another name gets
        // the not-found toast from the server.
        waitFor(() -> "未查询到该住院号的住院记录".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) zy.findViewById(R.id.edt_input_name)).setText("张小明");
        zy.findViewById(R.id.btn_find).performClick();
        // Only the name is restored here, and the case number typed earlier is kept.
        waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));

        // onRefresh reloads the list from the server, which now holds the imported stay as the
        // second visit.
        visits.fragment.onRefresh();
        waitFor(() -> visits.fragment.getmAdapter().getItemCount() == 2);
        RecyclerView rv = laidOut(visits.fragment.getView());
        TextView name = (TextView) rv.getChildAt(1).findViewById(R.id.tv_casecode);
        assertEquals("住院号：ZY20240002", name.getText().toString());
        rv.getChildAt(1).performClick();
        Intent profile = shadowOf(visits).getNextStartedActivity();
        assertEquals(PatientProfile2Activity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the visit as a Parcelable "patient" extra, and the imported
        // stay's visit id is V2002.
        assertEquals("V2002", profile.<HosPaitentList.HosPatientEntity>getParcelableExtra("patient").getVisitid());
    }

    @Test
    public void visitListReadsThePatientCachedAtLogin() throws Exception {
        // The cache is removed so that only the login flow can fill it again.
        AppContext.context().removeProperty("user.patient");
        // MainActivity is set up first so that it is alive to load the caches when the login event
        // fires.
        Robolectric.setupActivity(MainActivity.class); // loads the caches on the login event
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_input_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_input_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The test waits until the login has stored the patient list under "user.patient".
        waitFor(() -> AppContext.context().getProperty("user.patient") != null);
        final VisitMangeActivity visits = Robolectric.setupActivity(VisitMangeActivity.class);
        waitFor(() -> visits.fragment.getmAdapter().getItemCount() == 1);
    }

    @Test
    public void userWithoutPatientSeesTheAddTip() throws Exception {
        // Seed.login finds no patient rows for 1002, so "user.patient" becomes the empty JSON
        // array "[]" rather than being absent.
        Seed.login("1002"); // 李红 has no patient yet
        final VisitMangeActivity visits = Robolectric.setupActivity(VisitMangeActivity.class);
        final TextView tip = (TextView) visits.fragment.getView().findViewById(R.id.tv_empty_tip);
        waitFor(() -> tip.getText().toString().startsWith("请点击右上角加号"));
        // nor when no patient list is cached at all
        AppContext.context().removeProperty("user.patient");
        // The tip is cleared first, so the next wait can only pass if the refresh sets it again
        // for the missing-cache case.
        tip.setText(null);
        visits.fragment.onRefresh();
        waitFor(() -> tip.getText().toString().startsWith("请点击右上角加号"));
    }

    @Test
    public void outpatientVisitsFoundByPeriodAndImported() throws Exception {
        final MzVisitImportActivity mz = Robolectric.setupActivity(MzVisitImportActivity.class);
        waitFor(() -> "140105199001011234".equals(text(mz, R.id.tv_card)));
        final ListView lv = (ListView) mz.findViewById(R.id.listview);
        mz.findViewById(R.id.btn_find).performClick();
        // Option 0 covers only the last three months, so the older seeded visit is left out: the
        // not-found toast appears and the list stays empty.
        chooseInSheet(0); // 三个月内: the seed's outpatient visit is older
        waitFor(() -> "没有找到记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lv.getAdapter().getCount());
        mz.findViewById(R.id.btn_find).performClick();
        // Option 3 covers every period, and it finds the one seeded outpatient visit.
        chooseInSheet(3); // 全部
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so its button can be clicked without laying
        // out the ListView.
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.btn_add_inhos).performClick();
        waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * This helper opens the visit list, waits for the single seeded visit, and returns its entity.
     */
    private HosPaitentList.HosPatientEntity firstVisit() throws Exception {
        final VisitMangeActivity visits = Robolectric.setupActivity(VisitMangeActivity.class);
        waitFor(() -> visits.fragment.getmAdapter().getItemCount() == 1);
        return visits.fragment.getmAdapter().getItem(0);
    }

    @Test
    public void visitProfileShowsHeaderMessagesAndSpeedDial() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PatientProfile2Activity.class)
                .putExtra("patient", firstVisit());
        // The activity is made visible so that the speed-dial menu opens and its action views can
        // be found.
        final PatientProfile2Activity aty = Robolectric.buildActivity(PatientProfile2Activity.class, intent).setup().visible().get();
        // discharged (ptype 1): the diagnosis is masked, the discharge date takes the doctor's line
        assertEquals("疾病诊断: ******", text(aty, R.id.tv_dis_type));
        // For a discharged visit (ptype 1) the diagnosis is masked, and the doctor line shows the
        // discharge date instead.
        assertEquals("出院日期：2023-03-10", text(aty, R.id.tv_doctor));
        final FragmentPatientMsgList msgs = (FragmentPatientMsgList) aty.getSupportFragmentManager().getFragments().get(0);
        // The seed holds 11 messages for this visit.
        waitFor(() -> msgs.getmAdapter().getItemCount() == 11);

        io.github.yavski.fabspeeddial.FabSpeedDial fab = (io.github.yavski.fabspeeddial.FabSpeedDial) aty.findViewById(R.id.fabspeed);
        fab.openMenu();
        // No pay action exists in the opened menu, because pay is offered only for outpatient
        // visits.
        assertNull(aty.findViewById(R.id.action_pay)); // pay only for outpatient visits
        aty.findViewById(R.id.action_archive).performClick();
        Intent archive = shadowOf(aty).getNextStartedActivity();
        assertEquals(HealthRecordActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals("V1001", archive.getStringExtra("prid"));
        // The archive action passes the visit's prid and type 1 to HealthRecordActivity.
        assertEquals(1, archive.getIntExtra("type", -1));

        // Clicking an action closes the menu, so it is opened again before the chat action.
        fab.openMenu();
        aty.findViewById(R.id.action_chat).performClick();
        chooseInSheet(0); // 王建国(科主任)
        // The chat screen starts only after asynchronous work, and it is addressed to the chosen
        // doctor's chat account.
        waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        assertEquals("80030001", shadowOf(aty).getNextStartedActivity().getStringExtra(
                com.yuntongxun.ecdemo.ui.chatting.ChattingActivity.RECIPIENTS));

        // a follow-up message's avatar offers its related messages
        RecyclerView rv = laidOut(msgs.getView());
        // The message's position is found by its msguuid. If no message matched, at would stay -1
        // and the next lines would fail.
        int at = -1;
        for (int i = 0; i < msgs.getmAdapter().getItemCount(); i++) {
            if ("m703".equals(((com.google.gson.JsonObject) msgs.getmAdapter().getItem(i)).get("msguuid").getAsString())) {
                at = i;
            }
        }
        // Scrolling first ensures that findViewByPosition returns a view for that position.
        rv.scrollToPosition(at);
        rv.getLayoutManager().findViewByPosition(at).findViewById(R.id.avatar_img).performClick();
        // Row 1 of the avatar's sheet opens related messages. The thread screen gets the message's
        // own uuid and its parent's uuid.
        chooseInSheet(1); // 相关消息
        Intent thread = shadowOf(aty).getNextStartedActivity();
        assertEquals(PlanTipsActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("m703", thread.getStringExtra("msguuid"));
        assertEquals("m701", thread.getStringExtra("msgpuuid"));
    }
}
