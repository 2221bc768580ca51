/*
 * Wires the doctor detail screen's views to its activity. inject looks up each required view in
 * source through the finder, stores the view in the target's field where one is declared, and
 * attaches listeners that forward checked-change and click events to the target's methods. reset
 * clears the stored view fields.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class DoctorDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.mine.DoctorDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvDName'");
    target.mTvDName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvDtitle'");
    target.mTvDtitle = (TextView) view;
    // The listener ignores the boolean and fires on both check and uncheck, so moving from tab 1
    // to tab 2 calls both setTab1 and setTab2; each handler tests isChecked itself, so only the
    // newly checked tab swaps the fragment.
    view = finder.findRequiredView(source, R.id.rdbtn_1, "field 'mRdb1' and method 'setTab1'");
    target.mRdb1 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          target.setTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_2, "field 'mRdb2' and method 'setTab2'");
    target.mRdb2 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          target.setTab2();
        }
      });
    view = finder.findRequiredView(source, R.id.rdbtn_3, "field 'mRdb3' and method 'setTab3'");
    target.mRdb3 = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          target.setTab3();
        }
      });
    view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    // Views bound only to a method are not kept in any field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_ask, "method 'ask'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ask();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_chat, "method 'onlineChat'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onlineChat();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more, "method 'onShowPopMenu'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // This is the only handler that receives the clicked view as an argument.
          target.onShowPopMenu(p0);
        }
      });
  }

  /**
   * Only the six field references are nulled; the listeners stay attached to the views themselves.
   */
  public static void reset(com.fenlatro.patient.ui.mine.DoctorDetailActivity target) {
    target.mTvDName = null;
    target.mTvDtitle = null;
    target.mRdb1 = null;
    target.mRdb2 = null;
    target.mRdb3 = null;
    target.frameLayout = null;
  }
}
