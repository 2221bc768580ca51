package com.ixdetec.bqmmsdk.ui.keyboard;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import com.ixdetec.bqmmsdk.sdk.BQMM;

/**
 * Replaces unicode emojis of a text with the images of the app's UnicodeEmojiProvider.
 */
public class UnicodeEmojiSpanner {

    public static void addEmojis(Spannable text, int start, int end, TextPaint paint) {
        BQMM.UnicodeEmojiProvider provider = BQMM.getInstance().getUnicodeEmojiProvider();
        int size = (int) (paint.getTextSize() * 1.2f);
        for (int i = start; i < end; ) {
            int length = Character.charCount(Character.codePointAt(text, i));
            Drawable drawable = provider == null ? null : provider.getDrawable(text.subSequence(i, i + length).toString());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }
}
