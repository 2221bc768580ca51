/*
 * Checks the doctor profile's visit-time fragment against the stub patient server: a doctor with
 * visit slots gets them listed one per line, and a doctor without any gets a placeholder. show()
 * hosts each fragment in its own new activity and returns its content TextView, and the test waits
 * for text because the fragment fills it after an asynchronous load.
 */
package com.fenlatro.patient.ui.ask;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.fenlatro.patient.ui.chat.FragmentDoctorTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The doctor profile's visit-time tab, as DoctorProfileActivity creates them. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTimeTabTest {
    private PatientServer server;

    @Before
    public void start() throws Exception {
        server = ChatSeed.startPatientServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private TextView show(android.support.v4.app.Fragment f) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction at once, so the fragment's views exist when findViewById
        // is called next.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return (TextView) host.findViewById(R.id.tv_content);
    }

    @Test
    public void visitTimesOrTheirAbsence() throws Exception {
        final TextView times = show(FragmentDoctorTime.newInstance("3001"));
        waitFor(() -> times.getText().length() > 0);
        assertEquals("周一 上午  专家门诊\n周四 下午  专家门诊", times.getText().toString());
        final TextView none = show(FragmentDoctorTime.newInstance("3002"));
        waitFor(() -> none.getText().length() > 0);
        assertEquals("暂无出诊信息", none.getText().toString());
    }
}
