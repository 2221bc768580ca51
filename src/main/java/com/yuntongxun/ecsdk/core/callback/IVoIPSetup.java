/*
 * Declares the VoIP settings binder, and Stub supplies the Binder plumbing. Enum-valued settings
 * are passed as Strings, and one setRingTone method stands for several ring setters, chosen by
 * kind. Getters return plain values or the data classes CallStatisticsInfo, CameraInfo and
 * NetworkStatistic, and call-related ones are keyed by callId.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * Settings binder of the VoIP service (audio, rings, codecs, camera, queries on the current call).
 * Enum values travel as their names. Local binder only, as IVoIPService.
 */
public interface IVoIPSetup extends IInterface {

    /** Tells the engine whether a remote view exists and whether it is an OpenGL view. */
    String setVideoView(boolean hasRemote, boolean remoteIsGl) throws RemoteException;

    /**
     * rotate is the String form of an ECVoIPSetupManager.Rotate value, for example "ROTATE_90".
     */
    void selectCamera(int width, int height, int index, String rotate, boolean flip) throws RemoteException;

    /**
     * type is an AudioType name and mode an AudioMode name; they are paired in the same way as in
     * ECVoIPSetupManager.
     */
    int setAudioConfigEnabled(String type, boolean enabled, String mode) throws RemoteException;

    boolean getAudioConfig(String type) throws RemoteException;

    /**
     * Returns an AudioMode name, not the enum, for the AudioType named by type.
     */
    String getAudioConfigMode(String type) throws RemoteException;

    /** kind: "Disconnect", "InComing", "OutGoing" or "Ring_silent". */
    void setRingTone(boolean useDef, String kind, String path) throws RemoteException;

    /**
     * codec is a Codec name such as "Codec_OPUS"; getCodecEnabled takes the same form.
     */
    void setCodecEnabled(String codec, boolean enabled) throws RemoteException;

    boolean getCodecEnabled(String codec) throws RemoteException;

    int setMute(boolean mute) throws RemoteException;

    boolean getMuteStatus() throws RemoteException;

    int enableLoudSpeaker(boolean enable) throws RemoteException;

    boolean getLoudSpeakerStatus() throws RemoteException;

    int setSrtpEnabled(boolean enabled, String mode, int cryptType, String key) throws RemoteException;

    void setVideoBitRates(int rate) throws RemoteException;

    void setVoIPCallUserInfo(VoIPCallUserInfo info) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) throws RemoteException;

    /**
     * Returns a CallType name ("VOICE" or "VIDEO") rather than the enum.
     */
    String getCallType(String callId) throws RemoteException;

    CameraInfo[] getCameraInfos() throws RemoteException;

    String getCurrentCall() throws RemoteException;

    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    int getStreamType() throws RemoteException;

    abstract class Stub extends Binder implements IVoIPSetup {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.IVoIPSetup";

        public Stub() {
            // This registration is what lets queryLocalInterface, and so asInterface, find this
            // object; without it callers would get null.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoIPSetup asInterface(IBinder obj) {
            // Does no proxying: it returns the same object when the descriptor matches, and null
            // otherwise or for a null binder.
            return obj == null ? null : (IVoIPSetup) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing out asBinder() hands out this very object.
            return this;
        }
    }
}
