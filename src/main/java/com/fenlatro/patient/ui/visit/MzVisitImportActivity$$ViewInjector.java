/*
 * Binds the name and card text views and the list view of MzVisitImportActivity to its fields, and
 * makes the find button call onFindClick. findRequiredView throws when an id is missing from the
 * layout, and the string argument names the field or method in that error. reset clears the three
 * fields but leaves the button's click listener in place.
 */
package com.fenlatro.patient.ui.visit;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class MzVisitImportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.visit.MzVisitImportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card, "field 'mTvCard'");
    target.mTvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_find, "method 'onFindClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFindClick();
        }
      });
  }

  public static void reset(com.fenlatro.patient.ui.visit.MzVisitImportActivity target) {
    target.mTvName = null;
    target.mTvCard = null;
    target.mListView = null;
  }
}
