/*
 * Binds SelectTxItemActivity's container, search box and clear icon, and routes their events to
 * the activity. Editor actions on the search box go to onSearch, whose boolean result tells the
 * editor whether the action was consumed. Every text change goes to onEdtText, and a tap on the
 * clear icon goes to onClear. reset only nulls the three fields, and the listeners stay attached
 * to the views.
 */
package com.fenlatro.patient.ui.plan;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class SelectTxItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.plan.SelectTxItemActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = (android.widget.FrameLayout) view;
    // One view carries the field and two handlers, so both listeners below are attached to the
    // same EditText.
    view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtText'");
    target.mEdtSearch = (android.widget.EditText) view;
    ((android.widget.TextView) view).setOnEditorActionListener(
      new android.widget.TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(
          android.widget.TextView p0,
          int p1,
          android.view.KeyEvent p2
        ) {
          // The activity's return value is passed straight back. true marks the action as handled,
          // so the editor does not run its default handling.
          return target.onSearch(p0, p1, p2);
        }
      });
    ((android.widget.TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
          @Override
          public void onTextChanged(
              java.lang.CharSequence p0, 
              int p1, 
              int p2, 
              int p3
          ) {
              // Only onTextChanged is forwarded. The other two TextWatcher callbacks are required
              // by the interface and do nothing.
              target.onEdtText(p0, p1, p2, p3);
          }

          @Override
          public void beforeTextChanged(
              java.lang.CharSequence p0, 
              int p1, 
              int p2, 
              int p3
          ) {
          }
          
          @Override
          public void afterTextChanged(
              android.text.Editable p0
          ) {
          }
      });
    // The clear icon is both stored as a field and given a click handler.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
    target.mIvClear = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClear();
        }
      });
  }

  public static void reset(com.fenlatro.patient.ui.plan.SelectTxItemActivity target) {
    target.mFlContainer = null;
    target.mEdtSearch = null;
    target.mIvClear = null;
  }
}
