/*
 * Shows or hides a view by animating its layout height frame by frame. expand measures the view's
 * full height at its parent's width, grows it from 1 px to that height and finally hands back
 * WRAP_CONTENT. collapse shrinks from the current measured height and sets GONE on the last frame.
 * Both last one millisecond per dp of height.
 */
package com.fenlatro.patient.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands / collapses a view by animating its height.
 */
public class AnimUtils {

    public static void expand(final View v) {
        // The parent must already be laid out, because its exact width decides how tall the
        // content measures when height is unlimited.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1; // 0 would not lay the view out on older versions
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT, so later content changes resize the
                // view instead of leaving the measured height fixed.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration(v, targetHeight));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration(v, initialHeight));
        v.startAnimation(a);
    }

    // 1 dp per ms
    private static long duration(View v, int height) {
        // Dividing pixels by density gives dp, so 300 px at density 2.0 lasts 150 ms.
        return (long) (height / v.getContext().getResources().getDisplayMetrics().density);
    }
}
