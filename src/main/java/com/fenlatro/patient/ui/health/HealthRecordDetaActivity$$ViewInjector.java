/*
 * Routes clicks on the send text of a HealthRecordDetaActivity to onSendClick; the layout must
 * contain that id.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class HealthRecordDetaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.health.HealthRecordDetaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onSendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSendClick();
        }
      });
  }

  /**
   * There is nothing to clear, since only a listener is bound.
   */
  public static void reset(com.fenlatro.patient.ui.health.HealthRecordDetaActivity target) {
  }
}
