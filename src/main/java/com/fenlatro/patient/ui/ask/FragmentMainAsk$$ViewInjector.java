/*
 * Wires the two buttons of a FragmentMainAsk view to its askList and newAsk methods through
 * ButterKnife's Finder; reset has nothing to clear because no fields are bound here, only click
 * listeners.
 */
package com.fenlatro.patient.ui.ask;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class FragmentMainAsk$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentMainAsk target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if btn_list is absent from the
        // layout, so both button ids must exist in the inflated view.
        view = finder.findRequiredView(source, R.id.btn_list, "method 'askList'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.askList();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_ask, "method 'newAsk'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.newAsk();
                    }
                });
    }

    public static void reset(FragmentMainAsk target) {
    }
}
