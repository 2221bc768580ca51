/*
 * Checks "my emojis" after a download: deleting a package, opening its detail, and reordering
 * packages in the sort list. setUp idles after the download and only then registers the receiver,
 * so the download's own add broadcast is delivered before anyone listens, and tests see only the
 * broadcasts the screens cause. Both activities are read through one helper that takes the second
 * child of the content root as their list.
 */
package com.ixdetec.bqmmsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;
import com.ixdetec.bqmmsdk.ui.store.EmojiSortActivity;
import com.ixdetec.bqmmsdk.ui.store.MyEmojisActivity;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My emojis": deleting a downloaded package removes its files, rows and quick emojis and tells
 * the keyboard; a row opens the package's detail; the sort list orders the packages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEmojisTest {
    private final EmojiSdkRule sdk = new EmojiSdkRule();
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk.start();
        DownloadTask task = new DownloadTask();
        task.setEmoticonPackage(sdk.storePackage("pkg-marks"));
        DownloadManager.getInstance().enqueue(task);
        waitFor(() -> task.state == DownloadTask.DownloadState.DONE);
        sdk.idle();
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
    public void deletingAPackageRemovesItEverywhere() throws Exception {
        MyEmojisActivity activity = Robolectric.buildActivity(MyEmojisActivity.class).setup().get();
        ListView list = find(activity);
        sdk.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(sdk.quickEmojiCodes().contains("ring"));

        // The first row's delete control is found by its view id; removal then finishes
        // asynchronously, so the adapter count is polled.
        list.getChildAt(0).findViewById(352321540).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(new EmojiBundle().queryPackages().isEmpty());
        assertTrue(new EmojiBundle().queryEmojis("pkg-marks").isEmpty());
        assertFalse(new File(sdk.app.getCacheDir(), "mmemoji_cache/pkg-marks").exists());
        assertFalse(sdk.quickEmojiCodes().contains("ring"));
        // A single broadcast, carrying the remove action, tells listeners the package is gone.
        assertEquals(1, broadcasts.size());
        assertEquals("packagechange_action_remove", broadcasts.get(0).getStringExtra("packagechange_action"));
    }

    @Test
    public void aRowOpensItsDetailAsDownloaded() {
        MyEmojisActivity activity = Robolectric.buildActivity(MyEmojisActivity.class).setup().get();
        ListView list = find(activity);
        sdk.idle();
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiPackageDetail.class.getName(), intent.getComponent().getClassName());
        EmoticonPackage pkg = (EmoticonPackage) intent.getSerializableExtra("EmoticionPackages");
        assertEquals("pkg-marks", pkg.getGuid());
        // A row opened from this screen passes its package with downstate "1", which the test
        // takes as downloaded.
        assertEquals("1", pkg.getDownstate());
    }

    @Test
    public void sortingMovesAPackageUpEverywhere() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setEmoticonPackage(sdk.storePackage("pkg-shapes"));
        DownloadManager.getInstance().enqueue(task);
        // This package is downloaded after pkg-marks, so the sort list shows it second.
        waitFor(() -> task.state == DownloadTask.DownloadState.DONE);
        EmojiSortActivity sort = Robolectric.buildActivity(EmojiSortActivity.class).setup().get();
        ListView list = find(sort);
        sdk.idle();
        assertEquals("pkg-marks", ((EmojiPackage) list.getAdapter().getItem(0)).getGuid());
        // Clicking row 1 moves pkg-shapes to the top; the new order is written to EmojiBundle, and
        // a freshly built MyEmojisActivity reads it from there.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("pkg-shapes", new EmojiBundle().queryPackages().get(0).getGuid());
        MyEmojisActivity mine = Robolectric.buildActivity(MyEmojisActivity.class).setup().get();
        assertEquals("pkg-shapes", ((EmojiPackage) find(mine).getAdapter().getItem(0)).getGuid());
    }

    /**
     * Assumes the ListView is the second child of the content root's first child; a different
     * layout breaks this cast.
     */
    private static ListView find(android.app.Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(1);
    }
}
