/*
 * Turns AudioRecorder recording events into notifications on the static ECVoiceService.engine,
 * tagged with the owner's current recordingId; completion and timeout also call owner.onRecordEnd.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.media.audio.AudioRecorder;

final class RecordingListener implements AudioRecorder.RecordListener {

    final ECVoiceService owner;

    RecordingListener(ECVoiceService voiceService) {
        owner = voiceService;
    }

    @Override
    public final void onRecordingAmplitude(final double amplitude) {
        try {
            // recordingId is read at each event, so it reflects whatever the owner holds at that
            // moment.
            ECVoiceService.engine.onNotifyDouble(owner.recordingId, amplitude);
        }catch(RemoteException e) {
            e.printStackTrace();
            LogUtil.printErrStackTrace(ECVoiceService.TAG, e, "get RemoteException onRecordingAmplitude");
        }
    }

    @Override
    public final void onRecordingComplete() {
        try {
            ECVoiceService.engine.onNotify(owner.recordingId);
            // onRecordEnd runs only after the notification returns; a RemoteException skips it and
            // is only logged.
            owner.onRecordEnd();
        }catch(RemoteException e) {
            e.printStackTrace();
            LogUtil.printErrStackTrace(ECVoiceService.TAG, e, "get RemoteException onRecordingComplete");
        }
    }

    @Override
    public final void onRecordingTimeOut() {
        try {
            // Reports a fixed 60000L through onNotifyLong rather than a measured value.
            ECVoiceService.engine.onNotifyLong(owner.recordingId, 60000L);
            owner.onRecordEnd();
        }catch(RemoteException e) {
            e.printStackTrace();
            LogUtil.printErrStackTrace(ECVoiceService.TAG, e, "get RemoteException onRecordingTimeOut");
        }
    }
}
