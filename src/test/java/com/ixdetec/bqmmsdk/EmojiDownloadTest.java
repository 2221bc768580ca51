/*
 * Drives DownloadManager with one DownloadTask per test and checks what a finished or failed
 * package download leaves behind. It looks at files under the cache directory, rows read back
 * through EmojiBundle, quick emoji codes, local broadcasts on "notification_package", and
 * callbacks the EmojiServer received. setUp starts EmojiSdkRule before it registers the receiver,
 * because the receiver needs sdk.app, and every broadcast lands in one list that each test counts.
 * The shared download helper waits until the task leaves DOWNLOADING, then idles the main looper
 * so work posted there has run before anything is asserted.
 */
package com.ixdetec.bqmmsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Package downloads from the stand-in: zip (MD5 checked, unpacked, recorded, announced) and file
 * by file, and their failures.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiDownloadTest {
    private final EmojiSdkRule sdk = new EmojiSdkRule();
    /**
     * LocalBroadcastManager delivers on the main looper, so this list is complete only after
     * sdk.idle() has run.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk.start();
        LocalBroadcastManager.getInstance(sdk.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("notification_package"));
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void zipIsCheckedUnpackedRecordedAndAnnounced() throws Exception {
        EmoticonPackage pkg = sdk.storePackage("pkg-shapes");
        // The store listing gives this package an MD5 and no emoticon list, which sends the task
        // down the zip path.
        assertTrue(pkg.getMd5() != null && pkg.getEmoticions() == null);
        DownloadTask task = download(pkg);

        assertEquals(DownloadTask.DownloadState.DONE, task.state);
        File dir = new File(sdk.app.getCacheDir(), "mmemoji_cache/pkg-shapes");
        assertTrue(new File(dir, "title_keyboard_icon.png").isFile());
        List<Emoji> emojis = new EmojiBundle().queryEmojis("pkg-shapes");
        assertEquals(3, emojis.size());
        assertEquals("circle", emojis.get(0).getEmoCode());
        assertTrue(new File(emojis.get(0).getPathofThumb()).isFile());
        assertTrue(new File(emojis.get(0).getPathofImage()).isFile());
        assertEquals(1, broadcasts.size());
        assertEquals("packagechange_action_add", broadcasts.get(0).getStringExtra("packagechange_action"));
        assertEquals("pkg-shapes", broadcasts.get(0).getStringExtra("packagechange_content"));
        // The package callback reaches the server off the test thread, so its list is polled
        // instead of checked at once.
        waitFor(() -> sdk.server.packageCallbacks().size() == 1);
        assertEquals("download", sdk.server.packageCallbacks().get(0).get("action").getAsString());
    }

    @Test
    public void withoutMd5TheFilesComeOneByOne() throws Exception {
        EmoticonPackage pkg = sdk.storePackage("pkg-marks");
        // Clearing the MD5 makes the task fetch the files one by one instead of as a zip.
        pkg.setMd5(null);
        DownloadTask task = download(pkg);

        assertEquals(DownloadTask.DownloadState.DONE, task.state);
        // The total of 7 is larger than the three emojis recorded, so on this path the task counts
        // more than the emojis themselves.
        assertEquals(7, task.getTotal());
        List<Emoji> emojis = new EmojiBundle().queryEmojis("pkg-marks");
        assertEquals(3, emojis.size());
        assertTrue(emojis.get(0).isEmoji());
        assertTrue(new File(emojis.get(2).getPathofThumb()).isFile());
        assertTrue(sdk.quickEmojiCodes().contains("ring"));
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void anEmptyEmoticonListIsFetchedFromThePackageDetail() throws Exception {
        EmoticonPackage pkg = sdk.storePackage("pkg-marks");
        pkg.setMd5(null);
        // An empty but non-null list is treated as missing: the download still ends with three
        // emojis, taken from the package detail.
        pkg.setEmoticions(new ArrayList<>());
        assertEquals(DownloadTask.DownloadState.DONE, download(pkg).state);

        assertEquals(3, new EmojiBundle().queryEmojis("pkg-marks").size());
    }

    @Test
    public void failuresRecordNothing() throws Exception {
        // A package with only a guid the server doesn't know; the task must end FAIL, with no
        // package row and no broadcast.
        EmoticonPackage unknown = new EmoticonPackage();
        unknown.setGuid("pkg-none");
        assertEquals(DownloadTask.DownloadState.FAIL, download(unknown).state);

        assertTrue(new EmojiBundle().queryPackages().isEmpty());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void aZipThatNeverMatchesItsMd5EndsFailedAndRecordsNothing() throws Exception {
        EmoticonPackage pkg = sdk.storePackage("pkg-shapes");
        pkg.setMd5("0123456789abcdef0123456789abcdef");
        DownloadTask task = download(pkg);
        Thread.sleep(200); // a "done" would come right after the "failed"
        // Idling after the sleep delivers anything posted late, so a DONE that followed the FAIL
        // would show in the state read next.
        sdk.idle();
        assertEquals(DownloadTask.DownloadState.FAIL, task.state);

        assertTrue(new EmojiBundle().queryPackages().isEmpty());
        assertTrue(broadcasts.isEmpty());
    }

    /**
     * Returns on DONE and on FAIL alike, because it only waits for the state to leave DOWNLOADING;
     * each caller asserts which state it got. The closing idle runs the broadcasts and callbacks
     * posted to the main looper.
     */
    private DownloadTask download(EmoticonPackage pkg) throws Exception {
        DownloadTask task = new DownloadTask();
        task.setEmoticonPackage(pkg);
        DownloadManager.getInstance().enqueue(task);
        waitFor(() -> task.state != DownloadTask.DownloadState.DOWNLOADING);
        sdk.idle();
        return task;
    }
}
