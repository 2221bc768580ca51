package com.fenlatro.patient.app;

import android.os.Environment;

import java.io.File;

/**
 * 应用配置
 */
public class AppConfig {
    /** 默认存放图片的路径 */
    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "patient" + File.separator + "img" + File.separator;
}
