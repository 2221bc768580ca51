package com.fenlatro.patient.helper.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera (then cropped) or from the album, and reports its file path to a
 * CameraResult. The activity starts the intents and must hand its results for the request codes
 * 1001..1005 to {@link #onResult(int, int, Intent)}.
 */
public class CameraProxy {
    /** the camera took the photo that is cropped next */
    public static final int REQUEST_CAMERA_CROP = 1002;
    /** the crop is done */
    public static final int REQUEST_CROP = 1003;
    /** a picture was picked in the album */
    public static final int REQUEST_ALBUM = 1005;

    private final Activity activity;
    private final CameraResult result;
    private String dir;
    private String photoPath;
    private String cropPath;

    public CameraProxy(Activity activity, CameraResult result) {
        this.activity = activity;
        this.result = result;
    }

    /** Takes a photo with the camera into the folder dir, then lets the user crop it. */
    public void getPhoto2CameraCrop(String dir) {
        this.dir = dir;
        photoPath = newFile("IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, REQUEST_CAMERA_CROP);
    }

    /** Lets the user pick a picture in the album; it is copied into the folder dir. */
    public void getPhoto2Album(String dir) {
        this.dir = dir;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            result.onFail(requestCode == REQUEST_ALBUM ? null : requestCode == REQUEST_CROP ? cropPath : photoPath);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_CROP:
                crop(Uri.fromFile(new File(photoPath)));
                break;
            case REQUEST_CROP:
                result.onSuccess(cropPath);
                break;
            case REQUEST_ALBUM:
                String path = data == null || data.getData() == null ? null : copyToDir(data.getData());
                if (path == null) {
                    result.onFail(null);
                } else {
                    result.onSuccess(path);
                }
                break;
            default:
                break;
        }
    }

    private void crop(Uri source) {
        cropPath = newFile("CROP_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        intent.putExtra("outputFormat", "JPEG");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            // no crop screen on this device: the photo is used as taken
            result.onSuccess(photoPath);
        }
    }

    // the picked picture may live in any content provider: copy it into a file of our own
    private String copyToDir(Uri uri) {
        String path = newFile("IMG_");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return path;
        } catch (IOException e) {
            Log.w("CameraProxy", "can't read " + uri, e);
            return null;
        }
    }

    private String newFile(String prefix) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, prefix + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
