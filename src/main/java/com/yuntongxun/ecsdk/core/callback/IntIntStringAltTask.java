/*
 * Holds two ints and a text from ECCallbackStub.onNotifyPairString; invoke forwards them unchanged
 * through onNotifyPairString to each ECCallback reached by the broadcast loop.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntIntStringAltTask implements ECVoiceService.CallbackTask {
    final int intA;
    final int intB;
    final String text;
    final ECCallbackStub owner;

    IntIntStringAltTask(ECCallbackStub stub, int intA, int intB, String text) {
        owner = stub;
        this.intA = intA;
        this.intB = intB;
        this.text = text;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyPairString(intA, intB, text);
    }
}
