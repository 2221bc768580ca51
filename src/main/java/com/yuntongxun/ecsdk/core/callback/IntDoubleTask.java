/*
 * Captures an int and a double so ECCallbackStub.broadcast can replay them through onNotifyDouble,
 * unchanged and in the same order, to each registered ECCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntDoubleTask implements ECVoiceService.CallbackTask {
    final int intA;
    final double doubleA;
    final ECCallbackStub owner;

    IntDoubleTask(ECCallbackStub stub, int intA, double doubleA) {
        owner = stub;
        this.intA = intA;
        this.doubleA = doubleA;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyDouble(intA, doubleA);
    }
}
