/*
 * The jobs of the "Mine" screens, the knowledge base and the questionnaires, each started as the app starts it,
 * on the stand-in server's data.
 */
package com.fenlatro.patient.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.LoginEntryActivity;
import com.fenlatro.patient.ui.app.MainActivity;
import com.fenlatro.patient.ui.app.CommonFragmentActivity;
import com.fenlatro.patient.ui.ask.AskListActivity;
import com.fenlatro.patient.ui.ask.PatientBaseActivity;
import com.fenlatro.patient.ui.chat.MineGroupActivity;
import com.fenlatro.patient.ui.kbase.SuggListActivity;
import com.fenlatro.patient.ui.plan.TPlanListActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.kbase.FragmentKnBase;
import com.fenlatro.patient.ui.kbase.FragmentKnowList;
import com.fenlatro.patient.ui.kbase.FragmentSubjectList;
import com.fenlatro.patient.ui.kbase.FragmentSubsMoreList;
import com.fenlatro.patient.ui.naire.NaireListActivity;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static com.fenlatro.patient.TestSupport.page;
import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Cached patient JSON holding one patient, puid 2001. The invite and report tests write it to
     * the user.patient property before their screens read it.
     */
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

    /**
     * Reads the text of a TextView, or of an EditText since it extends TextView. Any other view
     * type throws ClassCastException.
     */
    private String txt(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server directly, through the app's REST service, for the user's doctors and returns
     * their duids. Tests use it to check what an action stored on the server, not what a screen
     * shows.
     */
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
        // The phone field fills once the profile request answers, and only then is the form ready
        // to edit.
        waitFor(() -> "13800000001".equals(txt(aty, R.id.tv_mobile_num)));
        assertEquals("张小明", txt(aty, R.id.tv_nickname));
        // User 1001 has no cancel button, while mineInfoCancel shows that 1002 has one.
        assertEquals(View.GONE, aty.findViewById(R.id.btn_cancel).getVisibility());
        ((EditText) aty.findViewById(R.id.tv_nickname)).setText("小明2");
        // the seed's card number fails its check digit: the form asks for a right one before it saves
        aty.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入正确的身份证号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) aty.findViewById(R.id.tv_card_num)).setText("140105199001011238");
        // With a card number that passes the check, the save goes through.
        aty.findViewById(R.id.tv_save).performClick();
        // Saving updates the cached user in AppContext, which is polled until the new nickname
        // appears.
        waitFor(() -> "小明2".equals(AppContext.context().getUser_2().getNickname()));
        aty.findViewById(R.id.tv_arrow2).performClick();
        assertEquals("com.fenlatro.patient.ui.app.ChangePhoneNumActivity", shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first ListView met in preorder under v, or null if there
     * is none. A view that is not a ViewGroup ends the loop at once.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void mineInfoAvatarFromAlbum() throws Exception {
        SeedUser.login("1001");
        MineInfoActivity aty = Robolectric.setupActivity(MineInfoActivity.class);
        // A small file for the album result to point at. Its Uri is what the screen goes on to
        // upload.
        File photo = File.createTempFile("face", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // the avatar row, then "from the album" in the bottom list, then the picked picture is uploaded
        aty.findViewById(R.id.tv_arrow1).performClick();
        // The bottom list is looked for in the activity's own window view tree.
        ListView ways = findList(aty.getWindow().getDecorView());
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        // Taken along with its request code so that receiveResult below can route the picked Uri
        // back to the activity.
        Intent album = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the pick with RESULT_OK and the file's Uri as data, which starts the upload.
        shadowOf(aty).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mineInfoCancel() throws Exception {
        SeedUser.login("1002");
        final MineInfoActivity aty = Robolectric.setupActivity(MineInfoActivity.class);
        // User 1002's cancel button shows only after loading, so it is polled.
        waitFor(() -> aty.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        // The button opens a confirmation dialog, and its positive button confirms.
        aty.findViewById(R.id.btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void acceptInvite() throws Exception {
        SeedUser.login("1001");
        // the cached patients DataCacheManager.getUserPatients reads
        AppContext.context().setProperty("user.patient", PATIENTS);
        // The screen reads the cached patients during setup, so the property is set first. The
        // card label then proves the patients were read.
        final AcceptInviteActivity aty = Robolectric.setupActivity(AcceptInviteActivity.class);
        waitFor(() -> "身份证：140105199001011234".equals(txt(aty, R.id.tv_card_num)));
        ((EditText) aty.findViewById(R.id.edt_input_invite_code)).setText("888888");
        aty.findViewById(R.id.btn_report).performClick();
        // On success the screen finishes with RESULT_OK, and the server then lists doctor 3002 for
        // user 1001.
        waitFor(() -> aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertTrue(myDoctors("1001").contains("3002"));
    }

    @Test
    public void scanToFollow() throws Exception {
        SeedUser.login("1001");
        final MyDoctorsActivity aty = Robolectric.setupActivity(MyDoctorsActivity.class);
        // The scan button starts the scanner, and its intent is reused below to deliver both scan
        // results.
        aty.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(aty).getNextStartedActivity();
        // A scan result as a URL whose d parameter is 3003, the doctor checked for below.
        Intent res = new Intent().putExtra("result", "http://127.0.0.1/d?d=3003&h=7");
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, res);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myDoctors("1001").contains("3003"));
        // rotated base64 json
        String b64 = android.util.Base64.encodeToString("{\"d\":\"3002\",\"h\":\"7\"}".getBytes(), android.util.Base64.DEFAULT);
        // Moves the first ten characters to the end. For example, an encoding abcdefghijklm
        // becomes klmabcdefghij.
        String rot = b64.substring(10) + b64.substring(0, 10);
        shadowOf(aty).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", rot));
        // No toast is checked for this second scan, so the server is polled until 3002 appears.
        waitFor(() -> myDoctors("1001").contains("3002"));
    }

    @Test
    public void doctorDetail() throws Exception {
        SeedUser.login("1001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // the main screen loads the contacts: doctor 3001 is one of the seed user's
        waitFor(() -> ContactSqlManager.getContact("3001") != null);
        // Opens the doctor page from main the way the app does, then builds the recorded intent
        // into the detail screen.
        DoctorDetailActivity.startAty(main, "3001");
        final DoctorDetailActivity aty = Robolectric.buildActivity(DoctorDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "王建国".equals(txt(aty, R.id.tv_name)));
        assertEquals("主任医师", txt(aty, R.id.tv_title));
        aty.findViewById(R.id.btn_more).performClick();
        // Runs the main looper so the sheet shown by the more button exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the action sheet (stubs/java com.baoyz.actionsheet) is a platform AlertDialog
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, d.getListView().getAdapter().getCount());
        assertEquals("患者报道", d.getListView().getAdapter().getItem(0));
        assertEquals("删除联系人", d.getListView().getAdapter().getItem(2));
        // Clicks the first action through the shadow, then idles so the activity start it causes
        // is recorded.
        shadowOf(d.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent rep = shadowOf(aty).getNextStartedActivity();
        assertEquals(PatientReportActivity.class.getName(), rep.getComponent().getClassName());

        // the cached patients DataCacheManager.getUserPatients reads
        AppContext.context().setProperty("user.patient", PATIENTS);
        // The doctor's name is set from the intent at once, while the patient's name waits for the
        // cached patients to be read.
        final PatientReportActivity pr = Robolectric.buildActivity(PatientReportActivity.class, rep).setup().get();
        assertEquals("王建国", txt(pr, R.id.tv_doctor));
        waitFor(() -> "张小明".equals(txt(pr, R.id.tv_patient_name)));
        ((android.widget.RadioGroup) pr.findViewById(R.id.rdg_btn)).check(R.id.rdbtn_in_hos);
        // Commits with the in-hospital choice checked. Success finishes the screen with RESULT_OK.
        pr.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> pr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pr).getResultCode());
    }

    @Test
    public void myInfoHub() throws Exception {
        SeedUser.login("1002");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        // Idling after selecting tab index 3 lets the my-info fragment attach and bind user 1002's
        // data.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李红", txt(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tips).getVisibility());
        // every row opens its screen
        Object[][] rows = {{R.id.iv_avatar, MineInfoActivity.class}, {R.id.rl_invite_code, AcceptInviteActivity.class},
                {R.id.rl_arc, NaireListActivity.class}, {R.id.rl_use_money, RPChangeActivity.class},
                {R.id.rl_tplan, TPlanListActivity.class}, {R.id.rl_my_ask, AskListActivity.class},
                {R.id.rl_my_doctor, MyDoctorsActivity.class}, {R.id.rl_my_group, MineGroupActivity.class},
                {R.id.rl_my_collect, SuggListActivity.class}, {R.id.rl_in_topic, CommonFragmentActivity.class},
                {R.id.img_setting, SettingActivity.class}, {R.id.rl_use_help, CommonFragmentActivity.class},
                {R.id.rl_qr_code, MyQRCodeActivity.class}, {R.id.tv_tips, PatientBaseActivity.class}};
        // Each click's intent is removed before the next click, so each check sees only the intent
        // of its own row.
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), sent.getComponent().getClassName());
            // Two rows also pass extras: the collections row passes the user's uid, and the help
            // row passes a search keyword.
            if ((Integer) row[0] == R.id.rl_my_collect) {
                assertEquals("1002", sent.getStringExtra("uid"));
            } else if ((Integer) row[0] == R.id.rl_use_help) {
                assertEquals("用户端使用手册", sent.getStringExtra("keywords"));
            }
        }
    }

    @Test
    public void loggedOutWalletRowOpensTheLoginScreens() {
        // This test logs no user in, so the wallet row leads to the login entry instead of the
        // wallet.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_use_money).performClick();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void naire() throws Exception {
        SeedUser.login("1001");
        final NaireListActivity aty = Robolectric.setupActivity(NaireListActivity.class);
        // User 1001 has two questionnaires. The rows are laid out by hand so the first one can be
        // clicked.
        waitFor(() -> ((RecyclerView) aty.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView rv = (RecyclerView) aty.findViewById(R.id.recyclerView);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        // genWenjuanurlbyaskid answers, then the questionnaire's web page opens
        waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(page(web.getStringExtra("url")).contains("<h3>高血压患者生活方式调查</h3>"));
    }

    /**
     * Selects tab index 2 and returns the last FragmentKnBase found among the attached fragments,
     * or null if there is none.
     */
    private FragmentKnBase openKnBase(MainActivity main) throws Exception {
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_main)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentKnBase kb = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentKnBase) {
                kb = (FragmentKnBase) f;
            }
        }
        // A second idle lets the knowledge base fragment set up its pager before the pager is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, vp.getAdapter().getCount());
        // The pager creates its pages only once it is measured and laid out. The wait holds until
        // all three page views are children, so each page fragment has a view.
        vp.measure(1080, 1920); vp.layout(0, 0, 1080, 1920);
        waitFor(() -> vp.getChildCount() == 3);
        return kb;
    }

    /**
     * Uses the same raw-size layout as the search test's helper, but for a fragment's list.
     */
    private static RecyclerView shownList(android.support.v4.app.Fragment f) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void knBase() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FragmentKnBase kb = openKnBase(main);
        // tab 健康资讯 lists the health news, tab 订阅 nothing while logged out, tab 更多 every subject
        final RecyclerView news = shownList(kb.getCurrFragment(FragmentKnowList.class));
        final RecyclerView subs = shownList(kb.getCurrFragment(FragmentSubjectList.class));
        final FragmentSubsMoreList more = kb.getCurrFragment(FragmentSubsMoreList.class);
        // Both lists are polled together because each one loads through its own request.
        waitFor(() -> news.getAdapter().getItemCount() == 1 && shownList(more).getAdapter().getItemCount() == 2);
        assertEquals(0, subs.getAdapter().getItemCount());
        // logged out, a subscribe mark goes to the login screens
        shownList(more).getChildAt(0).findViewById(R.id.img_subs).performClick();
        assertEquals(LoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a subject opens its articles (心血管疾病: code 1)
        shownList(more).getChildAt(0).performClick();
        // The subject row starts CommonFragmentActivity with the subject-list fragment type and
        // the subject's code as extras.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.FRAGMENT_TYPE_SUBJECT_LIST, sent.getIntExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE, 0));
        assertEquals(1, sent.getIntExtra("code", 0));
        final CommonFragmentActivity subject = Robolectric.buildActivity(CommonFragmentActivity.class, sent).setup().get();
        // The built screen must load that subject's three articles.
        waitFor(() -> subject.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) subject.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        main.findViewById(R.id.btn_query).performClick();
        assertEquals("com.fenlatro.patient.ui.kbase.SearchSubjectActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectSubscribedAndUnsubscribedFromTheMorePage() throws Exception {
        SeedUser.login("1001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FragmentKnBase kb = openKnBase(main);
        final FragmentSubjectList subs = kb.getCurrFragment(FragmentSubjectList.class);
        final FragmentSubsMoreList more = kb.getCurrFragment(FragmentSubsMoreList.class);
        // 1001 subscribed to 心血管疾病 only; 糖尿病's mark on 更多 shows it unsubscribed
        waitFor(() -> shownList(subs).getAdapter().getItemCount() == 1 && mark(more, 1) != null);
        assertEquals(Integer.valueOf(24), mark(more, 1));
        // Tapping row 1's mark grows the subscriptions list to two and turns the tag from 24 to
        // 23. The second tap below reverses both.
        shownList(more).getChildAt(1).findViewById(R.id.img_subs).performClick();
        waitFor(() -> shownList(subs).getAdapter().getItemCount() == 2 && Integer.valueOf(23).equals(mark(more, 1)));
        shownList(more).getChildAt(1).findViewById(R.id.img_subs).performClick();
        waitFor(() -> shownList(subs).getAdapter().getItemCount() == 1 && Integer.valueOf(24).equals(mark(more, 1)));
        // Row 0 keeps tag 23 throughout.
        assertEquals(Integer.valueOf(23), mark(more, 0));
    }

    /**
     * Lays the list out and returns the tag on the given row's subscribe mark. It returns null
     * while that row has no view yet, so waitFor can poll before the list loads.
     */
    private static Object mark(android.support.v4.app.Fragment f, int row) {
        View v = shownList(f).getChildAt(row);
        return v == null ? null : v.findViewById(R.id.img_subs).getTag();
    }
}
