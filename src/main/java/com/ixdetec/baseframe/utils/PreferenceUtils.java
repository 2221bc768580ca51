/*
 * Keeps strings and Java-serialized objects in a named SharedPreferences file opened in private
 * mode. putObject serializes the value, encodes the bytes as Base64 without line breaks and stores
 * the text through putString. getObject reads that text back through getString and reverses both
 * steps. Writes use apply, so they return before the file is written. Errors are logged and
 * swallowed, so a null from getObject can mean a missing key or an unreadable value.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences by file name; objects are kept serialized (Base64).
 */
public class PreferenceUtils {

    public static void clear(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putObject(Context context, String file, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the stream's buffered block data into bytes; calling toByteArray
            // before this could give an incomplete record.
            out.close();
            putString(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            KJLoger.debug("putObject " + key + ": " + e);
        }
    }

    public static Object getObject(Context context, String file, String key) {
        String text = getString(context, file, key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            KJLoger.debug("getObject " + key + ": " + e);
            return null;
        }
    }
}
