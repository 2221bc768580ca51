/*
 * Binds the grid view and tag cloud view of a FragmentHealthHome from a source view, failing if
 * either id is missing.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

import me.next.tagview.TagCloudView;

public class FragmentHealthHome$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.health.FragmentHealthHome target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = (TagCloudView) view;
  }

  /**
   * After this runs, initCloudTags sees a null tagCloudView and returns early instead of drawing
   * tags.
   */
  public static void reset(com.fenlatro.patient.ui.health.FragmentHealthHome target) {
    target.gridView = null;
    target.tagCloudView = null;
  }
}
