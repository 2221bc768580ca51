/*
 * Binds MyDoctorsActivity's two click handlers: inject finds the query and scan buttons by id
 * through the Finder and attaches listeners calling queryDoctors and onScanClick. No views are
 * kept in fields, so reset has nothing to clear.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class MyDoctorsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyDoctorsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_query, "method 'queryDoctors'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.queryDoctors();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_scan, "method 'onScanClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onScanClick();
        }
      });
  }

  public static void reset(MyDoctorsActivity target) {
  }
}
