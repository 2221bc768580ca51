/*
 * Stand-in for jjobes SlideDateTimePicker (source library, not served here). Only the members the app calls:
 * a Builder(FragmentManager) with listener, initial date and max date; show() opens a date dialog (as a
 * DialogFragment, like the library) and hands the picked day to SlideDateTimeListener.onDateTimeSet.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
    private Date maxDate;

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
            DatePickerDialog d = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            if (picker != null && picker.maxDate != null) {
                d.getDatePicker().setMaxDate(picker.maxDate.getTime());
            }
            return d;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // Only the day is picked in this stub, so the hour and minute stay those of the moment
            // of picking; the library also lets the user pick the time.
            c.set(year, month, day);
            if (picker != null && picker.listener != null) {
                picker.listener.onDateTimeSet(c.getTime());
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null && picker.listener != null) {
                picker.listener.onDateTimeCancel();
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

        public Builder setMaxDate(Date date) {
            picker.maxDate = date;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }
}
