/*
 * Stand-in for haozhang SlantedTextView (com.haozhang.lib, not served here). Only the member the app calls:
 * setText; the corner label is drawn as a rotated text.
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public SlantedTextView(Context context) {
        super(context);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(45, getWidth() / 2f, getHeight() / 2f);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
        canvas.restore();
    }
}
