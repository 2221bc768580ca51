/*
 * Carries no data; VoipEventBroadcaster.dispatch uses it to call onEvent once on each registered
 * VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class VoidOpTask implements VoipHolder.Dispatch {

    final VoipEventBroadcaster owner;

    VoidOpTask(VoipEventBroadcaster broadcaster) {
        owner = broadcaster;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onEvent();
    }
}
