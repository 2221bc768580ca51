/*
 * Wraps one CallEvents object so VoipEventBroadcaster.dispatch can deliver it through onCallEvents
 * to every VoipServiceCallback in the broadcast list.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsTask implements VoipHolder.Dispatch {
    final CallEvents events;
    final VoipEventBroadcaster owner;

    CallEventsTask(VoipEventBroadcaster broadcaster, CallEvents callEvents) {
        owner = broadcaster;
        events = callEvents;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onCallEvents(events);
    }
}
