/*
 * Downloads one item of an emoji package in a worker thread and reports the outcome through a
 * Handler. An item is either a single image (the tab icon, a thumbnail or a main GIF) or the whole
 * package zip, and it is saved into a cache directory for that package. The manager creates one
 * worker per item, calls setEmojiInfo or setPackageDownload, then submits it to an executor, and
 * run picks the path from the package flag. All workers of one package share one task object. Each
 * success adds one to its progress, and the worker that makes progress equal the total saves the
 * emoji list and sends message 10.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.bqmmsdk.utils.DownloadTask.DownloadState;
import com.ixdetec.bqmmsdk.utils.FastClickChecker;
import com.ixdetec.bqmmsdk.utils.Md5Utils;
import com.ixdetec.bqmmsdk.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

public class DownloadTask implements Runnable {

    /**
     * A static lock shared by every worker of every package, so that concurrent increments of a
     * shared task's progress and the completion check that follows do not interleave.
     */
    private static Object downloadLock = new Object();
    /**
     * Holds the item's index in the manager's list. Only 0 is special: it names the tab icon file
     * whatever emojiType holds.
     */
    private int type;
    private String url;
    /**
     * "1" selects the thumbnail PNG name and "2" the main GIF name; any other value leaves the
     * save name empty.
     */
    private String emojiType;
    private String emojiGuid;
    private boolean isPackageDownload;
    private Handler handler;
    private com.ixdetec.bqmmsdk.utils.DownloadTask task;
    /**
     * Counts the retries already made for the zip. Retries happen while it is at most 2, so values
     * 0, 1 and 2 each retry and 3 gives up: one first attempt plus three retries.
     */
    private int retryCount = 0;
    private File cacheDir;

    public DownloadTask(com.ixdetec.bqmmsdk.utils.DownloadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
        // The cache directory is resolved once, from the package guid; for guid "abc" the relative
        // path is "mmemoji_cache" + separator + "abc".
        cacheDir = FastClickChecker.getCacheDirectory(BQMM.getInstance().getApplicationContext(), getCachePath(task.getPackage().getGuid()));
    }

    /**
     * Must be called before run for per-image workers; type receives the loop index from the
     * manager and emojiType receives the item kind string.
     */
    public void setEmojiInfo(String url, int type, String emojiType, String emojiGuid) {
        this.url = url;
        this.type = type;
        this.emojiType = emojiType;
        this.emojiGuid = emojiGuid;
    }

    public void setPackageDownload(Boolean isPackageDownload) {
        this.isPackageDownload = isPackageDownload;
    }

    private String getCachePath(String guid) {
        return "mmemoji_cache" + File.separator + guid;
    }

    @Override
    public void run() {
        // The flag defaults to false, so a worker that never had setPackageDownload called takes
        // the per-image path.
        if (!isPackageDownload) {
            downloadEmoji();
        } else {
            downloadPackage();
        }
    }

    private void downloadEmoji() {
        // The cache directory is measured before every download, and deleteDir is called on it
        // once it passes 20 MiB (20,971,520 bytes).
        long size = FastClickChecker.getDirSize(cacheDir);
        if (size > 1024 * 1024 * 20) {
            KJLoger.debug(cacheDir + " size has exceed limit." + size);
            FastClickChecker.deleteDir(cacheDir, false);
        }
        String savaName = "";
        // type 0 is checked first, so the first item gets the icon name even though its emojiType
        // is "0".
        if (type == 0) {
            savaName = "title_keyboard_icon.png";
        }else if (emojiType.equals("1")) {
            savaName = "THUMB_" + emojiGuid + ".png";
        } else if (emojiType.equals("2")) {
            savaName = "IMAGE_" + emojiGuid + ".gif";
        }
        Boolean downloadResult = ImageDownloader.download(url, cacheDir, savaName);
        if (downloadResult) {
            // Only main images, named with the IMAGE prefix, are split into frames. The GIF is
            // read back from the path FileUtils gives for kind 2, not built from cacheDir.
            if (savaName.startsWith("IMAGE")) {
                InputStream inputStream = null;
                GifDecoder gifDecoder = new GifDecoder(BQMM.getInstance()
                        .getApplicationContext());
                try {
                    inputStream = new FileInputStream(FileUtils.getEmojiPath(BQMM.getInstance().getApplicationContext(),task.getPackage().getGuid(),emojiGuid,2));
                    // The package guid is passed as the decoder's md5 argument, so the frames of
                    // every GIF in a package share one output directory and one preference key.
                    gifDecoder.decode(inputStream, emojiGuid,task.getPackage().getGuid());
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Progress counts only while the task is DOWNLOADING, so once its state changes, this
            // worker adds nothing and sends nothing. Example: three emoticons give a total of 7;
            // the seventh success saves the emojis and sends 10, and the six before it each send
            // 8.
            synchronized (downloadLock) {
                if (task.state.equals(DownloadState.DOWNLOADING)) {
                    task.setProgress(task.getProgress() + 1);
                    if (task.getProgress() == task.getTotal()) {
                        EmojiPackageManager.saveEmojis(task.getPackage(),
                                BQMM.getInstance().getApplicationContext(), task.getIsDefaultEmoji());
                        PreferenceUtils.putString(BQMM.getInstance().getApplicationContext(),
                                "package_downstate",
                                task.getPackage().getGuid(), "nomal");
                        task.state = DownloadState.DONE;
                        sendState(task, 10);
                    } else {
                        sendState(task, 8);
                    }
                }
            }
        } else {
            // A failed item sends 9 and adds no progress; task.state is left as it was.
            sendState(task, 9);
        }
    }
    private void downloadPackage() {
        // The timestamp query makes each attempt, retries included, request a different URL.
        String url = ServiceLocator.getServerUrl()
                + task.getPackage().getGuid() + ".zip"
                + "?timestamp=" + System.currentTimeMillis();
        long size = FastClickChecker.getDirSize(cacheDir);
        if (size > 1024 * 1024 * 20) {
            KJLoger.debug(cacheDir + " size has exceed limit." + size);
            FastClickChecker.deleteDir(cacheDir, false);
        }
        Boolean downloadResult = ImageDownloader.download(url, cacheDir, task.getPackage().getGuid() + ".zip");
        if (downloadResult) {
            File zipFile = new File(cacheDir, task.getPackage().getGuid() + ".zip");
            String md5Str = new String();
            try {
                Md5Utils md5Utils = new Md5Utils();
                md5Str = md5Utils.getFileMd5(zipFile);
                // A missing or empty expected md5 skips verification. Otherwise the computed
                // digest must equal it as a string, so letter case matters.
                if (task.getPackage().getMd5() == null || task.getPackage().getMd5().equals("")) {
                    new ZipUtils().unzip(zipFile, cacheDir.getAbsolutePath());
                } else {
                    if (task.getPackage().getMd5().toString().equals(md5Str)) {
                        new ZipUtils().unzip(zipFile, cacheDir.getAbsolutePath());
                    } else {
                        retryDownload(zipFile);
                        return;
                    }
                }
            } catch (ZipException e) {
                retryDownload(zipFile);
                KJLoger.debug("ZipException when Download Emoji");
                return;
            } catch (IOException e) {
                retryDownload(zipFile);
                KJLoger.debug("IOException when Download Emoji");
                return;
            } catch (ArrayIndexOutOfBoundsException e) {
                retryDownload(zipFile);
                KJLoger.debug("ArrayIndexOutOfBoundsException when Download Emoji");
                return;
            }
            // For zip mode the manager sets the total to 1, so the first successful unzip finishes
            // the task and sends 10.
            if (task.state.equals(DownloadState.DOWNLOADING)) {
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.getTotal()) {
                    EmojiPackageManager.saveEmojis(task.getPackage(),
                            BQMM.getInstance().getApplicationContext(), task.getIsDefaultEmoji());
                    PreferenceUtils.putString(BQMM.getInstance().getApplicationContext(),
                            "package_downstate",
                            task.getPackage().getGuid(), "nomal");
                    task.state = DownloadState.DONE;
                    sendState(task, 10);
                } else {
                    sendState(task, 8);
                }
            }
        } else {
            sendState(task, 9);
        }
    }

    /**
     * A retry calls downloadPackage again on the same worker, so retryCount keeps rising across
     * attempts. The zip is deleted in both branches, so no partial or mismatched archive stays in
     * the cache.
     */
    private void retryDownload(File zipFile) {
        if (retryCount <= 2) {
            retryCount ++;
            zipFile.delete();
            downloadPackage();
        } else {
            zipFile.delete();
            sendState(task, 9);
        }
    }

    /**
     * Puts the shared task in obj and the status code in what; the message is handled on the
     * Handler's own looper, not on this worker thread.
     */
    private void sendState(com.ixdetec.bqmmsdk.utils.DownloadTask downloadTask , int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = downloadTask;
        handler.sendMessage(message);
    }
}
