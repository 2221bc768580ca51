/*
 * Exercises the topic screens with data-bound rows: the home tabs, a bar's topic list, publishing
 * a topic, search, and topic detail with replies. One server is shared by the whole class, so a
 * topic published by one test is still there when the next test runs. A login is made before each
 * test. find and pick locate a fragment of a given class only once its view exists. The row
 * helpers from HealthTests return the lists that the assertions read.
 */
package com.fenlatro.patient.ui.topic;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenlatro.patient.TestSupport.waitFor;
import static com.fenlatro.patient.ui.health.HealthTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics: home tabs, a bar's topics and publishing one, search, detail with replies (rows are data-bound). */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private static PatientServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is created once for the class and stopped after the last test. Data written
        // during a test is not reset between tests.
        server = newServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * waitFor polls until pick succeeds, then pick runs again to return the fragment, so the
     * result is never null.
     */
    private static Fragment find(FragmentActivity aty, Class<?> c) throws Exception {
        waitFor(() -> pick(aty, c) != null);
        return pick(aty, c);
    }

    private static Fragment pick(FragmentActivity aty, Class<?> c) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, such as a pager page that has not been created
            // yet. The first match in fragment-manager order is returned.
            if (c.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * row is an index among the RecyclerView's current child views, not an adapter position, so it
     * works only for rows that are laid out.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void topicPublishedInABarIsListedAndFoundBySearch() throws Exception {
        TopicActivity home = Robolectric.setupActivity(TopicActivity.class);
        RecyclerView hot = list(find(home, FragmentTopicList.class), 1);
        assertEquals("早上血压总是偏高怎么办？", text(hot, 0, R.id.tv_title));
        assertEquals("张小明", text(hot, 0, R.id.tv_username));

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView bars = list(find(home, FragmentTopicBarList.class), 2);
        bars.getChildAt(0).performClick();
        Intent barIntent = next(home);
        // The bar id travels as a String extra, so it is compared with "1" rather than with an
        // int.
        assertEquals("1", barIntent.getStringExtra("topicbarid"));

        TopicListActivity bar = open(barIntent);
        Fragment barList = find(bar, FragmentTopicList.class);
        list(barList, 1);
        // Before publishing, bar 1 holds one topic. After the new topic is published,
        // list(barList, 2) reads the updated list.
        assertEquals(1, rows(barList));
        bar.findViewById(R.id.img_pub).performClick();
        // The publish screen is started for a result, and it receives the same bar id under the
        // key "barid".
        Intent pubReq = shadowOf(bar).getNextStartedActivityForResult().intent;
        assertEquals("1", pubReq.getStringExtra("barid"));
        PubTopicActivity pub = open(pubReq);
        ((EditText) pub.findViewById(R.id.edt_title)).setText("家用血压计怎么选");
        ((EditText) pub.findViewById(R.id.edt_content)).setText("电子血压计和水银的哪个准？");
        pub.findViewById(R.id.btn_save).performClick();
        // Saving posts the topic to the server, and the screen finishes only once that is done.
        waitFor(pub::isFinishing);
        // The bar screen gets the publish screen's result code with no data. After that, the bar's
        // list shows the new topic first.
        shadowOf(bar).receiveResult(pubReq, shadowOf(pub).getResultCode(), null);
        RecyclerView topics = list(barList, 2);
        assertEquals("家用血压计怎么选", text(topics, 0, R.id.tv_title));

        home.findViewById(R.id.btn_query).performClick();
        SearchTopicActivity search = open(next(home));
        EditText box = (EditText) search.findViewById(R.id.edt_search_box);
        box.setText("血压计");
        // The search runs through the keyboard's search action on the box, not through a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = list(find(search, FragmentSearchTopics.class), 1);
        assertEquals("家用血压计怎么选", text(found, 0, R.id.tv_title));
        found.getChildAt(0).performClick();
        Intent deta = next(search);
        assertEquals(TopicDetaActivity.class.getName(), deta.getComponent().getClassName());
        // The topic id is assigned by the server, so only its presence is checked.
        assertNotNull(deta.getStringExtra("topicid"));
    }

    @Test
    public void topicDetailShowsRepliesAndTheirActions() throws Exception {
        // A bare Activity hosts startAty so that the intent it starts can be captured and built
        // separately.
        Activity host = Robolectric.setupActivity(Activity.class);
        TopicDetaActivity.startAty(host, "t1");
        TopicDetaActivity aty = open(next(host));
        RecyclerView rv = list(find(aty, FragmentTopicDeta.class), 2);
        assertEquals("早上血压总是偏高怎么办？", text(rv, 0, R.id.tv_title));
        // A reply row shows the author's name, two spaces, and the title in parentheses.
        assertEquals("王建国  (主任医师)", text(rv, 1, R.id.tv_username));

        rv.getChildAt(1).findViewById(R.id.ll_bottom).performClick();
        // Clicking a reply's bottom area opens a popup window, and its first option, tv_oper1,
        // copies the reply text to the clipboard.
        TextView copy = (TextView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_oper1);
        copy.performClick();
        ClipboardManager cm = (ClipboardManager) aty.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("建议连续监测一周晨起血压"));

        // Row 0 is the topic itself, and clicking it opens the author's profile, which is compared
        // by class name.
        rv.getChildAt(0).performClick(); // the author of the topic is a user
        assertEquals("com.fenlatro.patient.ui.mine.UserProfileActivity", next(aty).getComponent().getClassName());
    }
}
