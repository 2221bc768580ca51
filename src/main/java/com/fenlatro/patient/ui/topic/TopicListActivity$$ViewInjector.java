/*
 * Binds the activity's view fields and its publish click handler from a view source, and clears
 * those fields again. inject looks up each required view by id through the finder, casts it to the
 * field's type and stores it on the target. It then attaches a listener to the publish image that
 * calls the target's onPub.
 */
package com.fenlatro.patient.ui.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TopicListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.topic.TopicListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTvToolbar'");
    target.mTvToolbar = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_menu, "field 'viewMenu'");
    target.viewMenu = view;
    // This view is not stored; only the listener keeps the target reachable from it.
    view = finder.findRequiredView(source, R.id.img_pub, "method 'onPub'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPub();
        }
      });
  }

  /**
   * Nulls only the four stored fields; the click listener set in inject stays attached.
   */
  public static void reset(com.fenlatro.patient.ui.topic.TopicListActivity target) {
    target.mTvToolbar = null;
    target.mPtrFrame = null;
    target.frameLayout = null;
    target.viewMenu = null;
  }
}
