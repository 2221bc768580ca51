/*
 * Stand-in for jjobes' SlideDateTimePicker (com.github.jjobes.slidedatetimepicker), which no registry serves.
 * Only the members the app calls: the builder and show(), which opens a date picker dialog (starting at the
 * initial date, limited by the max date) and reports the picked date to the listener.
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
    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;
    private Date mMaxDate;

    private SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void show() {
        PickerDialogFragment f = new PickerDialogFragment();
        f.picker = this;
        f.show(mFragmentManager, "slideDateTimePicker");
    }

    public static class PickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        SlideDateTimePicker picker;
        private boolean set;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            if (picker.mInitialDate != null) {
                c.setTime(picker.mInitialDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (picker.mMaxDate != null) {
                dialog.getDatePicker().setMaxDate(picker.mMaxDate.getTime());
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            set = true;
            Calendar c = Calendar.getInstance();
            if (picker.mInitialDate != null) {
                c.setTime(picker.mInitialDate);
            }
            c.set(year, month, dayOfMonth);
            if (picker.mListener != null) {
                picker.mListener.onDateTimeSet(c.getTime());
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!set && picker.mListener != null) {
                picker.mListener.onDateTimeCancel();
            }
        }
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            picker.mInitialDate = date;
            return this;
        }

        public Builder setMaxDate(Date date) {
            picker.mMaxDate = date;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }
}
