package com.ralnebex.redpacketui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnebex.redpacketsdk.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads an ID photo scaled down to at most about 1024 px a side, and saves it as a JPEG in the
 * SDK's image folder for the upload.
 */
public final class BitmapUtil {
    private static final int MAX_SIDE = 1024;

    private BitmapUtil() {
    }

    public static Bitmap loadImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Returns the saved file's path, or "" when there is no picture or it cannot be written. */
    public static String saveBitmapToSDcard(Context context, Bitmap bitmap) {
        File dir = FileUtil.getInstance().getImagePath();
        if (bitmap == null || dir == null) {
            return "";
        }
        dir.mkdirs();
        File file = new File(dir, FileUtil.getInstance().createImageName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }
}
