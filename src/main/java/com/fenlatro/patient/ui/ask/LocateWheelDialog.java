/*
 * Region picker dialog with two linked wheels, one for province and one for city. onCreate parses
 * the region string array into a provinces array and a parallel cities table, then fills the
 * province wheel. The city wheel is refilled each time the province changes. The OK button joins
 * the chosen province and city, passes the result to the listener if one is set, and closes the
 * dialog.
 */
package com.fenlatro.patient.ui.ask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.fenlatro.patient.R;

/**
 * 选择所在区域: 省、市两个滚轮, 确定后得到 "省市" (数据来自 R.array.locate_regions, 每项 "省:市,市,...")
 */
public class LocateWheelDialog extends Dialog {
    private OnResClickListener listener;
    private String[] provinces;
    private String[][] cities;
    private NumberPicker mNpProvince;
    private NumberPicker mNpCity;

    public interface OnResClickListener {
        void onSelected(String selected);
    }

    public LocateWheelDialog(Context context) {
        super(context);
    }

    public void setOnResClickListener(OnResClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_region);
        setContentView(R.layout.dialog_locate_wheel);
        String[] regions = getContext().getResources().getStringArray(R.array.locate_regions);
        // provinces[i] and cities[i] describe the same entry, so the province wheel's value
        // indexes both arrays.
        provinces = new String[regions.length];
        cities = new String[regions.length][];
        for (int i = 0; i < regions.length; i++) {
            // For example, an entry "P:C1,C2" gives province "P" and cities {"C1","C2"}.
            String[] pc = regions[i].split(":");
            provinces[i] = pc[0];
            cities[i] = pc[1].split(",");
        }
        mNpProvince = (NumberPicker) findViewById(R.id.np_province);
        mNpCity = (NumberPicker) findViewById(R.id.np_city);
        mNpProvince.setDisplayedValues(provinces);
        mNpProvince.setMinValue(0);
        // A range of 0 to n-1 matches the displayed values one to one.
        mNpProvince.setMaxValue(provinces.length - 1);
        mNpProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        // Fills the city wheel for the province wheel's starting value, 0.
        showCities(0);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The result is the province text followed directly by the city text, with no
                    // separator.
                    listener.onSelected(provinces[mNpProvince.getValue()] + cities[mNpProvince.getValue()][mNpCity.getValue()]);
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });
    }

    private void showCities(int province) {
        // displayed values must never be shorter than the range: shrink the range first
        mNpCity.setMinValue(0);
        mNpCity.setMaxValue(0);
        mNpCity.setDisplayedValues(cities[province]);
        // For example, a province with 3 cities ends with a range of 0 to 2.
        mNpCity.setMaxValue(cities[province].length - 1);
        // The value is reset to the first city so it never points past the end of the new list.
        mNpCity.setValue(0);
    }
}
