/*
 * Wires the registration row of AppointmentMainActivity to its click handler. inject looks up the
 * required view in the given source and forwards every click, with the clicked view, to
 * target.onRegistrationClick.
 */
package com.fenlatro.patient.ui.query;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class AppointmentMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.query.AppointmentMainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_registration, "method 'onRegistrationClick'");
        view.setOnClickListener(
        new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onRegistrationClick(p0);
            }
        });
    }

    /**
     * There is nothing to clear, since inject stores no view fields on the target.
     */
    public static void reset(com.fenlatro.patient.ui.query.AppointmentMainActivity target) {
    }
}
