/*
 * Stand-in for jjobes SlideDateTimePicker's listener (source library, not served here): the picked date.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
