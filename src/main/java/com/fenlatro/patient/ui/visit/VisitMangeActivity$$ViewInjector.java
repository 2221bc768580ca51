/*
 * Binds VisitMangeActivity's pull-to-refresh frame into mPtrFrame and routes clicks on the add
 * image to onImportVisit.
 */
package com.fenlatro.patient.ui.visit;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class VisitMangeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VisitMangeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    // The click listener holds target, and reset clears only the field, so the listener stays on
    // the view.
    view = finder.findRequiredView(source, R.id.img_add, "method 'onImportVisit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onImportVisit(p0);
        }
      });
  }

  public static void reset(VisitMangeActivity target) {
    target.mPtrFrame = null;
  }
}
