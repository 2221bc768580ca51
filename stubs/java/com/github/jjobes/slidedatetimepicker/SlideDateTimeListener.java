/*
 * Stand-in for the SlideDateTimePicker library (com.github.jjobes:slidedatetimepicker, not served by the registries
 * reached here): the listener told the picked date.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
