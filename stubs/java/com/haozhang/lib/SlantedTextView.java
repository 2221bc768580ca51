/*
 * Stand-in for haozhang's SlantedTextView (com.haozhang.lib), which no registry serves.
 * Only the member the app calls, setText: the view draws a slanted band across its top-right corner
 * with the text on it.
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public SlantedTextView(Context context) {
        super(context);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.isEmpty()) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float band = Math.min(w, h) / 3f;
        Path path = new Path();
        path.moveTo(w - 2 * band, 0);
        path.lineTo(w - band, 0);
        path.lineTo(w, band);
        path.lineTo(w, 2 * band);
        path.close();
        mPaint.setColor(0xffff5a5f);
        canvas.drawPath(path, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(band * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(45, w - band, band);
        canvas.drawText(mText, w - band, band + mPaint.getTextSize() / 3, mPaint);
        canvas.restore();
    }
}
