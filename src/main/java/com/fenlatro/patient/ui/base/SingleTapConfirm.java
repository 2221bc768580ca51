package com.fenlatro.patient.ui.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reports every single tap as consumed.
 */
public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
