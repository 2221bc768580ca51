/*
 * Draws the store's download button in one of two looks, chosen by state. State 0 is a 2-pixel
 * frame in borderColor, and state 1 is a grey bar filled from the left in teal up to progress
 * percent. The text is drawn on top in both looks. State and progress are set separately, and
 * setIdle resets both.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The download button of the store: a framed text (state 0) or, while downloading (state 1), a
 * bar filled to the progress with the percentage as text.
 */
public class DownloadButton extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    /**
     * A value of -1 means there is no progress; onDraw clamps negative values to 0, so the fill
     * stays empty.
     */
    private float progress = -1;
    private int borderColor = 0xffbcbcbc;
    private int downloadingTextColor = Color.WHITE;

    public DownloadButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    /** The text with the progress in percent; a negative progress shows the text alone. */
    public void setProgressText(String text, float progress) {
        this.progress = progress;
        // For example, "Downloading" with 42.6 shows "Downloading 43%".
        setText(progress < 0 ? text : text + " " + Math.round(progress) + "%");
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setButtonState(int state) {
        this.state = state;
        if (state == 1) {
            // The text colour changes only when entering state 1; setIdle does not restore it.
            setTextColor(downloadingTextColor);
        }
        invalidate();
    }

    public int getButtonState() {
        return state;
    }

    public void setIdle() {
        state = 0;
        progress = -1;
        invalidate();
    }

    public void setDownloadingTextColor(int color) {
        downloadingTextColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffbcbcbc);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(0xff36cab6);
            // For example, a width of 200 and progress 42.6 fill 85.2 pixels.
            canvas.drawRect(0, 0, getWidth() * Math.max(progress, 0) / 100f, getHeight(), paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(borderColor);
            // The inset of 1 keeps the centred 2-pixel stroke inside the view's bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        }
        // This runs last so the text lands over the bar or frame.
        super.onDraw(canvas);
    }
}
