/*
 * Keeps two ints from ECCallbackStub.onNotifyDeliver; invoke passes them through onNotifyDeliver
 * in the same order to each ECCallback in the broadcast.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntPairDeliverTask implements ECVoiceService.CallbackTask {
    final int intA;
    final int intB;
    final ECCallbackStub owner;

    IntPairDeliverTask(ECCallbackStub stub, int intA, int intB) {
        owner = stub;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyDeliver(intA, intB);
    }
}
