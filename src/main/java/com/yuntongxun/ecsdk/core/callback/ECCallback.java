package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Notifications of the IM/voice-message engine to the clients of ECVoiceService (voice recording,
 * voice changer, file transfer). Local binder only, as IVoIPService.
 */
public interface ECCallback extends IInterface {

    /** A voice recording (id) completed. */
    void onNotify(int id) throws RemoteException;

    /** Amplitude of a voice recording (id). */
    void onNotifyDouble(int id, double value) throws RemoteException;

    void onNotifyDeliver(int first, int second) throws RemoteException;

    /** A voice message (id) was saved: stop the music, finish state, size and full path. */
    void onNotifyFull(int id, boolean stopMusic, int finish, int totalByte, String path) throws RemoteException;

    void onNotifyIntPair(int type, int flags) throws RemoteException;

    void onNotifyIntString(int type, int id, String data) throws RemoteException;

    /** A voice recording (id) hit its time limit (ms). */
    void onNotifyLong(int id, long value) throws RemoteException;

    /** Progress of the voice changer (done, total). */
    void onNotifyPair(int current, int length) throws RemoteException;

    void onNotifyPairString(int id, int value, String text) throws RemoteException;

    void onNotifyRemove(int first, int second) throws RemoteException;

    void onNotifyRemoveString(int first, int second, String text) throws RemoteException;

    void onNotifyString(int id, String text) throws RemoteException;

    /** File transfer progress (msgId, totalByte, progressByte). */
    void onNotifyTriple(int id, int total, int progress) throws RemoteException;

    abstract class Stub extends Binder implements ECCallback {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.ECCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ECCallback asInterface(IBinder obj) {
            return obj == null ? null : (ECCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
