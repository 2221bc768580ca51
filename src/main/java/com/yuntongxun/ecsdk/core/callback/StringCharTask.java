/*
 * Keeps a text and a char from VoipEventBroadcaster.onStringChar and forwards both through
 * onStringChar to each VoipServiceCallback in the broadcast.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringCharTask implements VoipHolder.Dispatch {
    final char ch;
    final String text;
    final VoipEventBroadcaster owner;

    StringCharTask(VoipEventBroadcaster broadcaster, String text, char ch) {
        owner = broadcaster;
        this.text = text;
        this.ch = ch;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onStringChar(text, ch);
    }
}
