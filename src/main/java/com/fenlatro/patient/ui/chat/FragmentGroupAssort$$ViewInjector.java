/*
 * Binds the four views of FragmentGroupAssort's layout into its fields and sends their events to
 * the fragment's handlers. inject looks up each view by id through the Finder and casts it into
 * the matching field. It then forwards clear-icon clicks to onClear, and search-box editor actions
 * and text changes to onSearch and onEdtTextChange. reset nulls the same four fields but leaves
 * the listeners attached to the views.
 */
package com.fenlatro.patient.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class FragmentGroupAssort$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentGroupAssort target, Object source) {
        View view;
        // The description string is what ButterKnife puts in its error when a required view is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.expandableListView, "field 'mExpandableListView'");
        target.mExpandableListView = (ExpandableListView) view;
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
        target.mIvClear = (ImageView) view;
        // The anonymous listener captures target, which is why the parameter is final; the view
        // holds a reference to the fragment while the listener is attached.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClear();
                    }
                }
        );
        // The one EditText gets both an editor-action listener and a text watcher, and casting to
        // TextView is enough because both hooks are defined there.
        view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtTextChange'");
        target.mEdtSearch = (EditText) view;
        ((TextView) view).setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                        // The handler's boolean is returned as is, so onSearch alone decides
                        // whether the IME action counts as consumed.
                        return target.onSearch(p0, p1, p2);
                    }
                }
        );
        ((TextView) view).addTextChangedListener(
                new TextWatcher() {
                    // Only onTextChanged is forwarded; beforeTextChanged and afterTextChanged
                    // exist to satisfy TextWatcher and do nothing.
                    @Override
                    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                        target.onEdtTextChange(p0, p1, p2, p3);
                    }

                    @Override
                    public void afterTextChanged(Editable p0) {

                    }
                }
        );
    }

    /**
     * After this the fragment's view fields stay null until inject runs again.
     */
    public static void reset(FragmentGroupAssort target) {
        target.swipeLayout = null;
        target.mExpandableListView = null;
        target.mIvClear = null;
        target.mEdtSearch = null;
    }
}
