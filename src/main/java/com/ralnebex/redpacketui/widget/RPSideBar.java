/*
 * Draws a column of 27 labels, A to Z then "#", spread evenly down the view's height, and maps
 * each touch's y position to one of them. onTouchEvent keeps the touched index in chosen, which
 * onDraw shows in bold. The listener and the letter TextView are told only when that index
 * changes, so sliding inside one cell reports once. Lifting or cancelling clears chosen and hides
 * the letter view.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside the member list: touching or sliding over a letter tells the listener and
 * shows the letter in the given TextView until the finger lifts.
 */
public class RPSideBar extends View {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideBarListener listener;
    private TextView letterView;
    private int chosen = -1;

    public RPSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        letterView = textView;
    }

    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal cell, and text size is 80% of the smaller of cell height and
        // view width. Example: height 540 and width 40 give cell 20 and size min(16, 32) = 16,
        // with each baseline 4 px above its cell's bottom.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == chosen);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give (int)(100 / 540 * 27) = 5, "F". A touch below the
        // view gives 27 or more, which the range check ignores, and a zero height gives -1.
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (letterView != null) {
                letterView.setVisibility(INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onLetterSelected(LETTERS[index]);
            }
            if (letterView != null) {
                letterView.setText(LETTERS[index]);
                letterView.setVisibility(VISIBLE);
            }
        }
        // Redraws on every event so the bold label follows chosen; returning true keeps the MOVE
        // and UP events of the gesture coming here.
        invalidate();
        return true;
    }

    public interface SideBarListener {
        void onLetterSelected(String letter);
    }
}
