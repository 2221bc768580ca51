/*
 * Binds the views of a UserProfileActivity by id into its fields and attaches listeners that
 * forward UI events to its methods. inject must run after the activity's layout is set, because
 * every lookup is required and fails on a missing id; reset clears the same fields afterwards.
 * Each description string names the field and method, so a failed lookup reports what was
 * expected.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class UserProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserProfileActivity target, Object source) {
    View view;
    // Each findRequiredView call throws instead of returning null when the id is absent, so the
    // casts below only ever see views that exist.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mImg'");
    target.mImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvDName'");
    target.mTvDName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rdbtn_1, "field 'mRdb1' and method 'setTab1'");
    target.mRdb1 = (android.widget.RadioButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton view, boolean checked) {
        // The listener fires on both checking and unchecking and ignores the checked flag; setTab1
        // itself tests mRdb1.isChecked(), so only the button that became checked swaps the
        // fragment.
        target.setTab1(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rdbtn_2, "field 'mRdb2' and method 'setTab2'");
    target.mRdb2 = (android.widget.RadioButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton view, boolean checked) {
        target.setTab2(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rdbtn_3, "field 'mRdb3' and method 'setTab3'");
    target.mRdb3 = (android.widget.RadioButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton view, boolean checked) {
        target.setTab3(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
    target.frameLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnActionDel' and method 'delFriend'");
    target.btnActionDel = (android.widget.Button) view;
    // The click listeners drop the clicked view argument because delFriend and addAction take no
    // parameters.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.delFriend(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'btnActionChat' and method 'addAction'");
    target.btnActionChat = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addAction(
          );
        }
      });
  }
  /**
   * Nulls exactly the eight fields that inject sets; the listeners attached to the views are left
   * in place.
   */
  public static void reset(UserProfileActivity target) {
    target.mImg = null;
    target.mTvDName = null;
    target.mRdb1 = null;
    target.mRdb2 = null;
    target.mRdb3 = null;
    target.frameLayout = null;
    target.btnActionDel = null;
    target.btnActionChat = null;
  }
}
