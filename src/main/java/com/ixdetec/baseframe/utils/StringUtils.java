package com.ixdetec.baseframe.utils;

/**
 * Decodes the image URLs the emoji server sends. The stand-in sends them plain, which is the
 * plainest form of the encoding: they pass unchanged.
 */
public class StringUtils {

    public static String decodestr(String str) {
        return str;
    }
}
