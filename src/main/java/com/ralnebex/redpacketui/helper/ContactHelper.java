package com.ralnebex.redpacketui.helper;

import android.icu.text.Transliterator;

/**
 * Pinyin of a nickname for the A-Z index of the member list ("张三" gives "zhang san"), through the
 * platform's Han-Latin transliteration; other text comes back as it is.
 */
public final class ContactHelper {
    private static ContactHelper instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    public String getPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        return toLatin.transliterate(text).trim();
    }
}
