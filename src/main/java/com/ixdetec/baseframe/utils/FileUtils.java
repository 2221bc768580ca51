package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.bqmmsdk.utils.FastClickChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the emoji cache: package folders, the names downloads are saved under, GIF frames.
 */
public class FileUtils {

    /** Deletes a folder (or file) of the cache, given relative to the cache root. */
    public static void deleteFile(Context context, String relativePath) {
        FastClickChecker.deleteDir(FastClickChecker.getCacheDirectory(context, relativePath), true);
    }

    /** Local file of an emoji: kind 1 its thumbnail, 2 its main image (as DownloadTask names them). */
    public static String getEmojiPath(Context context, String packageGuid, String emojiGuid, int kind) {
        File dir = FastClickChecker.getCacheDirectory(context, "mmemoji_cache" + File.separator + packageGuid);
        String name = kind == 1 ? "THUMB_" + emojiGuid + ".png" : "IMAGE_" + emojiGuid + ".gif";
        return new File(dir, name).getAbsolutePath();
    }

    public static void saveBitmap(String dir, Bitmap bitmap, String name) {
        new File(dir).mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            KJLoger.debug("saveBitmap " + name + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
