package com.fenlatro.patient.helper;

import com.fenlatro.patient.app.AppConfig;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 建好拍照图片的存放目录 */
    public static String createTakePhotoPath() {
        File dir = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }
}
