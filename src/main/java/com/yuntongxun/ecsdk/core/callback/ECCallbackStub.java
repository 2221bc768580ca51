/*
 * Receives ECCallback notifications and fans each one out to every ECCallback registered in
 * ECVoiceService.instance.callbacksCall. Each incoming method packs its arguments into a
 * CallbackTask and passes it to the synchronized broadcast method. That method walks the
 * RemoteCallbackList and calls the task once per registered callback. Nothing is delivered while
 * ECVoiceService.instance or its callback list is null.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.LogUtil;

final class ECCallbackStub extends ECCallback.Stub {

    /**
     * Synchronized so two broadcasts from this stub never overlap, because RemoteCallbackList
     * throws IllegalStateException when beginBroadcast is called again before finishBroadcast.
     */
    private synchronized void broadcast(ECVoiceService.CallbackTask task) {
        final RemoteCallbackList<ECCallback> callbacks =
                (null == ECVoiceService.instance) ? null : ECVoiceService.instance.callbacksCall;
        if(null == callbacks) {
            return;
        }

        // beginBroadcast snapshots the registered callbacks and count is the snapshot size, so a
        // callback registered during the loop is first reached on the next event.
        int count = callbacks.beginBroadcast();
        try {
            for(int i = 0; i < count; i++) {
                try {
                    task.invoke(callbacks.getBroadcastItem(i));
                }catch(RemoteException e) {
                    // a failing remote callback is skipped without logging
                }catch(RuntimeException e) {
                    // A RuntimeException from one callback is logged and the loop moves on, so
                    // later callbacks still get the event.
                    LogUtil.error(ECVoiceService.TAG, "Caught RuntimeException in broadcast", e);
                }
            }
        }finally {
            // Runs even if a task throws an Error, releasing the snapshot so the next
            // beginBroadcast does not fail.
            callbacks.finishBroadcast();
        }
    }

    @Override
    public final void onNotify(final int flags) {
        this.broadcast(new IntTask(this, flags));
    }

    @Override
    public final void onNotifyDouble(final int type, final double parameter) {
        this.broadcast(new IntDoubleTask(this, type, parameter));
    }

    @Override
    public final void onNotifyDeliver(final int first, final int second) {
        this.broadcast(new IntPairDeliverTask(this, first, second));
    }

    @Override
    public final void onNotifyFull(final int id, final boolean stopMusic, final int finish, final int totalByte, final String saveFileName) {
        // The arguments go in a different order here; VoiceMessageTask.invoke restores the
        // onNotifyFull order and prefixes saveFileName before forwarding.
        this.broadcast(new VoiceMessageTask(this, saveFileName, id, stopMusic, finish, totalByte));
    }

    @Override
    public final void onNotifyIntPair(final int type, final int flags) {
        this.broadcast(new IntPairNotifyTask(this, type, flags));
    }

    @Override
    public final void onNotifyIntString(final int type, final int sessionId, final String recordData) {
        this.broadcast(new IntIntStringTask(this, type, sessionId, recordData));
    }

    @Override
    public final void onNotifyLong(final int loop, final long length) {
        this.broadcast(new IntLongTask(this, loop, length));
    }

    @Override
    public final void onNotifyPair(final int hide, final int visible) {
        this.broadcast(new IntPairCountTask(this, hide, visible));
    }

    @Override
    public final void onNotifyPairString(final int sessionId, final int timeout, final String dtmf) {
        this.broadcast(new IntIntStringAltTask(this, sessionId, timeout, dtmf));
    }

    @Override
    public final void onNotifyRemove(final int hide, final int visible) {
        this.broadcast(new IntPairRemoveTask(this, hide, visible));
    }

    @Override
    public final void onNotifyRemoveString(final int first, final int second, final String text) {
        this.broadcast(new IntIntStringRemoveTask(this, first, second, text));
    }

    @Override
    public final void onNotifyString(final int sessionId, final String callerRTCPeerConnection) {
        this.broadcast(new IntStringTask(this, sessionId, callerRTCPeerConnection));
    }

    @Override
    public final void onNotifyTriple(final int hide, final int visible, final int videoRTCMediaStreamIds) {
        // Logged before the broadcast, so the line appears even when no callback is registered.
        LogUtil.debug(ECVoiceService.TAG, "[notifyByteProgress] msgId :" + hide + " , totalByte:" + visible + " ,progressByte:" + videoRTCMediaStreamIds);
        this.broadcast(new IntTripleTask(this, hide, visible, videoRTCMediaStreamIds));
    }
}
