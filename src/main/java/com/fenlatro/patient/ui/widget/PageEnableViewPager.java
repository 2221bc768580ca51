package com.fenlatro.patient.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the archive, health-record and patient screens (pages change by swipe and from the tabs).
 */
public class PageEnableViewPager extends ViewPager {

    public PageEnableViewPager(Context context) {
        super(context);
    }

    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
