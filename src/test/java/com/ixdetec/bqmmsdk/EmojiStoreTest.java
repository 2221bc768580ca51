/*
 * Launches EmojiStoreActivity and EmojiPackageDetail with Robolectric against the EmojiServer. It
 * checks the package listing, the download button states, the detail grid, and the failure panel
 * with its reload. Store views are found through the content root's tag, a map from view keys to
 * ids, while detail views are found by walking the view tree for the first view of a class. Loads
 * run off the main thread, so each test polls for an adapter or a visibility change and then idles
 * the main looper before reading rows. Events the store posts are read back from the server.
 */
package com.ixdetec.bqmmsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;
import com.ixdetec.bqmmsdk.ui.store.EmojiStoreActivity;
import com.ixdetec.bqmmsdk.ui.store.StoreFailedView;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.TaskStore;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store and the package detail against the stand-in: list, download, detail, failed loads (a
 * failed download: ChatEmojiTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiStoreTest {
    private final EmojiSdkRule sdk = new EmojiSdkRule();

    @Before
    public void setUp() throws Exception {
        sdk.start();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void storeListsPackagesAndDownloadsOne() throws Exception {
        EmojiStoreActivity store = Robolectric.buildActivity(EmojiStoreActivity.class).setup().get();
        ExpandableListView list = storeView(store, "storeListExpandableListView");
        waitFor(() -> list.getExpandableListAdapter() != null);
        sdk.idle();
        // The listing has three groups.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Child 1 of the list is the Shapes row; its title and button are looked up by fixed view
        // ids.
        View row = list.getChildAt(1);
        assertEquals("Shapes", ((TextView) row.findViewById(570425350)).getText().toString());
        DownloadButton button = (DownloadButton) row.findViewById(570425348);
        assertEquals(StringResources.DownloadButtonStyles.downloadText, button.getText().toString());

        button.performClick();
        // The button state changes to 1 as soon as it is clicked, before the task has finished.
        assertEquals(1, button.getButtonState());
        waitFor(() -> TaskStore.getInstance().get("pkg-shapes").state == DownloadTask.DownloadState.DONE);
        sdk.idle();
        // Rows are bound again after the download, so the button is looked up afresh instead of
        // reusing the earlier reference.
        button = (DownloadButton) list.getChildAt(1).findViewById(570425348);
        assertEquals(StringResources.DownloadButtonStyles.downloadedText, button.getText().toString());
        // A downloaded package shows downloadedText and can't be clicked again.
        assertFalse(button.isEnabled());
        assertEquals(1, new EmojiBundle().queryPackages().size());
        // The page load and the download each post an event; titles are checked by presence, not
        // by order.
        waitFor(() -> eventTitles().contains("downloadPackageOnShopPage") && eventTitles().contains("loadShopPageSuccess"));
    }

    @Test
    public void aFailedLoadShowsTheFailurePanelAndReloadRecovers() throws Exception {
        String live = sdk.server.baseUrl();
        // Points the client at an address where the first load fails, so the failure panel
        // appears.
        ServiceLocator.setServerUrl("http://127.0.0.1:1/");
        EmojiStoreActivity store = Robolectric.buildActivity(EmojiStoreActivity.class).setup().get();
        StoreFailedView failed = storeView(store, "storeListFailedlLoadLayout");
        waitFor(() -> failed.getVisibility() == View.VISIBLE);

        ServiceLocator.setServerUrl(live);
        // The live URL is restored before the panel's reload control is pressed, so the retry
        // reaches the server; the panel hides at once, before any answer.
        failed.findViewById(268435460).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        ExpandableListView list = storeView(store, "storeListExpandableListView");
        waitFor(() -> list.getExpandableListAdapter() != null);
        sdk.idle();
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void detailShowsThePackageAndDownloadsIt() throws Exception {
        EmojiStoreActivity store = Robolectric.buildActivity(EmojiStoreActivity.class).setup().get();
        ExpandableListView list = storeView(store, "storeListExpandableListView");
        waitFor(() -> list.getExpandableListAdapter() != null);
        sdk.idle();
        // Clicking a row starts the detail activity, and that intent is used to build the detail.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(EmojiPackageDetail.class.getName(), intent.getComponent().getClassName());

        EmojiPackageDetail detail = Robolectric.buildActivity(EmojiPackageDetail.class, intent).setup().get();
        GridView grid = find(detail.getWindow().getDecorView(), GridView.class);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        DownloadButton button = find(detail.getWindow().getDecorView(), DownloadButton.class);
        button.performClick();
        waitFor(() -> StringResources.DownloadButtonStyles.downloadedText.equals(button.getText().toString()));
        assertEquals(3, new EmojiBundle().queryEmojis("pkg-shapes").size());
    }

    @Test
    public void detailOfAnUnknownPackageShowsTheFailurePanel() throws Exception {
        EmoticonPackage unknown = new EmoticonPackage();
        unknown.setGuid("pkg-none");
        unknown.setName("None");
        // The detail reads its package from the "EmoticionPackages" extra; with a guid the server
        // lacks, its load fails.
        Intent intent = new Intent(sdk.app, EmojiPackageDetail.class).putExtra("EmoticionPackages", unknown);
        EmojiPackageDetail detail = Robolectric.buildActivity(EmojiPackageDetail.class, intent).setup().get();
        StoreFailedView failed = find(detail.getWindow().getDecorView(), StoreFailedView.class);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
    }

    /**
     * Each stored event request adds only the title of its first event.
     */
    private List<String> eventTitles() {
        List<String> titles = new ArrayList<>();
        for (JsonObject posted : sdk.server.eventCallbacks()) {
            titles.add(posted.getAsJsonArray("events").get(0).getAsJsonObject().get("event_title").getAsString());
        }
        return titles;
    }

    /**
     * Resolves the key through the content root's tag map; a missing key makes the unboxing throw,
     * and the unchecked cast fails only where the caller uses the wrong type.
     */
    private static <T extends View> T storeView(Activity store, String key) {
        View root = ((android.view.ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        return (T) root.findViewById(((Map<String, Integer>) root.getTag()).get(key));
    }

    /**
     * Depth-first search in pre-order that returns the first view of the type, the root included,
     * or null if none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
