/*
 * Draws letter bands as a RecyclerView decoration over MemberAdapter's live list. getItemOffsets
 * reserves space above each row that starts a section, and onDraw paints the band and its letter
 * into that space. Both ask startsSection, which reads the adapter data on every call. The band
 * height is measured on the first layout and cached in height until onDataChanged resets it.
 */
package com.ralnebex.redpacketui.callback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.ralnebex.redpacketui.adapter.MemberAdapter;

/**
 * Letter headers of the group member list: a header band with the sort letter above the first
 * member of each letter (none for the "anyone" entry, letter "$"). onDataChanged drops what was
 * worked out for the old list.
 */
public class DataChangeCallback extends RecyclerView.ItemDecoration {
    private final MemberAdapter adapter;
    private final Paint band = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means the band has not been measured yet.
     */
    private int height = -1;

    public DataChangeCallback(MemberAdapter adapter) {
        this.adapter = adapter;
        band.setColor(Color.parseColor("#F2F2F2"));
        text.setColor(Color.parseColor("#999999"));
    }

    public void onDataChanged() {
        height = -1;
    }

    private boolean startsSection(int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        String letter = adapter.getData().get(position).sortLetters;
        // A row starts a section when it is the first row or its letter differs from the row
        // above. This relies on the list being sorted, so that equal letters are adjacent.
        return !"$".equals(letter) && (position == 0
                || !String.valueOf(letter).equals(adapter.getData().get(position - 1).sortLetters));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (height < 0) {
            // Converts 24dp to pixels; at density 2 the band is 48px high and the letter 24px.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics());
            text.setTextSize(height / 2f);
        }
        // getChildAdapterPosition may return NO_POSITION, which startsSection treats as out of
        // range, so no offset is added.
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // The band fills the offset reserved above the child. With a 48px band, the
                // letter's baseline sits 16px above the row and 24px in from the left padding.
                int top = child.getTop() - height;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), band);
                c.drawText(adapter.getData().get(position).sortLetters, parent.getPaddingLeft() + height / 2f,
                        child.getTop() - height / 3f, text);
            }
        }
    }
}
