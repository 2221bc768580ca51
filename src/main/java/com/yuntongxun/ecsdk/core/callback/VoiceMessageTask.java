/*
 * Carries the arguments of ECCallbackStub.onNotifyFull and, for each callback, rebuilds the file
 * path before replaying them in onNotifyFull order.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.util.TextUtil;

final class VoiceMessageTask implements ECVoiceService.CallbackTask {
    final String path;
    final int intA;
    final boolean flag;
    final int intB;
    final int intC;
    final ECCallbackStub owner;

    VoiceMessageTask(ECCallbackStub stub, String path, int intA, boolean flag, int intB, int intC) {
        owner = stub;
        this.path = path;
        this.intA = intA;
        this.flag = flag;
        this.intB = intB;
        this.intC = intC;
    }

    @Override
    public final void invoke(ECCallback cb) throws RemoteException {
        // Null or empty paths, and any path starting with "http" including "https", go through
        // unchanged; otherwise the prefix is joined with no separator, so "a.amr" becomes
        // getFileServerUrl() + "a.amr".
        String savedPath = path;
        // relative paths get the configured prefix, full http urls are passed through
        if(!TextUtil.isNullOrEmpty(path) && !path.startsWith("http"))
            savedPath = SetupConfig.getFileServerUrl() + path;
        cb.onNotifyFull(intA, flag, intB, intC, savedPath);
    }
}
