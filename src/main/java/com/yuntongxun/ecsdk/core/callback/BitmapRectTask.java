/*
 * Holds a text, a Bitmap and a Rect so VoipEventBroadcaster.dispatch can replay them through
 * onBitmapRect on each registered VoipServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

/**
 * One instance is built per event and handed to every callback in that broadcast loop.
 */
final class BitmapRectTask implements VoipHolder.Dispatch {

    final Bitmap bitmap;
    final Rect rect;
    final String text;
    final VoipEventBroadcaster owner;

    BitmapRectTask(VoipEventBroadcaster broadcaster, String text, Bitmap bitmap, Rect rect) {
        owner = broadcaster;
        this.text = text;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final void invoke(VoipServiceCallback cb) throws RemoteException {
        cb.onBitmapRect(text, bitmap, rect);
    }


}
