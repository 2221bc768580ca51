/*
 * Callback receiving the changed view and its new integer value.
 */
package com.fenlatro.patient.ui.widget;

import android.view.View;

public interface NumberStepperValueChangeListener {

    void onValueChange(View v, int value);
}
