/*
 * Stand-in for the SlideDateTimePicker library (com.github.jjobes:slidedatetimepicker, not served by the registries
 * reached here): a dialog fragment with Android's DatePicker, started at the initial date; OK tells the listener
 * the picked date.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;

    private SlideDateTimePicker(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void show() {
        PickerFragment f = new PickerFragment();
        f.picker = this;
        f.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        SlideDateTimePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            if (picker != null && picker.initialDate != null) {
                c.setTime(picker.initialDate);
            }
            return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (picker != null && picker.listener != null) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, day);
                picker.listener.onDateTimeSet(c.getTime());
            }
        }
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            picker.initialDate = date;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }
}
