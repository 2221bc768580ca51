/*
 * Binds PlanRemindActivity's month label and fragment container into its fields. It also wires the
 * previous-month and next-month views so that a click calls preMonth or nextMonth on the activity.
 * The two arrow views are only looked up to attach listeners and are not stored, so reset clears
 * just the two fields.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PlanRemindActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.plan.PlanRemindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = (android.widget.FrameLayout) view;
    // A missing arrow view makes findRequiredView fail, so both arrows must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_pre_month, "method 'preMonth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.preMonth();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next_month, "method 'nextMonth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nextMonth();
        }
      });
  }

  public static void reset(com.fenlatro.patient.ui.plan.PlanRemindActivity target) {
    target.mTvMonth = null;
    target.mFlContainer = null;
  }
}
