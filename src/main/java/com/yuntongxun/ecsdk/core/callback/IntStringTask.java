/*
 * Keeps an int and a text from ECCallbackStub.onNotifyString and forwards both unchanged through
 * onNotifyString to each registered ECCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntStringTask implements ECVoiceService.CallbackTask {
    final int intA;
    final String text;
    final ECCallbackStub owner;

    IntStringTask(ECCallbackStub stub, int intA, String text) {
        owner = stub;
        this.intA = intA;
        this.text = text;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        cb.onNotifyString(intA, text);
    }
}
