/*
 * Stand-in for carbs AvatarImageView (cn.carbs.android.avatarimageview.library, not served here). Only the members
 * the app calls: a round avatar that shows a short text on a coloured circle (setTextAndColor) and the COLORS table.
 */
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {
    public static final int[] COLORS = {0xFF1ABC9C, 0xFF3498DB, 0xFF9B59B6, 0xFFF1C40F, 0xFFE67E22, 0xFFE74C3C,
            0xFF34495E, 0xFF95A5A6};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int color;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAndColor(String text, int color) {
        this.text = text;
        this.color = color;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) {
            super.onDraw(canvas);
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
