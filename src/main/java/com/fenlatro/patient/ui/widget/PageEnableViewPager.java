package com.fenlatro.patient.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched off (pages then change only through
 * setCurrentItem, e.g. from the tabs). Swiping is on by default.
 */
public class PageEnableViewPager extends ViewPager {
    private boolean pageEnabled = true;

    public PageEnableViewPager(Context context) {
        super(context);
    }

    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageEnabled(boolean enabled) {
        pageEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onTouchEvent(ev);
    }
}
