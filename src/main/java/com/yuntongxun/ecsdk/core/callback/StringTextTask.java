/*
 * Wraps one text so VoipEventBroadcaster.dispatch can pass it through onText to every registered
 * VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringTextTask implements VoipHolder.Dispatch {
    final String text;
    final VoipEventBroadcaster owner;

    StringTextTask(VoipEventBroadcaster broadcaster, String text) {
        owner = broadcaster;
        this.text = text;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onText(text);
    }
}
