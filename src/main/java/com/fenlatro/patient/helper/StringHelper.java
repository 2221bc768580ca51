/*
 * Treats null and whitespace-only strings alike as empty.
 */
package com.fenlatro.patient.helper;

public class StringHelper {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
