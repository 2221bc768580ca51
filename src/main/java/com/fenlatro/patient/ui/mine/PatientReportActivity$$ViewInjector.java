/*
 * Connects the report form's views and click handlers to PatientReportActivity. inject looks up
 * eight views and stores them in the activity's fields, then attaches three click listeners that
 * forward to onSetStartDate, onsetPatient and commit. The date view is both stored and clickable.
 * reset clears only the stored fields and leaves the listeners attached to the views.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PatientReportActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes injection
   * fail rather than leave a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.mine.PatientReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'tvDoctor'");
    target.tvDoctor = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_name, "field 'tvPatient'");
    target.tvPatient = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCard'");
    target.tvCard = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_member, "field 'tvPhNum'");
    target.tvPhNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edt_hos_case_num, "field 'edtHosCaseNum'");
    target.edtHosCaseNum = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_hos_card_num, "field 'edtHosCardNum'");
    target.edtHosCardNum = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mRdPtState'");
    target.mRdPtState = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.tv_hos_time, "field 'tvHosDate' and method 'onSetStartDate'");
    target.tvHosDate = (android.widget.TextView) view;
    // Each anonymous listener captures target, which is declared final for that purpose, and
    // ignores the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetStartDate();
        }
      });
    // The patient row and the commit button are bound only for clicks and get no field.
    view = finder.findRequiredView(source, R.id.rl_pat_name, "method 'onsetPatient'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onsetPatient();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.commit();
        }
      });
  }

  /**
   * Only the eight stored view fields are cleared; the click-only views have no field to reset.
   */
  public static void reset(com.fenlatro.patient.ui.mine.PatientReportActivity target) {
    target.tvDoctor = null;
    target.tvPatient = null;
    target.tvCard = null;
    target.tvPhNum = null;
    target.edtHosCaseNum = null;
    target.edtHosCardNum = null;
    target.mRdPtState = null;
    target.tvHosDate = null;
  }
}
