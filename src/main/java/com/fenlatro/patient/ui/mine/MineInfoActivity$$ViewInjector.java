/*
 * Binds MineInfoActivity's annotated view fields and handler methods to views found in a source by
 * resource id, and clears those fields again. inject looks up each required view through the
 * ButterKnife Finder, casts it into the matching target field, and attaches anonymous listeners
 * that forward focus and click events to the activity's handler methods. reset nulls each of the
 * ten fields that inject assigns, so it belongs after inject on the same target.
 */
package com.fenlatro.patient.ui.mine;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class MineInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MineInfoActivity target, Object source) {
    View view;
    // findRequiredView gets a description naming the field so a failed lookup can say which
    // binding was missing; each result is cast to the field's declared type, so a layout view of
    // another type fails here with ClassCastException.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_mobile_num, "field 'mTvMblNum'");
    target.mTvMblNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rdg_btn, "field 'mSexRdg'");
    target.mSexRdg = (RadioGroup) view;
    // The card number view is stored and also given a focus listener; the focus flag p0 is passed
    // through unchanged, so edtTextFocus sees false when the field loses focus.
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'mTvCardNum' and method 'edtTextFocus'");
    target.mTvCardNum = (TextView) view;
    ((android.view.View) view).setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(
          View v,
          boolean p0
      ) {
        target.edtTextFocus(v, p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'mTvBirth'");
    target.mTvBirth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_locate, "field 'mTvLocate'");
    target.mTvLocate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deta_locate, "field 'mTvDetaLocate'");
    target.mTvDetaLocate = (TextView) view;
    // The cancel button is both stored in a field and wired to onCancelUser on click.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onCancelUser'");
    target.mBtnCancel = (AppCompatButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCancelUser();
        }
      });
    // From here on views are looked up only to attach click handlers and are not stored in any
    // field, which is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_arrow1, "method 'setAvatar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_arrow2, "method 'setMblNum'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setMblNum();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_birth, "method 'onTouchBirth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onTouchBirth();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_locate, "method 'locate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.locate();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSave();
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners attached in inject stay on the views.
   */
  public static void reset(MineInfoActivity target) {
    target.mImgAvatar = null;
    target.mTvMblNum = null;
    target.mTvNickName = null;
    target.mTvName = null;
    target.mSexRdg = null;
    target.mTvCardNum = null;
    target.mTvBirth = null;
    target.mTvLocate = null;
    target.mTvDetaLocate = null;
    target.mBtnCancel = null;
  }
}
