/*
 * Binds PlanReviewItemActivity's relation button and list view into their fields. The button also
 * gets a click listener that calls relationHealthRecord on the activity. reset nulls both fields
 * but leaves the listener attached to the button.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PlanReviewItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.plan.PlanReviewItemActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_relation, "field 'mBtnRelation' and method 'relationHealthRecord'");
    target.mBtnRelation = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.relationHealthRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(com.fenlatro.patient.ui.plan.PlanReviewItemActivity target) {
    target.mBtnRelation = null;
    target.mListView = null;
  }
}
