/*
 * Binds the views of a FragmentKnBase to its fields. inject looks up the pager, the tab strip and
 * the pull-to-refresh frame by id in source, casts each into the target's field, and sends clicks
 * on the search button to onSearchClick. reset nulls those three fields again.
 */
package com.fenlatro.patient.ui.kbase;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentKnBase$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.kbase.FragmentKnBase target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_query, "method 'onSearchClick'");
    // The listener captures target, which is why the parameter is final, and it ignores the
    // clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSearchClick();
        }
      });
  }

  /**
   * Only the field references are cleared, and the click listener set in inject stays on its view.
   */
  public static void reset(com.fenlatro.patient.ui.kbase.FragmentKnBase target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPtrFrame = null;
  }
}
