/*
 * Binds the import activity's four text fields and its find button to views taken from the given
 * source, and clears those field references on reset. inject must run before the activity reads
 * any field. findRequiredView fails when an id is missing from the layout, so a mismatch surfaces
 * at binding time rather than later as a null.
 */
package com.fenlatro.patient.ui.visit;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class ZyVisitImportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZyVisitImportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_casecode, "field 'mEdtCaseCode'");
    target.mEdtCaseCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_input_name, "field 'mEdtName'");
    target.mEdtName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_input_phone_number, "field 'mEdtPhone'");
    target.mEdtPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_input_id_num, "field 'mEdtCardNum'");
    target.mEdtCardNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_find, "method 'onFindClick'");
    // The anonymous listener holds the target, so each tap on the find button calls its
    // onFindClick directly.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFindClick();
        }
      });
  }

  /**
   * Only the four field references are nulled here; the click listener stays attached to the
   * button.
   */
  public static void reset(ZyVisitImportActivity target) {
    target.mEdtCaseCode = null;
    target.mEdtName = null;
    target.mEdtPhone = null;
    target.mEdtCardNum = null;
  }
}
