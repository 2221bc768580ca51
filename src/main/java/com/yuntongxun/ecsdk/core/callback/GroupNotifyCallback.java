/*
 * Relays a late anonymity result to every IGroupCallback registered with ECGroupManagerStub.
 * onSetGroupAnonymity wraps the call in a ServiceCallback, and broadcast runs it against each
 * registered client. The stub instance is read on every call, so a result that arrives while there
 * is no stub is dropped.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.LogUtil;

/** Hands late group results of the service to every client registered with ECGroupManagerStub. */
final class GroupNotifyCallback extends IGroupCallback.Stub {

    /**
     * Synchronized so that two results from this object never open overlapping broadcasts, which
     * RemoteCallbackList rejects.
     */
    private synchronized void broadcast(ECGroupManagerStub.ServiceCallback task) {
        ECGroupManagerStub stub = ECGroupManagerStub.instance;
        if (stub == null) {
            return;
        }
        RemoteCallbackList<IGroupCallback> callbacks = stub.callbacks;
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    task.deliver(callbacks.getBroadcastItem(i));
                } catch (RemoteException e) {
                    // A failing client is logged, and the loop goes on to the next one.
                    LogUtil.printErrStackTrace(ECGroupManagerStub.TAG, e, "Caught RemoteException in broadcast");
                }
            }
        } finally {
            // Runs even if deliver throws an unchecked exception, so the list can begin a
            // broadcast again.
            callbacks.finishBroadcast();
        }
    }

    @Override
    public void onSetGroupAnonymity(final int serial, final int code) {
        broadcast(new ECGroupManagerStub.ServiceCallback() {
            @Override
            public void deliver(IGroupCallback callback) throws RemoteException {
                callback.onSetGroupAnonymity(serial, code);
            }
        });
    }
}
