/*
 * Starts the seeded patient server and logs in. It then lets DataCacheManager load the contact
 * list into ContactSqlManager and looks up two ids through findContact, as the doctor profile
 * does. One id is listed and one is not.
 */
package com.fenlatro.patient.manager;

import com.fenlatro.patient.model.ContactList;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Contacts cached into the IM contact store, and looked up as the doctor profile does (is he a contact?). */
@RunWith(RobolectricTestRunner.class)
public class DataCacheManagerContactTest {
    private PatientServer server;

    @Before
    public void start() throws Exception {
        // Started before and stopped after each test, so no test sees another test's server.
        server = ChatSeed.startPatientServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void doctorContactIsFoundAndOthersAreNot() throws Exception {
        ChatSeed.login("13800000001", "123456");
        DataCacheManager.getInstance().onLoadContact();
        // The load finishes on its own time, so the test polls the store while idling the main
        // looper rather than reading it at once.
        waitFor(() -> ContactSqlManager.getContact("3001") != null);
        assertEquals(0, ContactSqlManager.getContact("3001").getType());

        final AtomicReference<Object> found = new AtomicReference<>();
        // The lambdas can only change effectively final holders, so the results go into an
        // AtomicReference and an array. Both flags must be set before the checks.
        final boolean[] told = new boolean[2];
        DataCacheManager.getInstance().findContact("3001", entity -> {
            found.set(entity);
            told[0] = true;
        });
        DataCacheManager.getInstance().findContact("3002", entity -> {
            assertNull(entity);
            told[1] = true;
        });
        waitFor(() -> told[0] && told[1]);
        // The listed contact comes back as a ContactEntity carrying the link id seeded on the
        // server.
        assertEquals("l501", ((ContactList.ContactEntity) found.get()).getLinkuuid());
    }
}
