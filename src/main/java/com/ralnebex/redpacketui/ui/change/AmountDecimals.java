/*
 * Trims typed money amounts to two decimals and reads them as doubles, with empty or malformed
 * text counting as zero.
 */
package com.ralnebex.redpacketui.ui.change;

import android.text.Editable;

/**
 * Keeps a money input to two decimals: "12.345" becomes "12.34"; a leading dot becomes "0.".
 */
final class AmountDecimals {
    private AmountDecimals() {
    }

    static void trim(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot == 0) {
            s.insert(0, "0");
        } else if (dot > 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, text.length());
        }
    }

    static double parse(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
