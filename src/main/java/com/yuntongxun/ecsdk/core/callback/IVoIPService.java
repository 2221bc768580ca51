package com.yuntongxun.ecsdk.core.callback;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Call control binder of the VoIP service (hand-written: AIDL cannot declare the two rejectCall
 * forms). The SDK's services run in the host's process, so a Stub is handed over as a local
 * binder and asInterface returns it as it is; there is no Parcel marshalling.
 */
public interface IVoIPService extends IInterface {

    void registerCallback(VoipServiceCallback callback) throws RemoteException;

    void unregisterCallback(VoipServiceCallback callback) throws RemoteException;

    /** The other party of the current call, or null when there is no call. */
    String getCallRemoter() throws RemoteException;

    /** Returns the new call's id. */
    String makeCall(String callType, String called) throws RemoteException;

    /** Returns "code:serial" (see CallResult); the outcome follows as onIntPair(serial, code). */
    String makeCallBack(com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity entity) throws RemoteException;

    void acceptCall(String callId) throws RemoteException;

    void rejectCall(String callId, int reason) throws RemoteException;

    /** Rejects the call that is ringing now. */
    void rejectCall(PendingIntent pendingIntent) throws RemoteException;

    void releaseCall(String callId) throws RemoteException;

    /** name is a CallType (request) or a SwitchMediaTypeAction (answer to the remote's request). */
    void switchCallMediaType(String callId, String name) throws RemoteException;

    void sendDTMF(String callId, char dtmf) throws RemoteException;

    void changeDestRect(String callId, Rect rect) throws RemoteException;

    abstract class Stub extends Binder implements IVoIPService {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.IVoIPService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoIPService asInterface(IBinder obj) {
            return obj == null ? null : (IVoIPService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
