package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Late results of group requests to a client. Local binder only, as IVoIPService. */
public interface IGroupCallback extends IInterface {

    /** Result (code, 200 = done) of the applyAnonymity request whose answer carried serial. */
    void onSetGroupAnonymity(int serial, int code) throws RemoteException;

    abstract class Stub extends Binder implements IGroupCallback {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.IGroupCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupCallback asInterface(IBinder obj) {
            return obj == null ? null : (IGroupCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
