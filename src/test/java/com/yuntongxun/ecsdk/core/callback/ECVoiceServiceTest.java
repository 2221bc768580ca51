package com.yuntongxun.ecsdk.core.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.SetupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Engine notifications through ECVoiceService: fan-out, voice recording, voice changer. */
@RunWith(RobolectricTestRunner.class)
public class ECVoiceServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServiceController<ECVoiceService> controller;
    private ECVoiceService service;
    private final Client client = new Client();

    /** Records every notification it gets as one line. */
    static class Client extends ECCallback.Stub {
        final List<String> got = new ArrayList<String>();

        @Override public void onNotify(int id) { got.add("done " + id); }
        @Override public void onNotifyDouble(int id, double value) { got.add("amp " + id + " " + value); }
        @Override public void onNotifyDeliver(int a, int b) { }
        @Override public void onNotifyFull(int id, boolean stop, int finish, int total, String path) { got.add("file " + id + " " + path); }
        @Override public void onNotifyIntPair(int a, int b) { }
        @Override public void onNotifyIntString(int a, int b, String c) { }
        @Override public void onNotifyLong(int id, long value) { got.add("timeout " + id + " " + value); }
        @Override public void onNotifyPair(int current, int length) { got.add("changed " + current + "/" + length); }
        @Override public void onNotifyPairString(int a, int b, String c) { }
        @Override public void onNotifyRemove(int a, int b) { }
        @Override public void onNotifyRemoveString(int a, int b, String c) { }
        @Override public void onNotifyString(int a, String b) { }
        @Override public void onNotifyTriple(int id, int total, int progress) throws RemoteException { got.add("progress " + id + " " + progress + "/" + total); }
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildService(ECVoiceService.class).create();
        service = controller.get();
        service.registerCallback(client);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void notificationsReachEveryClientPastAFailingOne() throws Exception {
        Client failing = new Client() {
            @Override
            public void onNotifyTriple(int id, int total, int progress) throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        service.unregisterCallback(client);
        service.registerCallback(failing);
        service.registerCallback(client);
        SetupConfig.setFileServerUrl("http://127.0.0.1:8081/");

        ECCallback engine = service.getEngineCallback();
        engine.onNotifyTriple(5, 100, 40);
        engine.onNotifyFull(6, true, 1, 300, "voice/a.amr");
        engine.onNotifyFull(7, true, 1, 300, "http://files.local/b.amr");
        assertEquals("[progress 5 40/100, file 6 http://127.0.0.1:8081/voice/a.amr, file 7 http://files.local/b.amr]",
                client.got.toString());
    }

    @Test
    public void voiceRecordingCompletesOrTimesOutAfter60s() throws Exception {
        assertTrue(service.startRecording(1, new File(tmp.getRoot(), "1.amr").getPath()));
        assertFalse(service.startRecording(2, new File(tmp.getRoot(), "2.amr").getPath()));
        service.stopRecording();
        assertTrue(service.startRecording(3, new File(tmp.getRoot(), "3.amr").getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("[amp 1 0.0, done 1, amp 3 0.0, timeout 3 60000]", client.got.toString());
        assertTrue(service.startRecording(4, new File(tmp.getRoot(), "4.amr").getPath()));
    }

    @Test
    public void voiceChangerReportsProgress() throws Exception {
        File src = tmp.newFile("in.amr");
        byte[] voice = new byte[5000];
        voice[4999] = 9;
        Files.write(src.toPath(), voice);
        File dst = new File(tmp.getRoot(), "out.amr");

        service.changeVoice(src.getPath(), dst.getPath(), 3);
        assertEquals("[changed 4096/5000, changed 5000/5000]", client.got.toString());
        assertArrayEquals(voice, Files.readAllBytes(dst.toPath()));
    }
}
