/*
 * Holds three ints from ECCallbackStub.onNotifyTriple, which logs them first, and replays them in
 * order through onNotifyTriple on each registered ECCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntTripleTask implements ECVoiceService.CallbackTask {
    final int intA;
    final int intB;
    final int intC;
    final ECCallbackStub owner;

    IntTripleTask(ECCallbackStub stub, int intA, int intB, int intC) {
        owner = stub;
        this.intA = intA;
        this.intB = intB;
        this.intC = intC;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyTriple(intA, intB, intC);
    }
}
