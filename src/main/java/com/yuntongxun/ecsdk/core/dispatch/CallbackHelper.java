package com.yuntongxun.ecsdk.core.dispatch;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the listeners of requests whose outcome comes later, by the serial of the service's
 * reply, and calls each once when its outcome arrives.
 */
public final class CallbackHelper {
    private static final Map<Integer, CallbackListener> pending = new HashMap<Integer, CallbackListener>();

    private CallbackHelper() {
    }

    public static synchronized void register(CallResult result, CallbackListener listener) {
        pending.put(result.getSerial(), listener);
    }

    /** Outcome (code) of the request serial; false when no listener waits for it. */
    public static boolean deliver(int serial, int code) {
        CallbackListener listener;
        synchronized (CallbackHelper.class) {
            listener = pending.remove(serial);
        }
        if (listener == null) {
            return false;
        }
        listener.onResult(code);
        return true;
    }

    public static class CallbackListener {
        final ECVoIPCallManager.CallBackEntity entity;
        final ECVoIPCallManager.OnMakeCallBackListener listener;

        public CallbackListener(ECVoIPCallManager.CallBackEntity entity, ECVoIPCallManager.OnMakeCallBackListener listener) {
            this.entity = entity;
            this.listener = listener;
        }

        void onResult(int code) {
            if (listener != null) {
                listener.onMakeCallback(StringUtil.buildError(code), entity.caller, entity.called);
            }
        }
    }
}
