/*
 * Wraps one int so ECCallbackStub.broadcast can pass it through onNotify to every registered
 * ECCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntTask implements ECVoiceService.CallbackTask {

    final int intA;
    final ECCallbackStub owner;

    IntTask(ECCallbackStub stub, int intA) {
        owner = stub;
        this.intA = intA;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotify(intA);
    }
}
