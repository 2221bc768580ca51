/*
 * Binds TopicActivity's views to a layout. inject looks up the pager, tab bar, pull-to-refresh
 * frame and search button by id, stores the first three in the activity's fields and sends the
 * button's clicks to onQueryClick. reset nulls those three fields.
 */
package com.fenlatro.patient.ui.topic;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.topic.TopicActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source. The quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.btn_query, "method 'onQueryClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onQueryClick();
        }
      });
  }

  /**
   * Clears only the field references. The button's click listener is left in place.
   */
  public static void reset(com.fenlatro.patient.ui.topic.TopicActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPtrFrame = null;
  }
}
