/*
 * Holds two ints and a text so ECCallbackStub.broadcast can pass them unchanged through
 * onNotifyRemoveString to each registered ECCallback, one call per callback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntIntStringRemoveTask implements ECVoiceService.CallbackTask {
    final int intA;
    final int intB;
    final String text;
    final ECCallbackStub owner;

    IntIntStringRemoveTask(ECCallbackStub stub, int intA, int intB, String text) {
        owner = stub;
        this.intA = intA;
        this.intB = intB;
        this.text = text;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyRemoveString(intA, intB, text);
    }
}
