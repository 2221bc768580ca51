/*
 * Binds AcceptInviteActivity's views. inject looks up the invite-code field and the three patient
 * text views by id in source and casts each into the target's field. It then attaches click
 * listeners that call setPatient for the patient row and onReport for the submit button. reset
 * nulls only the four fields, and the listeners set in inject stay on their views.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class AcceptInviteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.mine.AcceptInviteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_invite_code, "field 'mEdtInvite'");
    target.mEdtInvite = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'mTvCardNum'");
    target.mTvCardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile_num, "field 'mTvMobile'");
    target.mTvMobile = (TextView) view;
    // The local view variable is reused for each lookup, and each listener captures the final
    // target, not view.
    view = finder.findRequiredView(source, R.id.rl_p, "method 'setPatient'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPatient();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onReport'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onReport();
        }
      });
  }

  public static void reset(com.fenlatro.patient.ui.mine.AcceptInviteActivity target) {
    target.mEdtInvite = null;
    target.mTvName = null;
    target.mTvCardNum = null;
    target.mTvMobile = null;
  }
}
