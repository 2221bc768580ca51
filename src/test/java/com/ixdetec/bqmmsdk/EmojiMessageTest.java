/*
 * Downloads two packages, then checks how text with bracketed codes is split into strings and
 * Emoji objects, and how BQMM.showMessage lays ImageSpans over the known codes. setUp waits for
 * each task to reach DONE before it enqueues the next one, so both packages are recorded before
 * any test runs.
 */
package com.ixdetec.bqmmsdk;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.utils.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Messages with [code] emojis: split by EmojiMessageParser, shown by BQMM.showMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiMessageTest {
    private final EmojiSdkRule sdk = new EmojiSdkRule();

    @Before
    public void setUp() throws Exception {
        sdk.start();
        for (String guid : new String[]{"pkg-marks", "pkg-shapes"}) {
            DownloadTask task = new DownloadTask();
            task.setEmoticonPackage(sdk.storePackage(guid));
            DownloadManager.getInstance().enqueue(task);
            waitFor(() -> task.state == DownloadTask.DownloadState.DONE);
        }
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    @Test
    public void knownCodesBecomeEmojisUnknownStayText() {
        List<Emoji> known = new EmojiBundle().queryAllEmojis();
        // "[x]" is no known code, so it stays inside the leading text "hi[x]"; the two "[ring]"
        // codes become two separate entries.
        List<Object> parts = new EmojiMessageParser().parse("hi[x][ring][ring]end", known);
        assertEquals(4, parts.size());
        assertEquals("hi[x]", parts.get(0));
        assertEquals("ring", ((Emoji) parts.get(1)).getEmoCode());
        // The same code twice yields the very same Emoji instance, not two equal ones.
        assertSame(parts.get(1), parts.get(2));
        assertEquals("end", parts.get(3));
        assertEquals(Arrays.asList("[nope]"), new EmojiMessageParser().parse("[nope]", known));
        // Empty input gives an empty list, not a list holding one empty string.
        assertTrue(new EmojiMessageParser().parse("", known).isEmpty());
    }

    @Test
    public void shownMessagesDrawTheirEmojis() {
        TextView view = new TextView(sdk.app);
        BQMM.getInstance().showMessage(view, "ok[ring] [nope]");
        Spanned text = (Spanned) view.getText();
        assertEquals("ok[ring] [nope]", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span covers exactly "[ring]": it starts after the two chars of "ok" and ends six
        // chars later, at 8, while "[nope]" gets none.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        int inline = spans[0].getDrawable().getBounds().width();

        // A message made of a single emoji draws a wider image than an emoji placed inline with
        // text.
        BQMM.getInstance().showMessage(view, "[circle]");
        spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertTrue(spans[0].getDrawable().getBounds().width() > inline);
    }
}
