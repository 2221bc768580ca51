/*
 * A singleton that schedules package downloads, with at most two packages active and the rest
 * waiting in a FIFO queue. handleDownloadRequest records the package as downloading in
 * preferences. It then either queues the task or starts it. A package without an emoticon list
 * first has its details requested with a PackageDetailCallback; otherwise per-image or zip workers
 * run on a ten-thread pool. Workers report to a DownloadHandler built on this manager.
 * onPackageDownloaded frees the finished task's slot and starts the next waiting task. saveEmojis
 * builds an EmojiBundle from the converted package and one Emoji per emoticon.
 */
package com.ixdetec.bqmmsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.bqmmsdk.utils.EmojiPackageConverter;
import com.ixdetec.sop.api.endpoints.EmoticonPackageApi;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

@SuppressLint("NewApi")
public class EmojiPackageManager {
    /**
     * Created lazily in getInstance, together with the executor and appContext. The static helpers
     * that read appContext, convertPackage and saveEmojis among them, therefore need getInstance
     * to have run first.
     */
    private static EmojiPackageManager instance;
    private static ExecutorService executor;
    static Context appContext;
    private LocalBroadcastManager broadcastManager;
    /**
     * Keyed by package guid. Its size counts the active packages and is compared against 2 before
     * anything new starts.
     */
    private HashMap<String, com.ixdetec.bqmmsdk.utils.DownloadTask> downloadingMap = new HashMap<String, com.ixdetec.bqmmsdk.utils.DownloadTask>();
    /**
     * offer appends at the tail and poll takes from the head, so waiting packages start in request
     * order.
     */
    private LinkedBlockingDeque<com.ixdetec.bqmmsdk.utils.DownloadTask> waitingQueue = new LinkedBlockingDeque<com.ixdetec.bqmmsdk.utils.DownloadTask>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    /**
     * Synchronized so that concurrent first calls create a single instance and a single thread
     * pool.
     */
    public static synchronized EmojiPackageManager getInstance() {
        if (instance == null) {
            instance = new EmojiPackageManager();
            executor = Executors.newFixedThreadPool(10);
            appContext = BQMM.getInstance().getApplicationContext();
        }
        return instance;
    }

    <T> boolean isNotEmpty(List<T> list) {
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only codes 1 (per-image download) and 4 (zip download) act; any other code is ignored. Both
     * mark the package "downloading" before the capacity check, so a queued package already reads
     * as downloading.
     */
    public void handleDownloadRequest(int what, com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        switch (what) {
            case 1:
                PreferenceUtils.putString(BQMM.getInstance().getApplicationContext(),
                        "package_downstate",
                        task.getPackage().getGuid(), "downloading");
                // With two packages active, a third request waits in the queue until
                // onPackageDownloaded frees a slot.
                if (downloadingMap.size() >= 2) {
                    waitingQueue.offer(task);
                } else {
                    if (task.getPackage().getEmoticions() != null && task.getPackage().getEmoticions().size() > 0) {
                        downloadEmojis(task);
                    } else {
                        // With no emoticon list yet, the details are requested first and the slot
                        // is reserved meanwhile.
                        registerDownload(task);
                    }
                }
                break;
            case 4:
                // zip mode also needs the emoticon list (saveEmojis records it), so a package
                // without one asks /package/{guid} first; downloadEmojis then hands it to the zip
                task.setZip(true);
                PreferenceUtils.putString(BQMM.getInstance().getApplicationContext(),
                        "package_downstate",
                        task.getPackage().getGuid(), "downloading");
                if (downloadingMap.size() >= 2) {
                    waitingQueue.offer(task);
                } else if (task.getPackage().getEmoticions() != null && task.getPackage().getEmoticions().size() > 0) {
                    startPackageDownload(task);
                } else {
                    registerDownload(task);
                }
                break;
            default:
                break;
        }
    }

    private void registerDownload(com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        requestPackageDetail(task);
        // The guid goes into the active map at once, so a package whose details are still being
        // fetched counts toward the limit of two.
        downloadingMap.put(task.getPackage().getGuid(), task);
    }

    private void startPackageDownload(com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        downloadingMap.put(task.getPackage().getGuid(), task);
        // Zip mode counts as one unit of progress, matching the single increment in the worker's
        // package path.
        task.setTotal(1);
        task.setIsDefaultEmoji("1");
        DownloadTask downloadTask = new DownloadTask(task, handler);
        downloadTask.setPackageDownload(true);
        executor.execute(downloadTask);
    }

    /**
     * Puts the guid into the map again, which has no effect for a guid that registerDownload
     * already added. A task flagged as zip is sent on to startPackageDownload.
     */
    final void downloadEmojis(com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        downloadingMap.put(task.getPackage().getGuid(), task);
        if (task.isZip()) {
            startPackageDownload(task);
            return;
        }
        List<Emoticon> emoticons = task.getPackage().getEmoticions();
        EmoticonPackage emoticonPackage = task.getPackage();
        task.setProgress(0);
        // The total is 2n+1: one chat icon, n thumbnails and n main images. Example: five
        // emoticons give 11 workers and a total of 11.
        task.setTotal(emoticons.size() * 2 + 1);
        task.setIsDefaultEmoji("1");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Layout by index: i=0 is the chat icon, 1..n is the thumbnail of emoticon i-1, and
        // n+1..2n is the main image of emoticon i-1-n. With n=3, i=5 maps to emoticon 1's main
        // image.
        for (int i = 0; i < emoticons.size() * 2 + 1; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i == 0) {
                map.put("url", emoticonPackage.getChatIcon());
                map.put("guid", "");
                map.put("type", "0");
            } else if (i > 0 && i <= emoticons.size()) {
                map.put("url", emoticons.get(i - 1).getThumbail());
                map.put("guid", emoticons.get(i - 1).getGuid());
                map.put("type", "1");
            } else {
                map.put("url", emoticons.get(i - 1 - emoticons.size()).getMainImage());
                map.put("guid", emoticons.get(i - 1 - emoticons.size()).getGuid());
                map.put("type", "2");
            }
            list.add(map);
        }
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i).get("url");
            String type = list.get(i).get("type");
            String guid = list.get(i).get("guid");
            DownloadTask downloadTask = new DownloadTask(task, handler);
            // The index i becomes the worker's type, so only the first entry is saved under the
            // icon name; the map's type string becomes emojiType.
            downloadTask.setEmojiInfo(url, i, type, guid);
            downloadTask.setPackageDownload(false);
            // Each item is an independent job on the ten-thread pool; jobs beyond ten wait in the
            // executor's queue.
            executor.execute(downloadTask);
        }
    }

    private void requestPackageDetail(com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        final EmoticonPackageApi emoticonPackageApi = (EmoticonPackageApi) ServiceLocator
                .getInstance().getService(EmoticonPackageApi.class.getName());
        final PackageDetailCallback packageDetailCallback = new PackageDetailCallback(this, task);
        emoticonPackageApi.fetchEmoticonPackage(task.getPackage().getGuid(),
                ServiceLocator.getDeviceId(), "android", null, packageDetailCallback);
    }

    /**
     * Removes the finished guid if present and starts at most one waiting task. Each call frees
     * one slot and fills at most one, so the limit of two still holds.
     */
    final void onPackageDownloaded(com.ixdetec.bqmmsdk.utils.DownloadTask task) {
        if (downloadingMap.size() > 0) {
            if (downloadingMap.containsKey(task.getPackage().getGuid())) {
                downloadingMap.remove(task.getPackage().getGuid());
            }
        }
        com.ixdetec.bqmmsdk.utils.DownloadTask waitTask = waitingQueue.poll();
        if (waitTask != null) {
            // A queued zip task that has emoticons also goes through downloadEmojis, which sends
            // it to startPackageDownload because isZip is set.
            if (waitTask.getPackage().getEmoticions() != null && waitTask.getPackage().getEmoticions().size() > 0) {
                downloadEmojis(waitTask);
            } else {
                registerDownload(waitTask);
            }
        }

    }

    /**
     * Reads the static appContext, which getInstance sets.
     */
    static EmojiPackage convertPackage(EmoticonPackage emoticonPkg, String isDefaultEmoji) {
        return EmojiPackageConverter.convert(appContext,
                emoticonPkg, isDefaultEmoji, true);
    }

    /**
     * The context argument is used only to build file paths; the package conversion uses
     * appContext.
     */
    public static void saveEmojis(EmoticonPackage emojiPkg,
                                  Context context, String isDefaultEmoji) {
        EmojiBundle emojiBundle = new EmojiBundle();
        emojiBundle.setEmojiPackage(convertPackage(emojiPkg, isDefaultEmoji));
        for (int i = 0; i < emojiPkg.getEmoticions().size(); i++) {
            Emoji emoji = new Emoji();
            Emoticon emoticon = emojiPkg.getEmoticions().get(i);
            emoji.setEmoCode(emoticon.getEmoCode());
            emoji.setEmoText(emoticon.getEmoText());
            emoji.setGuid(emoticon.getGuid());
            emoji.setMainImage(emoticon.getMainImage());
            emoji.setThumbail(emoticon.getThumbail());
            emoji.setPackageId(emojiPkg.getGuid());
            // Kind 1 is the thumbnail path and kind 2 the main image path; the worker reads GIFs
            // back from the same kind-2 path.
            emoji.setPathofThumb(FileUtils.getEmojiPath(context,
                    emojiPkg.getGuid(), emoticon.getGuid(), 1));
            emoji.setPathofImage(FileUtils.getEmojiPath(context,
                    emojiPkg.getGuid(), emoticon.getGuid(), 2));
            emoji.setIsDefaultEmoji(isDefaultEmoji);
            emoji.setIsEmoji(emojiPkg.getIs_emoji());
            emojiBundle.addEmoji(emoji);
        }
    }

    /**
     * Sends through LocalBroadcastManager on appContext, so only receivers in this process get it.
     * The intent carries the content string and the converted package as extras.
     */
    protected void sendPackageChangeBroadcast(int packageChange,
                                              String packageChangeContent, EmojiPackage emojiPackage) {
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package",
                "1");
        intent.putExtra("packagechange_action",
                "packagechange_action_add");
        intent.putExtra("packagechange_content",
                packageChangeContent);
        intent.putExtra("packagechange_package",
                emojiPackage);
        broadcastManager.sendBroadcast(intent);
    }
}
