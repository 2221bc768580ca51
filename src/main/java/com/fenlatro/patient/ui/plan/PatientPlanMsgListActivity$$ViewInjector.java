/*
 * Binds the three views of PatientPlanMsgListActivity by id. inject looks up each view as a
 * required view and casts it into the matching field. reset sets those same fields back to null,
 * so the activity stops holding the views after unbinding.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PatientPlanMsgListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.plan.PatientPlanMsgListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
    target.mTvComplete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_more, "field 'mImgMore'");
    target.mImgMore = (android.widget.ImageButton) view;
  }

  public static void reset(com.fenlatro.patient.ui.plan.PatientPlanMsgListActivity target) {
    target.mListView = null;
    target.mTvComplete = null;
    target.mImgMore = null;
  }
}
