/*
 * Drives VoIPManager through a VoipEngine created for account "1001". The engine is bound as the
 * voice service and, through its setupBinder, as the setup service. Every call event the manager
 * reports is collected in events, and each call-back outcome is kept as text in callBacks. Tests
 * then assert on the order and fields of these entries. Some results arrive only after the main
 * looper runs, so tests call idle() before checking them.
 */
package com.yuntongxun.ecsdk.core.voip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallBackEntity;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECallState;
import com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioMode;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.Codec;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.SrtpMode;
import com.yuntongxun.ecsdk.core.VideoController;
import com.yuntongxun.ecsdk.core.callback.IVoIPService;
import com.yuntongxun.ecsdk.core.callback.IVoIPSetup;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ecsdkengine.VoipEngine;

@RunWith(RobolectricTestRunner.class)
public class VoIPManagerTest {

    /**
     * Each VoIPCall given to the listener, kept in the order reported, because tests pick events
     * by their position.
     */
    private final List<VoIPCall> events = new ArrayList<VoIPCall>();
    private final List<String> callBacks = new ArrayList<String>();
    private VoipEngine engine;
    private VoIPManager voip;

    private final ECVoIPCallManager.OnMakeCallBackListener callBackListener = new ECVoIPCallManager.OnMakeCallBackListener() {
        @Override
        public void onMakeCallback(ECError error, String caller, String called) {
            // Records an outcome as "code caller>called"; a null caller or called prints as
            // "null", as the expected list in callBackOutcomeArrivesLater shows.
            callBacks.add(error.errorCode + " " + caller + ">" + called);
        }
    };

    @Before
    public void setUp() {
        engine = new VoipEngine("1001");
        // The engine itself is wrapped as IVoIPService, so the calls the manager makes land on the
        // same object the tests drive with incomingCall and answer.
        voip = manager(IVoIPService.Stub.asInterface(engine));
    }

    @After
    public void tearDown() {
        voip.release();
    }

    private VoIPManager manager(IVoIPService service) {
        // The setup interface also comes from this engine, so a setting changed through the
        // manager is read back from the engine's side.
        VoIPManager m = VoIPManager.getInstance(service, IVoIPSetup.Stub.asInterface(engine.setupBinder()));
        m.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(VoIPCall call) {
                events.add(call);
            }
        });
        return m;
    }

    private static void idle() {
        // Runs every task queued on the Robolectric main looper; results posted there reach the
        // listeners only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedDialsReachListenerWithTheirCode() {
        // Both dials return null instead of a call id, yet each still reaches the listener at
        // once: events holds two entries without any idle().
        assertNull(voip.makeCall(CallType.VOICE, ""));
        assertNull(voip.makeCall(CallType.VIDEO, "1002"));
        assertEquals(2, events.size());
        assertEquals(170002, events.get(0).reason);
        assertEquals(ECallState.ECALL_FAILED, events.get(0).callState);
        // The second failure carries its own reason code and keeps the number that was dialled.
        assertEquals(171005, events.get(1).reason);
        assertEquals("1002", events.get(1).called);
    }

    @Test
    public void videoCallMovesRemoteViewToCallIdAndDropsItOnRelease() throws Exception {
        ECOpenGlView preview = new ECOpenGlView(RuntimeEnvironment.getApplication());
        ECOpenGlView remote = new ECOpenGlView(RuntimeEnvironment.getApplication());
        VideoController controller = new VideoController();
        voip.setVideoController(controller);
        voip.setGlDisplayWindow(preview, remote);

        String callId = voip.makeCall(CallType.VIDEO, "1002");
        // Until the main looper runs, the remote view is filed under the called number; after
        // idle() it is filed under the call id, its render is stored in renders, and the number
        // entry is gone.
        assertSame(remote, voip.captureViews.get("1002"));
        idle();
        assertSame(remote, voip.captureViews.get(callId));
        assertSame(remote.getRender(), voip.renders.get(callId));
        assertFalse(voip.captureViews.containsKey("1002"));

        // camera frames reach the self preview render
        byte[] frame = {1, 2, 3, 4};
        // Four bytes passed to the frame listener, with the arguments 2 and 1, must reach the
        // preview view's render unchanged.
        voip.frameListener.onPreviewFrame(frame, 2, 1);
        assertArrayEquals(frame, preview.getRender().getLastFrame());

        engine.answer(callId);
        voip.releaseCall(callId);
        idle();
        // After answer, release and idle(), the last event must be ECALL_RELEASED.
        assertEquals(ECallState.ECALL_RELEASED, events.get(events.size() - 1).callState);
        assertFalse(voip.captureViews.containsKey(callId));
        // Releasing the call frees only that call's remote render; the self preview render stays
        // usable for the next call.
        assertTrue(remote.getRender().isReleased());
        assertFalse(preview.getRender().isReleased());
    }

    @Test
    public void incomingCallsAreAnsweredOrRejected() throws Exception {
        String first = engine.incomingCall("1003", CallType.VOICE);
        voip.acceptCall(first);
        assertEquals(first, voip.getCurrentCall());
        voip.releaseCall(first);
        String second = engine.incomingCall("1004", CallType.VOICE);
        // With a null intent, the call still waiting (second) is rejected, as its ECALL_RELEASED
        // event at index 4 shows.
        voip.rejectCallByIntent(null);
        String third = engine.incomingCall("1005", CallType.VOICE);
        voip.rejectCall(third, 603);
        idle();

        // Seven events: 0 INCOMING from 1003, 1 ANSWERED, 2 RELEASED, 3 INCOMING for second, 4
        // RELEASED for second, 5 INCOMING for third, 6 the rejection carrying reason 603.
        assertEquals(7, events.size());
        assertEquals(ECallState.ECALL_INCOMING, events.get(0).callState);
        assertEquals("1003", events.get(0).caller);
        assertEquals(ECallState.ECALL_ANSWERED, events.get(1).callState);
        assertEquals(ECallState.ECALL_RELEASED, events.get(2).callState);
        assertEquals(second, events.get(4).callId);
        assertEquals(ECallState.ECALL_RELEASED, events.get(4).callState);
        assertEquals(603, events.get(6).reason);
    }

    @Test
    public void callBackOutcomeArrivesLater() {
        voip.makeCallBack(new CallBackEntity("1001", "1002"), callBackListener);
        // The outcome of a valid call-back is posted, not given at once, so nothing is recorded
        // before idle().
        assertTrue(callBacks.isEmpty());
        idle();
        // A null entity, an empty called number or an empty caller are answered with 170002
        // straight away, since they appear in the list with no second idle().
        voip.makeCallBack(null, callBackListener);
        voip.makeCallBack(new CallBackEntity("1001", ""), callBackListener);
        voip.makeCallBack(new CallBackEntity("", "1002"), callBackListener);
        assertEquals("[200 1001>1002, 170002 null>null, 170002 1001>, 170002 >1002]", callBacks.toString());
    }

    @Test
    public void settingsAreKeptByTheService() {
        // Setters return 0 when they take effect and -1 when an argument is refused, as with the
        // null audio type and the SRTP cases below.
        assertEquals(0, voip.setMute(true));
        assertTrue(voip.getMuteStatus());
        assertEquals(0, voip.enableLoudSpeaker(true));
        assertTrue(voip.getLoudSpeakerStatus());
        assertEquals(0, voip.setAudioConfigEnabled(AudioType.AUDIO_NS, true, AudioMode.NS_HIGH));
        assertTrue(voip.getAudioConfig(AudioType.AUDIO_NS));
        assertEquals(AudioMode.NS_HIGH, voip.getAudioConfigMode(AudioType.AUDIO_NS));
        // A mode that was never set reads back as null.
        assertNull(voip.getAudioConfigMode(AudioType.AUDIO_EC));
        assertEquals(-1, voip.setAudioConfigEnabled(null, true, AudioMode.NS_HIGH));
        voip.setCodecEnabled(Codec.Codec_G729, false);
        assertFalse(voip.getCodecEnabled(Codec.Codec_G729));
        // A codec that was never switched off stays enabled.
        assertTrue(voip.getCodecEnabled(Codec.Codec_OPUS));
        // SRTP is refused with -1 for an empty key, and also for a null mode.
        assertEquals(-1, voip.setSrtpEnabled(true, SrtpMode.SRTP, 1, ""));
        assertEquals(-1, voip.setSrtpEnabled(true, null, 1, "key"));

        String callId = voip.makeCall(CallType.VOICE, "1002");
        assertEquals(callId, voip.getCurrentCall());
        // Switching the media type shows in getCallType at once, without idle().
        voip.requestSwitchCallMediaType(callId, CallType.VIDEO);
        assertEquals(CallType.VIDEO, voip.getCallType(callId));
    }
}
