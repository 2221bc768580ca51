/*
 * Binds the drug-record screen's views to the activity's fields and attaches click listeners that
 * call its handlers. inject must run after the layout is set so that the ids resolve. reset clears
 * the view fields that inject filled.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class AddDrugRecordActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here. The description string names
   * the binding in that failure message. Views are cast to the field types the activity declares.
   */
  public static void inject(ButterKnife.Finder finder, final AddDrugRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hosname, "field 'mTvHosName'");
    target.mTvHosName = (TextView) view;
    // The begin-date view is both stored and clickable; a click opens the date picker.
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onShowDateTimePicker'");
    target.mTvBeginDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onShowDateTimePicker();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) view;
    // The add and save buttons are never stored as fields; only their click listeners are
    // attached.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
  }
  /**
   * Only the three field references are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(AddDrugRecordActivity target) {
    target.mTvHosName = null;
    target.mTvBeginDate = null;
    target.mListView = null;
  }
}
