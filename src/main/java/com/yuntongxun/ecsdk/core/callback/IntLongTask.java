/*
 * Packs an int and a long for ECCallbackStub.broadcast, which calls invoke once per registered
 * ECCallback to forward them through onNotifyLong.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntLongTask implements ECVoiceService.CallbackTask {
    final int intA;
    final long longA;
    final ECCallbackStub owner;

    IntLongTask(ECCallbackStub stub, int intA, long longA) {
        owner = stub;
        this.intA = intA;
        this.longA = longA;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyLong(intA, longA);
    }
}
