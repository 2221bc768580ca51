/*
 * Stand-in for SlideDateTimeListener of jjobes' SlideDateTimePicker, which no registry serves:
 * told the date the user picked.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
