/*
 * Checks that engine notifications sent through ECVoiceService reach every registered client.
 * Client records only triple and full notifications as text lines. The test registers a client
 * that throws RemoteException ahead of a normal one, then fires notifications through the
 * service's static engine and compares what the normal client recorded.
 */
package com.yuntongxun.ecsdk.core.callback;

import static org.junit.Assert.assertEquals;

import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Engine notifications through ECVoiceService reach its clients. */
@RunWith(RobolectricTestRunner.class)
public class ECVoiceServiceTest {

    /** Records every notification it gets as one line. */
    static class Client extends ECCallback.Stub {
        /**
         * Lines are added in arrival order, so the assertion also checks delivery order.
         */
        final List<String> got = new ArrayList<String>();

        @Override public void onNotify(int id) { }
        @Override public void onNotifyDouble(int id, double value) { }
        @Override public void onNotifyDeliver(int a, int b) { }
        @Override public void onNotifyFull(int id, boolean stop, int finish, int total, String path) { got.add("file " + id + " " + path); }
        @Override public void onNotifyIntPair(int a, int b) { }
        @Override public void onNotifyIntString(int a, int b, String c) { }
        @Override public void onNotifyLong(int id, long value) { }
        @Override public void onNotifyPair(int current, int length) { }
        @Override public void onNotifyPairString(int a, int b, String c) { }
        @Override public void onNotifyRemove(int a, int b) { }
        @Override public void onNotifyRemoveString(int a, int b, String c) { }
        @Override public void onNotifyString(int a, String b) { }
        @Override public void onNotifyTriple(int id, int total, int progress) throws RemoteException { got.add("progress " + id + " " + progress + "/" + total); }
    }

    @Test
    public void notificationsReachEveryClientPastAFailingOne() throws Exception {
        ServiceController<ECVoiceService> controller = Robolectric.buildService(ECVoiceService.class).create();
        Client client = new Client();
        // This client is registered first, so the test shows that its exception does not stop
        // delivery to the client after it.
        Client failing = new Client() {
            @Override
            public void onNotifyTriple(int id, int total, int progress) throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        controller.get().registerCallback(failing);
        controller.get().registerCallback(client);

        // The notifications are recorded without idling any looper, so the asserted list is
        // checked right after these calls.
        ECVoiceService.engine.onNotifyTriple(5, 100, 40);
        ECVoiceService.engine.onNotifyFull(6, true, 1, 300, "voice/a.amr");
        ECVoiceService.engine.onNotifyFull(7, true, 1, 300, "http://files.local/b.amr");
        // A relative path arrives prefixed with a local base address, while an absolute URL
        // arrives unchanged.
        assertEquals("[progress 5 40/100, file 6 http://127.0.0.1/voice/a.amr, file 7 http://files.local/b.amr]",
                client.got.toString());
        controller.destroy();
    }
}
