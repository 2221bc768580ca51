/*
 * Wraps one text so VoipEventBroadcaster.dispatch can pass it through onStringOp to every
 * registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringOpTask implements VoipHolder.Dispatch {

    final String text;
    final VoipEventBroadcaster owner;

    StringOpTask(VoipEventBroadcaster broadcaster, String text) {
        owner = broadcaster;
        this.text = text;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onStringOp(text);
    }
}
