package com.fenlatro.patient.helper.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照(并裁剪)或从相册选图，结果经 CameraResult 回调图片路径。
 * 请求码：1001 拍照，1002 相册，1003 裁剪
 */
public class CameraProxy {
    public static final int REQ_CAMERA = 1001;
    public static final int REQ_ALBUM = 1002;
    public static final int REQ_CROP = 1003;
    public static final int REQ_CROP_ALBUM = 1005;

    private final Activity activity;
    private final CameraResult result;
    private String photoPath;
    private String cropPath;

    public CameraProxy(Activity activity, CameraResult result) {
        this.activity = activity;
        this.result = result;
    }

    private String newFile(String dir, String suffix) {
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        return new File(d, System.currentTimeMillis() + suffix).getAbsolutePath();
    }

    public void getPhoto2CameraCrop(String dir) {
        photoPath = newFile(dir, ".jpg");
        cropPath = newFile(dir, "_crop.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    public void getPhoto2Album(String dir) {
        cropPath = newFile(dir, "_crop.jpg");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_ALBUM);
    }

    private void crop(Uri source, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", "JPEG");
        // cropPath is gone when the screen was re-created while the picker was open
        if (cropPath != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
            activity.startActivityForResult(intent, requestCode);
        } else {
            // 没有裁剪程序：直接用原图
            result.onSuccess(pathOf(source));
        }
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c == null) {
            return uri.getPath();
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            result.onFail(null);
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                if (photoPath == null) {
                    result.onFail(null);
                } else {
                    crop(Uri.fromFile(new File(photoPath)), REQ_CROP);
                }
                break;
            case REQ_ALBUM:
                String path = data == null ? null : pathOf(data.getData());
                if (path == null) {
                    result.onFail(null);
                } else {
                    crop(Uri.fromFile(new File(path)), REQ_CROP_ALBUM);
                }
                break;
            case REQ_CROP:
            case REQ_CROP_ALBUM:
                result.onSuccess(cropPath);
                break;
        }
    }
}
