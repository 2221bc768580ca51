/*
 * Tests the patient form that creates or updates the logged-in user's patient record on the stub
 * patient server, started fresh for each test. A card number is entered by setting the text and
 * then firing the field's focus-lost listener, which is where the form checks it and derives birth
 * date and sex. The tests cover a user with no patient creating one from the new-ask screen and
 * publishing an ask with its id, a save that fails while the server is down and succeeds when
 * retried, and a user whose cached patient is shown and updated.
 */
package com.fenlatro.patient.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.DiagList;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientBaseActivityTest {
    private PatientServer server;

    @Before
    public void start() throws Exception {
        server = ChatSeed.startPatientServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** opened as NewAskActivity does: startAty(activity, 38) */
    private PatientBaseActivity open() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        PatientBaseActivity.startAty(caller, 38);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PatientBaseActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void typeCard(PatientBaseActivity aty, String card) {
        EditText edt = (EditText) aty.findViewById(R.id.edt_card_num);
        edt.setText(card);
        // The form is driven through its focus-lost listener, called with hasFocus false, as a
        // user leaving the field would trigger it.
        edt.getOnFocusChangeListener().onFocusChange(edt, false);
    }

    @Test
    public void newPatientFromIdCardAndRegionGoesWithTheNewAsk() throws Exception {
        ChatSeed.login("13800000002", "abc123");
        // ask tab → 新的咨询 → 患者, for a user with no patient yet
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentMainAsk()).commitNow();
        host.findViewById(R.id.btn_ask).performClick();
        NewAskActivity ask = Robolectric.buildActivity(NewAskActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ask.findViewById(R.id.rl_patient).performClick();
        Intent form = shadowOf(ask).getNextStartedActivity();
        final PatientBaseActivity aty = Robolectric.buildActivity(PatientBaseActivity.class, form).setup().get();
        ((EditText) aty.findViewById(R.id.edt_name)).setText("李红");
        // The two cards differ only in the final check character, and only the second is accepted.
        // From 14010619850505222x the birth date 1985-05-05 comes from characters 7 to 14, and the
        // 17th digit, 2, is even, giving 女; the saved card has the x in upper case.
        typeCard(aty, "140106198505052221");
        assertEquals("请输入正确的身份证号码!", ShadowToast.getTextOfLatestToast());
        typeCard(aty, "14010619850505222x");
        assertEquals("1985-05-05", text(aty, R.id.edt_birth));
        assertEquals("女", text(aty, R.id.edt_sex));

        // Runs main-thread work posted with up to one second's delay before the region picker is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aty.findViewById(R.id.rl_locate).performClick();
        // Confirming the picker without changing it gives 山西省太原市.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("山西省太原市", text(aty, R.id.edt_locate));

        aty.findViewById(R.id.tv_save).performClick();
        waitFor(aty::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK with the new patient under "patient" is what the caller receives back.
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        UserPatientEntity p = shadowOf(aty).getResultIntent().getParcelableExtra("patient");
        assertEquals("李红", p.getName());
        assertEquals("14010619850505222X", p.getCard());
        // The server now holds exactly one patient for user 1002, with the picked region as its
        // address.
        List<UserPatientEntity> saved = RestClient.createService(ApiService.class).getUserPatient("1002").execute()
                .body().getResponse_params();
        assertEquals(1, saved.size());
        assertEquals("山西省太原市", saved.get(0).getAddress());

        // the ask is sent with the new patient's id
        shadowOf(ask).receiveResult(form, Activity.RESULT_OK, shadowOf(aty).getResultIntent());
        // Idling lets the result handed to NewAskActivity be processed before the doctor and
        // disease are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        // The doctor choice is handed in directly under request code 7, with the same extras
        // DoctorListActivity returns, and the disease under 102.
        ask.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("duid", "3001").putExtra("dname", "王建国").putExtra("dhosid", "7"));
        ask.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("data", new Gson().fromJson("{\"name\":\"高血压\"}", DiagList.DiagEntity.class)));
        ((EditText) ask.findViewById(R.id.edt_title)).setText("降压药要吃多久");
        ask.findViewById(R.id.tv_pub).performClick();
        waitFor(ask::isFinishing);
        JsonObject sent = RestClient.createService(ApiService.class).getMyAskList("1002").execute().body().getResponse_params()
                .getAsJsonArray("asks").get(0).getAsJsonObject();
        // The published ask's pid must be the puid the server gave the new patient.
        assertEquals(saved.get(0).getPuid(), sent.get("pid").getAsString());
    }

    @Test
    public void saveRetriedAfterANetworkErrorCreatesThePatient() throws Exception {
        ChatSeed.login("13800000002", "abc123"); // no patient yet
        final PatientBaseActivity aty = open();
        ((EditText) aty.findViewById(R.id.edt_name)).setText("李红");
        typeCard(aty, "14010619850505222x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aty.findViewById(R.id.rl_locate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Stopping the server makes the first save fail with the network toast.
        server.stop(); // offline for the first save
        aty.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Reassigning the field makes @After stop the restarted server.
        server = ChatSeed.startPatientServer();
        aty.findViewById(R.id.tv_save).performClick();
        // Waiting for either toast lets a retry that reports a missing patient fail at the
        // assertion below instead of in the wait.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) || "患者不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one patient: the failed attempt left no record behind.
        assertEquals(1, RestClient.createService(ApiService.class).getUserPatient("1002").execute()
                .body().getResponse_params().size());
    }

    @Test
    public void cachedPatientIsShownAndUpdated() throws Exception {
        ChatSeed.login("13800000001", "123456");
        // Loads the user's patient into the cache; the wait holds until it is stored as the
        // user.patient property.
        DataCacheManager.getInstance().onLoadUserPatient();
        waitFor(() -> DataCacheManager.getInstance() != null
                && com.fenlatro.patient.app.AppContext.context().getProperty("user.patient") != null);
        final PatientBaseActivity aty = open();
        waitFor(() -> "张小明".equals(text(aty, R.id.edt_name)));
        assertEquals("男", text(aty, R.id.edt_sex));
        // In 140105199001011238 the 17th digit, 3, is odd, which matches the 男 already shown.
        typeCard(aty, "140105199001011238");
        ((EditText) aty.findViewById(R.id.edt_detail_location)).setText("长风街12号");
        aty.findViewById(R.id.tv_save).performClick();
        waitFor(aty::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        List<UserPatientEntity> saved = RestClient.createService(ApiService.class).getUserPatient("1001").execute()
                .body().getResponse_params();
        assertEquals(1, saved.size());
        // Still one patient, now with the new address extension, so the save updated the existing
        // record.
        assertEquals("长风街12号", saved.get(0).getAddressextend());
    }
}
