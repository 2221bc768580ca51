/*
 * Wires ClinicRecordListActivity's add button: inject looks up btn_add in the source and forwards
 * each click to target.onAddRecordClick(). reset is empty because no view references are kept on
 * the target.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ClinicRecordListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClinicRecordListActivity target, Object source) {
    View view;
    // findRequiredView fails when the layout has no btn_add, so the layout must contain it.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddRecordClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAddRecordClick();
        }
      });
  }

  public static void reset(ClinicRecordListActivity target) {
  }
}
