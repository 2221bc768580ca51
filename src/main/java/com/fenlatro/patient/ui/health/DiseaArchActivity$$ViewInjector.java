/*
 * Binds the disease-archive screen's pager and tab layout to the activity's fields and attaches
 * listeners to three click targets. inject needs the layout already set, and reset clears the two
 * view fields.
 */
package com.fenlatro.patient.ui.health;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;

public class DiseaArchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiseaArchActivity target, Object source) {
    View view;
    // The pager is cast to the project's PageEnableViewPager, so the layout must declare that type
    // for this id.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (PageEnableViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    // Import, statistic and add are bound only as click targets and never stored as fields.
    view = finder.findRequiredView(source, R.id.tv_import, "method 'onImports'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onImports();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_statistic, "method 'statLook'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.statLook();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
  }
  /**
   * Only the pager and tab fields are cleared; the click listeners stay attached.
   */
  public static void reset(DiseaArchActivity target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
