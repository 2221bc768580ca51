/*
 * Connects AddCheckTestActivity to its layout. inject looks up each view by id in source and
 * assigns mTvHosName, mEdtContent and mTvBeginDate. It also attaches click listeners that call
 * onShowDateTimePicker, onSelectClass and onSaveClick. reset drops the three field references.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class AddCheckTestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddCheckTestActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_hosname, "field 'mTvHosName'");
    target.mTvHosName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
    target.mEdtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onShowDateTimePicker'");
    target.mTvBeginDate = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onShowDateTimePicker();
      }
    });
    // The arrow and save views are only clicked, so they are wired to handler methods and not
    // stored in a field.
    view = finder.findRequiredView(source, R.id.tv_arrow, "method 'onSelectClass'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onSelectClass();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  /**
   * The button views hold no field, so only the three stored view fields need clearing.
   */
  public static void reset(AddCheckTestActivity target) {
    target.mTvHosName = null;
    target.mEdtContent = null;
    target.mTvBeginDate = null;
  }
}
