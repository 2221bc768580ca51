/*
 * Stand-in for carbs' AvatarImageView (cn.carbs.android.avatarimageview.library), which no registry serves.
 * Only the members the app calls: an ImageView that, once setTextAndColor is called, draws a filled circle
 * of that colour with the text in its middle (a badge or a letter avatar); COLORS is its palette.
 */
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public static final int[] COLORS = {0xff44bb66, 0xff55ccdd, 0xffbb7733, 0xffff6655,
            0xffffbb44, 0xff44aaff, 0xff9966cc, 0xffee6699};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private int mBgColor;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAndColor(String text, int bgColor) {
        mText = text;
        mBgColor = bgColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(mBgColor);
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(Math.min(cx, cy));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
