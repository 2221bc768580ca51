/*
 * Binds the view pager and tab layout of a HealthRecordActivity, and routes clicks on the add
 * button to onAddClick and clicks on the save text to onSaveClick.
 */
package com.fenlatro.patient.ui.health;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;

public class HealthRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.health.HealthRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    // Both click targets are required, so a layout missing either id fails here even though the
    // activity may later hide that view.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Unlike onAddClick, onSaveClick receives the clicked view.
          target.onSaveClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(com.fenlatro.patient.ui.health.HealthRecordActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
