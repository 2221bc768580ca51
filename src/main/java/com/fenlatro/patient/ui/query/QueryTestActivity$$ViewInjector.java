/*
 * Connects QueryTestActivity to its views. inject stores the card number and name EditTexts in the
 * target's fields, then forwards query button clicks to OnQueryClick and scan clicks to
 * onScanClick, ignoring the clicked view. Because findRequiredView is used, each of the four ids
 * must exist in the source.
 */
package com.fenlatro.patient.ui.query;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class QueryTestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.query.QueryTestActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cardno, "field 'mEdtCardNo'");
        target.mEdtCardNo = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mEdtName'");
        target.mEdtName = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_query, "method 'OnQueryClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.OnQueryClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_scan, "method 'onScanClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onScanClick();
            }
        });
    }

    /**
     * Clears the two field references set by inject; the click listeners stay attached.
     */
    public static void reset(com.fenlatro.patient.ui.query.QueryTestActivity target) {
        target.mEdtCardNo = null;
        target.mEdtName = null;
    }
}
