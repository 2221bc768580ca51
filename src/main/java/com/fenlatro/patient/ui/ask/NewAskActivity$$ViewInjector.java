/*
 * Binds NewAskActivity to its layout: six views are looked up by id, cast to TextView, EditText or
 * GridView and stored in the activity's fields, and five clickable views are wired to the
 * activity's no-argument handlers for publishing and for choosing doctor, patient, disease and
 * title. reset clears the stored view fields so the activity no longer refers to those views.
 */
package com.fenlatro.patient.ui.ask;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class NewAskActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.ask.NewAskActivity target, Object source) {
        View view;
        // Each lookup fails with the quoted field or method description when the id is missing,
        // and each cast fails if the layout declares a different widget type for that id.
        view = finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'");
        target.mTvDoctor = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_patient, "field 'mTvPatient'");
        target.mTvPatient = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_dise, "field 'mTvDisea'");
        target.mTvDisea = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.edt_title, "field 'mEdtTitle'");
        target.mEdtTitle = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.grid_image, "field 'mImgGrid'");
        target.mImgGrid = (android.widget.GridView) view;
        view = finder.findRequiredView(source, R.id.edt_desc, "field 'mEdtDesc'");
        target.mEdtDesc = (android.widget.EditText) view;
        // The publish button and the four row containers call the overloads without parameters;
        // the setDoctor, setPatient and setDisea versions that take values are called from the
        // activity itself with the chosen data.
        view = finder.findRequiredView(source, R.id.tv_pub, "method 'onPub'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onPub();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_doctor, "method 'setDoctor'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setDoctor();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_patient, "method 'setPatient'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setPatient();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_disea, "method 'setDisea'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setDisea();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_title, "method 'setTitle'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setTitle();
                    }
                });
    }

    /**
     * Only the six view fields are nulled; the click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(com.fenlatro.patient.ui.ask.NewAskActivity target) {
        target.mTvDoctor = null;
        target.mTvPatient = null;
        target.mTvDisea = null;
        target.mEdtTitle = null;
        target.mImgGrid = null;
        target.mEdtDesc = null;
    }
}
