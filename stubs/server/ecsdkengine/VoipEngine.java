/*
 * Stand-in for the Yuntongxun VoIP engine (native signalling and media, and the cloud's call
 * server; none of it is here) behind the SDK's IVoIPService and IVoIPSetup binders. A call gets
 * an id and its states (proceeding, alerting, incoming, answered, released) go out through the
 * SDK's VoipHolder, i.e. VoipEventBroadcaster, to every registered client. answer() and
 * incomingCall() play the remote party. Settings are kept and read back. No audio or video flows.
 */
package ecsdkengine;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECallState;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.callback.IVoIPService;
import com.yuntongxun.ecsdk.core.callback.IVoIPSetup;
import com.yuntongxun.ecsdk.core.callback.VoipHolder;
import com.yuntongxun.ecsdk.core.callback.VoipServiceCallback;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VoipEngine extends IVoIPService.Stub {

    private static final class Call {
        String id;
        CallType type;
        String caller;
        String called;
        boolean incoming;
        ECallState state;
        long answeredAt;
        final StringBuilder dtmf = new StringBuilder();
        Rect destRect;
    }

    private final String account;
    private final VoipHolder holder = new VoipHolder();
    private final Setup setup = new Setup();
    private final Map<String, Call> calls = new LinkedHashMap<String, Call>();
    private int lastCall;
    private int lastSerial;

    /** account: the number of this device's user, the caller of its outgoing calls. */
    public VoipEngine(String account) {
        this.account = account;
    }

    public IBinder setupBinder() {
        return setup;
    }

    // ---- the remote party ----

    /** The callee picks up an outgoing call. */
    public void answer(String callId) throws RemoteException {
        Call call = calls.get(callId);
        if (call != null && !call.incoming && call.state == ECallState.ECALL_ALERTING) {
            setState(call, ECallState.ECALL_ANSWERED, 0);
        }
    }

    /** Somebody calls this device; returns the new call's id. */
    public String incomingCall(String caller, CallType type) throws RemoteException {
        Call call = newCall(type, caller, account, true);
        setState(call, ECallState.ECALL_INCOMING, 0);
        return call.id;
    }

    // ---- IVoIPService ----

    @Override
    public void registerCallback(VoipServiceCallback callback) {
        holder.register(callback);
    }

    @Override
    public void unregisterCallback(VoipServiceCallback callback) {
        holder.unregister(callback);
    }

    @Override
    public synchronized String getCallRemoter() {
        Call call = current();
        return call == null ? null : (call.incoming ? call.caller : call.called);
    }

    @Override
    public String makeCall(String callType, String called) throws RemoteException {
        Call call = newCall(CallType.valueOf(callType), account, called, false);
        setState(call, ECallState.ECALL_PROCEEDING, 0);
        setState(call, ECallState.ECALL_ALERTING, 0);
        return call.id;
    }

    /** The server calls both parties: the reply is "code:serial", the outcome follows as onIntPair. */
    @Override
    public String makeCallBack(InnerCallBackEntity entity) throws RemoteException {
        if (entity.caller == null || entity.caller.isEmpty() || entity.called == null || entity.called.isEmpty()) {
            return "170002";
        }
        int serial;
        synchronized (this) {
            serial = ++lastSerial;
        }
        holder.events().onIntPair(serial, 200);
        return "200:" + serial;
    }

    @Override
    public void acceptCall(String callId) throws RemoteException {
        Call call = ringing(callId);
        if (call != null) {
            setState(call, ECallState.ECALL_ANSWERED, 0);
        }
    }

    @Override
    public void rejectCall(String callId, int reason) throws RemoteException {
        Call call = ringing(callId);
        if (call != null) {
            setState(call, ECallState.ECALL_RELEASED, reason);
        }
    }

    @Override
    public void rejectCall(PendingIntent pendingIntent) throws RemoteException {
        Call ringing = null;
        synchronized (this) {
            for (Call call : calls.values()) {
                if (call.state == ECallState.ECALL_INCOMING) {
                    ringing = call;
                }
            }
        }
        if (ringing != null) {
            setState(ringing, ECallState.ECALL_RELEASED, 0);
        }
    }

    @Override
    public void releaseCall(String callId) throws RemoteException {
        Call call;
        synchronized (this) {
            call = calls.get(callId);
        }
        if (call != null && call.state != ECallState.ECALL_RELEASED) {
            setState(call, ECallState.ECALL_RELEASED, 0);
        }
    }

    /** A CallType name switches the call's media (the remote side agrees); answers need no work. */
    @Override
    public void switchCallMediaType(String callId, String name) throws RemoteException {
        Call call;
        synchronized (this) {
            call = calls.get(callId);
        }
        if (call == null || (!CallType.VOICE.name().equals(name) && !CallType.VIDEO.name().equals(name))) {
            return;
        }
        call.type = CallType.valueOf(name);
        holder.events().onMediaChanged(new VoipMediaChangedInfo(callId, call.type));
    }

    @Override
    public synchronized void sendDTMF(String callId, char dtmf) {
        Call call = calls.get(callId);
        if (call != null) {
            call.dtmf.append(dtmf);
        }
    }

    @Override
    public synchronized void changeDestRect(String callId, Rect rect) {
        Call call = calls.get(callId);
        if (call != null) {
            call.destRect = rect;
        }
    }

    private synchronized Call newCall(CallType type, String caller, String called, boolean incoming) {
        Call call = new Call();
        call.id = "call-" + (++lastCall);
        call.type = type;
        call.caller = caller;
        call.called = called;
        call.incoming = incoming;
        calls.put(call.id, call);
        return call;
    }

    private synchronized Call ringing(String callId) {
        Call call = calls.get(callId);
        return call != null && call.state == ECallState.ECALL_INCOMING ? call : null;
    }

    /** The call in progress: the latest one that is not released. */
    private synchronized Call current() {
        Call found = null;
        for (Call call : calls.values()) {
            if (call.state != ECallState.ECALL_RELEASED) {
                found = call;
            }
        }
        return found;
    }

    private void setState(Call call, ECallState state, int reason) throws RemoteException {
        synchronized (this) {
            call.state = state;
            if (state == ECallState.ECALL_ANSWERED) {
                call.answeredAt = SystemClock.elapsedRealtime();
            }
        }
        holder.events().onCallEvents(new CallEvents(call.id, call.type.name(), state.name(),
                call.caller, call.called, reason));
    }

    private synchronized long duration(String callId) {
        Call call = calls.get(callId);
        return call == null || call.answeredAt == 0 ? 0 : SystemClock.elapsedRealtime() - call.answeredAt;
    }

    /** IVoIPSetup: the settings the engine keeps. */
    private final class Setup extends IVoIPSetup.Stub {
        final Map<String, Boolean> audioEnabled = new HashMap<String, Boolean>();
        final Map<String, String> audioMode = new HashMap<String, String>();
        final Map<String, Boolean> codecs = new HashMap<String, Boolean>();
        final Map<String, String> rings = new HashMap<String, String>();
        boolean mute;
        boolean speaker;
        boolean srtp;
        int bitRate;
        int cameraIndex;
        VoIPCallUserInfo userInfo;

        @Override
        public synchronized String setVideoView(boolean hasRemote, boolean remoteIsGl) {
            Call call = current();
            return call == null ? null : call.id;
        }

        @Override
        public synchronized void selectCamera(int width, int height, int index, String rotate, boolean flip) {
            cameraIndex = index;
        }

        @Override
        public synchronized int setAudioConfigEnabled(String type, boolean enabled, String mode) {
            audioEnabled.put(type, enabled);
            audioMode.put(type, mode);
            return 0;
        }

        @Override
        public synchronized boolean getAudioConfig(String type) {
            Boolean enabled = audioEnabled.get(type);
            return enabled != null && enabled;
        }

        @Override
        public synchronized String getAudioConfigMode(String type) {
            return audioMode.get(type);
        }

        /** useDef: back to the built-in tone. */
        @Override
        public synchronized void setRingTone(boolean useDef, String kind, String path) {
            if (useDef) {
                rings.remove(kind);
            } else {
                rings.put(kind, path);
            }
        }

        @Override
        public synchronized void setCodecEnabled(String codec, boolean enabled) {
            codecs.put(codec, enabled);
        }

        /** Every codec is on until it is turned off. */
        @Override
        public synchronized boolean getCodecEnabled(String codec) {
            Boolean enabled = codecs.get(codec);
            return enabled == null || enabled;
        }

        @Override
        public synchronized int setMute(boolean mute) {
            this.mute = mute;
            return 0;
        }

        @Override
        public synchronized boolean getMuteStatus() {
            return mute;
        }

        @Override
        public synchronized int enableLoudSpeaker(boolean enable) {
            speaker = enable;
            return 0;
        }

        @Override
        public synchronized boolean getLoudSpeakerStatus() {
            return speaker;
        }

        /** SRTP cannot be turned on without a key. */
        @Override
        public synchronized int setSrtpEnabled(boolean enabled, String mode, int cryptType, String key) {
            if (enabled && (key == null || key.isEmpty())) {
                return -1;
            }
            srtp = enabled;
            return 0;
        }

        @Override
        public synchronized void setVideoBitRates(int rate) {
            bitRate = rate;
        }

        @Override
        public synchronized void setVoIPCallUserInfo(VoIPCallUserInfo info) {
            userInfo = info;
        }

        @Override
        public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
            CallStatisticsInfo info = new CallStatisticsInfo();
            info.callId = callId;
            info.video = isVideo;
            info.durationMs = duration(callId);
            return info;
        }

        @Override
        public String getCallType(String callId) {
            synchronized (VoipEngine.this) {
                Call call = calls.get(callId);
                return call == null ? null : call.type.name();
            }
        }

        @Override
        public CameraInfo[] getCameraInfos() {
            CameraInfo[] infos = new CameraInfo[Camera.getNumberOfCameras()];
            for (int i = 0; i < infos.length; i++) {
                Camera.CameraInfo device = new Camera.CameraInfo();
                Camera.getCameraInfo(i, device);
                infos[i] = new CameraInfo();
                infos[i].index = i;
                infos[i].facing = device.facing;
                infos[i].orientation = device.orientation;
            }
            return infos;
        }

        @Override
        public String getCurrentCall() {
            Call call = current();
            return call == null ? null : call.id;
        }

        @Override
        public NetworkStatistic getNetworkStatistic(String callId) {
            NetworkStatistic statistic = new NetworkStatistic();
            statistic.callId = callId;
            statistic.durationMs = duration(callId);
            return statistic;
        }

        @Override
        public int getStreamType() {
            return current() == null ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL;
        }
    }
}
