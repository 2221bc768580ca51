/*
 * Captures a text, two ints, a byte array and a count so VoipEventBroadcaster.dispatch can forward
 * them through onByteArray to each registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class ByteArrayTask implements VoipHolder.Dispatch {
    final String text;
    final int intA;
    final int intB;
    final byte bytes[];
    final int count;
    final VoipEventBroadcaster owner;

    ByteArrayTask(VoipEventBroadcaster broadcaster, String text, int intA, int intB, byte bytes[], int count) {
        owner = broadcaster;
        this.text = text;
        this.intA = intA;
        this.intB = intB;
        // Stored without copying, so every callback in one broadcast is handed this same array
        // reference.
        this.bytes = bytes;
        this.count = count;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onByteArray(text, intA, intB, bytes, count);
    }
}
