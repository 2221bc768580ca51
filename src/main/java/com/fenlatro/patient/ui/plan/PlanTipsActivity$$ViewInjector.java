/*
 * Binds PlanTipsActivity's category label and pull-to-refresh frame into their fields. A tap on
 * the label calls onSelectClass, which opens the category menu. reset only nulls the two fields.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PlanTipsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.plan.PlanTipsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onSelectClass'");
    target.mTvClass = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSelectClass();
        }
      });
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (in.srain.cube.views.ptr.PtrClassicFrameLayout) view;
  }

  public static void reset(com.fenlatro.patient.ui.plan.PlanTipsActivity target) {
    target.mTvClass = null;
    target.mPtrFrame = null;
  }
}
