/*
 * Stand-in for the Yuntongxun SDK's OpenGL video view: a SurfaceView that owns an ECOpenGlRender
 * (itself a stand-in without GL drawing).
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class ECOpenGlView extends SurfaceView {
    private final ECOpenGlRender render = new ECOpenGlRender();

    public ECOpenGlView(Context context) {
        super(context);
    }

    public ECOpenGlRender getRender() {
        return render;
    }

    public static boolean isOpenGlView(View view) {
        return view instanceof ECOpenGlView;
    }
}
