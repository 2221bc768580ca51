/*
 * An ImageView that center-crops its picture and then clips the drawing to the largest circle that
 * fits inside the padded content area.
 */
package com.fenlatro.patient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture center-cropped into a circle (avatars).
 */
public class CircleImageView extends ImageView {
    /**
     * A single Path is reused and reset on every draw instead of being allocated each frame.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Center-crop fills the square around the circle, so the clipped picture has no empty
        // edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100x80 view with 10px padding on every side gives w=80 and h=60, a center at
        // (50,40) and a radius of 30.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        circle.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Saving first and restoring to that count after drawing keeps the circular clip from
        // affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
