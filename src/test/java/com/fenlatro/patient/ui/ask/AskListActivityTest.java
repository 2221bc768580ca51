/*
 * Tests the "my asks" list against a stub patient server that ChatSeed starts before each test and
 * that is stopped after it. Each test logs in as a seeded user, opens AskListActivity through the
 * same UIHelper call the app uses, and waits for the list's asynchronous load to finish. One user
 * first publishes an ask straight through the REST service and must see exactly that row; the
 * other has none and must see the empty tip.
 */
package com.fenlatro.patient.ui.ask;

import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskListActivityTest {
    private PatientServer server;

    @Before
    public void start() throws Exception {
        server = ChatSeed.startPatientServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** opened as the ask tab's "my asks" does: UIHelper.showAtyIfLogged(ctx, AskListActivity.class) */
    private AskListActivity open() {
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        UIHelper.showAtyIfLogged(caller, AskListActivity.class);
        // Robolectric records the intent UIHelper starts instead of launching it, so the test
        // takes that intent and builds the activity with it.
        return Robolectric.buildActivity(AskListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheAsksTheUserPublished() throws Exception {
        ChatSeed.login("13800000001", "123456");
        // an ask as NewAskActivity publishes it (multipart pubAsk)
        MediaType tx = MediaType.parse("text/plain");
        Map<String, RequestBody> ask = new HashMap<>();
        // Each pair becomes a text/plain part keyed by field name; uid 1001 is the id the other
        // tests query for the 13800000001 user.
        for (String[] kv : new String[][]{{"uid", "1001"}, {"askdoctoruid", "3001"}, {"askdoctorname", "王建国"},
                {"hosid", "7"}, {"pid", "2001"}, {"nickname", "张小明"}, {"askclass", "高血压"},
                {"title", "降压药要吃多久"}, {"content", "血压已经正常了"}}) {
            ask.put(kv[0], RequestBody.create(tx, kv[1]));
        }
        // execute() is synchronous, so the ask exists on the server before the list screen loads.
        RestClient.createService(ApiService.class).pubAsk(ask).execute();

        final AskListActivity aty = open();
        final ListView list = (ListView) aty.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("降压药要吃多久", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The doctor line is the doctor's name and the ask class joined by two spaces.
        assertEquals("王建国  高血压", ((TextView) row.findViewById(R.id.tv_doctor)).getText().toString());
    }

    @Test
    public void noAsksShowsTheEmptyTip() throws Exception {
        ChatSeed.login("13800000002", "abc123");
        final AskListActivity aty = open();
        final TextView tip = (TextView) aty.findViewById(R.id.tv_empty_tip);
        waitFor(() -> tip.getVisibility() == android.view.View.VISIBLE);
        assertEquals("还没有咨询", tip.getText().toString());
    }
}
