package com.fenlatro.patient.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;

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
        edt.getOnFocusChangeListener().onFocusChange(edt, false);
    }

    @Test
    public void newPatientFromIdCardAndRegion() throws Exception {
        ChatSeed.login("13800000002", "abc123");
        final PatientBaseActivity aty = open();
        ((EditText) aty.findViewById(R.id.edt_name)).setText("李红");
        typeCard(aty, "140106198505052221");
        assertEquals("请输入正确的身份证号码!", ShadowToast.getTextOfLatestToast());
        typeCard(aty, "14010619850505222x");
        assertEquals("1985-05-05", text(aty, R.id.edt_birth));
        assertEquals("女", text(aty, R.id.edt_sex));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aty.findViewById(R.id.rl_locate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("山西省太原市", text(aty, R.id.edt_locate));

        aty.findViewById(R.id.tv_save).performClick();
        waitFor(aty::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        UserPatientEntity p = shadowOf(aty).getResultIntent().getParcelableExtra("patient");
        assertEquals("李红", p.getName());
        assertEquals("14010619850505222X", p.getCard());
        List<UserPatientEntity> saved = RestClient.createService(ApiService.class).getUserPatient("1002").execute()
                .body().getResponse_params();
        assertEquals(1, saved.size());
        assertEquals("山西省太原市", saved.get(0).getAddress());
    }

    @Test
    public void cachedPatientIsShownAndUpdated() throws Exception {
        ChatSeed.login("13800000001", "123456");
        DataCacheManager.getInstance().onLoadUserPatient();
        waitFor(() -> DataCacheManager.getInstance() != null
                && com.fenlatro.patient.app.AppContext.context().getProperty("user.patient") != null);
        final PatientBaseActivity aty = open();
        waitFor(() -> "张小明".equals(text(aty, R.id.edt_name)));
        assertEquals("男", text(aty, R.id.edt_sex));
        typeCard(aty, "140105199001011238");
        ((EditText) aty.findViewById(R.id.edt_detail_location)).setText("长风街12号");
        aty.findViewById(R.id.tv_save).performClick();
        waitFor(aty::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        List<UserPatientEntity> saved = RestClient.createService(ApiService.class).getUserPatient("1001").execute()
                .body().getResponse_params();
        assertEquals(1, saved.size());
        assertEquals("长风街12号", saved.get(0).getAddressextend());
    }
}
