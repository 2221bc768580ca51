/*
 * Binds the recyclerView field of BaseRecyViewFragment for ButterKnife, and clears it again on
 * reset. inject fails through findRequiredView when the layout has no R.id.recyclerView.
 */
package com.fenlatro.patient.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class BaseRecyViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseRecyViewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(BaseRecyViewFragment target) {
    target.recyclerView = null;
  }
}
