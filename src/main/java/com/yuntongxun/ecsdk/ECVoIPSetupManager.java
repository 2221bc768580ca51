/*
 * Declares the client-side VoIP settings API: audio processing, loudspeaker and mute, codecs,
 * SRTP, ring tones, camera choice and video views, plus queries on a call by its id. Many methods
 * have counterparts in IVoIPSetup that take a String where this interface takes an enum.
 */
package com.yuntongxun.ecsdk;

import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Audio, ring, codec, SRTP and video settings of the VoIP SDK, and queries on the current call.
 * Enum values cross the binder as their names.
 */
public interface ECVoIPSetupManager {

    enum AudioType { AUDIO_AGC, AUDIO_EC, AUDIO_NS }

    /**
     * Each mode name shares a prefix (AGC_, EC_, NS_) with one AudioType, and
     * setAudioConfigEnabled takes a type and a mode together.
     */
    enum AudioMode { AGC_DEFAULT, AGC_ADAPTIVE, EC_DEFAULT, EC_AECM, NS_DEFAULT, NS_HIGH }

    /**
     * Voice and video codecs share this one enum, so setCodecEnabled and getCodecEnabled accept
     * either kind.
     */
    enum Codec { Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK, Codec_AMR, Codec_VP8, Codec_OPUS }

    enum SrtpMode { SRTP, SRTP_FORCE }

    /**
     * ROTATE_AUTO is the only value here without a fixed angle.
     */
    enum Rotate { ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

    int enableLoudSpeaker(boolean enable);

    boolean getLoudSpeakerStatus();

    int setMute(boolean muted);

    boolean getMuteStatus();

    /**
     * getAudioConfig and getAudioConfigMode read back, for the same AudioType, the two parts this
     * call sets.
     */
    int setAudioConfigEnabled(AudioType audioType, boolean enable, AudioMode audioMode);

    boolean getAudioConfig(AudioType type);

    AudioMode getAudioConfigMode(AudioType type);

    void setCodecEnabled(Codec codec, boolean enabled);

    boolean getCodecEnabled(Codec codec);

    int setSrtpEnabled(boolean enabled, SrtpMode srtpMode, int cryptType, String key);

    void setBusyRingTone(boolean useDef, String tonePath);

    void setInComingRingUrl(boolean useDef, String tonePath);

    void setOutGoingRingUrl(boolean useDef, String tonePath);

    void setIncomingCallRingSilent();

    boolean isDisconnectSoundEnabled();

    void setDisconnectSoundEnabled(boolean enabled);

    boolean isIncomingSoundEnabled();

    void setIncomingSoundEnabled(boolean enabled);

    boolean isOutgoingSoundEnabled();

    void setOutgoingSoundEnabled(boolean enabled);

    int getStreamType();

    String getCurrentCall();

    /**
     * Returns the same CallType enum that ECVoIPCallManager.makeCall takes.
     */
    ECVoIPCallManager.CallType getCallType(String callId);

    CallStatisticsInfo getCallStatistics(String callId, boolean isVideo);

    NetworkStatistic getNetworkStatistic(String callId);

    void setVoIPCallUserInfo(VoIPCallUserInfo voIPCallUserInfo);

    CameraInfo[] getCameraInfos();

    void selectCamera(int width, int height, int index, Rotate rotate, boolean flip);

    /**
     * IVoIPSetup.setVideoView takes only two flags (whether there is a remote view and whether it
     * is OpenGL), so these SurfaceViews are not passed across that binder call.
     */
    void setVideoView(SurfaceView surface);

    void setVideoView(SurfaceView remoteSurface, SurfaceView surface);

    void setRemoteView(SurfaceView surface);

    void setCaptureView(SurfaceView surface);

    void setCaptureView(TextureView surface);

    void setNewVideoView(SurfaceView remoteGlView, TextureView capture);

    void setGlDisplayWindow(ECOpenGlView previewGlView, ECOpenGlView remoteOpenGlView);

    void setNeedCapture(boolean needCapture);

    void setVideoBitRates(int rate);
}
