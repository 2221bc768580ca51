/*
 * Wires PatientListActivity's search box to the activity. inject looks up the required view by id,
 * stores it as an EditText in mEdtSearch, and installs an editor-action listener that hands every
 * action to target.onSearch and returns its boolean as the listener's result; reset clears the
 * field again.
 */
package com.fenlatro.patient.ui.chat;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class PatientListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.chat.PatientListActivity target, Object source) {
        View view;
        // The description string names the field and method needing this view, for the error
        // raised when the id is absent from source.
        view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch' and method 'onSearch'");
        target.mEdtSearch = (EditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onSearch(p0, p1, p2);
            }
        });
    }

    /**
     * Only nulls the field; the listener stays on the view.
     */
    public static void reset(com.fenlatro.patient.ui.chat.PatientListActivity target) {
        target.mEdtSearch = null;
    }
}
