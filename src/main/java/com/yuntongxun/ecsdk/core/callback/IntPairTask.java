/*
 * Keeps two ints from VoipEventBroadcaster.onIntPair so dispatch can replay them through
 * onIntPair, first then second, on each registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntPairTask implements VoipHolder.Dispatch {
    final int first;
    final int second;
    final VoipEventBroadcaster owner;

    IntPairTask(VoipEventBroadcaster broadcaster, int first, int second) {
        owner = broadcaster;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onIntPair(first, second);
    }
}
