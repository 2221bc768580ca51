/*
 * Keeps a local error log in the app cache directory and decides when to upload it. Callers run
 * init once with a Context and then use getInstance. writeObjectToFile appends serialized entries
 * to log.txt and stores the entry count and first-write time in RPPreferenceManager. checkUpload
 * compares those two values with its thresholds; once either is met, uploadLog reads every entry
 * back, turns each into JSON and passes the array text to UploadLogPresenter. deleteFile removes
 * the file and resets both stored values so counting starts over.
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.presenter.impl.UploadLogPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

    /**
     * Singleton slot, filled only by init.
     */
    private static volatile FileUtil fileUtil = null;
    private Context mContext;
    private static final String imageDir = "photo" + File.separator + "images";

    private FileUtil(Context context) {
        mContext = context;
    }

    /**
     * Throws until init has run at least once.
     */
    public static synchronized FileUtil getInstance() {
        if(fileUtil == null) {
            throw new RuntimeException("please init first!");
        }
        return fileUtil;
    }

    /**
     * Only the first call creates the instance; later calls keep the first Context and ignore the
     * new one.
     */
    public static synchronized void init(Context context) {
        if(fileUtil == null) {
            fileUtil = new FileUtil(context);
        }
    }

    /**
     * Uploads when the file holds at least 10 entries or is at least 30 minutes old. For example,
     * 4 entries and an initTime 30 minutes after creation still upload and return true. The log
     * file is left in place.
     */
    public boolean checkUpload(long initTime) {
        // log.txt 是否存在
        if (isExistFile()) {
            // 文件存在，是否到达上传条件
            if (getFileItemCount() >= 10 ||
                    getDifferenceTime(initTime) >= 30) {
                uploadLog();
                return true;
            }
        }
        return false;
    }

    public String createImageName() {
        return String.valueOf(new Date().getTime()) + ".png";
    }

    /**
     * Returns null on JSONException, so callers must check; uploadLog drops such entries.
     */
    public JSONObject createJsonObject(ErrorLogBean data) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("name", data.getName());
            object.put("url", data.getUrl());
            object.put("timestamp", data.getTimestamp());
            object.put("errorMsg", data.getErrorMsg());
            object.put("request-id", data.getRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Copies the five strings into a new bean unchanged.
     */
    public ErrorLogBean createObject(String name, String url, String time, String errorMsg, String requestId) {
        ErrorLogBean errorLogBean = new ErrorLogBean();
        errorLogBean.setName(name);
        errorLogBean.setUrl(url);
        errorLogBean.setTimestamp(time);
        errorLogBean.setErrorMsg(errorMsg);
        errorLogBean.setRequestId(requestId);
        return errorLogBean;
    }

    /**
     * The preferences are reset before the file check, so the count and the time restart even when
     * no file exists.
     */
    public void deleteFile() {
        RPPreferenceManager.getInstance().setFileLength(0);
        RPPreferenceManager.getInstance().setCreateFileTime(0);
        File file = new File(getExternalPath(), "log.txt");
        if (file.exists())
            file.delete();
    }

    public long getDifferenceTime(long startTime) {
        // minutes from the log file's creation to startTime
        long createTime = RPPreferenceManager.getInstance().getCreateFileTime();
        // Integer minutes, truncated: a file created at time 0 with startTime 1,800,000 gives 30,
        // while 1,799,999 gives 29.
        return (startTime - createTime) / (60 * 1000);
    }

    public String getExternalPath() {
        // The cache directory is returned only while external storage is mounted. Otherwise the
        // empty string is returned, which the other methods treat as "no log location".
        if (isExistSdCard()) {
            return mContext.getCacheDir().toString();
        }
        return "";
    }

    public int getFileItemCount() {
        return RPPreferenceManager.getInstance().getFileLength();
    }

    public ArrayList<ErrorLogBean> getFileToArray() {
        ArrayList<ErrorLogBean> items = new ArrayList<ErrorLogBean>();
        if (!TextUtils.isEmpty(getExternalPath())) {
            File file = new File(getExternalPath(), "log.txt");
            if (file.exists()) {
                FileInputStream fileIn = null;
                ObjectInputStream objectIn = null;
                try {
                    fileIn = new FileInputStream(file);
                    objectIn = new ObjectInputStream(fileIn);
                    // Reads until the file stream reports no bytes left. Any exception stops the
                    // loop and returns the entries read so far. A single ObjectInputStream works
                    // only because the writer keeps one stream header per file.
                    while (fileIn.available() > 0) {
                        ErrorLogBean item = (ErrorLogBean) objectIn.readObject();
                        items.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (objectIn != null) {
                            objectIn.close();
                        }
                        if (fileIn != null) {
                            fileIn.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return items;
    }

    public File getImagePath() {
        if (isExistSdCard()) {
            // Builds photo/images under the external storage root. Returns null when storage is
            // not mounted; the directory itself is not created here.
            return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + imageDir);
        }
        return null;
    }

    public boolean isExistFile() {
        if(TextUtils.isEmpty(getExternalPath())) {
            return false;
        }
        File file = new File(getExternalPath(), "log.txt");
        return file.exists();
    }

    public boolean isExistSdCard() {
        return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void uploadLog() {
        ArrayList<ErrorLogBean> items = getFileToArray();
        // Nothing is uploaded when the file is missing or yields no entries. The posted text is
        // the list's bracketed, comma-separated JSON of each entry.
        if (items.size() != 0) {
            ArrayList<JSONObject> arrays = new ArrayList<JSONObject>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject object = createJsonObject(items.get(i));
                if (object != null)
                    arrays.add(object);
            }
            // 上传日志文件
            new UploadLogPresenter(mContext).uploadLog(arrays.toString());
        }
    }

    /**
     * Returns true only after the object is written and the stored count is raised. It returns
     * false for a null object, unmounted storage or any exception.
     */
    public boolean writeObjectToFile(Object object) {
        ObjectOutputStream objOutStream = null;
        FileOutputStream fileOut = null;
        if (isExistSdCard() && !TextUtils.isEmpty(getExternalPath())) {
            if (object != null) {
                File file = new File(getExternalPath(), "log.txt");
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                        // The creation time is set only when the file is new, which is why
                        // getDifferenceTime measures from the first entry.
                        RPPreferenceManager.getInstance().setCreateFileTime(System.currentTimeMillis());
                        fileOut = new FileOutputStream(file);
                        objOutStream = new ObjectOutputStream(fileOut);
                    } else {
                        fileOut = new FileOutputStream(file, true);
                        objOutStream = new ObjectOutputStream(fileOut);
                        // 追加时去掉新写入的 4 字节流头
                        long footPosition = fileOut.getChannel().position() - 4;
                        // The ObjectOutputStream constructor has already appended its header, so
                        // the position minus 4 is the old file length. Cutting the file there
                        // leaves one header at the start for all entries.
                        fileOut.getChannel().truncate(footPosition);
                    }
                    objOutStream.writeObject(object);
                    objOutStream.flush();
                    // write 后写入日志文件的数量
                    int count = RPPreferenceManager.getInstance().getFileLength() + 1;
                    // The entry count is kept in preferences, not derived from the file, so it
                    // drifts if the file changes by other means.
                    RPPreferenceManager.getInstance().setFileLength(count);
                    return true;
                } catch (Exception e) {
                    return false;
                } finally {
                    try {
                        if (fileOut != null) {
                            fileOut.close();
                        }
                        if (objOutStream != null) {
                            objOutStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
