/*
 * Wires PatientBaseActivity to its layout with Butter Knife. inject looks up each required view by
 * id in source through the finder, stores six of them in the activity's fields, and attaches
 * listeners that forward focus changes and clicks to the activity's handler methods. reset nulls
 * those six fields again. The text passed with each lookup names the field or method that needs
 * the view.
 */
package com.fenlatro.patient.ui.ask;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PatientBaseActivity$$ViewInjector {
    /**
     * The single local view is reused for every lookup, so each listener is attached before the
     * next lookup overwrites it. The three row views and the save view are found only to receive
     * click listeners and are never kept in a field.
     */
    public static void inject(ButterKnife.Finder finder, final PatientBaseActivity target, Object source) {
        View view;
        View.OnClickListener listener;
        View.OnFocusChangeListener focusChangeListener;
        // The name field needs both a field assignment and a focus listener, so one lookup serves
        // both, and losing focus calls edtTextFocus.
        view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdtName' and method 'edtTextFocus'");
        target.mEdtName = (EditText) view;
        focusChangeListener = new View.OnFocusChangeListener() {
            public void onFocusChange(android.view.View p0, boolean p1) {
                target.edtTextFocus(p0, p1);
            }
        };
        view.setOnFocusChangeListener(focusChangeListener);
        view = finder.findRequiredView(source, R.id.edt_card_num, "field 'mEdtCardNum' and method 'edtTextCardNumFocus'");
        target.mEdtCardNum = (EditText) view;
        focusChangeListener = new View.OnFocusChangeListener() {
            public void onFocusChange(android.view.View p0, boolean p1) {
                target.edtTextCardNumFocus(p0, p1);
            }
        };
        view.setOnFocusChangeListener(focusChangeListener);
        // Sex, birth and region are cast to TextView rather than EditText, so the user fills them
        // through the row click handlers below.
        view = finder.findRequiredView(source, R.id.edt_sex, "field 'mEdtSex'");
        target.mEdtSex = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_birth, "field 'mEdtBirth'");
        target.mEdtBirth = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_locate, "field 'mEdtLocate'");
        target.mEdtLocate = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_detail_location, "field 'mEdtDetaLoc'");
        target.mEdtDetaLoc = (EditText) view;
        view = finder.findRequiredView(source, R.id.rl_locate, "method 'locate'");
        listener = new View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.locate();
            }
        };
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.rl_sex, "method 'setSex'");
        listener = new View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.setSex();
            }
        };
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.rl_birth, "method 'onTouchBirth'");
        listener = new View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.onTouchBirth();
            }
        };
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.tv_save, "method 'save'");
        listener = new View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.save();
            }
        };
        view.setOnClickListener(listener);
    }

    /**
     * Only the fields are cleared. The listeners set in inject stay attached to their views.
     */
    public static void reset(PatientBaseActivity target) {
        target.mEdtName = null;
        target.mEdtCardNum = null;
        target.mEdtSex = null;
        target.mEdtBirth = null;
        target.mEdtLocate = null;
        target.mEdtDetaLoc = null;
    }
}
