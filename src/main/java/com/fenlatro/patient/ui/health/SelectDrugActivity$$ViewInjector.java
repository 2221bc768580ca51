/*
 * Binds SelectDrugActivity's five input fields to their views in the given source and wires four
 * clickable views to the activity's handlers; reset clears the field references again. Each
 * findRequiredView call carries a description of its binding, used in the error raised when the
 * layout lacks that view.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class SelectDrugActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectDrugActivity target, Object source) {
        // One local is reused for every lookup; each listener is attached to the view found just
        // before it.
        View view;
        view = finder.findRequiredView(source, R.id.edt_drugname, "field 'mEdtName'");
        target.mEdtName = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_yf, "field 'mEdtYF'");
        target.mEdtYF = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_pc, "field 'mEdtPC'");
        target.mEdtPC = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_yl, "field 'mEdtYL'");
        target.mEdtYL = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_duration, "field 'mEdtDuration'");
        target.mEdtDuration = (EditText) view;
        // The listeners capture target, which is why it is final. Each one only forwards to the
        // activity method of the same name, so renaming a handler needs the matching change here.
        view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onSaveClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_drug_arrow, "method 'onSelectDrug'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onSelectDrug();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_yf_arrow, "method 'OnSelectYF'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.OnSelectYF();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_pc_arrow, "method 'OnSelectPC'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.OnSelectPC();
                    }
                });
    }

    /**
     * Only the five field references are nulled; the click listeners stay attached to their views.
     */
    public static void reset(SelectDrugActivity target) {
        target.mEdtName = null;
        target.mEdtYF = null;
        target.mEdtPC = null;
        target.mEdtYL = null;
        target.mEdtDuration = null;
    }
}
