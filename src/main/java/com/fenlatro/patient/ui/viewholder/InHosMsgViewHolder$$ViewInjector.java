/*
 * Binds the seven views of InHosMsgViewHolder from their resource ids, and clears them again.
 * ButterKnife.inject calls inject with the holder as target and its root view as source. reset
 * sets the same fields back to null, which drops the holder's references to the views.
 */
package com.fenlatro.patient.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.fenlatro.patient.R;

public class InHosMsgViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InHosMsgViewHolder target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when an id is absent from the layout. A
    // layout that lacks any of these ids therefore stops inject at that view.
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'mAivImg'");
    target.mAivImg = (AvatarImageView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_role, "field 'mTvRole'");
    target.mTvRole = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pubtime, "field 'mTvPubtime'");
    target.mTvPubtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_stoppush, "field 'mBtnStop'");
    target.mBtnStop = (Button) view;
  }

  public static void reset(InHosMsgViewHolder target) {
    target.mAivImg = null;
    target.mTvName = null;
    target.mTvRole = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvPubtime = null;
    target.mBtnStop = null;
  }
}
