/*
 * Opens the collected-articles list for a given uid through the intent SuggListActivity.startAty
 * builds from MainActivity, against a PatientServer on port 18080. User 1001's one article is
 * shown and tapped, while user 1002 gets the empty tip.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.stub.PatientServer;
import com.fenlatro.patient.ui.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggListActivityTest {
    private final PatientServer server = new PatientServer();

    @Before
    public void setUp() throws Exception {
        server.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * MainActivity only hosts the startAty call. The intent recorded on its shadow is what gets
     * built into the list screen.
     */
    private SuggListActivity open(String uid) {
        // the intent the "my collections" row of FragmentMyInfo (a tab of MainActivity) sends
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SuggListActivity.startAty(main, uid);
        Intent sent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SuggListActivity.class, sent).setup().get();
    }

    @Test
    public void showsTheUsersCollectedArticles() throws Exception {
        final SuggListActivity aty = open("1001");
        // Waits for exactly one collected article, then lays the rows out with the search test's
        // helper before reading them.
        waitFor(() -> ((RecyclerView) aty.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView rv = SearchSubjectActivityTest.shownList(aty);
        assertEquals("高血压患者的饮食原则", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        // The tapped row passes on the same article, unique code a801, that the search test opens.
        assertEquals("a801", ((ArticleList.SuggestsEntity) next.getSerializableExtra("article")).getUniquecode());
    }

    @Test
    public void userWithoutCollectionsSeesTheEmptyTip() throws Exception {
        final SuggListActivity aty = open("1002");
        final TextView tip = (TextView) aty.findViewById(R.id.tv_empty_tip);
        // The tip turns visible only after the reply, so it is polled rather than read at once.
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", tip.getText().toString());
    }
}
