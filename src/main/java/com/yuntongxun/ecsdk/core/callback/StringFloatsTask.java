/*
 * Holds a text and four floats from VoipEventBroadcaster.onStringFloats so dispatch can replay
 * them, text first and the floats in their received order, through onStringFloats on each
 * registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringFloatsTask implements VoipHolder.Dispatch {
    final float first;
    final float second;
    final float third;
    final float fourth;
    final String text;
    final VoipEventBroadcaster owner;

    StringFloatsTask(VoipEventBroadcaster broadcaster, String text, float first, float second, float third, float fourth) {
        owner = broadcaster;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onStringFloats(text, first, second, third, fourth);
    }
}
