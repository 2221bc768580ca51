/*
 * Binds the visit-record form's views to the activity: four edit fields for hospital name,
 * content, department and doctor, two date text views, and the end-date container. It also
 * attaches click listeners that open the begin and end pickers and run the save handler. inject
 * must run after the layout is set. reset clears every field it filled.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class AddVisitRecordActivity$$ViewInjector {
  /**
   * findRequiredView fails at once on a missing id, and the description string names the field or
   * method in that message.
   */
  public static void inject(ButterKnife.Finder finder, final AddVisitRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_hosname, "field 'mEdtHosName'");
    target.mEdtHosName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
    target.mEdtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_dept, "field 'mEdtDept'");
    target.mEdtDept = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_doctor, "field 'mEdtDoctor'");
    target.mEdtDoctor = (EditText) view;
    // The begin-date view is stored as a field and also opens the begin picker when clicked.
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onShowDateTimePicker'");
    target.mTvBeginDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onShowDateTimePicker();
        }
      });
    // The end-date view works the same way but opens the separate end picker.
    view = finder.findRequiredView(source, R.id.tv_enddate, "field 'mTvEndDate' and method 'onShowEndDateTimePicker'");
    target.mTvEndDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onShowEndDateTimePicker();
        }
      });
    // The container is stored only so that initView can make it visible for inpatient records.
    view = finder.findRequiredView(source, R.id.ll_enddate, "field 'mLlEnddate'");
    target.mLlEnddate = (LinearLayout) view;
    // The save button is not kept as a field; only its click listener is set.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
  }
  /**
   * Clears the seven view fields set in inject. The listeners remain on the views.
   */
  public static void reset(AddVisitRecordActivity target) {
    target.mEdtHosName = null;
    target.mEdtContent = null;
    target.mEdtDept = null;
    target.mEdtDoctor = null;
    target.mTvBeginDate = null;
    target.mTvEndDate = null;
    target.mLlEnddate = null;
  }
}
