/*
 * Binds the profile screen's views into PatientProfile2Activity and clears them again: inject
 * looks up each required view by its resource ID in the given source and casts it into the
 * matching field, and reset nulls those same fields. The two methods must cover the same fourteen
 * fields, so that no injected field still holds a view after reset.
 */
package com.fenlatro.patient.ui.visit;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.github.yavski.fabspeeddial.FabSpeedDial;

public class PatientProfile2Activity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails when the ID is absent
   * from source and uses the quoted text to name the field in that error. The cast after each
   * lookup throws ClassCastException if the layout holds a different view type under that ID.
   */
  public static void inject(ButterKnife.Finder finder, final PatientProfile2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mImgAvatar'");
    target.mImgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dis_type, "field 'mTvDiagType'");
    target.mTvDiagType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_see_doctor, "field 'mTvSeeDoctor'");
    target.mTvSeeDoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'");
    target.mTvDoctor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card, "field 'mTvCard'");
    target.mTvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_casecode, "field 'mTvCaseCode'");
    target.mTvCaseCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bed, "field 'mTvBed'");
    target.mTvBed = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_patientinfo, "field 'mRlPatientInfo'");
    target.mRlPatientInfo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.fabspeed, "field 'fab'");
    target.fab = (FabSpeedDial) view;
    // header_view_frame is the pull-to-refresh container that the activity gives its PtrHandler
    // and later calls refreshComplete on.
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the activity no longer references its
   * views. No listeners are touched here.
   */
  public static void reset(PatientProfile2Activity target) {
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvDiagType = null;
    target.mTvSeeDoctor = null;
    target.mTvDoctor = null;
    target.mTvPhone = null;
    target.mTvCard = null;
    target.mTvCaseCode = null;
    target.mTvBed = null;
    target.mRlPatientInfo = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.fab = null;
    target.mPtrFrame = null;
  }
}
