/*
 * Tests the emoji keyboard inside the chat screen against three local servers: the emoji SDK's,
 * the patient API and the IM server on port 18090. setUp logs in, opens a chat with one doctor
 * from a bare Activity, and opens the emoji panel. Every test therefore starts with the keyboard
 * showing, and tearDown stops the servers in the reverse order of starting. openStore, pager and
 * page look up the store screen, the keyboard pager and its pages. The tests check text insertion,
 * sticker sending and drawing, incoming messages with known and unknown codes, and a failed
 * download.
 */
package com.ixdetec.bqmmsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.chat.ChatSeed;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;
import com.ixdetec.bqmmsdk.ui.keyboard.DefaultEmojiFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiKeyboard;
import com.ixdetec.bqmmsdk.ui.keyboard.KeyboardPageFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.StickerFragment;
import com.ixdetec.bqmmsdk.ui.store.EmojiStoreActivity;
import com.ixdetec.bqmmsdk.ui.store.StoreFailedView;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.stub.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The emoji keyboard in the chat screen: default emojis, the store it opens, a downloaded sticker
 * sent into the conversation and drawn there, unknown codes left as text, a failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {
    /**
     * The SDK rule is driven by hand: started first in setUp and stopped last in tearDown. Its
     * idle is called after each step whose effect is read next.
     */
    private final EmojiSdkRule sdk = new EmojiSdkRule();
    private PatientServer patients;
    private ImServer im;
    private ChattingActivity chat;
    private EmojiKeyboard keyboard;

    @Before
    public void setUp() throws Exception {
        sdk.start();
        patients = ChatSeed.startPatientServer();
        im = new ImServer();
        im.start(18090);
        ChatSeed.login("13800000001", "123456");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // chat2 starts ChattingActivity from the bare caller, and that intent is then built into
        // the activity under test.
        ChatUtils.chat2(caller, "80030001", "3001", "王建国", "d3001", "0");
        chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.chatting_emoji_btn).performClick();
        sdk.idle();
        // The keyboard is the emoji panel's first child, read only after the panel is opened and
        // the SDK is idled.
        keyboard = (EmojiKeyboard) ((ViewGroup) chat.findViewById(R.id.chatting_emoji_panel)).getChildAt(0);
    }

    @After
    public void tearDown() {
        im.stop();
        patients.stop();
        sdk.stop();
    }

    @Test
    public void stickersFromTheStoreAreSentAndDrawnUnknownCodesStayText() throws Exception {
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chatting_emoji_panel).getVisibility());
        GridView defaults = page(DefaultEmojiFragment.class);
        // performItemClick returns true only if an item-click listener handled the click.
        assertTrue(defaults.performItemClick(null, 0, 0));
        EditText input = (EditText) chat.findViewById(R.id.chatting_content_et);
        assertEquals("\uD83D\uDE00", input.getText().toString());

        EmojiStoreActivity store = openStore();
        ExpandableListView list = find(store.getWindow().getDecorView(), ExpandableListView.class);
        // Clicking that view in the list's second child starts a download, and the keyboard pager
        // then grows from one page to two.
        list.getChildAt(1).findViewById(570425348).performClick();
        waitFor(() -> pager().getAdapter().getCount() == 2);
        pager().setCurrentItem(1);
        sdk.idle();
        assertTrue(page(StickerFragment.class).performItemClick(null, 0, 0));
        ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
        // Clicking a sticker sends a message directly, so the history gains a row and the input
        // text stays the same.
        waitFor(() -> history.getAdapter().getCount() == 1);
        sdk.idle();
        assertEquals("\uD83D\uDE00", input.getText().toString());
        TextView sticker = (TextView) row(history, 0).findViewById(R.id.chatting_content_itv);
        assertEquals("[circle]", sticker.getText().toString());
        // The sent sticker's text is its eight-character code, and one ImageSpan covers the code.
        assertEquals(1, ((Spanned) sticker.getText()).getSpans(0, 8, ImageSpan.class).length);

        ChatSeed.doctorSends("80030001", "王建国", "80010001", "[circle] or [nope]?");
        // The main looper is advanced four seconds so that delayed tasks posted there run, and the
        // test then waits for the incoming message.
        shadowOf(chat.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor(() -> history.getAdapter().getCount() == 2);
        sdk.idle();
        Spanned reply = (Spanned) ((TextView) row(history, 1).findViewById(R.id.chatting_content_itv)).getText();
        assertEquals("[circle] or [nope]?", reply.toString());
        ImageSpan[] spans = reply.getSpans(0, reply.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // Only the known code gets an image, and it starts at index 0. The unknown code has no
        // span and stays plain text.
        assertEquals(0, reply.getSpanStart(spans[0]));
    }

    @Test
    public void aFailedDownloadShowsTheFailurePanel() throws Exception {
        EmojiStoreActivity store = openStore();
        // The SDK server is stopped before the download click, so the download fails and the pager
        // keeps its single page.
        sdk.server.stop();
        ExpandableListView list = find(store.getWindow().getDecorView(), ExpandableListView.class);
        list.getChildAt(1).findViewById(570425348).performClick();
        StoreFailedView failed = find(store.getWindow().getDecorView(), StoreFailedView.class);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(1, pager().getAdapter().getCount());
    }

    private EmojiStoreActivity openStore() throws Exception {
        // The keyboard's tag is a map from view names to view ids, which is used to find its store
        // button.
        View storeButton = keyboard.findViewById(((Map<String, Integer>) keyboard.getTag()).get("keyboardStoreButton"));
        storeButton.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertNotNull(intent);
        EmojiStoreActivity store = Robolectric.buildActivity(EmojiStoreActivity.class, intent).setup().get();
        ExpandableListView list = find(store.getWindow().getDecorView(), ExpandableListView.class);
        waitFor(() -> list.getExpandableListAdapter() != null);
        sdk.idle();
        return store;
    }

    private android.support.v4.view.ViewPager pager() {
        return (android.support.v4.view.ViewPager) keyboard.findViewById(((Map<String, Integer>) keyboard.getTag()).get("keyboardViewPager"));
    }

    /**
     * This helper returns the view of the first attached fragment of that type that has a view. It
     * throws if none exists, so a test fails on a missing page.
     */
    private GridView page(Class<? extends KeyboardPageFragment> type) {
        for (android.support.v4.app.Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (GridView) fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Each call builds a new row view from the adapter, so the row reflects the adapter's current
     * data even when the list is not laid out.
     */
    private static View row(ListView history, int position) {
        return history.getAdapter().getView(position, null, history);
    }

    /**
     * This is a depth-first search that checks the view itself before its children, in child
     * order. It returns the first match, or null if nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
