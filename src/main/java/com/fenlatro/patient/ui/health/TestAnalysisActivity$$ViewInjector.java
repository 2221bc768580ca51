/*
 * Binds the activity's TextView with id tv_name on inject and drops the reference on reset; the
 * lookup fails if the layout has no tv_name.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class TestAnalysisActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, TestAnalysisActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) view;
    }

    public static void reset(TestAnalysisActivity target) {
        target.mTvName = null;
    }
}
