/*
 * Keeps two texts from VoipEventBroadcaster.onStringPairRemove and forwards them in the same order
 * through onStringPairRemove to each VoipServiceCallback in the broadcast.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringPairRemoveTask implements VoipHolder.Dispatch {
    final String first;
    final String second;
    final VoipEventBroadcaster owner;

    StringPairRemoveTask(VoipEventBroadcaster broadcaster, String first, String second) {
        owner = broadcaster;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onStringPairRemove(first, second);
    }
}
