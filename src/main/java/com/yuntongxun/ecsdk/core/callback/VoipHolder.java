package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.LogUtil;

/**
 * Service side of VoIP: keeps the clients' VoipServiceCallbacks (what IVoIPService.registerCallback
 * fills) and the VoipEventBroadcaster through which the engine reports call events to all of them.
 * The engine behind IVoIPService creates one holder; the latest one is the one events go to.
 */
public final class VoipHolder {
    static final String TAG = LogUtil.getLogTag(VoipHolder.class);
    static VoipHolder instance;

    final RemoteCallbackList<VoipServiceCallback> callbacks = new RemoteCallbackList<VoipServiceCallback>();
    private final VoipServiceCallback events = new VoipEventBroadcaster();

    public VoipHolder() {
        instance = this;
    }

    public boolean register(VoipServiceCallback callback) {
        return callbacks.register(callback);
    }

    public boolean unregister(VoipServiceCallback callback) {
        return callbacks.unregister(callback);
    }

    /** Where the engine reports call events; each one goes to every registered client. */
    public VoipServiceCallback events() {
        return events;
    }

    interface Dispatch {
        void invoke(VoipServiceCallback callback) throws RemoteException;
    }
}
