/*
 * Hosts an EmojiKeyboard wired to an EditText in a plain FragmentActivity and taps its grid pages
 * to check the text they type. setUp builds the layout, hands the keyboard the edit text and a
 * listener that collects picked emojis, then idles so the pager's fragments get views. Pages are
 * found through the fragment manager by type. The pager is found through the keyboard's tag, a map
 * from view keys to ids. A package downloaded during a test adds a second pager page.
 */
package com.ixdetec.bqmmsdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.ui.keyboard.DefaultEmojiFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiKeyboard;
import com.ixdetec.bqmmsdk.ui.keyboard.KeyboardPageFragment;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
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
import static org.junit.Assert.assertTrue;

/**
 * The keyboard in a host activity of its own: unicode emojis and the delete key, small emojis of a
 * downloaded package typed as [code] (the chat screen's keyboard: ChatEmojiTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    private final EmojiSdkRule sdk = new EmojiSdkRule();
    private final List<Emoji> picked = new ArrayList<>();
    private FragmentActivity activity;
    private EditText input;
    private EmojiKeyboard keyboard;

    @Before
    public void setUp() throws Exception {
        sdk.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(activity);
        root.addView(input);
        keyboard = new EmojiKeyboard(activity);
        keyboard.setEditText(input);
        // Any emoji reported here counts as picked; small emojis typed as codes must leave this
        // list empty.
        keyboard.setEmojiSelectListener(picked::add);
        root.addView(keyboard);
        activity.setContentView(root);
        sdk.idle();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void defaultEmojisAreTypedAndDeleted() {
        // Before any download the pager has a single page, the default emojis.
        assertEquals(1, pager().getAdapter().getCount());
        GridView grid = page(DefaultEmojiFragment.class);
        // 21 cells, and the last one, position 20, acts as the delete key, as the tap below shows.
        assertEquals(21, grid.getAdapter().getCount());
        tap(grid, 0);
        tap(grid, 1);
        assertEquals("\uD83D\uDE00\uD83D\uDE02", input.getText().toString());
        tap(grid, 20);
        // Delete removes the whole last emoji, both chars of its surrogate pair, not a single
        // char.
        assertEquals("\uD83D\uDE00", input.getText().toString());
    }

    @Test
    public void smallEmojisOfAPackageAreTypedAsCodes() throws Exception {
        download("pkg-marks");
        // Page 0 is the default emojis, so the downloaded package is page 1.
        pager().setCurrentItem(1);
        sdk.idle();
        GridView marks = page(EmojiFragment.class);
        // Four cells for the package's three emojis: position 3 is the delete key.
        assertEquals(4, marks.getAdapter().getCount());
        tap(marks, 1);
        tap(marks, 0);
        assertEquals("[ring][diamond]", input.getText().toString());
        tap(marks, 3);
        // After codes, delete removes one character, the closing bracket, not the whole code:
        // "[ring][diamond]" becomes "[ring][diamond".
        assertEquals("[ring][diamond", input.getText().toString());
        assertTrue(picked.isEmpty());
    }

    private void download(String guid) throws Exception {
        EmoticonPackage pkg = sdk.storePackage(guid);
        DownloadTask task = new DownloadTask();
        task.setEmoticonPackage(pkg);
        DownloadManager.getInstance().enqueue(task);
        // Waits for DONE itself, so a download that fails makes this wait time out instead of
        // returning.
        waitFor(() -> task.state == DownloadTask.DownloadState.DONE);
        sdk.idle();
    }

    private View byKey(String key) {
        // The keyboard's tag is read, unchecked, as a map from view keys to ids; a key it lacks
        // makes the unboxing throw.
        return keyboard.findViewById(((Map<String, Integer>) keyboard.getTag()).get(key));
    }

    private ViewPager pager() {
        return (ViewPager) byKey("keyboardViewPager");
    }

    /**
     * Returns the view of the first fragment of the given type that has one; fragments still
     * without a view are skipped.
     */
    private GridView page(Class<? extends KeyboardPageFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (GridView) fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void tap(GridView grid, int position) {
        // performItemClick returns true only when an item click listener ran, so a grid without
        // one fails here.
        assertTrue(grid.performItemClick(null, position, position));
    }
}
