/*
 * Checks the push wiring. Application start must start GanLingService1, whose creation saves the
 * push channel id under baidu_channel_id for the later login. A push message broadcast to this app
 * must post a MessageEvent to the default EventBus.
 */
package com.fenlatro.patient.service;

import android.content.Intent;
import android.os.Looper;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * Filled by onEvent. With no thread mode given, EventBus calls it on the posting thread.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.message);
    }

    @Test
    public void appStartBindsPushAndKeepsChannelIdForLogin() {
        // The application is created before each test, so its start request is already recorded
        // and only needs reading.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GanLingService1.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GanLingService1.class, started).create();
        // Runs the work the service's create queued on the main looper. Only then is the saved id
        // expected, at 19 characters.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, AppContext.get("baidu_channel_id", "").length());
    }

    @Test
    public void pushMessageRaisesTheUnreadReminder() {
        // Unregistered in finally, so a failed assertion does not leave this test instance
        // subscribed to the shared default bus.
        EventBus.getDefault().register(this);
        try {
            Intent msg = new Intent("com.baidu.android.pushservice.action.MESSAGE");
            // setPackage limits the broadcast to this app's own receivers.
            msg.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            RuntimeEnvironment.getApplication().sendBroadcast(msg);
            // Broadcast receivers run on the main looper, so it is idled before the test looks for
            // code 260.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.contains(260));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
