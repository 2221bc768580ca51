package com.fenlatro.patient.ui.app;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.fenlatro.patient.R;

public class FragmentMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentMenu target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rpv_view, "field 'mRollPageView'");
    target.mRollPageView = (RollPagerView) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'gridView'");
    target.gridView = (GridView) view;
  }

  public static void reset(FragmentMenu target) {
    target.mTvTitle = null;
    target.mRollPageView = null;
    target.gridView = null;
  }
}
