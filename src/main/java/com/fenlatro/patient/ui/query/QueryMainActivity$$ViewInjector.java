/*
 * Binds the two rows of QueryMainActivity to their click handlers. inject looks up each required
 * view in the given source and forwards its clicks, with the clicked view, to onTestQueryClick or
 * onAppointMentClick.
 */
package com.fenlatro.patient.ui.query;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class QueryMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.query.QueryMainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_test, "method 'onTestQueryClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onTestQueryClick(p0);
            }
        });
        // The local view is reused for the second lookup. The first listener is already attached,
        // so reassigning the variable does not affect it.
        view = finder.findRequiredView(source, R.id.rl_appointment, "method 'onAppointMentClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onAppointMentClick(p0);
            }
        });
    }

    public static void reset(com.fenlatro.patient.ui.query.QueryMainActivity target) {
    }
}
