/*
 * Tests of the "Mine" / knowledge-base / questionnaire jobs whose screens are still out of the build
 * (they need DataCacheManager, ui.ask, ui.chat, ui.topic, ui.common, ui.plan, the red-packet UI and the
 * shared helpers of other branches). They passed against small fakes of those classes; move this file to
 * src/test/java/com/fenlatro/patient/ui/mine/ once the screens are brought in.
 */
package com.fenlatro.patient.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.kbase.FragmentKnBase;
import com.fenlatro.patient.ui.naire.NaireListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static final String PATIENTS = "[{\"puid\":\"2001\",\"name\":\"张小明\",\"card\":\"140105199001011234\",\"phone\":\"13800000001\"}]";
    private final PatientServer server = new PatientServer();

    @Before
    public void setUp() throws Exception {
        server.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String txt(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private java.util.List<String> myDoctors(String uid) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("uid", uid);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (DoctorList.DoctorEntity d : RestClient.createService(ApiService.class).getMyDoctorList(m).execute().body().getResponse_params().getData()) {
            out.add(d.getDuid());
        }
        return out;
    }

    @Test
    public void mineInfoSave() throws Exception {
        SeedUser.login("1001");
        final MineInfoActivity aty = Robolectric.setupActivity(MineInfoActivity.class);
        waitFor(() -> "13800000001".equals(txt(aty, R.id.tv_mobile_num)));
        assertEquals("张小明", txt(aty, R.id.tv_nickname));
        assertEquals(View.GONE, aty.findViewById(R.id.btn_cancel).getVisibility());
        ((EditText) aty.findViewById(R.id.tv_nickname)).setText("小明2");
        aty.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "小明2".equals(AppContext.context().getUser_2().getNickname()));
        aty.findViewById(R.id.tv_arrow2).performClick();
        assertEquals("com.fenlatro.patient.ui.app.ChangePhoneNumActivity", shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineInfoCancel() throws Exception {
        SeedUser.login("1002");
        final MineInfoActivity aty = Robolectric.setupActivity(MineInfoActivity.class);
        waitFor(() -> aty.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        aty.findViewById(R.id.btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void acceptInvite() throws Exception {
        SeedUser.login("1001");
        // the cached patients DataCacheManager.getUserPatients reads
        AppContext.context().setProperty("user.patient", PATIENTS);
        final AcceptInviteActivity aty = Robolectric.setupActivity(AcceptInviteActivity.class);
        waitFor(() -> "身份证：140105199001011234".equals(txt(aty, R.id.tv_card_num)));
        ((EditText) aty.findViewById(R.id.edt_input_invite_code)).setText("888888");
        aty.findViewById(R.id.btn_report).performClick();
        waitFor(() -> aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertTrue(myDoctors("1001").contains("3002"));
    }

    @Test
    public void scanToFollow() throws Exception {
        SeedUser.login("1001");
        final MyDoctorsActivity aty = Robolectric.setupActivity(MyDoctorsActivity.class);
        aty.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(aty).getNextStartedActivity();
        Intent res = new Intent().putExtra("result", "http://127.0.0.1/d?d=3003&h=7");
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, res);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myDoctors("1001").contains("3003"));
        // rotated base64 json
        String b64 = android.util.Base64.encodeToString("{\"d\":\"3002\",\"h\":\"7\"}".getBytes(), android.util.Base64.DEFAULT);
        String rot = b64.substring(10) + b64.substring(0, 10);
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", rot));
        waitFor(() -> myDoctors("1001").contains("3002"));
    }

    @Test
    public void doctorDetail() throws Exception {
        SeedUser.login("1001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DoctorDetailActivity.startAty(main, "3001");
        final DoctorDetailActivity aty = Robolectric.buildActivity(DoctorDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "wangjianguo".equals(txt(aty, R.id.tv_name)));
        assertEquals("主任医师", txt(aty, R.id.tv_title));
        aty.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, d.getListView().getAdapter().getCount());
        assertEquals("患者报道", d.getListView().getAdapter().getItem(0));
        shadowOf(d.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent rep = shadowOf(aty).getNextStartedActivity();
        assertEquals(PatientReportActivity.class.getName(), rep.getComponent().getClassName());

        // the cached patients DataCacheManager.getUserPatients reads
        AppContext.context().setProperty("user.patient", PATIENTS);
        final PatientReportActivity pr = Robolectric.buildActivity(PatientReportActivity.class, rep).setup().get();
        assertEquals("wangjianguo", txt(pr, R.id.tv_doctor));
        waitFor(() -> "张小明".equals(txt(pr, R.id.tv_patient_name)));
        ((android.widget.RadioGroup) pr.findViewById(R.id.rdg_btn)).check(R.id.rdbtn_in_hos);
        pr.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> pr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pr).getResultCode());
    }

    @Test
    public void userProfile() throws Exception {
        SeedUser.login("1001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UserProfileActivity.startAty(main, "1002");
        final UserProfileActivity aty = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "13800000002".equals(txt(aty, R.id.tv_name)));
        aty.findViewById(R.id.btn_chat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myInfoHub() throws Exception {
        SeedUser.login("1002");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentMyInfo()).commitNow();
        assertEquals("李红", txt(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tips).getVisibility());
        main.findViewById(R.id.rl_my_collect).performClick();
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
        main.findViewById(R.id.rl_arc).performClick();
        assertEquals(NaireListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void naire() throws Exception {
        SeedUser.login("1001");
        final NaireListActivity aty = Robolectric.setupActivity(NaireListActivity.class);
        waitFor(() -> ((RecyclerView) aty.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView rv = (RecyclerView) aty.findViewById(R.id.recyclerView);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        // genWenjuanurlbyaskid answers, then the questionnaire's web page opens
        waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knBase() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new FragmentKnBase()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, vp.getAdapter().getCount());
        vp.measure(1080, 1920); vp.layout(0, 0, 1080, 1920);
        waitFor(() -> vp.getChildCount() == 3);
        main.findViewById(R.id.btn_query).performClick();
        assertEquals("com.fenlatro.patient.ui.kbase.SearchSubjectActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
