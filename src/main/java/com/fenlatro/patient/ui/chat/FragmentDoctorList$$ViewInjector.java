/*
 * Binds FragmentDoctorList's frame layout to the fl_container view after the base fragment's
 * injector has bound its inherited views, and reset clears them in the same order.
 */
package com.fenlatro.patient.ui.chat;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment$$ViewInjector;

public class FragmentDoctorList$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FragmentDoctorList target, Object source)
    {
        BaseRecyViewFragment$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails when the source has no fl_container view, and the quoted text
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.fl_container, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) view;

    }

    public static void reset(FragmentDoctorList target)
    {
        BaseRecyViewFragment$$ViewInjector.reset(target);

        target.mFrameLayout = null;
    }
}
