/*
 * Shows the image whose file path is saved in preferences, fitted to the screen, and closes on a
 * tap. If the file cannot be decoded, decodeFile returns null and the view stays empty.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;

/**
 * 图片预览：显示偏好设置中保存的图片路径
 */
public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(
                ECPreferences.getString(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH)));
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
